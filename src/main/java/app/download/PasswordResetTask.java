/*
 * Asks the server to start a password reset for a login email and reports the server's integer
 * status. The background step posts the email as a form, reads the JSON array reply and parses the
 * "status" string of its first element. An empty array gives 0 and any exception gives -1. On the
 * UI thread the result is stored in ExamConstants and passed to the callback.
 */
package app.download;

import android.os.AsyncTask;

import app.settings.ExamConstants;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PasswordResetTask extends AsyncTask<String, Void, Integer> {
    public final ResultListener callback;

    public PasswordResetTask(ResultListener listener) {
        callback = listener;
    }

    public final Integer doInBackground(final String[] params) {
        try {
            URL url = new URL("https://service.example/passwordReset/processEmail_android.php");
            // Only params[0] is used; an empty array throws inside the try and returns -1.
            String postParameters = "loginEmail=" + URLEncoder.encode(params[0], "UTF-8");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setDoOutput(true);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setFixedLengthStreamingMode(postParameters.getBytes().length);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            out.print(postParameters);
            out.close();

            Scanner inStream = new Scanner(conn.getInputStream());
            String response = "";

            while (inStream.hasNextLine()) {
                response += (inStream.nextLine());
            }
            inStream.close();
            conn.disconnect();

            JSONArray JArray = new JSONArray(response);
            int result = 0;

            // An empty array leaves the result at 0; a non-numeric status throws
            // NumberFormatException, which the last handler turns into -1, the same value a failed
            // request returns.
            if (JArray.length() > 0) {
                JSONObject json_data = JArray.getJSONObject(0);
                result = Integer.parseInt(json_data.getString("status"));
            }

            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        } catch (SocketException e2) {
            e2.printStackTrace();
            return -1;
        } catch (IOException e3) {
            e3.printStackTrace();
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public final void onPostExecute(Integer result) {
        // Runs on the UI thread; result is never null, because every path returns a boxed int.
        ExamConstants.isLocked = true;
        ExamConstants.retryCount = result;
        System.out.println("ForgetPassword.java - serverResult: " + ExamConstants.retryCount);
        callback.onResult(result);
    }
}
