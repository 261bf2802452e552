package view;

import android.view.MenuItem;

import menu.SupportMenu;

/**
 * Told when a support action mode is created, prepared, clicked and destroyed.
 */
public interface ActionModeCallback {
    boolean onCreateActionMode(SupportActionMode mode, SupportMenu menu);

    boolean onPrepareActionMode(SupportActionMode mode, SupportMenu menu);

    boolean onActionItemClicked(SupportActionMode mode, MenuItem item);

    void onDestroyActionMode(SupportActionMode mode);
}
