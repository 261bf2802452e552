/*
 * Base class for per-child behaviors that a coordinator layout consults. Every hook is a no-op or
 * returns false, and saving returns View.BaseSavedState.EMPTY_STATE, so subclasses override only
 * what they need. A behavior named in XML is built through a constructor taking a context and an
 * attribute set. This class does not declare that constructor, so such subclasses must add it.
 */
package app.coordinator;

import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class ViewBehavior {
    public ViewBehavior() {
    }

    public ViewBehavior(int i) {
    }

    public boolean blocksInteractionBelow(View view) {
        return false;
    }

    public boolean acceptNestedScrollAxes(int i) {
        return false;
    }

    public boolean onMeasureChild(CoordinatorLayout coordinatorLayout, View view, int i) {
        return false;
    }

    public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View view) {
        return false;
    }

    public boolean layoutDependsOn(View view, View view2) {
        return false;
    }

    public boolean onTouchEvent(CoordinatorLayout coordinatorLayout, View view, MotionEvent motionEvent) {
        return false;
    }

    public boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, View view, MotionEvent motionEvent) {
        return false;
    }

    public void onDetachedFromLayout(CoordinatorLayout coordinatorLayout, View view) {
    }

    public void onNestedPreScroll(View view, View view2, int i, int[] array, int i2) {
    }

    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View view, View view2, int i, int i2, int i3, int i4, int i5) {
        // Only a last argument of 0 triggers onStopNestedScroll, which receives the second int.
        if (i5 == 0) {
            onStopNestedScroll(view, i2);
        }
    }

    public void onNestedScrollAccepted(View view, View view2, int i) {
    }

    public void onStopNestedScroll(View view, int i) {
    }

    public Parcelable onSaveInstanceState(View view) {
        return View.BaseSavedState.EMPTY_STATE;
    }

    public void onRestoreInstanceState(View view, Parcelable parcelable) {
    }

    public void onAttachedToLayoutParams(CoordinatorLayoutParams layoutParams) {
    }

    public void onDetachedFromView(View view) {
    }

    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View view, View view2, View view3, int i, int i2) {
        // Only a type of 0 is considered; the axes are then left to acceptNestedScrollAxes, which
        // declines by default.
        if (i2 == 0) {
            return acceptNestedScrollAxes(i);
        }
        return false;
    }

    public boolean isNestedScrollable(View view) {
        return false;
    }
}
