/*
 * Logs a user in against the server and copies their profile and per-grade purchases into
 * ExamConstants and local storage. The background step posts email, password, grade and institute,
 * then expects a JSON array. Element 0 is the profile and must have status "Info". Elements 1 to 8
 * hold each grade's expiry dates and book purchases. On the UI thread the result either starts a
 * RecordFetchTask, optionally after clearing the TrackRecord table, or goes straight to the
 * activity callbacks, depending on ExamConstants.elapsedSeconds.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;

import app.audio.paths.ActivityCallbacks;
import app.base.ScaledActivity;
import app.data.AppStorage;
import app.handler.ResultHolder;
import app.local.LocalDataHelper;
import app.settings.ExamConstants;

import com.alrerio.abrsm8.store.Store;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
 * Declared with the raw AsyncTask type, so doInBackground and onPostExecute take and return plain
 * Objects and cast them.
 */
public final class InfoTask extends AsyncTask {
    public final ResultListener listener;
    public final Context context;

    /**
     * Stored as a ResultListener, but onPostExecute casts it to ActivityCallbacks.
     */
    public InfoTask(Context context2, ActivityCallbacks callbacks) {
        context = context2;
        listener = callbacks;
    }

    /**
     * Parameters are email, password, grade and institute in that order; grade must parse as an
     * integer. Every path returns 1 for a stored profile or -1 otherwise.
     */
    public final Integer fetchInfo(final String... params) {
        System.out.println("!!! GetInfo doInBackground");

        try {
            URL url = new URL("https://service.example/server0/production/Android/AppV2/getInfoV2.php");
            String loginEmail = params[0];
            String pwd = params[1];
            String grade = params[2];
            String institute = params[3];
            String postParameters = "loginEmail=" + URLEncoder.encode(loginEmail, "UTF-8") +
                    "&pwd=" + URLEncoder.encode(pwd, "UTF-8") + "&grade=" +
                    URLEncoder.encode(grade, "UTF-8") + "&institute=" +
                    URLEncoder.encode(institute, "UTF-8");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            int result = 0;
            conn.setDoOutput(true);
            // Only a read timeout is set; the connect timeout keeps the platform default.
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setFixedLengthStreamingMode(postParameters.getBytes().length);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = conn.getOutputStream();
            PrintWriter out = new PrintWriter(os);
            out.print(postParameters);
            out.close();
            InputStream is = conn.getInputStream();
            Scanner inStream = new Scanner(is);
            String response = "";

            while (inStream.hasNextLine()) {
                response += inStream.nextLine();
            }
            inStream.close();
            // The connection is closed before parsing, because the whole reply is already held in
            // the response string.
            conn.disconnect();

            JSONArray JArray = new JSONArray(response);

            if (JArray.length() > 0) {
                JSONObject jsonData = JArray.getJSONObject(0);
                String email;
                String fname;
                String lname;
                String password;
                String accessCode;
                String tEmail;
                String tName;
                String userType;
                // Any status other than "Info" carries no profile: nothing is written and the
                // result is -1.
                if (jsonData.getString("status").equals("Info")) {
                    email = jsonData.getString("loginEmail");
                    fname = jsonData.getString("firstName");
                    lname = jsonData.getString("lastName");
                    password = jsonData.getString("pwd");
                    accessCode = jsonData.getString("accessCode");
                    tEmail = jsonData.getString("teacherEmail");
                    tName = jsonData.getString("teacherName");
                    userType = jsonData.getString("userType");
                    // The server time is stored in ExamConstants.downloadedBytes.
                    ExamConstants.downloadedBytes = Long.parseLong(jsonData.getString("serverTime"));
                    System.out.println("!!! GlobalVar.serverTime: " + ExamConstants.downloadedBytes);
                } else {
                    email = "";
                    fname = "";
                    lname = "";
                    password = "";
                    accessCode = "";
                    tEmail = "";
                    tName = "";
                    userType = "";
                    return -1;
                }
                // Cleared before the loop, so afterwards they are true only for books bought in
                // the requested grade.
                ExamConstants.isStarted = false;
                ExamConstants.isFinished = false;
                ExamConstants.isCorrectionMode = false;

                // The reply must contain at least nine elements; a shorter array throws
                // JSONException and returns -1, after the grades before it were already saved.
                // Grade i is stored at index i - 1.
                for (int i = 1; i <= 8; ++i) {
                    jsonData = JArray.getJSONObject(i);
                    System.out.println("!!! json_data " + i + " : " + jsonData);
                    ExamConstants.loopStartTimes[i - 1] = Long.parseLong(jsonData.getString("expDate"));
                    // An expiry above 0 saves the grade as subscribed ("1") and anything else as
                    // "0"; the expiry date itself is saved in both cases.
                    if (ExamConstants.loopStartTimes[i - 1] > 0L) {
                        LocalDataHelper.updateSubscriptionRecord(context, "" + i, "1");
                        LocalDataHelper.updateSubscriptionExpDate(context, "" + i, "" + ExamConstants.loopStartTimes[i - 1]);
                    } else {
                        LocalDataHelper.updateSubscriptionRecord(context, "" + i, "0");
                        LocalDataHelper.updateSubscriptionExpDate(context, "" + i, "" + ExamConstants.loopStartTimes[i - 1]);
                    }

                    ExamConstants.loopEndTimes[i - 1] = Long.parseLong(jsonData.getString("promExpDate"));
                    int book1 = jsonData.getInt("book1");
                    int book2 = jsonData.getInt("book2");
                    int book3 = jsonData.getInt("book3");
                    // Only 1 and 0 are written, as "yes" and "no"; any other value leaves the
                    // local purchase record for that book and grade untouched.
                    if (book1 == 1) {
                        LocalDataHelper.updateLocalPurchaseRecord(context, "Book1", Integer.toString(i), "yes");
                    } else if (book1 == 0) {
                        LocalDataHelper.updateLocalPurchaseRecord(context, "Book1", Integer.toString(i), "no");
                    }

                    if (book2 == 1) {
                        LocalDataHelper.updateLocalPurchaseRecord(context, "Book2", Integer.toString(i), "yes");
                    } else if (book2 == 0) {
                        LocalDataHelper.updateLocalPurchaseRecord(context, "Book2", Integer.toString(i), "no");
                    }

                    if (book3 == 1) {
                        LocalDataHelper.updateLocalPurchaseRecord(context, "Book3", Integer.toString(i), "yes");
                    } else if (book3 == 0) {
                        LocalDataHelper.updateLocalPurchaseRecord(context, "Book3", Integer.toString(i), "no");
                    }

                    // Compares against the requested grade, so only that grade's purchases set the
                    // three flags.
                    if (Integer.parseInt(grade) == i) {
                        if (book1 == 1) {
                            ExamConstants.isStarted = true;
                        }

                        if (book2 == 1) {
                            ExamConstants.isFinished = true;
                        }

                        if (book3 == 1) {
                            ExamConstants.isCorrectionMode = true;
                        }
                    }
                }

                // Uses ExamConstants.gradeLevel, not the grade parameter, and needs it to be
                // between 1 and 8 for the index to be valid.
                ExamConstants.activeSlot = ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1] > 0L ? 1 : 0;
                result = 1;
                System.out.println("!!! GetInfo, serverToLocal");
                // Receives the profile of the "Info" status.
                LocalDataHelper.setGlobalVar(email, fname, lname, password, accessCode, tEmail, tName, userType);
                // When LocalDataHelper.isRunning is set, the first 48 entries of the 18
                // per-question arrays are reset to -1; each array must hold at least 48 entries.
                if (LocalDataHelper.isRunning) {
                    System.out.println("!!! GetInfo, autoLogin");

                    for (int i = 0; i < 48; ++i) {
                        ExamConstants.bestScores[i] = -1;
                        ExamConstants.attemptCounts[i] = -1;
                        ExamConstants.lastScores[i] = -1;
                        ExamConstants.hintUsage[i] = -1;
                        ExamConstants.timeSpent[i] = -1;
                        ExamConstants.answerStates[i] = -1;
                        ExamConstants.questionWeights[i] = -1;
                        ExamConstants.difficultyLevels[i] = -1;
                        ExamConstants.correctFlags[i] = -1;
                        ExamConstants.wrongFlags[i] = -1;
                        ExamConstants.skipFlags[i] = -1;
                        ExamConstants.starRatings[i] = -1;
                        ExamConstants.accuracyRates[i] = -1;
                        ExamConstants.pauseCounts[i] = -1;
                        ExamConstants.replayCounts[i] = -1;
                        ExamConstants.retryFlags[i] = -1;
                        ExamConstants.pageBreaks[i] = -1;
                        ExamConstants.fontScales[i] = -1;
                    }
                }
            } else {
                result = -1;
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
        } catch (Exception e4) {
            e4.printStackTrace();
            return -1;
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // The cast requires the caller to pass an actual String[]; a plain Object[] throws
        // ClassCastException here, outside fetchInfo's handlers.
        String[] p = (String[]) params;
        return fetchInfo(p);
    }

    @Override
    public final void onPostExecute(Object result) {
        // Never null, because fetchInfo always returns a boxed 1 or -1.
        int r = (Integer) result;
        // With elapsedSeconds 1, records are fetched and ResultHolder carries the result.
        // Otherwise the result is reported directly.
        if (ExamConstants.elapsedSeconds == 1) {
            // The value 1 asks for a one-time clear of TrackRecord; setting it back to 0 keeps
            // later runs from clearing the table again.
            if (ExamConstants.questionIndex == 1) {
                System.out.println("!!! need to clear TrackRecord table");
                AppStorage TRTable = new AppStorage(7, context, "LoginDB_8in1.sqlite");
                TRTable.openDatabase();
                TRTable.clearTable("TrackRecord");
                TRTable.close2();
                ExamConstants.questionIndex = 0;
            }

            // The record fetch is given the context and the holder before execute(), and starts
            // with no parameters.
            ResultHolder handler = new ResultHolder(r, this);
            RecordFetchTask recordTask = new RecordFetchTask();
            System.out.println("!!! call GetRecord");
            recordTask.context = context;
            recordTask.caller = handler;
            recordTask.execute(new String[0]);
        } else {
            System.out.println("!!! GlobalVar.callGetRecord 0: " + ExamConstants.elapsedSeconds);
            // Before reporting, the average scores are recomputed and the result is copied into
            // ExamConstants.retryCount, with isLocked set.
            ScaledActivity.computeAverageScores();
            ExamConstants.isLocked = true;
            ExamConstants.retryCount = r;
            System.out.println("!!! GetInfo.java - serverResult 0: " + ExamConstants.retryCount);
            ((ActivityCallbacks) listener).onResult(r);
        }
    }
}
