/*
 * Handles the ChangePassword screen's server reply and its bottom-navigation clicks. The reply is
 * stored in draft: null means success, "-1" means connection failure, and anything else is error
 * text for ScaledActivity.setErrorMessage. Navigation clicks open one of five screens and finish
 * this one.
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
import com.alrerio.abrsm8.setting.ChangePassword;
import com.alrerio.abrsm8.setting.Setting;
import com.alrerio.abrsm8.store.Store;

public final class ChangePasswordListener implements ModifyResultListener, BottomNavigationView.OnNavigationItemSelectedListener {
   public final ChangePassword activity;

   public ChangePasswordListener(ChangePassword changePassword) {
      super();
      this.activity = changePassword;
   }

   @Override
   public void onModifyResult(String output) {
      // Each reply, null included, overwrites draft. The listener then clears window flag 16,
      // re-enables back and hides the spinner before the branches below.
      this.activity.draft = output;
      System.out.println("!!! Setup Page change password - warning: " + this.activity.draft);
      this.activity.getWindow().clearFlags(16);
      this.activity.backEnabled = true;
      this.activity.progressBar.setVisibility(View.GONE);

      if (this.activity.draft == null) {
         this.activity.errorMsg.setText((CharSequence) null);
         // newPassword must be copied into ExamConstants.schoolName before serverToLocal, because
         // the save takes that argument from there; swapping the two lines would store the
         // previous value.
         ExamConstants.schoolName = this.activity.newPassword;
         LocalDataHelper.serverToLocal(this.activity, ExamConstants.selectedStyle, ExamConstants.teacherName, ExamConstants.languageCode, ExamConstants.schoolName, ExamConstants.accessCode, ExamConstants.studentName, ExamConstants.voiceFolder, ExamConstants.selectedVersion);
         // The fourth logged field is masked with asterisks instead of being printed.
         System.out.println("!!! Save to local database: " + ExamConstants.selectedStyle + " / " + ExamConstants.teacherName + " / " + ExamConstants.languageCode + " / ****** / " + ExamConstants.accessCode + " / " + ExamConstants.studentName + " / " + ExamConstants.voiceFolder);
         // Leaves the screen only on success; on failure it stays open with the message shown.
         this.activity.onBackPressed();
      } else if (this.activity.draft.equals("-1")) {
         this.activity.errorMsg.setText(this.activity.getString(R.string.connection_fail_error));
      } else {
         ScaledActivity.setErrorMessage(this.activity.errorMsg, this.activity.draft);
      }
   }

   @Override
   public boolean onNavigationItemSelected(MenuItem menuItem) {
      int id = menuItem.getItemId();
      Intent intent;
      if (id == R.id.m1) {
         intent = new Intent(this.activity, FullJourney.class);
      } else if (id == R.id.m2) {
         intent = new Intent(this.activity, SelectSection.class);
      } else if (id == R.id.m3) {
         intent = new Intent(this.activity, Record.class);
      } else if (id == R.id.m4) {
         intent = new Intent(this.activity, Store.class);
      } else if (id == R.id.m5) {
         intent = new Intent(this.activity, Setting.class);
      } else {
         // Unknown ids return false, leaving the menu selection unchanged.
         return false;
      }

      this.activity.startActivity(intent);
      // No transition animation, and finish() removes this screen from the back stack.
      this.activity.overridePendingTransition(0, 0);
      this.activity.finish();
      return true;
   }
}
