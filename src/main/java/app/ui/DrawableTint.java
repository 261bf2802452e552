package app.ui;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * The tint of a drawable: its colour list and blend mode, each with a flag that says it was set.
 */
public final class DrawableTint {
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
    public boolean hasTintList;
    public boolean hasTintMode;
}
