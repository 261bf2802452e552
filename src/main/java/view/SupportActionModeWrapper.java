package view;

import android.content.Context;

/**
 * Shows a support action mode as a framework ActionMode, and keeps the mode it wraps.
 */
public final class SupportActionModeWrapper extends androidx.appcompat.view.SupportActionModeWrapper {
    public final SupportActionMode wrappedMode;

    public SupportActionModeWrapper(Context context, SupportActionMode mode) {
        super(context, mode);
        this.wrappedMode = mode;
    }
}
