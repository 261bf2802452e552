/*
 * Layout parameters that extend MarginLayoutParamsBase with a gravity, a spacing mode and four
 * flags; each constructor only delegates to the base, so the added fields stay 0 or false until
 * set directly.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ToolbarLayoutParams extends MarginLayoutParamsBase {

    public int gravity;

    public int spacingMode;

    public boolean overlay;

    public boolean fillWidth;

    public boolean wrapHeight;

    public boolean isExpanded;

    public ToolbarLayoutParams(int width) {
        super(width);
    }

    public ToolbarLayoutParams(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    public ToolbarLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
