/*
 * Reacts to the settings screen's voice switch (mode 0) and recorder switch (any other mode). It
 * writes the choice through LocalDataHelper, in some cases shows a confirmation popup instead,
 * then refreshes the switch. A set syncing flag on Setting makes the handler skip both the write
 * and the popup once, then resets the flag.
 */
package app.listeners;

import android.view.View;
import android.widget.CompoundButton;

import com.alrerio.abrsm8.setting.Setting;

import app.local.LocalDataHelper;
import app.settings.ExamConstants;

import java.io.PrintStream;

public final class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Setting setting;

    public SettingSwitchListener(final Setting setting, final int mode) {
        this.mode = mode;
        this.setting = setting;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton voiceSwitch, final boolean isSwitch) {
        switch (this.mode) {
            case 0:
                PrintStream printStream = System.out;
                if (isSwitch) {
                    printStream.println("!!! voiceSwitch ON");
                    LocalDataHelper.updateFeatureColumns(setting, "1");
                } else {
                    printStream.println("!!! voiceSwitch OFF");
                    // Turning voice off with buildTag "1" shows the popup rather than writing
                    // "-1"; other build tags write "-1" straight away.
                    if (ExamConstants.buildTag.equals("1") && !this.setting.voSwitchSyncing) {
                        this.setting.voPopupBox.setVisibility(View.VISIBLE);
                    } else if (!this.setting.voSwitchSyncing) {
                        LocalDataHelper.updateFeatureColumns(setting, "-1");
                    }
                    // The syncing flag is consumed only by an off event; turning voice on writes
                    // "1" without checking or clearing it.
                    if (this.setting.voSwitchSyncing) {
                        this.setting.voSwitchSyncing = false;
                    }
                }
                this.setting.refreshVoSwitch();
                return;
            default:
                printStream = System.out;
                if (isSwitch) {
                    printStream.println(new StringBuilder()
                            .append("!!! recorderSwitch ON, popup: ").append(ExamConstants.zoomLevel));
                    // Turning the recorder on with zoomLevel 1 shows the popup instead of writing
                    // "1".
                    if (ExamConstants.zoomLevel == 1 && !this.setting.recorderSwitchSyncing) {
                        printStream.println("!!! recorderSwitch ON, popup showed ");
                        this.setting.recorderPopupBox.setVisibility(View.VISIBLE);
                    } else if (!this.setting.recorderSwitchSyncing) {
                        LocalDataHelper.updateRecorderStatus        (this.setting, "1");
                    }
                    if (this.setting.recorderSwitchSyncing) {
                        this.setting.recorderSwitchSyncing = false;
                    }
                } else {
                    printStream.println("!!! recorderSwitch OFF");
                    // Turning the recorder off always writes "0", without checking or clearing
                    // recorderSwitchSyncing.
                    LocalDataHelper.updateRecorderStatus(this.setting, "0");
                }
                this.setting.refreshRecorderSwitch();
        }
    }
}
