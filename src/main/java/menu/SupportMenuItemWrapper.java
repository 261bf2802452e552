package menu;

import android.content.Context;

import androidx.appcompat.view.menu.MenuItemWrapperICS;

import support.SupportMenuItem;

/**
 * Shows a support menu item as a framework MenuItem.
 */
public final class SupportMenuItemWrapper extends MenuItemWrapperICS {
    public SupportMenuItemWrapper(Context context, SupportMenuItem item) {
        super(context, item);
    }
}
