package app.view;

import java.util.WeakHashMap;

/**
 * Views and the values kept for each, dropped when a view goes.
 */
public final class ViewRegistry {
    public static final WeakHashMap views = new WeakHashMap();
}
