/*
 * Copies a checkbox's checked state into a Setting flag, then logs the new value. Mode 0 sets the
 * voice popup flag and any other mode sets the recorder popup flag.
 */
package app.listeners;

import app.ui.AssetLoader;

import android.view.View;
import android.widget.CheckBox;

import com.alrerio.abrsm8.setting.Setting;


public final class PopupCheckListener implements View.OnClickListener {
    public final int mode;
    public final Setting setting;

    public PopupCheckListener(final Setting setting, final int mode) {
        this.mode = mode;
        this.setting = setting;
    }

    @Override
    public final void onClick(final View checkBox) {
        switch (this.mode) {
            // The clicked view must be a CheckBox; any other view fails the cast with a
            // ClassCastException.
            case 0: this.setting.voPopupLogEnabled = ((CheckBox) checkBox).isChecked();
                AssetLoader.appendBoolPrint(new StringBuilder().append("!!! voPopupChecked: "), this.setting.voPopupLogEnabled, System.out);
                return;
            default: this.setting.recorderPopupLogEnabled = ((CheckBox) checkBox).isChecked();
                AssetLoader.appendBoolPrint(new StringBuilder().append("!!! recorderPopupChecked: "), this.setting.recorderPopupLogEnabled, System.out);
        }
    }
}
