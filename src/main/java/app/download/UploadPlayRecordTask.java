/*
 * Uploads one exam-part result the same way as UploadFullPlayRecordTask, but always stores it
 * locally first under a part tag taken from grade-specific tag arrays in ExamConstants.
 * doInBackground opens AppStorage, chooses subTag from gradeLevel and ar[0], inserts the row and
 * closes the database, then POSTs the URL-encoded form. The local row stores subTag where the
 * upload sends ar[1] as partName. It returns 0 once the reply is read and -1 on any caught
 * exception, and onPostExecute only logs that result.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;

import app.data.AppStorage;
import app.settings.ExamConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

/**
 * Raw AsyncTask: arguments and result travel as Object, the result being a boxed int.
 */
public final class UploadPlayRecordTask extends AsyncTask
{
   public final Context context;

   public UploadPlayRecordTask(final Context context)
   {
      System.out.println("!!! call GetRecord, GlobalVar.updateFullRecord: " + ExamConstants.isSoundEnabled);
      this.context = context;
   }

   @Override
   public final Object doInBackground(final Object[] aArgs)
   {
      // execute("B", "Sing", ...) on this raw task passes an Object[]: its values are taken as strings.
      final String[] ar = java.util.Arrays.copyOf(aArgs, aArgs.length, String[].class);
      // The argument copy above runs before this try, so a non-String argument escapes as
      // ArrayStoreException instead of returning -1.
      try
      {
         final Date fNow = new Date();
         final SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
         final String fDateWeb = ft.format(fNow);

         System.out.println("!!! fDate: " + fDateWeb);
         final SimpleDateFormat ft2 = new SimpleDateFormat("", Locale.getDefault());
         String fTime1 = ft2.format(new Date());
         String fTime = fTime1;

         URL url = new URL("https://records.example/server0/production/Android/uploadQuestion.php");

         String param1 = "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8");
         String param2 = "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8");
         String param3 = "&schoolName=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8");
         // Positions match UploadFullPlayRecordTask: ar[0] partABCD, ar[1] partName, ar[2] stars,
         // ar[3] time taken, ar[4] practice; fewer than five arguments gives -1.
         String param4 = "&partABCD=" + URLEncoder.encode(ar[0], "UTF-8");
         String param5 = "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8");
         String param6 = "&date=" + URLEncoder.encode(fDateWeb, "UTF-8");
         String param7 = "&time=" + URLEncoder.encode(fTime, "UTF-8");
         String param8 = "&partName=" + URLEncoder.encode(ar[1], "UTF-8");
         String param9 = "&no=" + URLEncoder.encode(Integer.toString(ExamConstants.maxScore), "UTF-8");
         String param10 = "&resultStars=" + URLEncoder.encode(ar[2], "UTF-8");
         String param11 = "&timeTaken=" + URLEncoder.encode(ar[3], "UTF-8");
         String param12 = "&practice=" + URLEncoder.encode(ar[4], "UTF-8");

         String param = param1 + param2 + param3 + param4 + param5 + param6
            + param7 + param8 + param9 + param10 + param11 + param12;
         System.out.println("!!! UploadPlayRecord param: " + param);

         String subTag = "";
         // The insert below runs on every call, unlike the conditional insert in
         // UploadFullPlayRecordTask.
         AppStorage myDatabase = new AppStorage(7, context, "LoginDB_8in1.sqlite");

         myDatabase.openDatabase();

         // pick the part tag from the grade's tag list
         if(ExamConstants.gradeLevel <=3) {
            // In each grade chain, ar[0] is compared against the literals in turn and the first
            // match picks the index; with no match the final else applies, e.g. gradeLevel 2 with
            // no match gives basicListenTags[3].
            if(ar[0].equals("")) subTag = ExamConstants.basicListenTags[0];
            else if(ar[0].equals("")) subTag = ExamConstants.basicListenTags[1];
            else if(ar[0].equals("")) subTag = ExamConstants.basicListenTags[2];
            else	subTag = ExamConstants.basicListenTags[3];
         }
         else if(ExamConstants.gradeLevel <=5) {
            // Only grades 4 and 5 reach this branch, since 3 and below were taken above.
            if(ar[0].equals("")) subTag = ExamConstants.sightReadTags[0];
            else if(ar[0].equals("")) subTag = ExamConstants.sightReadTags[1];
            else if(ar[0].equals("")) subTag = ExamConstants.sightReadTags[2];
            else	subTag = ExamConstants.sightReadTags[3];
         }

         else if(ExamConstants.gradeLevel ==6) {
            // Grade 6 reads pieceTagsGrade5; reaching the fallback index 4 needs at least five
            // entries.
            if(ar[0].equals("")) subTag = ExamConstants.pieceTagsGrade5[0];
            else if(ar[0].equals("")) subTag = ExamConstants.pieceTagsGrade5[1];
            else if(ar[0].equals("")) subTag = ExamConstants.pieceTagsGrade5[2];
            else if(ar[0].equals("")) subTag = ExamConstants.pieceTagsGrade5[3];
            else	subTag = ExamConstants.pieceTagsGrade5[4];
         }
         else if(ExamConstants.gradeLevel ==7) {
            // Grade 7 uses indices 0, 1, 2, 4 and 5 with 3 as fallback; an index past the array's
            // end throws and the task returns -1.
            if(ar[0].equals("")) subTag = ExamConstants.pieceTagsGrade6[0];
            else if(ar[0].equals("")) subTag = ExamConstants.pieceTagsGrade6[1];
            else if(ar[0].equals("")) subTag = ExamConstants.pieceTagsGrade6[2];
            else if(ar[0].equals("")) subTag = ExamConstants.pieceTagsGrade6[4];
            else if(ar[0].equals("")) subTag = ExamConstants.pieceTagsGrade6[5];
            else	subTag = ExamConstants.pieceTagsGrade6[3];
         }
         else {
            // Every gradeLevel of 8 or more lands here, with indices in the order 0, 2, 1, 4 and
            // fallback 3.
            if(ar[0].equals("")) subTag = ExamConstants.pieceTagsGrade4[0];
            else if(ar[0].equals("")) subTag = ExamConstants.pieceTagsGrade4[2];
            else if(ar[0].equals("")) subTag = ExamConstants.pieceTagsGrade4[1];
            else if(ar[0].equals("")) subTag = ExamConstants.pieceTagsGrade4[4];
            else	subTag = ExamConstants.pieceTagsGrade4[3];
         }
         // save record locally
         myDatabase.insert30dRecord(fDateWeb, fTime, subTag, Integer.toString(ExamConstants.maxScore),
               ar[2], ar[3], new SimpleDateFormat("MM").format(fNow), "",
               new SimpleDateFormat("yyyy").format(fNow), ar[4], ExamConstants.currentLabel);

         // Closed before the network step, so the database is not held during the upload.
         myDatabase.close2();

         HttpURLConnection conn = (HttpURLConnection) url.openConnection();
         conn.setDoOutput(true);
         conn.setReadTimeout(10000);
         conn.setRequestMethod("POST");
         // Fixed-length mode needs the declared length to equal the bytes written; the URL-encoded
         // param is ASCII, so getBytes and PrintWriter agree on the count.
         conn.setFixedLengthStreamingMode(param.getBytes().length);
         conn.setRequestProperty("Content-Type",
                 "application/x-www-form-urlencoded");

         OutputStream os = conn.getOutputStream();
         PrintWriter out = new PrintWriter(os);
         out.print(param);
         out.close();

         String result = "";
         // An HTTP error status makes this throw IOException, which returns -1.
         InputStream in = conn.getInputStream();
         Scanner scanner = new Scanner(in);
         // Lines are concatenated with no separator, and the result is only logged.
         while (scanner.hasNextLine())
            result += scanner.nextLine();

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

   @Override
   public final void onPostExecute(final Object mResult)
   {
      // Runs on the UI thread after doInBackground and unboxes its 0 or -1.
      final int result = (Integer) mResult;
      System.out.println("!!! UploadPlayRecord result: " + result);
   }

}
