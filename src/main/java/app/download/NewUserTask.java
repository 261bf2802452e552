/*
 * Posts a new user sign-up form to the server and returns the server's flag, or -1 on any failure.
 * The reply's first JSON object sets ExamConstants.selectedIndex from its teacher and discount
 * fields. When the flag is 1, it starts a CountryIpTask with the login and password the server
 * sends back. onPostExecute runs on the UI thread and, for any result other than 1, sets
 * ExamConstants.isLocked and copies the result into ExamConstants.retryCount.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;

import app.audio.paths.ActivityCallbacks;
import app.base.ScaledActivity;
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

/**
 * Asynchronously sends a new user sign up request to server and retrieves the status
 */
public final class NewUserTask extends AsyncTask<String, Void, Integer> {

    public final Context context;
    /**
     * When this is -1 as the response is handled, doInBackground returns -1 whatever flag the
     * server sent.
     */
    public int errorFlag = 0;

    public NewUserTask(ScaledActivity activity) {
        context = activity;
    }

    @Override
    public Integer doInBackground(String... json) {
        // Stays 0 when the reply array is empty, so an empty reply is returned as 0.
        int uploadResult = 0;
        HttpURLConnection loginConn = null;
        try {
            System.out.println("!!! enter try{}");
            // json must hold at least seven entries: email, password, first name, last name,
            // access code, teacher email and user type, in that order. android_ID is filled from
            // ExamConstants.userEmail, not from json.
            URL login = new URL("https://server.example/server0/production/Android/ABRSMV2/login.php");

            // send email, pwd, firstName, lastName, accessCode, teacherEmail, userType and device id to server
            String param = "loginEmail=" + URLEncoder.encode(json[0], "UTF-8") +
                    "&pwd=" + URLEncoder.encode(json[1], "UTF-8") +
                    "&firstName=" + URLEncoder.encode(json[2], "UTF-8") +
                    "&lastName=" + URLEncoder.encode(json[3], "UTF-8") +
                    "&accessCode=" + URLEncoder.encode(json[4], "UTF-8") +
                    "&teacherEmail=" + URLEncoder.encode(json[5], "UTF-8") +
                    "&userType=" + URLEncoder.encode(json[6], "UTF-8") +
                    "&android_ID=" + URLEncoder.encode(ExamConstants.userEmail, "UTF-8") +
                    "&type=" + URLEncoder.encode("new", "UTF-8");

            // the parameters hold the password, so they are not logged
            System.out.println("!!! NewUser request");
            loginConn = (HttpURLConnection) login.openConnection();
            loginConn.setDoOutput(true);
            loginConn.setReadTimeout(10000);
            loginConn.setRequestMethod("POST");
            System.out.println("!!! POST");
            // The length counts bytes of the URL-encoded ASCII body, matching what the PrintWriter
            // writes.
            loginConn.setFixedLengthStreamingMode(param.getBytes().length);
            loginConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter out = new PrintWriter(loginConn.getOutputStream());
            out.print(param);
            out.close();

            String str = "";
            System.out.println("!!! start listening to the stream");
            Scanner inStream = new Scanner(loginConn.getInputStream());
            while (inStream.hasNextLine())
                str += inStream.nextLine();
            inStream.close();
            // Throws JSONException on malformed text; that is caught below and returned as -1.
            JSONArray array = new JSONArray(str);
            if (array.length() > 0) {
                JSONObject obj = array.getJSONObject(0);
                String status = obj.getString("status");
                String server_loginEmail = obj.getString("login");
                String server_pwd = obj.getString("pwd");
                uploadResult = obj.getInt("flag");
                final int teacherStatus = obj.getInt("teacherStatus");
                final int discountValid = obj.getInt("discountValid");

                // A discount applies only when both teacherStatus and discountValid are 1. For
                // example, teacherStatus 0 with discountValid 1 still gives selectedIndex -1.
                if (teacherStatus == 1 && discountValid == 1) {
                    int discountLevel = obj.getInt("discountLevel");
                    ExamConstants.selectedIndex = discountLevel;
                } else {
                    ExamConstants.selectedIndex = -1;
                }

                // The follow-up country lookup starts only on flag 1 and uses the credentials
                // echoed by the server.
                if (uploadResult == 1) {
                    CountryIpTask countryIpTask = new CountryIpTask(context, new ActivityCallbacks(18, this));
                    countryIpTask.execute(new String[]{server_loginEmail, server_pwd});
                }
            }
            // This check happens after the CountryIpTask has been started, so -1 can be returned
            // even after a successful sign-up flag.
            if (errorFlag == -1) {
                return -1;
            } else {
                return uploadResult;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Every failure path returns -1, which onPostExecute stores in retryCount.
            return -1;
        } catch (SocketException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (loginConn != null)
                loginConn.disconnect();
        }
    }

    @Override
    public void onPostExecute(Integer ackStatus) {
        //respond to server call back
        if (ackStatus != 1) {
            // Runs for 0, -1 or any other non-1 flag, so retryCount records which failure
            // occurred. A result of 1 leaves both fields untouched.
            ExamConstants.isLocked = true;
            ExamConstants.retryCount = ackStatus;
        }
    }
}
