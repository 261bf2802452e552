/*
 * Relays child add and remove events from the coordinator layout to the listener stored in its
 * mOnHierarchyChangeListener, which may be null. On removal the layout first runs
 * onChildViewsChanged(2), so its own update finishes before the outer listener is called.
 * Additions are passed through unchanged.
 */
package app.coordinator;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class HierarchyChangeForwarder implements ViewGroup.OnHierarchyChangeListener {
    public final CoordinatorLayout layout;

    public HierarchyChangeForwarder(CoordinatorLayout coordinatorLayout) {
        this.layout = coordinatorLayout;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        CoordinatorLayout current = layout;
        ViewGroup.OnHierarchyChangeListener listener = current.mOnHierarchyChangeListener;
        if (listener != null) {
            listener.onChildViewAdded(parent, child);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        CoordinatorLayout current = layout;
        current.onChildViewsChanged(2);
        ViewGroup.OnHierarchyChangeListener listener = current.mOnHierarchyChangeListener;
        if (listener != null) {
            listener.onChildViewRemoved(parent, child);
        }
    }
}
