package app.download;

import android.os.AsyncTask;

import app.purchase.StorePurchaseHandler;
import app.settings.ExamConstants;
import app.local.LocalDataHelper;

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

public final class IapInfoTask extends AsyncTask<String, Void, Integer> {
    /**
     * Must be assigned before execute(), because onPostExecute calls it without a null check.
     */
    public StorePurchaseHandler listener;

    /**
     * Static, and reads its inputs from ExamConstants, so it can be called without running the
     * task; it returns 0 when the reply is handled and -1 otherwise.
     */
    public static Integer fetchIapInfo() {
        String serverUrl = "https://service.example/server0/production/Android/AppV2/getInfo_IAPV3.php";

        try {
            URL url = new URL(serverUrl);
            String email = ExamConstants.selectedStyle;
            String pwd = ExamConstants.schoolName;
            String grade_level = ExamConstants.currentLabel;
            String postParameters = "loginEmail=" + URLEncoder.encode(email, "UTF-8") +
                    "&pwd=" + URLEncoder.encode(pwd, "UTF-8") + "&grade=" +
                    URLEncoder.encode(grade_level, "UTF-8");
            // The regex replaces everything from "pwd=" up to the next "&", so the password value
            // never reaches the log.
            System.out.println("!!! GetInfo_IAP, send to server " + postParameters.replaceAll("pwd=[^&]*", "pwd=***"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // The length is counted with the default charset, which matches the bytes sent because
            // URL-encoded text is plain ASCII.
            conn.setFixedLengthStreamingMode(postParameters.getBytes().length);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter out = new PrintWriter(conn.getOutputStream());
            out.print(postParameters);
            out.close();
            // Lines are joined without their line breaks before the text is parsed as a JSON
            // array.
            Scanner inStream = new Scanner(conn.getInputStream());
            String response = "";

            while (inStream.hasNextLine()) {
                response += inStream.nextLine();
            }

            System.out.println("!!! GetInfo_IAP response: " + response);
            JSONArray JArray = new JSONArray(response);
            if (JArray.length() > 0) {
                JSONObject json_data = JArray.getJSONObject(0);
                // A value of 0 only clears isLooping and still returns 0, leaving the earlier
                // expiry, product and title values unchanged.
                if (json_data.getInt("subScriptionAvailable") == 0) {
                    ExamConstants.isLooping = false;
                    System.out.println("!!! GetInfo_IAP, GlobalVar.subscriptionAvailable: " + ExamConstants.isLooping);
                } else {
                    ExamConstants.isLooping = true;
                    System.out.println("!!! GetInfo_IAP, GlobalVar.subscriptionAvailable: " + ExamConstants.isLooping);
                    ExamConstants.playbackPositionMs = Long.parseLong(json_data.getString("expiryDate"));
                    // gradeLevel is 1-based; a value outside the array throws here and is caught
                    // as -1, after isLooping and playbackPositionMs were already set.
                    ExamConstants.loopStartTimes[ExamConstants.gradeLevel - 1] = ExamConstants.playbackPositionMs;
                    LocalDataHelper.updateSubscriptionExpDate(Store.storeContext, ExamConstants.currentLabel, "" + ExamConstants.playbackPositionMs);
                    ExamConstants.recordStartMs = Long.parseLong(json_data.getString("expirePromotionDay"));
                    ExamConstants.loopEndTimes[ExamConstants.gradeLevel - 1] = ExamConstants.recordStartMs;
                    ExamConstants.recordEndMs = Long.parseLong(json_data.getString("serverTime"));
                    System.out.println("!!! GetInfo_IAP, GlobalVar.store_subExpiryDate: " + ExamConstants.playbackPositionMs);
                    System.out.println("!!! GetInfo_IAP, GlobalVar.store_subExpirePromotionDay: " + ExamConstants.recordStartMs);
                    System.out.println("!!! GetInfo_IAP, GlobalVar.store_currentServerTime: " + ExamConstants.recordEndMs);
                    // Marks the grade as subscribed only when the parsed expiry is above 0, and
                    // saves that flag under the current grade label.
                    ExamConstants.activeSlot = ExamConstants.playbackPositionMs > 0L ? 1 : 0;
                    LocalDataHelper.updateSubscriptionRecord(Store.storeContext, ExamConstants.currentLabel, "" + ExamConstants.activeSlot);
                    System.out.println("!!! GetInfo_IAP, GlobalVar.isSubscibe: " + ExamConstants.activeSlot);

                    // Section 1 reads discountTitleEn, 2 reads discountTitleTc, and any other
                    // value reads discountTitleSc.
                    if (ExamConstants.sectionNumber == 1) {
                        ExamConstants.currentSessionTag = json_data.getString("discountTitleEn");
                    } else if (ExamConstants.sectionNumber == 2) {
                        ExamConstants.currentSessionTag = json_data.getString("discountTitleTc");
                    } else {
                        ExamConstants.currentSessionTag = json_data.getString("discountTitleSc");
                    }

                    JSONArray products = json_data.getJSONArray("productIDList");
                    System.out.println("!!! products.length(): " + products.length());

                    // Only the first product supplies periodInDays; each product ID is stored at
                    // its own index, and a list longer than recordedFilePaths throws and returns
                    // -1 after the earlier IDs were written.
                    for (int j = 0; j < products.length(); ++j) {
                        json_data = products.getJSONObject(j);
                        if (j == 0) {
                            if (json_data.getInt("grade") == 1) {
                                if (!ExamConstants.isMuted) {
                                    ;
                                }
                            } else {
                                ;
                            }

                            ExamConstants.previousSessionTag = json_data.getString("periodInDays");
                        }

                        ExamConstants.recordedFilePaths[j] = json_data.getString("productID");
                        System.out.println("!!! GlobalVar.subscription_package_duration: " + ExamConstants.previousSessionTag);
                        System.out.println("!!! GlobalVar.store_subProductID[" + j + "]: " + ExamConstants.recordedFilePaths[j]);
                    }
                }
            } else {
                // An empty array counts as failure and changes no ExamConstants state.
                return -1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        } catch (SocketException e2) {
            e2.printStackTrace();
            return -1;
        } catch (IOException e3) {
            e3.printStackTrace();
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    @Override
    public final Integer doInBackground(String[] params) {
        // The task parameters are ignored; all inputs come from ExamConstants.
        return fetchIapInfo();
    }

    @Override
    public final void onPostExecute(Integer result) {
        // Receives 0 or -1 on the UI thread.
        listener.handlePingResult(result);
    }
}
