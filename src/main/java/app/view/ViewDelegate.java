package app.view;

/**
 * Acts for a view that a task refers to.
 */
public final class ViewDelegate {
}
