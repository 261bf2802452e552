package app.download;

import android.os.AsyncTask;

import app.dispatch2.ForceUpdateCallback;
import app.settings.ExamConstants;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the installed version code to the server and asks whether this version must be updated.
 * The callback gets 2 when the server marks it forced, which keeps the launch blocked behind the
 * force-update popup; 1 otherwise, and 0 when the check itself fails, so a failed check never
 * blocks the launch.
 */
public final class CheckUpdateTask extends AsyncTask {
    public ForceUpdateCallback callback;

    @Override
    public final Object doInBackground(Object[] params) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL("https://www.api-host.example/server0/api/general/checkUpdate.php");
            connection = (HttpURLConnection)url.openConnection();
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            // ExamConstants.currentLevel holds the versionCode read by FirstPageActivity.
            String body = "{\"OS\":\"Android\",\"product\":\"AURALBOOK\",\"versionCode\":" + ExamConstants.currentLevel + "}";
            System.out.println("!!! checkUpdate param: " + body);
            connection.setFixedLengthStreamingMode(body.getBytes().length);
            connection.setRequestProperty("Content-Type", "application/json");
            PrintWriter writer = new PrintWriter(connection.getOutputStream());
            writer.print(body);
            writer.close();
            String response = "";
            Scanner scanner = new Scanner(connection.getInputStream());

            try {
                while(scanner.hasNextLine()) {
                    response = response + scanner.nextLine();
                }
            } finally {
                scanner.close();
            }

            JSONArray answers = new JSONArray(response);
            if (answers.length() <= 0) {
                return 0;
            }
            JSONObject answer = answers.getJSONObject(0);
            return answer.getInt("forceUpdate") == 1 ? 2 : 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        Integer value = (Integer)result;
        System.out.println("!!! checkUpdate result: " + value);
        callback.onResult(value);
    }
}
