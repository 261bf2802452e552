/*
 * Sends a form POST with the login email and password from the task arguments, plus the exam board
 * name, a fixed product name and currentLabel from ExamConstants, then reads the whole reply as a
 * JSON array. When the array has an element, its login and pwd fields go to a new InfoTask,
 * started on the thread pool with an ActivityCallbacks listener bound to this task. doInBackground
 * yields 0 on success and -1 on any exception or when status is -1. onPostExecute records a
 * failure in ExamConstants and passes the code to the listener.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;

import app.audio.paths.ActivityCallbacks;
import app.settings.ExamConstants;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the credentials with exam board and currentLabel. On a non-empty reply it starts a
 * InfoTask with the login and password returned by the server.
 */
public final class CountryIpTask extends AsyncTask {
    /**
     * Receives the final code in onPostExecute; the constructor stores an ActivityCallbacks, and
     * onPostExecute casts back to it.
     */
    public final ResultListener callback;
    public final Context context;
    /**
     * Checked after the request: -1 forces a -1 result even when the reply parsed.
     */
    public int status = 0;

    public CountryIpTask(Context ctx, ActivityCallbacks listener) {
        this.context = ctx;
        this.callback = listener;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Expects args[0] to be the login email and args[1] the password; with fewer than two
        // elements the index throws inside the try and the task yields -1.
        String[] args = (String[])params;

        int result;
        HttpURLConnection connection = null;
        try {
            URL url = new URL("https://www.api-host.example/server0/production/Android/CountryIP_Android.php");
            String data = "loginEmail=" + URLEncoder.encode(args[0], "UTF-8") + "&pwd=" + URLEncoder.encode(args[1], "UTF-8") + "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") + "&product=" + URLEncoder.encode("AuralBook", "UTF-8") + "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8");
            PrintStream out = System.out;
            // The request data holds the password, so it is not logged
            out.println("Login param ");
            connection = (HttpURLConnection)url.openConnection();
            connection.setDoOutput(true);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            // URLEncoder output is ASCII only, so the default-charset byte count matches what the
            // PrintWriter writes, and the fixed length must equal the bytes sent.
            connection.setFixedLengthStreamingMode(data.getBytes().length);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter writer = new PrintWriter(connection.getOutputStream());
            writer.print(data);
            writer.close();
            out = System.out;
            out.println("login sent");
            String response = "";
            // Lines are joined without separators; an empty reply makes the JSONArray constructor
            // throw, which returns -1.
            Scanner scanner = new Scanner(connection.getInputStream());

            while(scanner.hasNextLine()) {
                response = response + scanner.nextLine();
            }
            scanner.close();

            JSONArray responseArray = new JSONArray(response);
            if (responseArray.length() > 0) {
                out = System.out;
                out.println("IPCountry: Login Getting Response");
                JSONObject json = responseArray.getJSONObject(0);
                // Read only to require the key. A missing status or countryCode throws before the
                // InfoTask is started.
                json.getString("status");
                String login = json.getString("login");
                String pwd = json.getString("pwd");
                json.getString("countryCode");

                // InfoTask receives these by position: login, pwd, currentLabel,
                // examBoardName.
                String[] taskArgs = new String[]{login, pwd, ExamConstants.currentLabel, ExamConstants.examBoardName};
                // The InfoTask runs on the thread pool on its own and this task does not wait for
                // it, so its outcome does not change the value returned here.
                ActivityCallbacks listener = new ActivityCallbacks(15, this);
                InfoTask task = (InfoTask)(new InfoTask(this.context, listener)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, taskArgs);
            }

            if (this.status == -1) {
                result = -1;
                return result;
            }

            result = 0;
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            return -1;
        } catch (SocketException socketException) {
            socketException.printStackTrace();
            return -1;
        } catch (IOException ioException) {
            ioException.printStackTrace();
            return -1;
        } catch (Exception exception) {
            exception.printStackTrace();
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }

    @Override
    public final void onPostExecute(Object result) {
        // doInBackground only returns 0 or -1, so -1 sets the lock flag and stores -1 in
        // retryCount while 0 leaves both untouched; the listener is told either way.
        Integer value = (Integer)result;
        if (value != 0) {
            ExamConstants.isLocked = true;
            ExamConstants.retryCount = value;
            StringBuilder sb = (new StringBuilder("IPCountry.java - serverResult: ")).append(ExamConstants.retryCount);
            PrintStream out = System.out;
            out.println(sb.toString());
        }

        ResultListener target = this.callback;
        ((ActivityCallbacks)target).onResult(value);
    }
}
