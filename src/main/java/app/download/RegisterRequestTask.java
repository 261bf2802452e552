/*
 * Sends the typed e-mail to the server as a form POST with type checkEmail, reads the whole reply
 * as a JSON array and returns the int "flag" of its first object. An empty array or any exception
 * gives -1 instead. On the main thread, onPostExecute sets the shared ExamConstants.isLocked flag
 * and only then hands the value to the listener.
 */
package app.download;

import android.os.AsyncTask;

import app.settings.ExamConstants;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONArray;

/**
 * Asks the server whether the e-mail typed on a register screen is still free. The result, 1 free,
 * 0 already registered or -1 no answer, goes to the listener; isLocked tells the register screen's
 * polling runnable that it has arrived.
 */
public final class RegisterRequestTask extends AsyncTask<String, Void, Integer> {
    public final ResultListener callback;

    public RegisterRequestTask(ResultListener listener) {
        callback = listener;
    }

    @Override
    public Integer doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL("https://server.example/server0/production/Android/ABRSMV2/login.php");
            String param = "loginEmail=" + URLEncoder.encode(params[0], "UTF-8") +
                    "&type=" + URLEncoder.encode("checkEmail", "UTF-8");
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            // URL-encoded text is plain ASCII, so this byte count matches what the PrintWriter
            // writes; a mismatch would make the fixed-length request fail.
            conn.setFixedLengthStreamingMode(param.getBytes().length);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            out.print(param);
            out.close();

            String str = "";
            Scanner inStream = new Scanner(conn.getInputStream());
            // Lines are joined without separators, which JSON parsing tolerates.
            while (inStream.hasNextLine())
                str += inStream.nextLine();
            inStream.close();
            JSONArray array = new JSONArray(str);
            if (array.length() > 0) {
                return array.getJSONObject(0).getInt("flag");
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            // Runs on success, empty replies and errors alike, so the connection is always
            // released.
            if (conn != null)
                conn.disconnect();
        }
    }

    @Override
    public void onPostExecute(Integer result) {
        ExamConstants.isLocked = true;
        callback.onResult(result);
    }
}
