/*
 * Posts a login form with the email and password from the task arguments, two values from
 * ExamConstants and a fixed type, then parses the reply as a JSON array. The first element's flag
 * becomes the result, and its teacher and discount fields set ExamConstants.selectedIndex. A flag
 * of 2 hands the returned login and pwd to a CountryIpTask, which carries the flow on. Any other
 * result is stored in ExamConstants by onPostExecute.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;

import app.audio.paths.ActivityCallbacks;
import app.base.ScaledActivity;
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

public final class LoginTask extends AsyncTask {
    /**
     * A value of -1 overrides whatever flag the server returned.
     */
    public int status = 0;
    public final Context context;

    public LoginTask(ScaledActivity ctx) {
        this.context = ctx;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        String[] args = (String[])params;

        // Starts at 0, so a reply with an empty array returns 0 rather than a flag.
        int result = 0;
        HttpURLConnection connection = null;
        try {
            URL url = new URL("https://api-host.example/server0/production/Android/ABRSMV2/loginV2.php");
            String data = "loginEmail=" + URLEncoder.encode(args[0], "UTF-8") + "&pwd=" + URLEncoder.encode(args[1], "UTF-8") + "&android_ID=" + URLEncoder.encode(ExamConstants.userEmail, "UTF-8") + "&notification_token=" + URLEncoder.encode(ExamConstants.pendingMessage, "UTF-8") + "&type=" + URLEncoder.encode("change", "UTF-8");
            PrintStream out = System.out;
            out.println("!!! Login param ");
            connection = (HttpURLConnection)url.openConnection();
            connection.setDoOutput(true);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            // The encoded form is ASCII only, so this byte count matches the characters the
            // PrintWriter sends.
            connection.setFixedLengthStreamingMode(data.getBytes().length);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter writer = new PrintWriter(connection.getOutputStream());
            writer.print(data);
            writer.close();
            out.println("!!! login sent");
            String response = "";
            Scanner scanner = new Scanner(connection.getInputStream());

            while(scanner.hasNextLine()) {
                response = response + scanner.nextLine();
            }
            scanner.close();

            JSONArray responseArray = new JSONArray(response);
            if (responseArray.length() > 0) {
                PrintStream log = System.out;
                log.println("Login Getting Response");
                JSONObject json = responseArray.getJSONObject(0);
                // status is read only so that a reply without it throws and returns -1; flag,
                // teacherStatus and discountValid must likewise be present and numeric.
                json.getString("status");
                String login = json.getString("login");
                String pwd = json.getString("pwd");
                result = json.getInt("flag");
                int teacherStatus = json.getInt("teacherStatus");
                int discountValid = json.getInt("discountValid");
                // Both must be 1 for the discount level to apply; for example, teacherStatus 1
                // with discountValid 0 gives -1.
                if (teacherStatus == 1 && discountValid == 1) {
                    ExamConstants.selectedIndex = json.getInt("discountLevel");
                } else {
                    ExamConstants.selectedIndex = -1;
                }

                log.println("!!! DiscountLevel :" + ExamConstants.selectedIndex);

                // The CountryIpTask is not awaited and this task still returns 2, which
                // onPostExecute leaves out of ExamConstants, so only the CountryIpTask can record
                // a result for this login.
                if (result == 2) {
                    CountryIpTask task = (CountryIpTask)
                        (new CountryIpTask(this.context, new ActivityCallbacks(16, this)))
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{login, pwd});
                }
            }

            if (this.status == -1) {
                result = -1;
            }

            return result;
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
    }

    @Override
    public final void onPostExecute(Object result) {
        Integer value = (Integer)result;
        // Every code except 2 sets the lock flag and is stored as retryCount, including 0 from an
        // empty reply and -1 from a failure; the previous values are logged first.
        if (value != 2) {
            PrintStream out = System.out;
            StringBuilder sb = (new StringBuilder("Login.java - serverReturnChecker: ")).append(ExamConstants.isLocked);
            out.println(sb.toString());
            sb = (new StringBuilder("Login.java - serverResult01: ")).append(ExamConstants.retryCount);
            out.println(sb.toString());
            ExamConstants.isLocked = true;
            ExamConstants.retryCount = value;
            sb = (new StringBuilder("Login.java - serverResult02: ")).append(ExamConstants.retryCount);
            out.println(sb.toString());
        }
    }
}
