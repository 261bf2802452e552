/*
 * Callbacks for the teacher email screen: the result of saving the entered email and
 * bottom-navigation taps. A null result means success: the email and the current ExamConstants
 * values are written to local data, and two seconds later a mode 1 TeacherEmailRunnable reopens
 * the page. A non-null result is shown as an error. Navigation starts the chosen screen without
 * animation and finishes this one.
 */
package app.listeners;

import android.content.Intent;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.fullJourney.FullJourney;
import com.alrerio.abrsm8.record.Record;
import com.alrerio.abrsm8.section.SelectSection;
import com.alrerio.abrsm8.setting.Setting;
import com.alrerio.abrsm8.setting.TeacherEmail;
import com.alrerio.abrsm8.store.Store;

import app.base.ScaledActivity;
import app.download.ModifyResultListener;
import app.local.LocalDataHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import app.settings.ExamConstants;

public final class TeacherEmailCallbacks implements ModifyResultListener, BottomNavigationView.OnNavigationItemSelectedListener {
    public final TeacherEmail email;

    public TeacherEmailCallbacks(final TeacherEmail email) {
        this.email = email;
    }

    @Override
    public final void onModifyResult(String savedName) {
        this.email.savedName = savedName;
        System.out.println("!!! Setup Page change teacher - warning: " + savedName);
        // 16 is FLAG_NOT_TOUCHABLE. Touches and the back button are restored before either outcome
        // is handled.
        this.email.getWindow().clearFlags(16);
        this.email.backEnabled = true;
        if (this.email.savedName == null) {
            ExamConstants.isLocked = false;
            // The entered address is stored as ExamConstants.studentName and passed to
            // serverToLocal with the other ExamConstants values; their order must match that
            // method's parameters.
            ExamConstants.studentName = this.email.email;
            System.out.println("!!! Save to local database 01: " + ExamConstants.selectedStyle + " / " + ExamConstants.teacherName + " / " + ExamConstants.languageCode + " / " + ExamConstants.schoolName + " / " + ExamConstants.accessCode + " / " + ExamConstants.studentName + " / " + ExamConstants.voiceFolder);
            this.email.errorMsg.setText(null);
            LocalDataHelper.serverToLocal(this.email, ExamConstants.selectedStyle, ExamConstants.teacherName, ExamConstants.languageCode, ExamConstants.schoolName, ExamConstants.accessCode, ExamConstants.studentName, ExamConstants.voiceFolder, ExamConstants.selectedVersion);
            final Handler handler = new Handler();
            // The new Handler is handed to the runnable, so its removeCallbacksAndMessages clears
            // only what was posted on this handler.
            handler.postDelayed(new TeacherEmailRunnable(this.email, handler, 1), 2000);
            return;
        }
        this.email.progressBar.setVisibility(View.GONE);
        // The progress bar is hidden here only on failure; on success the runnable hides it before
        // restarting the page.
        ScaledActivity.setErrorMessage(this.email.errorMsg, this.email.savedName);
    }

    @Override
    public final boolean onNavigationItemSelected(final MenuItem item) {
        final TeacherEmail email;
        Intent intent;
        switch (item.getItemId()) {
            case R.id.m1: email = this.email;
                intent = new Intent(email, FullJourney.class);
                break;
            case R.id.m2: email = this.email;
                intent = new Intent(email, SelectSection.class);
                break;
            case R.id.m3: email = this.email;
                intent = new Intent(email, Record.class);
                break;
            case R.id.m4: email = this.email;
                intent = new Intent(email, Store.class);
                break;
            // Unlike the settings screen's handler, m5 here opens Setting.
            case R.id.m5: email = this.email;
                intent = new Intent(email, Setting.class);
                break;
            default: return false;
        }
        email.startActivity(intent);
        this.email.overridePendingTransition(0, 0);
        this.email.finish();
        return true;
    }
}
