/*
 * Tells the server about a purchase with a form POST built only from ExamConstants fields, and
 * reports the outcome. doInBackground reads the first object of the JSON array reply, and
 * onPostExecute passes the number to the StorePurchaseHandler on the UI thread.
 */
package app.download;

import android.os.AsyncTask;

import app.purchase.StorePurchaseHandler;
import app.settings.ExamConstants;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asynchronously pings the server about a purchase and retrieves status:
 * 1 when the server answers with flag 0, 0 otherwise, -1 on errors
 */
public final class PingPurchaseTask extends AsyncTask<Void, Void, Integer> {

    /**
     * Must be assigned before the task finishes, because onPostExecute calls it directly.
     */
    public StorePurchaseHandler callback;

    @Override
    public Integer doInBackground(Void... voids) {
        try {
            URL pingPurchase = new URL("https://server.example/server0/production/Android/ABRSMV2/PingPurchase.php");

            // Every form value comes from ExamConstants, so those fields must be filled before
            // execute. Here selectedStyle is sent as loginEmail and schoolName as pwd.
            String param = "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") + "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") + "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") + "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") + "&android_ID=" + URLEncoder.encode(ExamConstants.userEmail, "UTF-8");

            HttpURLConnection pingPurchaseConn = (HttpURLConnection) pingPurchase.openConnection();

            pingPurchaseConn.setDoOutput(true);
            // Only a connect timeout is set, so reading the reply has no timeout here.
            pingPurchaseConn.setConnectTimeout(10000);
            pingPurchaseConn.setRequestMethod("POST");
            pingPurchaseConn.setFixedLengthStreamingMode(param.getBytes().length);
            pingPurchaseConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter out = new PrintWriter(pingPurchaseConn.getOutputStream());
            out.print(param);
            out.close();

            String str = "";
            Scanner inStream = new Scanner(pingPurchaseConn.getInputStream());
            while (inStream.hasNextLine()) {
                str += inStream.nextLine();
            }
            JSONArray array = new JSONArray(str);
            // An empty array makes this throw JSONException, which ends in -1.
            JSONObject contactEntry = array.getJSONObject(0);

            String status = contactEntry.getString("status");
            int flag = contactEntry.getInt("flag");

            // Both conditions must hold: status "PingPurchase" with flag 1 gives 0, as does any
            // other status.
            if (status.equals("PingPurchase") && flag == 0) {
                return 1;
            } else {
                return 0;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only through one of the catch blocks, since the try block always returns.
        return -1;
    }

    @Override
    public void onPostExecute(Integer num){
        // Receives exactly one of 1, 0 or -1.
        callback.handlePingResult(num);
    }

}
