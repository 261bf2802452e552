/*
 * Asks the server to delete an account, sending the email and password as a JSON body, and then
 * updates the EditProfile screen. doInBackground returns -1 when the server reports isDeleted 0 or
 * any exception occurs, and 0 otherwise. onPostExecute re-enables the menu, then either shows an
 * error and unblocks touch, or calls resetAndSignOut on the activity.
 */
package app.download;

import android.os.AsyncTask;
import android.view.View;

import app.listeners.EditProfileNavListener;
import app.settings.ExamConstants;
import app.util.MyToast;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.setting.EditProfile;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asynchronously tries to remove user account and retrieves status
 * This class is for EditProfile.java
 */
public final class RemoveAccountTask extends AsyncTask<String, Void, Integer> {

    /**
     * Must be set before execute; onPostExecute reads its activity field with no null check.
     */
    public EditProfileNavListener callback;

    public RemoveAccountTask() {
    }

    @Override
    public Integer doInBackground(String... json) {

        HttpURLConnection loginConn = null;
        try {
            URL removeAccount = new URL("https://www.server.example/server0/api/general/removeUserAccount.php");
            // json[0] is the login email and json[1] the password. They go out as a JSON object
            // together with OS "Android", not as form fields.
            String param;
            // email and password to server as JSON
            param = new JSONObject().put("OS", "Android").put("loginEmail", json[0]).put("pwd", json[1]).toString();
            loginConn = (HttpURLConnection) removeAccount.openConnection();
            loginConn.setDoOutput(true);
            loginConn.setConnectTimeout(15000);
            loginConn.setReadTimeout(10000);
            loginConn.setRequestMethod("POST");
            // the parameters hold the password, so they are not logged
            System.out.println("!!! removeUserAccount request");
            // getBytes and PrintWriter both use the default charset, so the declared length
            // matches the body even with non-ASCII characters.
            loginConn.setFixedLengthStreamingMode(param.getBytes().length);
            loginConn.setRequestProperty("Content-Type", "application/json");
            PrintWriter out = new PrintWriter(loginConn.getOutputStream());
            out.print(param);
            out.close();

            //get server message
            System.out.println("!!! Get server message");
            String str = "";
            Scanner inStream = new Scanner(loginConn.getInputStream());
            while (inStream.hasNextLine())
                str += inStream.nextLine();
            inStream.close();
            System.out.println(str);
            // Only the first array element is read. An empty array skips the checks and counts as
            // success.
            JSONArray array = new JSONArray(str);
            if (array.length() > 0) {
                JSONObject obj = array.getJSONObject(0);
                String status = obj.getString("status");
                int statusCode = obj.getInt("statusCode");
                int isDeleted = obj.getInt("isDeleted");
                // Overwritten on every non-empty reply: true only when isDeleted is exactly 1.
                ExamConstants.isSubscribed = isDeleted == 1;
                if (isDeleted == 0)
                    return -1;
            }
            // Reached for an empty array or any isDeleted other than 0, so isDeleted 2 still
            // counts as success.
            return 0;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (loginConn != null)
                loginConn.disconnect();
        }
        // Reached only after an exception, since the try block always returns.
        return -1;
    }

    @Override
    public void onPostExecute(Integer num) {
        // True means failure: -1 is the only error code doInBackground produces.
        boolean verificationResult = num == -1;
        EditProfile activity = callback.activity;
        // Runs before either branch, so the menu is re-enabled on both success and failure.
        EditProfile.setMenuEnabled(activity, Boolean.TRUE);
        if (verificationResult) {
            // The catch repeats the cleanup so the progress bar is hidden and touch restored even
            // if showing the toast throws.
            try {
                MyToast.show(activity, activity.getString(R.string.delete_ac_error));
                activity.progressBar.setVisibility(View.GONE);
                activity.touchDisabled = Boolean.FALSE;
            } catch (Exception e) {
                activity.progressBar.setVisibility(View.GONE);
                activity.touchDisabled = Boolean.FALSE;
            }

        } else {
            // Reached only on a 0 result.
            activity.resetAndSignOut();
        }
    }
}
