/*
 * Fetches a server message for the Android product by posting a fixed JSON body and reading the
 * reply as a JSON array. From the first element, an optional main object sets
 * isNotificationEnabled and three strings in ExamConstants, and an optional store object sets
 * isVibrationEnabled and three more. doInBackground returns 0 on every path, so the
 * ForceUpdateCallback in callback always receives 0. The outcome is visible only through the
 * ExamConstants fields.
 */
package app.download;

import android.os.AsyncTask;

import app.dispatch2.ForceUpdateCallback;
import app.settings.ExamConstants;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ServerMessageTask extends AsyncTask {
    /**
     * Must be set before execute; onPostExecute calls it without a null check.
     */
    public ForceUpdateCallback callback;

    // 核心業務邏輯：開啟伺服器 Request -> 解析.
    @Override
    public final Object doInBackground(Object[] params) {
        Object[] args = params;
        try {
            URL url = new URL("https://www.api-host.example/server0/api/general/getServerMsg.php");
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.setDoOutput(true);
            // Waits up to 15 seconds to connect and 10 seconds for each read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            String body = "{\"OS\":\"Android\",\"product\":\"AURALBOOK\"}";
            StringBuilder sb = new StringBuilder("!!! param: ");
            sb.append(body);
            String paramLine = sb.toString();
            PrintStream out = System.out;
            out.println(paramLine);
            // The body is a plain ASCII literal, so its byte count equals the characters written.
            connection.setFixedLengthStreamingMode(body.getBytes().length);
            connection.setRequestProperty("Content-Type", "application/json");
            PrintWriter writer = new PrintWriter(connection.getOutputStream());
            writer.print(body);
            writer.close();
            out = System.out;
            out.println("!!! Get server message");
            String response = "";
            Scanner scanner = new Scanner(connection.getInputStream());

            while(scanner.hasNextLine()) {
                response = response + scanner.nextLine();
            }
            scanner.close();
            connection.disconnect();

            out = System.out;
            out.println(response);
            JSONArray messages = new JSONArray(response);
            // An empty array leaves every ExamConstants field unchanged.
            if (messages.length() <= 0) {
                return 0;
            } else {
                JSONObject message = messages.getJSONObject(0);
                // status and statusCode are read only to require them; if either is missing, the
                // outer catch returns 0 before main or store is read.
                String text = message.getString("status");
                message.getInt("statusCode");

                try {
                    // getJSONObject throws when main is absent or not an object, and the empty
                    // catch skips it. The flag is set before the strings, so a missing contentSC
                    // still leaves the flag true and userId and userRegion already set.
                    JSONObject main = message.getJSONObject("main");
                    if (main != null) {
                        ExamConstants.isNotificationEnabled = true;
                        text = main.getString("contentEN");
                        ExamConstants.userId = text;
                        text = main.getString("contentTC");
                        ExamConstants.userRegion = text;
                        text = main.getString("contentSC");
                        ExamConstants.userLanguage = text;
                    }
                } catch (Exception ignored) {
                }

                try {
                    // Handled on its own like main, so a bad main object does not stop store from
                    // being read.
                    JSONObject store = message.getJSONObject("store");
                    if (store != null) {
                        ExamConstants.isVibrationEnabled = true;
                        String content = store.getString("contentEN");
                        ExamConstants.userTimezone = content;
                        content = store.getString("contentTC");
                        ExamConstants.userAvatarUrl = content;
                        content = store.getString("contentSC");
                        ExamConstants.userDisplayName = content;
                    }
                } catch (Exception ignored) {
                }
            }

            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        Integer value = (Integer)result;
        ForceUpdateCallback target = this.callback;
        target.onResult(value);
    }
}
