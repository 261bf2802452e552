package r0;

import android.graphics.Rect;
import android.view.ViewGroup;

/**
 * Stand-in for an obfuscated list-layout class: a child's layout parameters with the insets of
 * its decorations (a).
 */
public class e0_2 extends ViewGroup.MarginLayoutParams {
    public final Rect a = new Rect();

    public e0_2(int width, int height) {
        super(width, height);
    }
}
