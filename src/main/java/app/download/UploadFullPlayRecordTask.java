/*
 * Records one finished exam part. doInBackground builds a URL-encoded form from five string
 * arguments, several ExamConstants fields and the current date and time. When ar[0] matches its
 * compared literal, it writes a local row through AppStorage, then POSTs the form and reads the
 * reply. It returns 0 once the reply is read and -1 on any caught exception, and onPostExecute
 * only logs that value. ExamConstants is read at run time, so its fields must be set before
 * execute.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;

import app.data.AppStorage;
import app.settings.ExamConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

/**
 * Raw AsyncTask, so the parameters and the result are plain Object; the result is an int boxed to
 * Integer.
 */
public final class UploadFullPlayRecordTask extends AsyncTask
{

   /**
    * Used only to open the AppStorage database in the background step.
    */
   public final Context context;

   public UploadFullPlayRecordTask(final Context context)
   {
      System.out.println("!!! UploadFullPlayRecord, call GetRecord, GlobalVar.updateFullRecord: " + ExamConstants.isSoundEnabled);
      this.context = context;
   }

   @Override
   public final Object doInBackground(final Object[] aArgs)
   {
      URL url;
      String fDateWeb;
      // execute("D", "Feature", ...) on this raw task passes an Object[]: its values are taken as strings.
      final String[] ar = java.util.Arrays.copyOf(aArgs, aArgs.length, String[].class);

      // The argument copy above runs outside this try, so a non-String argument throws
      // ArrayStoreException out of doInBackground rather than returning -1.
      try
      {
         final Date fNow = new Date();
         // Month and year for the local row come from the same fNow, so they agree with the date
         // sent in the form.
         final SimpleDateFormat ft1 = new SimpleDateFormat("yyyy-MM-dd");
         fDateWeb = ft1.format(fNow);

         System.out.println("!!! fDate: " + fDateWeb);
         final SimpleDateFormat ft2 = new SimpleDateFormat("", Locale.getDefault());
         final String fTime = ft2.format(new Date());

         url = new URL("https://records.example/server0/production/Android/uploadQuestion.php");

         // UTF-8 encoding leaves the whole body pure ASCII; a null value throws here, before
         // anything is stored or sent, and the task returns -1.
         String param1 = "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8");
         String param2 = "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8");
         String param3 = "&schoolName=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8");
         // Arguments are positional: ar[0] partABCD, ar[1] partName, ar[2] resultStars, ar[3]
         // timeTaken, ar[4] practice; fewer than five fails with an index exception and -1.
         String param4 = "&partABCD=" + URLEncoder.encode(ar[0], "UTF-8");
         String param5 = "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8");
         String param6 = "&date=" + URLEncoder.encode(fDateWeb, "UTF-8");
         String param7 = "&time=" + URLEncoder.encode(fTime, "UTF-8");
         String param8 = "&partName=" + URLEncoder.encode(ar[1], "UTF-8");
         String param9 = "&no=" + URLEncoder.encode(Integer.toString(ExamConstants.maxScore), "UTF-8");
         String param10 = "&resultStars=" + URLEncoder.encode(ar[2], "UTF-8");
         String param11 = "&timeTaken=" + URLEncoder.encode(ar[3], "UTF-8");
         String param12 = "&practice=" + URLEncoder.encode(ar[4], "UTF-8");

         final String param = param1 + param2 + param3 + param4 + param5 + param6
            + param7 + param8 + param9 + param10 + param11 + param12;
         System.out.println("!!! UploadFullPlayRecord param: " + param);

      // Grades above 5 except 8 take this branch and all others take the else; in either, the
      // local row is written before the upload, so it is kept even if the network step fails.
      if (ExamConstants.gradeLevel > 5 && ExamConstants.gradeLevel != 8) {
         System.out.println("!!! UploadFullPlayRecord Grade 6-7");
         if(ar[0].equals("")) {
              AppStorage myDatabase = new AppStorage(7, context, "LoginDB_8in1.sqlite");
              myDatabase.openDatabase();
              myDatabase.insert30dRecord(fDateWeb, fTime, ar[1], Integer.toString(ExamConstants.maxScore),
                      ar[2], ar[3], new SimpleDateFormat("MM").format(fNow), "", new SimpleDateFormat("yyyy").format(fNow), ar[4], ExamConstants.currentLabel);
              myDatabase.close2();
          }
      }
      else {
         System.out.println("!!! UploadFullPlayRecord Grade 1-5/8");
         if(ar[0].equals("")) {
             AppStorage myDatabase = new AppStorage(7, context, "LoginDB_8in1.sqlite");
             myDatabase.openDatabase();
             myDatabase.insert30dRecord(fDateWeb, fTime, ar[1], Integer.toString(ExamConstants.maxScore),
                     ar[2], ar[3], new SimpleDateFormat("MM").format(fNow), "", new SimpleDateFormat("yyyy").format(fNow), ar[4], ExamConstants.currentLabel);
             myDatabase.close2();
             }
      }

         HttpURLConnection conn = (HttpURLConnection) url.openConnection();

         conn.setDoOutput(true);
         conn.setReadTimeout(10000);
         conn.setRequestMethod("POST");
         // Fixed-length mode streams without buffering, so the declared length must equal the
         // bytes written; because param is ASCII, getBytes and PrintWriter give the same count.
         conn.setFixedLengthStreamingMode(param.getBytes().length);
         conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

         PrintWriter out = new PrintWriter(conn.getOutputStream());
         out.print(param);
         out.close();

         String result = "";

         // An HTTP error status makes this throw IOException, which returns -1.
         final InputStream in = conn.getInputStream();
         Scanner scanner = new Scanner(in);
         // Lines are joined without separators, so a reply of lines a and b logs as ab; the text
         // is only logged, never checked.
         while(scanner.hasNextLine())
         {
            result += scanner.nextLine();
         }

         System.out.println("!!! response: " + result);

      } catch (IOException e)
      {
         e.printStackTrace();
         return -1;
      } catch (Exception e) { // unexpected error
         e.printStackTrace();
        return -1;
      }
      return 0;
   }

   @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "unused"})
   @Override
   public final void onPostExecute(final Object mResult)
   {
      // Runs on the UI thread after doInBackground and unboxes its 0 or -1.
      final int result = (Integer) mResult;
      System.out.println("!!! UploadFullPlayRecord result: " + result);

   }

}
