package app.handler;

import android.view.View;
import android.widget.RadioButton;

import app.listeners.GradeSelectSheet;
import app.listeners.UserTypeSheet;
import app.settings.ExamConstants;

import com.alrerio.abrsm8.fullJourney.FullJourney;

/**
 * Click listener whose kind picks the target: 6 FullJourney's journey step row, 7 the OK button
 * of GradeSelectSheet and 8 that of UserTypeSheet.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public IndexedClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 6: {
                // The row starts the journey at the level already chosen.
                FullJourney journey = (FullJourney) target;
                journey.recordSelectedLevel(ExamConstants.licenseType);
                return;
            }
            case 7: {
                // The host gets the number of the checked grade button; with none checked the
                // sheet stays open.
                GradeSelectSheet sheet = (GradeSelectSheet) target;
                RadioButton[] buttons = {sheet.grade1Button, sheet.grade2Button, sheet.grade3Button, sheet.grade4Button,
                        sheet.grade5Button, sheet.grade6Button, sheet.grade7Button, sheet.grade8Button};
                for (int i = 0; i < buttons.length; i++) {
                    if (buttons[i].isChecked()) {
                        sheet.listener.onGradeSelected(i + 1);
                        sheet.dismiss();
                        return;
                    }
                }
                return;
            }
            default: {
                // The progress bar shows while the host sends the change; the host closes the
                // sheet when the server has answered.
                UserTypeSheet sheet = (UserTypeSheet) target;
                String type = sheet.studentRadio.isChecked() ? "1" : (sheet.teacherRadio.isChecked() ? "2" : "3");
                sheet.progressBar.setVisibility(View.VISIBLE);
                sheet.okButton.setEnabled(false);
                sheet.listener.onUserTypeSelected(type);
                return;
            }
        }
    }
}
