package app.download;

import android.os.AsyncTask;

import app.settings.ExamConstants;

import com.alrerio.abrsm8.login.ChooseGrade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * ChooseGrade's download of a voice-over zip: the same request as FileDownloader, with the outcome
 * in ChooseGrade.downloadState (2 done, -1 failed) and the percentage in progressValue, which
 * GradeUiUpdater shows.
 */
public final class DownloadConstants extends AsyncTask<String, Integer, Integer> {
    /**
     * Shared by all instances: the last percentage published, never below ExamConstants.queueSize.
     */
    public static int progressValue = 0;

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        progressValue = ExamConstants.queueSize;
    }

    /**
     * params are email, password and language code, as for FileDownloader.
     */
    @Override
    public final Integer doInBackground(String... params) {
        int result = -1;
        HttpURLConnection conn = null;
        try {
            String lang = params[2];
            ArrayList<NameValuePair> postParameters = new ArrayList<>();
            postParameters.add(new BasicNameValuePair("loginEmail", params[0]));
            postParameters.add(new BasicNameValuePair("pwd", params[1]));
            postParameters.add(new BasicNameValuePair("lang", lang));

            Authenticator.setDefault(new PlaybackTrack());
            conn = (HttpURLConnection) new URL("https://service.example/server0/production/Android/AppV2/getFile.php").openConnection();
            conn.setRequestMethod("POST");
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(15000);
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            os.write(FileDownloader.buildQuery(postParameters).getBytes("UTF-8"));
            os.close();

            // The same file names as FileDownloader: "0" is the default pack.
            String outputFile = ExamConstants.currentAudioUrl + (lang.equals("0") ? "/VO.zip"
                    : lang.equals("1") ? "/VO_ENG.zip" : lang.equals("2") ? "/VO_Cantonese.zip" : "/VO_Mandarin.zip");
            int fileLength = conn.getContentLength();
            if (fileLength > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (FileOutputStream fileOutput = new FileOutputStream(new File(outputFile));
                     InputStream in = conn.getInputStream()) {
                    long downloadedBytes = 0;
                    byte[] buffer = new byte[1024];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        downloadedBytes += count;
                        publishProgress((int) (downloadedBytes * 100 / fileLength));
                        fileOutput.write(buffer, 0, count);
                    }
                }
                if (!lang.equals("0")) {
                    ChooseGrade.zipExists = true;
                }
                result = 2;
            } else {
                System.out.println("!!! connection error 01");
            }
        } catch (Exception e) {
            System.out.println("!!! DownloadFile_setup Exception");
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * The outcome reaches ChooseGrade on the main thread, after every percentage published before
     * it, so the poll that acts on a pack's end shows that pack in full.
     */
    @Override
    public final void onPostExecute(Integer result) {
        ChooseGrade.downloadState = result;
    }

    @Override
    public final void onProgressUpdate(Integer... values) {
        if (values[0] < ExamConstants.queueSize) {
            progressValue = ExamConstants.queueSize;
        } else {
            progressValue = values[0];
            ExamConstants.queueSize = values[0];
        }
    }
}
