package menu;

import android.content.Context;

import androidx.appcompat.view.menu.MenuWrapperICS;

/**
 * Shows a support menu as a framework Menu.
 */
public final class SupportMenuWrapper extends MenuWrapperICS {
    public SupportMenuWrapper(Context context, SupportMenu menu) {
        super(context, menu);
    }
}
