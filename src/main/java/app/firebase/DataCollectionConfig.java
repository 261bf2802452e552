/*
 * Decides once, in the constructor, whether data collection is on. A boolean stored in
 * device-protected shared preferences takes priority, then a manifest metadata boolean under the
 * same key, and true when neither is present.
 */
package app.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class DataCollectionConfig {
   public final boolean dataCollectionEnabled;

   public DataCollectionConfig(Context context, String firebaseOptionsApplicationId) {
      // Device-protected storage can be read before the user first unlocks the device, so the
      // stored value is found in that state too.
      Context ctx = context.createDeviceProtectedStorageContext();
      SharedPreferences prefs =
              ctx.getSharedPreferences("com.google.firebase.common.prefs:" + firebaseOptionsApplicationId, 0);
      boolean configEnabled = true;
      if (prefs.contains("firebase_data_collection_default_enabled")) {
         configEnabled = prefs.getBoolean("firebase_data_collection_default_enabled", true);
      } else {
         // If the package lookup throws, the exception is swallowed and the default of true stays.
         try {
            PackageManager pm = ctx.getPackageManager();
            if (pm != null) {
               ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), 128);
               if (appInfo != null && appInfo.metaData != null && appInfo.metaData.containsKey("firebase_data_collection_default_enabled")) {
                  configEnabled = appInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
               }
            }
         } catch (PackageManager.NameNotFoundException e) {

         }
      }

      dataCollectionEnabled = configEnabled;
   }
}
