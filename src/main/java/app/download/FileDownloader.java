/*
 * Downloads a voice-over zip for one language and reports progress while it streams. The
 * background step posts the login email, password and language code as a URL-encoded form, then
 * picks the target file under ExamConstants.currentAudioUrl from the language code. It writes the
 * response body to that file, publishing a percentage per chunk and storing a speed estimate in
 * ExamConstants. The outcome goes into ChangeLanguage.downloadState, 2 on success and -1 on
 * failure, while doInBackground itself returns 0. The static progress value and
 * ExamConstants.queueSize are shared with the UI thread through onPreExecute and onProgressUpdate.
 */
package app.download;

import android.os.AsyncTask;

import app.settings.ExamConstants;

import com.alrerio.abrsm8.setting.ChangeLanguage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class FileDownloader extends AsyncTask<String, Integer, Integer> {
    /**
     * Static, so every instance and any reader share one value; it is seeded from
     * ExamConstants.queueSize before the download and raised by onProgressUpdate.
     */
    public static int progress = 0;

    /**
     * Joins the pairs in list order as name=value separated by "&", with both sides URL-encoded as
     * UTF-8, so ("lang","1"),("pwd","a b") gives "lang=1&pwd=a+b"; an empty list gives an empty
     * string.
     */
    public static String buildQuery(ArrayList<NameValuePair> params)
            throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        // Puts the separator only between pairs, never before the first one.
        boolean first_time = true;

        for (NameValuePair pair : params) {
            if (first_time) {
                first_time = false;
            } else {
                result.append("&");
            }

            result.append(URLEncoder.encode(pair.getName(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    public final void onPreExecute() {
        super.onPreExecute();
        // Starts progress at the recorded high-water mark, so the displayed value does not begin
        // below what an earlier run reached.
        progress = ExamConstants.queueSize;
    }

    /**
     * Expects email, password and language code in that order; a shorter array throws inside the
     * try and ends as downloadState -1.
     */
    public final Integer doInBackground(String[] params) {

        HttpURLConnection conn = null;
        int result = 0;

        try {
            String loginEmail = params[0];
            String pwd = params[1];
            String lang = params[2];

            //To make PostParameter
            ArrayList<NameValuePair> postParameters = new ArrayList<>();
            postParameters.add(new BasicNameValuePair("loginEmail", loginEmail));
            postParameters.add(new BasicNameValuePair("pwd", pwd));
            postParameters.add(new BasicNameValuePair("lang", lang));

            String serverUrl = "https://service.example/server0/production/Android/AppV2/getFile.php";
            URL dwnURL = new URL(serverUrl);

            System.out.println("!!! dwnURL: " + dwnURL);

            // Authenticator.setDefault is process-wide, so this authenticator also answers
            // challenges for every later URL connection in the app.
            Authenticator.setDefault(new app.download.PlaybackTrack());
            conn = (HttpURLConnection) dwnURL.openConnection();
            conn.setRequestMethod("POST");
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            // Asking for an uncompressed body keeps the Content-Length equal to the bytes written
            // to disk, which the percentage calculation depends on.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setInstanceFollowRedirects(true);
            conn.setDoOutput(true);

            // Opening the output stream already connects and sends the request headers, so the
            // later connect() call has no further effect.
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(buildQuery(postParameters));
            writer.flush();
            writer.close();
            os.close();

            conn.connect();

            String outputFile;
            // Code "0" maps to VO.zip, "1" to VO_ENG.zip, "2" to VO_Cantonese.zip, and any other
            // value falls through to VO_Mandarin.zip.
            if (lang.equals("0")) {
                outputFile = ExamConstants.currentAudioUrl + "/VO.zip";
            } else if (lang.equals("1")) {
                outputFile = ExamConstants.currentAudioUrl + "/VO_ENG.zip";
            } else if (lang.equals("2")) {
                outputFile = ExamConstants.currentAudioUrl + "/VO_Cantonese.zip";
            } else {
                outputFile = ExamConstants.currentAudioUrl + "/VO_Mandarin.zip";
            }
            System.out.println("!!! outputFile: " + outputFile);


            // HttpURLConnection returns -1 when the length is unknown, for example with no
            // Content-Length header, and that case is reported as failure without reading the
            // body.
            int fileLength = conn.getContentLength();
            System.out.println("!!! fileLength: " + fileLength);

            System.out.println("!!! location: " + conn.getHeaderField("Location"));
            System.out.println("!!! contentEncode: " + conn.getContentEncoding());
            System.out.println("!!! contentType: " + conn.getContentType());

            int responseCode = conn.getResponseCode();
            System.out.println("!!! responseCode: " + responseCode);
            System.out.println("!!! responseMsg: " + conn.getResponseMessage());
            System.out.println("!!! chceckRedirect: " + conn.getInstanceFollowRedirects());
            System.out.println("!!! requestMethod: " + conn.getRequestMethod());

            if (fileLength > 0) {
                //Read file
                double startTime = System.currentTimeMillis();

                // Redirects were followed automatically, so this is the status of the final
                // response; any code other than 200 is treated as failure.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    FileOutputStream fileOutput = null;
                    try {
                    fileOutput = new FileOutputStream(new File(outputFile));
                    long downloadedBytes = 0;
                    byte[] buffer = new byte[1024];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        downloadedBytes += count;
                        // Computed in long arithmetic before the int cast, so large files do not
                        // overflow; 51,200 of 204,800 bytes publishes 25.
                        publishProgress((int) (downloadedBytes * 100 / fileLength));

                        double endTime = System.currentTimeMillis();
                        // Elapsed milliseconds are truncated to an int and converted to seconds,
                        // and the downloaded total in KB is divided by that; 51,200 bytes after
                        // 2,500 ms gives 50 / 2.5 = 20 KB/s.
                        double lTime = (double) ((int) (endTime - startTime)) / (double) 1000;
                        long bytesPerSecond = downloadedBytes / 1024;
                        int reportBytesSpeed = (int) Math.round(((double) bytesPerSecond / lTime));

                        System.out.println("!!! Network Speed: " + reportBytesSpeed + "KB/s, Size: " + downloadedBytes);
                        // Overwritten on every chunk, so after the loop it holds the average speed
                        // over the whole download.
                        ExamConstants.playbackSpeedIndex = reportBytesSpeed;

                        fileOutput.write(buffer, 0, count);
                    }
                    } finally {
                        // Both streams are closed even when a read or write throws; that exception
                        // still reaches the outer catch blocks and sets -1.
                        if (fileOutput != null) {
                            fileOutput.close();
                        }
                        in.close();
                    }

                    // Only the non-default voice-over packs mark the zip as present
                    if (!lang.equals("0")) {
                        ChangeLanguage.zipExists = true;
                    }

                    // Reached only after the whole body was written without an exception.
                    result = 2;
                } else {
                    System.out.println("!!! connection error 00");
                    result = -1;
                }
            } else {
                System.out.println("!!! connection error 01");
                result = -1;
            }

        } catch (SocketException s) {
            // All three handlers record -1, so callers cannot tell a socket error, a timeout and
            // any other failure apart.
            result = -1;
            System.out.println("!!! SocketException DownloadLink 00");
            s.printStackTrace();
        } catch (SocketTimeoutException t) {
            result = -1;
            System.out.println("!!! SocketTimeoutException DownloadLink 00");
            t.printStackTrace();
        } catch (Exception e) {
            result = -1;
            System.out.println("!!! DownloadFile_setup Exception");
            e.printStackTrace();
        } finally {
            // Runs on every path, success or exception, so the connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
        // The real outcome is published here because the return value is fixed at 0 and
        // onPostExecute does nothing with it.
        ChangeLanguage.downloadState = result;
        return 0;
    }

    /**
     * Runs on the UI thread and treats ExamConstants.queueSize as a high-water mark: with
     * queueSize 40, a value of 25 keeps progress at 40, while 60 sets both to 60 and turns
     * isMetronomeOn off.
     */
    public final void onProgressUpdate(Integer[] values) {
        super.onProgressUpdate(values);
        if (values[0] < ExamConstants.queueSize) {
            progress = ExamConstants.queueSize;
        } else {
            progress = values[0];
            ExamConstants.queueSize = values[0];
            ExamConstants.isMetronomeOn = false;
        }

        if (progress == 100) {
            System.out.println("!!! progress: " + progress);
        }

    }

    public final void onPostExecute(Integer result) {
        super.onPostExecute(result);
    }
}
