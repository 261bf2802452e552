/*
 * Runs UI work for the grade chooser, picked by mode. Mode 0 is a polling pass. It reads the eight
 * grade buttons and records the checked grade. It highlights that button and labels the OK button
 * as confirm or download, depending on whether both the shared zip flag and the chooser's vo flag
 * are set. It clears the background of unchecked buttons, then posts the chooser's poll runnable
 * again after 100 ms. Mode 2 maps the shared download progress onto the chooser's progress bar and
 * lets the chooser refresh. Modes 1, 3 and any other value only schedule another zip check.
 */
package app.dispatch2;

import app.audio.paths.DebugLog;
import app.download.DownloadConstants;
import app.feature.steps.SequenceUtil;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.login.ChooseGrade;

import java.io.PrintStream;

/**
 * The mode is fixed at construction, so each instance always runs the same branch of run.
 */
public final class GradeUiUpdater implements Runnable {
    public final int mode;
    public final ChooseGrade chooser;

    public GradeUiUpdater(ChooseGrade chooser, int mode) {
        this.mode = mode;
        this.chooser = chooser;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ChooseGrade chooser = this.chooser;
                // Buttons are tested in order 1 to 8, and selectedGrade is overwritten for each
                // checked one. If several are checked, the highest wins; if none is checked,
                // selectedGrade keeps its previous value.
                if (chooser.gradeButton1.isChecked()) {
                    chooser.selectedGrade = 1;
                    // Both flags must be true for the OK label; if either is false the button asks
                    // to download. The highlight drawable is the same in both branches, and only
                    // the label differs.
                    if (ChooseGrade.zipExists && chooser.voExists) {
                        SequenceUtil.setButtonDrawable(chooser, R.drawable.ic_grade_select, chooser.gradeButton1);
                        chooser.okButton.setText(chooser.getString(R.string.ok_button));
                    } else {
                        SequenceUtil.setButtonDrawable(chooser, R.drawable.ic_grade_select, chooser.gradeButton1);
                        chooser.okButton.setText(chooser.getString(R.string.grade_download));
                    }
                } else chooser.gradeButton1.setBackground(null);
                if (chooser.gradeButton2.isChecked()) {
                    chooser.selectedGrade = 2;
                    if (ChooseGrade.zipExists && chooser.voExists) {
                        SequenceUtil.setButtonDrawable(chooser, R.drawable.ic_grade_select, chooser.gradeButton2);
                        chooser.okButton.setText(chooser.getString(R.string.ok_button));
                    } else {
                        SequenceUtil.setButtonDrawable(chooser, R.drawable.ic_grade_select, chooser.gradeButton2);
                        chooser.okButton.setText(chooser.getString(R.string.grade_download));
                    }
                } else chooser.gradeButton2.setBackground(null);
                if (chooser.gradeButton3.isChecked()) {
                    chooser.selectedGrade = 3;
                    if (ChooseGrade.zipExists && chooser.voExists) {
                        SequenceUtil.setButtonDrawable(chooser, R.drawable.ic_grade_select, chooser.gradeButton3);
                        chooser.okButton.setText(chooser.getString(R.string.ok_button));
                    } else {
                        SequenceUtil.setButtonDrawable(chooser, R.drawable.ic_grade_select, chooser.gradeButton3);
                        chooser.okButton.setText(chooser.getString(R.string.grade_download));
                    }
                } else chooser.gradeButton3.setBackground(null);
                if (chooser.gradeButton4.isChecked()) {
                    chooser.selectedGrade = 4;
                    if (ChooseGrade.zipExists && chooser.voExists) {
                        SequenceUtil.setButtonDrawable(chooser, R.drawable.ic_grade_select, chooser.gradeButton4);
                        chooser.okButton.setText(chooser.getString(R.string.ok_button));
                    } else {
                        SequenceUtil.setButtonDrawable(chooser, R.drawable.ic_grade_select, chooser.gradeButton4);
                        chooser.okButton.setText(chooser.getString(R.string.grade_download));
                    }
                } else chooser.gradeButton4.setBackground(null);
                if (chooser.gradeButton5.isChecked()) {
                    chooser.selectedGrade = 5;
                    if (ChooseGrade.zipExists && chooser.voExists) {
                        SequenceUtil.setButtonDrawable(chooser, R.drawable.ic_grade_select, chooser.gradeButton5);
                        chooser.okButton.setText(chooser.getString(R.string.ok_button));
                    } else {
                        SequenceUtil.setButtonDrawable(chooser, R.drawable.ic_grade_select, chooser.gradeButton5);
                        chooser.okButton.setText(chooser.getString(R.string.grade_download));
                    }
                } else chooser.gradeButton5.setBackground(null);
                if (chooser.gradeButton6.isChecked()) {
                    chooser.selectedGrade = 6;
                    if (ChooseGrade.zipExists && chooser.voExists) {
                        SequenceUtil.setButtonDrawable(chooser, R.drawable.ic_grade_select, chooser.gradeButton6);
                        chooser.okButton.setText(chooser.getString(R.string.ok_button));
                    } else {
                        SequenceUtil.setButtonDrawable(chooser, R.drawable.ic_grade_select, chooser.gradeButton6);
                        chooser.okButton.setText(chooser.getString(R.string.grade_download));
                    }
                } else chooser.gradeButton6.setBackground(null);
                if (chooser.gradeButton7.isChecked()) {
                    chooser.selectedGrade = 7;
                    if (ChooseGrade.zipExists && chooser.voExists) {
                        SequenceUtil.setButtonDrawable(chooser, R.drawable.ic_grade_select, chooser.gradeButton7);
                        chooser.okButton.setText(chooser.getString(R.string.ok_button));
                    } else {
                        SequenceUtil.setButtonDrawable(chooser, R.drawable.ic_grade_select, chooser.gradeButton7);
                        chooser.okButton.setText(chooser.getString(R.string.grade_download));
                    }
                } else chooser.gradeButton7.setBackground(null);
                if (chooser.gradeButton8.isChecked()) {
                    chooser.selectedGrade = 8;
                    if (ChooseGrade.zipExists && chooser.voExists) {
                        SequenceUtil.setButtonDrawable(chooser, R.drawable.ic_grade_select, chooser.gradeButton8);
                        chooser.okButton.setText(chooser.getString(R.string.ok_button));
                    } else {
                        SequenceUtil.setButtonDrawable(chooser, R.drawable.ic_grade_select, chooser.gradeButton8);
                        chooser.okButton.setText(chooser.getString(R.string.grade_download));
                    }
                } else chooser.gradeButton8.setBackground(null);
                // This branch posts the poll runnable again after 100 ms on every pass and has no
                // exit condition of its own.
                chooser.handler.postDelayed(chooser.pollRunnable, 100);
                break;
            case 1:
                ChooseGrade chooseGrade = this.chooser;
                // Modes 1 and 3 and the default all do the same thing: they hand control back to
                // the chooser's zip check.
                chooseGrade.scheduleZipCheck();
                break;
            case 2:
                ChooseGrade chooseGrade3 = this.chooser;
                PrintStream out = System.out;
                // Logs both flags and the current shared progress value to standard output before
                // the bar changes.
                DebugLog.printValue(new StringBuilder("!!! updateDownloadProgress, downloadBoth: ").append(chooseGrade3.needsDownload)
                        .append(" , obbExists: ").append(chooseGrade3.voExists).append(", "), DownloadConstants.progressValue, out);
                // With needsDownload set, a progressValue of 60 shows 30 before voExists and 80
                // after. Without it, the bar shows progressValue unchanged.
                if (chooseGrade3.needsDownload) {
                    // With needsDownload set, the bar is split into halves: the lower half is
                    // shown while voExists is false and the upper half once it is true. Integer
                    // halving drops the remainder, so 99 gives 49 or 99.
                    if (!chooseGrade3.voExists) chooseGrade3.downloadProgress.setProgress(DownloadConstants.progressValue / 2);
                    else chooseGrade3.downloadProgress.setProgress(DownloadConstants.progressValue / 2 + 50);
                } else chooseGrade3.downloadProgress.setProgress(DownloadConstants.progressValue);
                ((ChooseGrade) chooseGrade3).updateDownloadProgress();
                break;
            case 3:
                ChooseGrade chooseGrade4 = this.chooser;
                chooseGrade4.scheduleZipCheck();
                break;
            default:
                ChooseGrade chooseGrade2 = this.chooser;
                chooseGrade2.scheduleZipCheck();
        }
    }
}
