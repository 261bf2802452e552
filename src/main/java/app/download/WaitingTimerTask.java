/*
 * Fetches the waiting and playing time limits for the current grade and exam board with a form
 * POST. It stores them in seconds in ExamConstants.primaryLimit and secondaryLimit. doInBackground
 * returns 1 when the reply's first object has status "WaitingTime" and 0 in every other case,
 * including errors. onPostExecute forwards that number to the callback on the UI thread.
 */
package app.download;

import android.os.AsyncTask;

import app.settings.ExamConstants;
import app.ui2.CallbackHandler;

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
 * Asynchronously sends a waiting timer request to the server and retrieves the timer value
 */
public final class WaitingTimerTask extends AsyncTask<Integer, Void, Integer> {

    /**
     * Must be assigned before the task finishes, because onPostExecute calls it directly.
     */
    public CallbackHandler callback;

    @Override
    public Integer doInBackground(Integer... num) {
        int playingTime;
        int waitingTime;
        String str = "";
        try {
            // The form sends ExamConstants.gradeLevel as text along with examBoardName.
            URL waitingTimer = new URL("https://server.example/server0/production/Android/AuralbookWaitingTimer_Android.php");
            //grade and institute to server
            String param = "grade=" + URLEncoder.encode("" + ExamConstants.gradeLevel, "UTF-8") + "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8");
            HttpURLConnection waitingTimerConn = (HttpURLConnection) waitingTimer.openConnection();
            waitingTimerConn.setDoOutput(true);
            // Connect and read timeouts of 4 seconds each bound how long the lookup can take.
            waitingTimerConn.setConnectTimeout(4000);
            waitingTimerConn.setReadTimeout(4000);
            waitingTimerConn.setRequestMethod("POST");
            waitingTimerConn.setFixedLengthStreamingMode(param.getBytes().length);
            waitingTimerConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter out = new PrintWriter(waitingTimerConn.getOutputStream());
            out.print(param);
            out.close();

            //get server message
            Scanner inStream = new Scanner(waitingTimerConn.getInputStream());
            while (inStream.hasNextLine())
                str += inStream.nextLine();
            inStream.close();
            // The connection is closed before parsing, so it is released even when the parse below
            // fails. An exception thrown before this line skips it, because there is no finally
            // block.
            waitingTimerConn.disconnect();
            JSONArray array = new JSONArray(str);
            if (array.length() > 0) {
                JSONObject obj = array.getJSONObject(0);
                String status = obj.getString("status");
                if (status.equals("WaitingTime")) {
                    waitingTime = obj.getInt("waitingTime");
                    playingTime = obj.getInt("playingTime");
                    // server sends minutes, stored as seconds
                    ExamConstants.primaryLimit = waitingTime * 60;
                    ExamConstants.secondaryLimit = playingTime * 60;
                    // For example, waitingTime 5 and playingTime 2 give limits of 300 and 120. The
                    // limits are left unchanged on every path that returns 0.
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Covers an empty array, any other status and any exception alike.
        return 0;
    }

    /**
     * The callback gets only 1 or 0, so it cannot tell a network failure from an unexpected reply.
     */
    @Override
    public void onPostExecute(Integer num) {
        //respond to server call back
        callback.onResult(num);
    }

}
