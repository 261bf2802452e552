/*
 * Posts a purchase's signed data and signature to the server for validation and applies the
 * returned subscription state. When flag is 1 and the returned loginEmail equals
 * ExamConstants.selectedStyle, it stores the subscription flag and expiry through LocalDataHelper
 * and ExamConstants. It also sets the per-grade time slots, marks Store.purchaseVerified, and
 * unlocks content flags according to book_1 to book_3. It returns the server flag, or -1 after any
 * exception. There is no onPostExecute, so callers see the effects only through the shared static
 * fields.
 */
package app.download;

import android.os.AsyncTask;

import app.local.LocalDataHelper;
import app.settings.ExamConstants;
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
        Throwable ret;
        try {
            URL transaction = new URL("https://server.example/server0/production/Android/ABRSMV2/IABGatewayV4.php");

            // The timeLock form value is "1" while ExamConstants.isExamSubmitted is true and "0"
            // otherwise.
            String timeLock = "0";
            if (ExamConstants.isExamSubmitted) {
                timeLock = "1";
            }

            // StoreSubsV[0] must hold the signed purchase data and StoreSubsV[1] its signature.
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
            JSONObject obj = array.getJSONObject(0);
            String status = obj.getString("status");
            int flag = obj.getInt("flag");
            String server_loginEmail = obj.getString("loginEmail");
            // Cleared before the check, so a rejected or mismatched reply leaves purchaseVerified
            // false. An exception before this line leaves it unchanged.
            Store.purchaseVerified = false;

            // Both must hold. A flag of 1 with a different loginEmail applies nothing here, yet 1
            // is still returned below.
            if (flag == 1 && server_loginEmail.equals(ExamConstants.selectedStyle)) {
                int book_1 = obj.getInt("book_1");
                int book_2 = obj.getInt("book_2");
                int book_3 = obj.getInt("book_3");
                ExamConstants.activeSlot = obj.getInt("isSubscription");
                // The subscription state is written to local storage before expiryDate is parsed.
                // If that parse throws, this update stays in place while the method returns -1.
                LocalDataHelper.updateSubscriptionRecord(Store.storeContext, ExamConstants.currentLabel, "" + ExamConstants.activeSlot);
                ExamConstants.playbackPositionMs = Long.parseLong(obj.getString("expiryDate"));
                LocalDataHelper.updateSubscriptionExpDate(Store.storeContext, ExamConstants.currentLabel, "" + ExamConstants.playbackPositionMs);
                // The slot index is gradeLevel minus one, so gradeLevel 1 writes index 0.
                // gradeLevel must be between 1 and the array length.
                ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1] = ExamConstants.playbackPositionMs;

                Long promoExpiry;
                promoExpiry = Long.parseLong(obj.getString("promoExpiryDate"));
                // The chained assignment stores the same promo expiry in both the grade slot and
                // recordStartMs.
                ExamConstants.loopEndTimes[ExamConstants.gradeLevel - 1] = ExamConstants.recordStartMs = promoExpiry;

                System.out.println("!!! Transaction, GlobalVar.isSubscibe: " + ExamConstants.activeSlot);
                System.out.println("!!! Transaction, GlobalVar.store_subExpiryDate: " + ExamConstants.playbackPositionMs);

                Store.purchaseVerified = true;

                // a higher book unlocks the lower ones as well
                if (book_3 == 1) {
                    // Only the highest book set to 1 is acted on. For example, book_2 1 with
                    // book_3 0 sets isFinished and isStarted but leaves isCorrectionMode as it
                    // was.
                    ExamConstants.isCorrectionMode = true;
                    ExamConstants.isFinished = true;
                    ExamConstants.isStarted = true;
                } else if (book_2 == 1) {
                    ExamConstants.isFinished = true;
                    ExamConstants.isStarted = true;
                } else if (book_1 == 1) {
                    ExamConstants.isStarted = true;
                }
            }
            // The raw server flag is returned, whatever its value, even when the email check above
            // failed.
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
        // Reached only when one of the catch blocks has assigned ret.
        ret.printStackTrace();
        return -1;
    }
}
