/*
 * Bottom-navigation handler for EditProfile, also set as the RemoveAccountTask callback in
 * DeleteAccountClickListener. Each of five item ids opens its screen, and any other id returns
 * false without leaving.
 */
package app.listeners;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import android.content.Intent;
import android.view.MenuItem;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.fullJourney.FullJourney;
import com.alrerio.abrsm8.record.Record;
import com.alrerio.abrsm8.section.SelectSection;
import com.alrerio.abrsm8.setting.EditProfile;
import com.alrerio.abrsm8.setting.Setting;
import com.alrerio.abrsm8.store.Store;

public final class EditProfileNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
   public final EditProfile activity;

   public EditProfileNavListener(EditProfile activity) {
      this.activity = activity;
   }

   @Override
   public boolean onNavigationItemSelected(MenuItem item) {
      Intent intent;
      int itemId = item.getItemId();
      if (itemId == R.id.m1) {
         intent = new Intent(this.activity, FullJourney.class);
      } else if (itemId == R.id.m2) {
         intent = new Intent(this.activity, SelectSection.class);
      } else if (itemId == R.id.m3) {
         intent = new Intent(this.activity, Record.class);
      } else if (itemId == R.id.m4) {
         intent = new Intent(this.activity, Store.class);
      } else if (itemId == R.id.m5) {
         intent = new Intent(this.activity, Setting.class);
      } else {
         // False tells the navigation view not to mark the item as selected.
         return false;
      }

      // Starts the chosen screen, suppresses the transition animation with 0, 0, and finishes
      // EditProfile so back does not return to it.
      this.activity.startActivity(intent);
      this.activity.overridePendingTransition(0, 0);
      this.activity.finish();
      return true;
   }
}
