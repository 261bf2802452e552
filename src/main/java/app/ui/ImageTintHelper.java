package app.ui;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Applies a DrawableTint to a drawable for the view's current state, as a colour filter.
 */
public final class ImageTintHelper {

    /**
     * Without a tint list or mode the filter is cleared. A tint without its own mode blends with
     * SRC_IN.
     */
    public static void applyTint(Drawable drawable, DrawableTint tint, int[] state) {
        if (!tint.hasTintList && !tint.hasTintMode) {
            drawable.clearColorFilter();
        } else {
            ColorStateList list = tint.hasTintList ? tint.tintList : null;
            PorterDuff.Mode mode = tint.hasTintMode ? tint.tintMode : PorterDuff.Mode.SRC_IN;
            drawable.setColorFilter(list == null || mode == null ? null
                    : new PorterDuffColorFilter(list.getColorForState(state, 0), mode));
        }
        drawable.invalidateSelf();
    }
}
