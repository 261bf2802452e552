/*
 * Callbacks for the settings screen: the result of a user-type change and bottom-navigation taps.
 * A null result means success: the profile icon is updated, the change is logged and the user-type
 * sheet closes. A non-null result keeps the sheet open with its warning shown. Navigation starts
 * the chosen screen without animation and finishes the settings activity.
 */
package app.listeners;

import android.content.Intent;
import android.content.res.Resources;
import android.view.MenuItem;
import android.view.View;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.fullJourney.FullJourney;
import com.alrerio.abrsm8.record.Record;
import com.alrerio.abrsm8.section.SelectSection;
import com.alrerio.abrsm8.setting.Setting;
import com.alrerio.abrsm8.store.Store;

import app.base.ScaledActivity;
import app.download.ModifyResultListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import app.settings.ExamConstants;

public final class SettingCallbacks implements BottomNavigationView.OnNavigationItemSelectedListener, ModifyResultListener {
    public final Setting setting;

    public SettingCallbacks(final Setting setting) {
        this.setting = setting;
    }

    @Override
    public final void onModifyResult(final String screenTitle) {
        this.setting.screenName = screenTitle;
        System.out.println("!!! Setup Page change userType - warning: " + this.setting.screenName);
        if (this.setting.screenName == null) {
            System.out.println("!!! updateUserIcon");
            if (this.setting.screenName == null) {
                // show the profile icon that matches the chosen user type
                final Resources resources = this.setting.getResources();
                final int iconId;
                // The assignment also copies the chosen type into ExamConstants.selectedVersion,
                // which UserTypeSheet reads to preselect its radio button. "1" maps to student,
                // "2" to teacher and any other value to parent. selectedUserType must not be null
                // here, or equals throws.
                if ((ExamConstants.selectedVersion = this.setting.selectedUserType).equals("1")) {
                    iconId = R.drawable.ic_profile_student;
                } else if (ExamConstants.selectedVersion.equals("2")) {
                    iconId = R.drawable.ic_profile_teacher;
                } else {
                    iconId = R.drawable.ic_profile_parent;
                }
                Setting.userIconButton.setBackground(resources.getDrawable(iconId));
                // Logs the change through ScaledActivity.logCustomizeProduct with the account,
                // plan name, user type and grade level.
                ScaledActivity.logCustomizeProduct(this.setting.account, "Aurabook_ABRSM_23", "change user type",
                        "Setting page - Change user type", ScaledActivity.getPlanName(), ScaledActivity.getFbUserType(),
                        ExamConstants.gradeLevel);
            }
            this.setting.userTypeSheet.progressBar.setVisibility(View.GONE);
            this.setting.userTypeSheet.warningView.setVisibility(View.INVISIBLE);
            this.setting.userTypeSheet.dismiss();
            Setting.userIconButton.setEnabled(true);
            // 16 is WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE. Clearing it on both paths lets
            // the window take touches again.
            this.setting.getWindow().clearFlags(16);
            return;
        }
        this.setting.userTypeSheet.progressBar.setVisibility(View.GONE);
        // The user icon button is not re-enabled on this path; UserTypeSheet.onCancel does that if
        // the sheet is then cancelled.
        this.setting.userTypeSheet.warningView.setVisibility(View.VISIBLE);
        this.setting.getWindow().clearFlags(16);
    }

    @Override
    public final boolean onNavigationItemSelected(final MenuItem item) {
        final Setting setting;
        Intent intent;
        switch (item.getItemId()) {
            case R.id.m1: setting = this.setting;
                intent = new Intent(setting, FullJourney.class);
                break;
            case R.id.m2: setting = this.setting;
                intent = new Intent(setting, SelectSection.class);
                break;
            case R.id.m3: setting = this.setting;
                intent = new Intent(setting, Record.class);
                break;
            case R.id.m4: setting = this.setting;
                intent = new Intent(setting, Store.class);
                break;
            // m5 maps to this settings screen, so the tap is accepted without starting anything.
            // An unknown id returns false, so the item is not shown as selected.
            case R.id.m5: return true;
            default: return false;
        }
        setting.startActivity(intent);
        // Passing 0, 0 removes the transition animation, and finish drops the settings screen from
        // the back stack.
        this.setting.overridePendingTransition(0, 0);
        this.setting.finish();
        return true;
    }
}
