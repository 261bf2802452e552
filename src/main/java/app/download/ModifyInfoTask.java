/*
 * Sends one of five account changes (name, password, access code, teacher email or user type) to
 * the server as a form POST, and turns the reply into a message for the caller. doInBackground
 * picks the form fields from json[0], posts them and reads a JSON array reply. On a confirmed
 * change it may update ExamConstants.selectedIndex and starts an InfoTask with the login and
 * password the server returns. onPostExecute marks ExamConstants.isLocked, maps the raw warning to
 * a user message and hands it to the listener on the UI thread.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;

import app.audio.paths.ActivityCallbacks;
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
 * Asynchronously sends a profile modification request to the server and retrieves the status
 */
public final class ModifyInfoTask extends AsyncTask<String, Void, String> {

    /**
     * Gets the mapped message, or null, once per run from onPostExecute on the UI thread.
     */
    public final ModifyResultListener listener;
    public final Context context;
    public int status;

    public ModifyInfoTask(Context context, ModifyResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onPreExecute(){
        System.out.println("!!! call ModifyInfo, onPreExecute");
        super.onPreExecute();
    }

    // returns the server warning, null on success or when nothing was modified, "-1" on errors
    @Override
    public String doInBackground(String... json) {
        System.out.println("!!! ModifyInfo doInBackground");
        // If json[0] matches none of the five types, param stays empty and an empty body is still
        // posted. The "name" type reads json[1] to json[4]; the others read json[1] to json[3].
        String param = "";
        // Stays null unless a warning is returned or an exception occurs, so an empty reply array,
        // a status other than "modify", or flag 1 all end with null.
        String result = null;
        HttpURLConnection tabletLoginConn = null;

        try {
            URL tabletLogin = new URL("https://www.server.example/server0/production/Android/modifyV3.php");
            /* send email, password, name to server for Profile modification */
            if (json[0].equals("name")) {
                param = "loginEmail=" + URLEncoder.encode(json[1], "UTF-8") +
                        "&pwd=" + URLEncoder.encode(json[2], "UTF-8") +
                        "&firstName=" + URLEncoder.encode(json[3], "UTF-8") +
                        "&lastName=" + URLEncoder.encode(json[4], "UTF-8") +
                        "&Mtype=" + URLEncoder.encode("nameModify", "UTF-8");
            }
            /* send email, password, new password to server for Password modification */
            else if (json[0].equals("password")) {
                param = "loginEmail=" + URLEncoder.encode(json[1], "UTF-8") +
                        "&OLDpwd=" + URLEncoder.encode(json[2], "UTF-8") +
                        "&NEWpwd=" + URLEncoder.encode(json[3], "UTF-8") +
                        "&Mtype=" + URLEncoder.encode("pwdModify", "UTF-8");
            }
            /* send email, pwd, new access code to server for Access Code modification */
            else if (json[0].equals("accessCode")) {
                param = "loginEmail=" + URLEncoder.encode(json[1], "UTF-8") +
                        "&pwd=" + URLEncoder.encode(json[2], "UTF-8") +
                        "&newAccessCode=" + URLEncoder.encode(json[3], "UTF-8") +
                        "&Mtype=" + URLEncoder.encode("accessCodeModify", "UTF-8");
            }
            else if (json[0].equals("teacherEmail")) {
                param = "loginEmail=" + URLEncoder.encode(json[1], "UTF-8") +
                        "&pwd=" + URLEncoder.encode(json[2], "UTF-8") +
                        "&teacherEmail=" + URLEncoder.encode(json[3], "UTF-8") +
                        "&Mtype=" + URLEncoder.encode("teacherEmailModify", "UTF-8");
            }
            else if (json[0].equals("userTypeModify")) {
                param = "Mtype=" + URLEncoder.encode("userTypeModify", "UTF-8") +
                        "&loginEmail=" + URLEncoder.encode(json[1], "UTF-8") +
                        "&pwd=" + URLEncoder.encode(json[2], "UTF-8") +
                        "&userType=" + URLEncoder.encode(json[3], "UTF-8");

            }

            // only the modification type is logged, the parameters hold passwords
            System.out.println("!!! ModifyInfo type: " + json[0]);
            tabletLoginConn = (HttpURLConnection) tabletLogin.openConnection();
            tabletLoginConn.setDoOutput(true);
            tabletLoginConn.setReadTimeout(10000); // 10 seconds
            tabletLoginConn.setRequestMethod("POST");
            // The declared length counts bytes in the default charset, the same charset the
            // PrintWriter below writes with. The URL-encoded body is plain ASCII, so that count
            // equals its character count.
            tabletLoginConn.setFixedLengthStreamingMode(param.getBytes().length);
            tabletLoginConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter out = new PrintWriter(tabletLoginConn.getOutputStream());
            out.print(param);
            out.close();

            // get server message
            String jsonStr = "";
            // Lines are joined without separators, which drops line breaks but leaves the JSON
            // text valid for parsing.
            Scanner inStream = new Scanner(tabletLoginConn.getInputStream());
            while (inStream.hasNextLine())
                jsonStr += inStream.nextLine();
            inStream.close();

            JSONArray array = new JSONArray(jsonStr);
            if (array.length() > 0) {
                JSONObject obj = array.getJSONObject(0);
                // Only the first array element is read, and only a status of "modify" is acted on.
                if (obj.getString("status").equals("modify")) {

                    String server_loginEmail = obj.getString("login");

                    String server_pwd = obj.getString("pwd");

                    final int flag = obj.getInt("flag");

                    String warning = obj.getString("warning");

                    String modifyPart = obj.getString("modifyPart");
                    // The discount is refreshed only for teacherEmail or name changes. It is set
                    // to discountLevel when discountValid is 1 and to -1 otherwise. For example,
                    // discountValid 0 gives selectedIndex -1.
                    if (modifyPart.equals("teacherEmail") || modifyPart.equals("name")) {

                        int discountValid = obj.getInt("discountValid");
                        if(discountValid == 1) {
                            int discountLevel = obj.getInt("discountLevel");
                            ExamConstants.selectedIndex = discountLevel;
                        }else{
                            ExamConstants.selectedIndex = -1;
                        }
                    }

                    // On flag 1 the follow-up InfoTask gets the login and pwd echoed by the server
                    // together with the current label and exam board. result stays null, so the
                    // listener then receives null.
                    if (flag == 1) {
                        // on success, request the account info again
                        new InfoTask(context, new ActivityCallbacks(17, this))
                                .execute(new String[]{server_loginEmail, server_pwd, ExamConstants.currentLabel, ExamConstants.examBoardName});
                    } else {
                        // Any flag other than 1 passes the server's warning text back for mapping
                        // in onPostExecute.
                        result = warning;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Every failure, whether network, timeout or JSON parse, collapses to "-1", which
            // onPostExecute turns into the connection-failed message.
            result = "-1";
        } catch (SocketException e) {
            e.printStackTrace();
            result = "-1";
        } catch (IOException e) {
            e.printStackTrace();
            result = "-1";
        } catch (Exception e) {
            e.printStackTrace();
            result = "-1";
        } finally {
            // Runs on every path, so the connection is released before result is returned.
            if (tabletLoginConn != null)
                tabletLoginConn.disconnect();
        }
        return result;
    }

    @Override
    public void onPostExecute(String result) {
        // Set for every outcome, including success, before the listener is notified.
        ExamConstants.isLocked = true;
        System.out.println("Setup Page Mod.java - warning: " + result);
        // A null result skips mapping and reaches the listener as null.
        if(result != null) {
            // The first matching phrase wins and "-1" is checked last. For example, "Access Code
            // Error" becomes "Access Code Error.", while "-1" becomes the connection message. Any
            // unmatched text falls through to the generic failure message.
            if (result.contains("Modify unsuccessfully"))
                result = "Modification failed.";
            else if (result.contains("Your inserted password is incorrect"))
                result = "Your inserted password is incorrect.";
            else if (result.contains("Access Code Error"))
                result = "Access Code Error.";
            else if (result.contains("Redemption is not available"))
                result = "Redemption failed.";
            else if (result.contains("Please re-login and try again"))
                result = "Please log in again.";
            else if (result.contains("Redeem Code is not available"))
                result = "Access code not valid.";
            else if (result.contains("Login Error. Please contact us"))
                result = "Login Error. Please contact us.";
            else if (result.contains("teacherEmail no register"))
                result = "Teacher's email not registered.";
            else if (result.contains("-1"))
                result = "Connection failed. Please try again.";
            else
                result = "Modification failed. Please try again.";
        }
        listener.onModifyResult(result);
    }

}
