package app.download;

import android.os.AsyncTask;

import app.local.LocalDataHelper;
import app.settings.GlobalVar;
import com.alrerio.abrsm8.store.Store;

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
 * Asynchronously sends google purchase data to server, retrieves validation result and stores the returned subscription state
 */
public final class TransactionTask extends AsyncTask<String, Void, Integer> {

    @Override
    public Integer doInBackground(String... StoreSubsV) {
        // Holds whichever exception was caught, so one printStackTrace serves all catches.
        Throwable ret;
        try {
            URL transaction = new URL("https://server.example/server0/production/Android/ABRSMV2/IABGatewayV4.php");

            String timeLock = "0";
            // timeLock is sent as "1" when GlobalVar.isExamSubmitted is true, otherwise "0".
            if (GlobalVar.isExamSubmitted) {
                timeLock = "1";
            }

            String param = "signedData=" + URLEncoder.encode(StoreSubsV[0], "UTF-8") +
                    "&signature=" + URLEncoder.encode(StoreSubsV[1], "UTF-8") +
                    "&timeLock=" + URLEncoder.encode(timeLock, "UTF-8");

            System.out.println("!!! Transaction, send to server " + param);

            HttpURLConnection transactionConn = (HttpURLConnection) transaction.openConnection();
            transactionConn.setDoOutput(true);

            transactionConn.setRequestMethod("POST");
            transactionConn.setFixedLengthStreamingMode(param.getBytes().length);
            transactionConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter out = new PrintWriter(transactionConn.getOutputStream());
            out.print(param);
            out.close();

            String jsonStr = "";
            Scanner inStream = new Scanner(transactionConn.getInputStream());
            while (inStream.hasNextLine()) {
                jsonStr += inStream.nextLine();
            }
            System.out.println("!!! Transaction response: " + jsonStr);

            JSONArray array = new JSONArray(jsonStr);
            // An empty array throws here, and the task returns -1.
            JSONObject obj = array.getJSONObject(0);
            String status = obj.getString("status");
            int flag = obj.getInt("flag");
            String server_loginEmail = obj.getString("loginEmail");
            // Cleared before the check, so a flag other than 1, a different loginEmail, or any
            // exception before the end of the block leaves it false.
            Store.purchaseVerified = false;

            // Subscription state is stored only when the returned loginEmail equals
            // GlobalVar.selectedStyle.
            if (flag == 1 && server_loginEmail.equals(GlobalVar.selectedStyle)) {
                int book_1 = obj.getInt("book_1");
                int book_2 = obj.getInt("book_2");
                int book_3 = obj.getInt("book_3");
                GlobalVar.isSubscribe = obj.getInt("isSubscription");
                LocalDataHelper.updateSubscriptionRecord(Store.context, GlobalVar.currentLabel, "" + GlobalVar.isSubscribe);
                // expiryDate comes as a string; non-numeric text throws NumberFormatException, so
                // the task returns -1 and purchaseVerified stays false.
                GlobalVar.store_subExpiryDate = Long.parseLong(obj.getString("expiryDate"));
                LocalDataHelper.updateSubscriptionExpDate(Store.context, GlobalVar.currentLabel, "" + GlobalVar.store_subExpiryDate);
                // gradeLevel is 1-based: grade 1 writes index 0, and gradeLevel 0 would throw.
                GlobalVar.loopStartTimes[GlobalVar.gradeLevel - 1] = GlobalVar.store_subExpiryDate;

                Long promoExpiry;
                promoExpiry = Long.parseLong(obj.getString("promoExpiryDate"));
                GlobalVar.loopEndTimes[GlobalVar.gradeLevel - 1] = GlobalVar.promoExpiryDate = promoExpiry;

                System.out.println("!!! Transaction, GlobalVar.isSubscibe: " + GlobalVar.isSubscribe);
                System.out.println("!!! Transaction, GlobalVar.store_subExpiryDate: " + GlobalVar.store_subExpiryDate);

                Store.purchaseVerified = true;

                // a higher book unlocks the lower ones as well
                if (book_3 == 1) {
                    GlobalVar.isMuted = true;
                    GlobalVar.isSignChecked = true;
                    GlobalVar.isExamStarted = true;
                } else if (book_2 == 1) {
                    GlobalVar.isSignChecked = true;
                    GlobalVar.isExamStarted = true;
                } else if (book_1 == 1) {
                    GlobalVar.isExamStarted = true;
                }
            }
            // Returns the server flag as it is, even when the email mismatch skipped storing; -1
            // means an exception.
            return flag;

        } catch (JSONException e) {
            ret = e;
        } catch (SocketException e) {
            ret = e;
        } catch (IOException e) {
            ret = e;
        } catch (Exception e) {
            ret = e;
        }
        ret.printStackTrace();
        return -1;
    }
}
