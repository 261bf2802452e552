/*
 * Fetches records from the server, writes them into local storage, then reports a result held by a
 * ResultHolder to the listener of an InfoTask. fetchRecord posts two ExamConstants values and
 * today's date, parses the reply as a JSON array and routes each element by its status. fullRecord
 * elements are passed to updateLocalFullRecord under QScore and QScore_Practice, and selectRecord
 * elements go through add30dRecordToLocal. The context and caller fields must be assigned before
 * execute, since fetchRecord uses the first and onPostExecute the second. fetchRecord returns 1, 0
 * or -1, but that value is only logged.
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

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecordFetchTask extends AsyncTask {
    /**
     * Used for each LocalDataHelper write and for the database opened in fetchRecord; must be
     * non-null before execute.
     */
    public Context context;
    /**
     * Supplies menuTask and result to onPostExecute; menuTask must hold an InfoTask.
     */
    public ResultHolder caller;

    /**
     * Returns 1 when the reply array has at least one element and all were processed, 0 for an
     * empty array, and -1 for any exception. That includes a malformed element part way through,
     * in which case the earlier elements stay written.
     */
    public final Integer fetchRecord() {
        System.out.println("!!! GetRecord starts");
        HttpURLConnection client = null;
        try {
            URL url = new URL("https://api-host.example/server0/production/Android/ABRSMV2/getRecord.php");
            Date now = Calendar.getInstance().getTime();
            // Formats the device's current date in its default time zone as year, month and day
            // joined by hyphens.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = dateFormat.format(now);
            // The loginEmail and pwd fields are filled from ExamConstants.selectedStyle and
            // ExamConstants.schoolName, not from the task arguments.
            String data = "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") + "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") + "&date=" + URLEncoder.encode(currentDate, "UTF-8");
            client = (HttpURLConnection)url.openConnection();
            client.setDoOutput(true);
            // Waits up to 30 seconds for the reply to be read.
            client.setReadTimeout(30000);
            client.setRequestMethod("POST");
            client.setFixedLengthStreamingMode(data.getBytes().length);
            client.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Asks the server to close the connection after the reply; the finally block also
            // disconnects.
            client.setRequestProperty("Connection", "close");
            client.connect();
            OutputStream outputStream = client.getOutputStream();
            PrintWriter writer = new PrintWriter(outputStream);
            writer.print(data);
            writer.close();
            String line = "";
            InputStream inputStream = client.getInputStream();
            Scanner scanner = new Scanner(inputStream);

            while(scanner.hasNextLine()) {
                line = line + scanner.nextLine();
            }
            scanner.close();

            // Lines are joined without separators; an empty or non-array reply throws
            // JSONException and ends with -1.
            JSONArray records = new JSONArray(line);
            System.out.println("!!! * GetRecord response: " + line);
            if (records.length() > 0) {
                System.out.println("!!! Get Record, data send to local");
                int testSelect = 0;
                Context ctx = this.context;
                // The database is opened and close2 is called before the loop; storage is not
                // touched afterwards, as every write below goes through LocalDataHelper with the
                // context.
                AppStorage storage = new AppStorage(7, ctx, "LoginDB_8in1.sqlite");
                storage.openDatabase();
                storage.close2();

                // Elements whose status is neither fullRecord nor selectRecord are skipped without
                // error.
                for(int i = 0; i < records.length(); ++i) {
                    JSONObject record = records.getJSONObject(i);
                    String status = record.getString("status");
                    if (status.equals("fullRecord")) {
                        // Full records are applied only while elapsedSeconds is 1; selected
                        // records are added regardless of it.
                        if (ExamConstants.elapsedSeconds == 1) {
                            String question = record.getString("question");
                            String partA = record.getString("partA");
                            String partB = record.getString("partB");
                            String partC = record.getString("partC");
                            String partD = record.getString("partD");
                            String practicePartA = record.getString("practicePartA");
                            String practicePartB = record.getString("practicePartB");
                            String practicePartC = record.getString("practicePartC");
                            String practicePartD = record.getString("practicePartD");
                            String grade = record.getString("grade");
                            // These -1 defaults are written for parts E and F when the grade has
                            // none, so every update still receives six parts.
                            String partE = "-1";
                            String partF = "-1";
                            String practicePartE = "-1";
                            String practicePartF = "-1";
                            // Only grades 6 to 8 carry parts E and F
                            if (grade.equals("6") || grade.equals("7") || grade.equals("8")) {
                                partE = record.getString("partE");
                                partF = record.getString("partF");
                                practicePartE = record.getString("practicePartE");
                                practicePartF = record.getString("practicePartF");
                            }

                            // Grade 0 records are logged field by field before being written.
                            if (grade.equals("0")) {
                                PrintStream out = System.out;
                                StringBuilder sb = (new StringBuilder("!!! * question: ")).append(question);
                                out.println(sb.toString());
                                out = System.out;
                                sb = (new StringBuilder("!!! * partA: ")).append(partA);
                                out.println(sb.toString());
                                out = System.out;
                                sb = (new StringBuilder("!!! * partB: ")).append(partB);
                                out.println(sb.toString());
                                out = System.out;
                                sb = (new StringBuilder("!!! * partC: ")).append(partC);
                                out.println(sb.toString());
                                out = System.out;
                                sb = (new StringBuilder("!!! * partD: ")).append(partD);
                                out.println(sb.toString());
                                out = System.out;
                                sb = (new StringBuilder("!!! * partE: ")).append(partE);
                                out.println(sb.toString());
                                out = System.out;
                                sb = (new StringBuilder("!!! * partF: ")).append(partF);
                                out.println(sb.toString());
                                out = System.out;
                                sb = (new StringBuilder("!!! * practicePartA: ")).append(practicePartA);
                                out.println(sb.toString());
                                out = System.out;
                                sb = (new StringBuilder("!!! * practicePartB: ")).append(practicePartB);
                                out.println(sb.toString());
                                out = System.out;
                                sb = (new StringBuilder("!!! * practicePartC: ")).append(practicePartC);
                                out.println(sb.toString());
                                out = System.out;
                                sb = (new StringBuilder("!!! * practicePartD: ")).append(practicePartD);
                                out.println(sb.toString());
                                out = System.out;
                                sb = (new StringBuilder("!!! * practicePartE: ")).append(practicePartE);
                                out.println(sb.toString());
                                out = System.out;
                                sb = (new StringBuilder("!!! * practicePartF: ")).append(practicePartF);
                                out.println(sb.toString());
                                out = System.out;
                                sb = (new StringBuilder("!!! * grade: ")).append(grade);
                                out.println(sb.toString());
                                System.out.println("!!! ");
                            }

                            ctx = this.context;
                            // The same question and grade are written twice: once with the scored
                            // parts under QScore and once with the practice parts under
                            // QScore_Practice.
                            LocalDataHelper.updateLocalFullRecord(ctx, "QScore", partA, partB, partC, partD, partE, partF, question, grade);
                            ctx = this.context;
                            LocalDataHelper.updateLocalFullRecord(ctx, "QScore_Practice", practicePartA, practicePartB, practicePartC, practicePartD, practicePartE, practicePartF, question, grade);
                        }
                    } else if (status.equals("selectRecord")) {
                        // Counts selected records only for the log line after the loop.
                        ++testSelect;
                        String date = record.getString("date");
                        String time = record.getString("time");
                        String part = record.getString("part");
                        String no = record.getString("no");
                        String resultStars = record.getString("resultStars");
                        String timeTaken = record.getString("timeTaken");
                        String month = record.getString("month");
                        String week = record.getString("week");
                        String year = record.getString("year");
                        String practice = record.getString("practice");
                        String grade = record.getString("grade");
                        // Each selected record is added as it is read; a missing key in a later
                        // element throws and stops the loop with the earlier ones already added.
                        LocalDataHelper.add30dRecordToLocal(this.context, date, time, part, no, resultStars, timeTaken, month, week, year, practice, grade);
                    }
                }

                System.out.println("!!! testSelect: " + testSelect);
                System.out.println("!!! QScore, QScore_Practice, TrackRecord completed");
                return 1;
            } else {
                return 0;
            }
        } catch (SocketException socketException) {
            System.out.println("!!! SocketException GetRecord 00");
            socketException.printStackTrace();
        } catch (SocketTimeoutException timeoutException) {
            System.out.println("!!! SocketTimeoutException GetRecord 00");
            timeoutException.printStackTrace();
        } catch (JSONException jsonException) {
            System.out.println("!!! JSONException GetRecord");
            jsonException.printStackTrace();
        } catch (IOException ioException) {
            System.out.println("!!! IOException GetRecord");
            ioException.printStackTrace();
        } catch (Exception exception) {
            System.out.println("!!! Exception GetRecord");
            exception.printStackTrace();
        } finally {
            if (client != null) {
                client.disconnect();
            }
        }

        return -1;
    }

    @Override
    public final void onPreExecute() {
        System.out.println("!!! call GetRecord, onPreExecute");
        super.onPreExecute();
    }

    @Override
    public final Object doInBackground(Object[] params) {
        String[] args = (String[])params;
        return this.fetchRecord();
    }

    @Override
    public final void onPostExecute(Object result) {
        // value is only logged; the code sent to the listener and stored as retryCount is
        // holder.result, whatever fetchRecord returned.
        Integer value = (Integer)result;
        ResultHolder holder = this.caller;
        StringBuilder sb = (new StringBuilder("!!! GetRecord result: ")).append(value);
        PrintStream out = System.out;
        out.println(sb.toString());
        // Cleared here, so the next fetchRecord skips fullRecord elements until elapsedSeconds is
        // set to 1 again.
        ExamConstants.elapsedSeconds = 0;
        sb = (new StringBuilder("!!! GlobalVar.callGetRecord 1: ")).append(ExamConstants.elapsedSeconds);
        out.println(sb.toString());
        // menuTask must be an InfoTask, or this cast throws. Local scores are reloaded before
        // the averages are computed from them.
        InfoTask task = (InfoTask) holder.menuTask;
        LocalDataHelper.getLocalScoreByGrade(task.context);
        ScaledActivity.computeAverageScores();
        ExamConstants.isLocked = true;
        // The lock flag and retryCount are set on every run, even when fetchRecord returned -1.
        ExamConstants.retryCount = holder.result;
        sb = (new StringBuilder("!!! GetInfo.java - serverResult 1: ")).append(ExamConstants.retryCount);
        out.println(sb.toString());
        task = (InfoTask) holder.menuTask;
        // The result goes to the listener of the InfoTask held in menuTask, not to a listener of
        // this task.
        ResultListener target = task.listener;
        Integer score = holder.result;
        ((ActivityCallbacks)target).onResult(score);
    }
}
