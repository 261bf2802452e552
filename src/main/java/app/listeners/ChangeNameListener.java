/*
 * Receives the ChangeName screen's server reply and its bottom-navigation clicks. A null reply
 * counts as success: the names are saved through LocalDataHelper.serverToLocal,
 * ExamConstants.userName is rebuilt and the screen closes. The reply "-1" shows the
 * connection-failure string, and any other reply is handed to ScaledActivity.setErrorMessage.
 * Navigation items start one of five screens and finish this one.
 */
package app.listeners;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import app.base.ScaledActivity;
import app.download.ModifyResultListener;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.fullJourney.FullJourney;
import com.alrerio.abrsm8.record.Record;
import com.alrerio.abrsm8.section.SelectSection;
import com.alrerio.abrsm8.setting.ChangeName;
import com.alrerio.abrsm8.setting.Setting;
import com.alrerio.abrsm8.store.Store;

public final class ChangeNameListener implements BottomNavigationView.OnNavigationItemSelectedListener, ModifyResultListener {
    public final ChangeName activity;

    public ChangeNameListener(ChangeName activity) {
        this.activity = activity;
    }

    @Override
    public final void onModifyResult(String result) {
        String text;

        activity.statusText = result;
        System.out.println("!!! Setup Page change name - warning: " + activity.statusText);
        System.out.println("!!! ChangeName, checkServerResult");
        // Every reply, success or not, first clears window flag 16, re-enables going back and
        // hides the spinner, so the screen is usable again whatever the outcome.
        activity.getWindow().clearFlags(16);
        activity.canGoBack = true;
        activity.progressBar.setVisibility(View.GONE);
        text = activity.statusText;
        if (text == null) {
            activity.errorMsg.setText(null);
            // The activity's firstName and lastName are passed in two slots while the other values
            // come from ExamConstants, so the saved record carries the edited names.
            LocalDataHelper.serverToLocal(activity, ExamConstants.selectedStyle, activity.firstName, activity.lastName, ExamConstants.schoolName, ExamConstants.accessCode, ExamConstants.studentName, ExamConstants.voiceFolder, ExamConstants.selectedVersion);
            // Joins the two ExamConstants fields with one space, e.g. "A" and "B" give "A B".
            ExamConstants.userName = ExamConstants.teacherName + " " + ExamConstants.languageCode;
            // The fourth logged field is printed as asterisks instead of its value.
            System.out.println("!!! ChangeName, Save to local database: " + ExamConstants.selectedStyle + " / " + ExamConstants.teacherName + " / " + ExamConstants.languageCode + " / ****** / " + ExamConstants.accessCode + " / " + ExamConstants.studentName + " / " + ExamConstants.voiceFolder);
            activity.onBackPressed();
            return;
        }
        // text cannot be null here, because the null case returned above.
        if (text.equals("-1")) {
            activity.errorMsg.setText(activity.getString(R.string.connection_fail_error));
        } else {
            ScaledActivity.setErrorMessage(activity.errorMsg, activity.statusText);
        }
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        Intent intent;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.m1) {
            intent = new Intent(this.activity, FullJourney.class);
        } else if (itemId == R.id.m2) {
            intent = new Intent(this.activity, SelectSection.class);
        } else if (itemId == R.id.m3) {
            intent =  new Intent(this.activity, Record.class);
        } else if (itemId == R.id.m4) {
            intent = new Intent(this.activity, Store.class);
        } else if (itemId == R.id.m5) {
            intent = new Intent(this.activity, Setting.class);
        } else {
            // An unknown item id returns false, so the navigation view does not mark the item as
            // selected.
            return false;
        }
        activity.startActivity(intent);
        // Passing 0, 0 switches screens with no animation, and finish() keeps this screen off the
        // back stack.
        activity.overridePendingTransition(0, 0);
        activity.finish();
        return true;
    }
}
