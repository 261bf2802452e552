package app.layout;

import android.view.ViewGroup;

/**
 * Layout parameters of a child kept in an order; pinned children come after the others.
 */
public class OrderedLayoutParams extends ViewGroup.LayoutParams {
    public boolean pinned;
    public int order;

    public OrderedLayoutParams(int width, int height) {
        super(width, height);
    }
}
