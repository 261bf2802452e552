/*
 * Sends one finished exercise result to a web server as a URL-encoded form POST, running off the
 * UI thread through AsyncTask. doInBackground hands every call to runTask, which picks a posting
 * routine by the taskId given to the constructor. Each routine reads the shared static state in
 * SessionState, ExamConstants and the exercise classes (Clap, Echo, Note, Score, SingG45,
 * SingG678), and picks an endpoint from SessionState.currentPart and, in some routines,
 * ExamConstants.gradeLevel. Every routine then follows the same send path: build the body, switch
 * the URL to https, POST it with a fixed length, read the reply into one string and print it. The
 * static fields are read when the task executes, not when it is constructed, so they must already
 * hold the question's values by then. Failures are printed and swallowed, and the task result is
 * always null.
 */
package app.download;

import android.os.AsyncTask;

import com.alrerio.abrsm8.clap.Clap;
import com.alrerio.abrsm8.echo.Echo;
import com.alrerio.abrsm8.note.Note;
import com.alrerio.abrsm8.score.Score;
import com.alrerio.abrsm8.sing.SingG45;
import com.alrerio.abrsm8.sing.SingG678;

import app.settings.ExamConstants;
import session.SessionState;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Posts the result of the current question as a form to the server; taskId selects the exercise type.
 */
public final class UploadTask extends AsyncTask<Void, Void, Object> {
    /**
     * Selects the posting routine in runTask. 0 is the cadence upload and 1 is the inline part-C
     * upload. 2 through 10 are the remaining helpers in the order they are declared, from postClap
     * to postScore. Any other value, including negatives and 11 upward, falls to postSing. The
     * field is final and set only by the constructor, so one task always sends one kind of upload.
     * Since an AsyncTask instance can execute only once, each upload needs a new UploadTask.
     */
    public final int taskId;

    /**
     * Stores only the selector and captures no session values. Whatever SessionState,
     * ExamConstants and the exercise classes hold when doInBackground runs is what gets sent, so
     * changing those fields between construction and execution changes the upload.
     */
    public UploadTask(int i) {
        this.taskId = i;
    }

    /**
     * Builds the part-3 upload for grades 6, 7 and 8. The three differ only in endpoint and in how
     * many qanswerN/answerSelectedN pairs follow the common thirteen: one pair for grade 6, four
     * for grade 7 and seven for grade 8. Any other part or grade leaves the body empty and posts
     * it to the general uploadData.php endpoint. The method returns nothing; its outcome shows
     * only in the printed reply or a stack trace.
     */
    private static void postCadence() {
        // exc only relays the exception caught in each handler to printStackTrace; it holds
        // nothing beyond that handler.
        Exception exc;
        try {
            URL url;
            // Starts empty so the fallback branch, which sets only a URL, posts a zero-length
            // body; setFixedLengthStreamingMode then receives 0.
            String urlParameters = "";
            // Part and grade are tested together. Part 3 with a grade below 6 or above 8 therefore
            // skips all three branches and reaches the fallback, just as any other part does.
            if (SessionState.currentPart == 3 && ExamConstants.gradeLevel == 6) {
                url = new URL("http://www.upload.example/server0/production/Android/uploadQuestion/ABRSM6/PartC.php");
                // Each value goes through URLEncoder with UTF-8, so characters that are special in
                // a form body cannot split the pairs: a value a b&c is sent as a+b%26c. Numbers
                // pass through String.valueOf first, so a score of 7 becomes the text 7. The
                // loginEmail key is filled from ExamConstants.selectedStyle, pwd from
                // ExamConstants.schoolName, schoolName from ExamConstants.examBoardName and grade
                // from ExamConstants.currentLabel. Branch choice, by contrast, reads
                // ExamConstants.gradeLevel.
                urlParameters = "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") + "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") + "&schoolName=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") + "&grade=" + URLEncoder.encode(new StringBuilder(String.valueOf(ExamConstants.currentLabel)).toString(), "UTF-8") + "&time=" + URLEncoder.encode(SessionState.time, "UTF-8") + "&qnumber=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionNumber)).toString(), "UTF-8") + "&repeat0=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat0)).toString(), "UTF-8") + "&repeat1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat1)).toString(), "UTF-8") + "&answerTime0=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime0)).toString(), "UTF-8") + "&answerTime1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime1)).toString(), "UTF-8") + "&score=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.score)).toString(), "UTF-8") + "&qanswer1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionAnswer1)).toString(), "UTF-8") + "&answerSelected1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerSelected1)).toString(), "UTF-8");
            } else if (SessionState.currentPart == 3 && ExamConstants.gradeLevel == 7) {
                url = new URL("http://www.upload.example/server0/production/Android/uploadQuestion/ABRSM7/PartC.php");
                // Grade 7 begins with the same thirteen pairs as grade 6, loginEmail through
                // answerSelected1, held in a local string that the next lines extend.
                String parameters = "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") + "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") + "&schoolName=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") + "&grade=" + URLEncoder.encode(new StringBuilder(String.valueOf(ExamConstants.currentLabel)).toString(), "UTF-8") + "&time=" + URLEncoder.encode(SessionState.time, "UTF-8") + "&qnumber=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionNumber)).toString(), "UTF-8") + "&repeat0=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat0)).toString(), "UTF-8") + "&repeat1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat1)).toString(), "UTF-8") + "&answerTime0=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime0)).toString(), "UTF-8") + "&answerTime1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime1)).toString(), "UTF-8") + "&score=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.score)).toString(), "UTF-8") + "&qanswer1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionAnswer1)).toString(), "UTF-8") + "&answerSelected1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerSelected1)).toString(), "UTF-8");
                // Appends the second answer pair. The next two lines add the third and fourth in
                // the same shape, so grade 7 ends with four qanswer/answerSelected pairs.
                parameters = parameters + "&qanswer2=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionAnswer2)).toString(), "UTF-8") + "&answerSelected2=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerSelected2)).toString(), "UTF-8");
                parameters = parameters + "&qanswer3=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionAnswer3)).toString(), "UTF-8") + "&answerSelected3=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerSelected3)).toString(), "UTF-8");
                parameters = parameters + "&qanswer4=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionAnswer4)).toString(), "UTF-8") + "&answerSelected4=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerSelected4)).toString(), "UTF-8");
                // The grade-7 body is built in its own variable and copied into urlParameters only
                // here. Without this assignment the send code below would post the empty initial
                // string.
                urlParameters = parameters;
            } else if (SessionState.currentPart == 3 && ExamConstants.gradeLevel == 8) {
                url = new URL("http://www.upload.example/server0/production/Android/uploadQuestion/ABRSM8/PartC.php");
                // Grade 8 starts from the same thirteen pairs as the other grades, then grows
                // urlParameters in place, one answer pair per line.
                urlParameters = "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") + "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") + "&schoolName=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") + "&grade=" + URLEncoder.encode(new StringBuilder(String.valueOf(ExamConstants.currentLabel)).toString(), "UTF-8") + "&time=" + URLEncoder.encode(SessionState.time, "UTF-8") + "&qnumber=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionNumber)).toString(), "UTF-8") + "&repeat0=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat0)).toString(), "UTF-8") + "&repeat1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat1)).toString(), "UTF-8") + "&answerTime0=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime0)).toString(), "UTF-8") + "&answerTime1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime1)).toString(), "UTF-8") + "&score=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.score)).toString(), "UTF-8") + "&qanswer1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionAnswer1)).toString(), "UTF-8") + "&answerSelected1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerSelected1)).toString(), "UTF-8");
                urlParameters = urlParameters + "&qanswer2=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionAnswer2)).toString(), "UTF-8") + "&answerSelected2=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerSelected2)).toString(), "UTF-8");
                urlParameters = urlParameters + "&qanswer3=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionAnswer3)).toString(), "UTF-8") + "&answerSelected3=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerSelected3)).toString(), "UTF-8");
                urlParameters = urlParameters + "&qanswer4=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionAnswer4)).toString(), "UTF-8") + "&answerSelected4=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerSelected4)).toString(), "UTF-8");
                urlParameters = urlParameters + "&qanswer5=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionAnswer5)).toString(), "UTF-8") + "&answerSelected5=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerSelected5)).toString(), "UTF-8");
                urlParameters = urlParameters + "&qanswer6=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionAnswer6)).toString(), "UTF-8") + "&answerSelected6=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerSelected6)).toString(), "UTF-8");
                // Last of the grade-8 additions: the body now carries qanswer1 through qanswer7,
                // each followed by its answerSelected partner, 25 pairs in all.
                urlParameters = urlParameters + "&qanswer7=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionAnswer7)).toString(), "UTF-8") + "&answerSelected7=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerSelected7)).toString(), "UTF-8");
            } else {
                // Fallback: only the URL is set, the body stays empty, and the request declares a
                // length of 0.
                url = new URL("http://www.upload.example/server0/production/Android/uploadData.php");
            }
            // The upload carries the login e-mail and password: over https only, same host and path.
            url = new URL("https", url.getHost(), url.getFile());
            // openConnection does not contact the server yet; the request goes out when the output
            // stream is opened. The cast holds because the URL is now https, whose connection type
            // extends HttpURLConnection. The rewrite above kept the host and the path with any
            // query, but not a port, so the default https port is used.
            HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
            // Output must be enabled before getOutputStream is called, or the connection refuses
            // to supply a request stream.
            httpcon.setDoOutput(true);
            httpcon.setRequestMethod("POST");
            // Declares the body length in bytes up front, so the body is streamed with a
            // Content-Length header instead of being buffered whole. The body holds only ASCII,
            // because the keys are ASCII literals and URLEncoder output is ASCII, so getBytes
            // yields one byte per character: loginEmail=x is 12 bytes. Writing a different number
            // of bytes than declared makes the connection fail with an IOException.
            httpcon.setFixedLengthStreamingMode(urlParameters.getBytes().length);
            // Marks the body as form data, matching the key=value&key=value text built above.
            httpcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The PrintWriter encodes with the default charset. For the ASCII-only body this
            // produces exactly the bytes counted for the declared length.
            PrintWriter writer = new PrintWriter(httpcon.getOutputStream());
            writer.print(urlParameters);
            // Closing flushes the writer's internal buffer and ends the fixed-length body. Without
            // it, buffered text could stay unsent and the declared length would not be met.
            writer.close();
            // getInputStream finishes the exchange and waits for the reply. For an HTTP error
            // status it throws an IOException, which lands in the IOException handler below, so a
            // rejected upload only prints a trace.
            Scanner inStream = new Scanner(httpcon.getInputStream());
            String response = "";
            // Lines are joined with no separator: a reply of OK on one line and 1 on the next
            // becomes OK1. The text is only logged, never parsed or checked.
            while (inStream.hasNextLine()) {
                response = new StringBuilder(String.valueOf(response)).append(inStream.nextLine()).toString();
            }
            // The reply goes only to standard output. Nothing is stored or returned, so callers
            // cannot tell whether the server accepted the data.
            System.out.println(new StringBuilder("!!! postData_cadence, response: ").append(response).toString());
        } catch (SocketException e) {
            exc = e;
            exc.printStackTrace();
        } catch (IOException e) {
            exc = e;
            exc.printStackTrace();
        } catch (Exception e) {
            exc = e;
            exc.printStackTrace();
        }
    }

    /**
     * Builds the clapping upload. Part 1 goes to the 123/PartAData endpoint with the detailed clap
     * analysis fields. Parts 5 and 4 go to the 6/PartEData and 45/PartDData endpoints and send the
     * very same key list, read from index 0 of the Clap result arrays, so only the endpoint tells
     * them apart. Parts are tested in the order 1, 5, 4; any other part posts an empty body to
     * uploadData.php.
     */
    private static void postClap() {
        Exception exc;
        try {
            URL url;
            String urlParameters = "";
            // Part 1 is chosen by part number alone, whatever the grade. Its values are first
            // encoded into named locals and then joined in one expression; the locals hold nothing
            // beyond this branch.
            if (SessionState.currentPart == 1) {
                url = new URL("http://www.upload.example/server0/production/Android/uploadQuestion/ABRSM123/PartAData.php");
                // As in every upload here, loginEmail, pwd and schoolName are taken from
                // ExamConstants.selectedStyle, schoolName and examBoardName respectively. The
                // local names follow the form keys, not the source fields.
                String loginEmail = URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8");
                String pwd = URLEncoder.encode(ExamConstants.schoolName, "UTF-8");
                String schoolName = URLEncoder.encode(ExamConstants.examBoardName, "UTF-8");
                String grade = URLEncoder.encode(new StringBuilder(String.valueOf(ExamConstants.currentLabel)).toString(), "UTF-8");
                String time = URLEncoder.encode(SessionState.time, "UTF-8");
                String qnumber = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionNumber)).toString(), "UTF-8");
                // The repeat count here comes from Clap.repeated rather than from the
                // repeat0/repeat1 fields that other uploads read from SessionState.
                String repeated = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.repeated)).toString(), "UTF-8");
                String score = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.score)).toString(), "UTF-8");
                String relativePowerStrong = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.relativePowerStrong)).toString(), "UTF-8");
                String relativePowerWeak = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.relativePowerWeak)).toString(), "UTF-8");
                String relativePowerBeat = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.relativePowerBeat)).toString(), "UTF-8");
                String clappingPercentageForAnalysis = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.clappingPercentageForAnalysis)).toString(), "UTF-8");
                String clappingPercentage = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.clappingPercentage)).toString(), "UTF-8");
                // The three distribution results are read from indexes 0, 1 and 2 but sent under
                // keys ending in 1, 2 and 3. The array must hold at least three entries; otherwise
                // the index error ends the method in the general handler before any request is
                // made.
                String distributionResult1 = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.correctCategoryTimeDistributionResult[0])).toString(), "UTF-8");
                String distributionResult2 = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.correctCategoryTimeDistributionResult[1])).toString(), "UTF-8");
                String distributionResult3 = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.correctCategoryTimeDistributionResult[2])).toString(), "UTF-8");
                String totalMissed = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.totalMissed)).toString(), "UTF-8");
                String totalExtra = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.totalExtra)).toString(), "UTF-8");
                String startPoint = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.startPoint)).toString(), "UTF-8");
                String endPoint = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.endPoint)).toString(), "UTF-8");
                String perfectTiming = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.perfectTiming)).toString(), "UTF-8");
                String barCorrectFound = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.barCorrectFound)).toString(), "UTF-8");
                // Read from Clap.userClappingFundamentalBeat and sent under the key
                // userClapping_FundementalBeat, whose text differs from the field name; the key
                // text is what the server receives.
                String fundamentalBeat = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.userClappingFundamentalBeat)).toString(), "UTF-8");
                String allShifted = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.allShifted)).toString(), "UTF-8");
                String allShiftedDirection = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.allShiftedDirection)).toString(), "UTF-8");
                String longMissed = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.longMissedClappingFound)).toString(), "UTF-8");
                String longExtra = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.longExtraClappingFound)).toString(), "UTF-8");
                String longShifted = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.longShiftedClappingFound)).toString(), "UTF-8");
                String longUnclear = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.longUnclearClappingFound)).toString(), "UTF-8");
                String indMissed = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.indMissedClappingFound)).toString(), "UTF-8");
                String indExtra = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.indExtraClappingFound)).toString(), "UTF-8");
                String indShifted = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.indShiftedClappingFound)).toString(), "UTF-8");
                String longSpeedIncreasing = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.longSpeedIncreasingClappingFound)).toString(), "UTF-8");
                String longSpeedDecreasing = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.longSpeedDecreasingClappingFound)).toString(), "UTF-8");
                String accumulatedError = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.accumulatedClappingError)).toString(), "UTF-8");
                String accumulatedScore = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.accumulatedClappingScore)).toString(), "UTF-8");
                // Clap.answer becomes the final pair of the body, under the short key ans.
                String answer = URLEncoder.encode(new StringBuilder(String.valueOf(Clap.answer)).toString(), "UTF-8");
                // Joins the locals into 37 key=value pairs separated by &. The values are already
                // encoded, so the join needs no further escaping and the byte count taken later
                // matches the text.
                urlParameters = "loginEmail=" + loginEmail + "&pwd=" + pwd + "&schoolName=" + schoolName + "&grade=" + grade + "&time=" + time + "&qnumber=" + qnumber + "&repeated=" + repeated + "&score=" + score + "&relativePowerStrong=" + relativePowerStrong + "&relativePowerWeak=" + relativePowerWeak + "&relativePowerBeat=" + relativePowerBeat + "&clappingPercentageForAnalysis=" + clappingPercentageForAnalysis + "&clappingPercentage=" + clappingPercentage + "&correctCategoryTimeDistributionResult1=" + distributionResult1 + "&correctCategoryTimeDistributionResult2=" + distributionResult2 + "&correctCategoryTimeDistributionResult3=" + distributionResult3 + "&totalMissed=" + totalMissed + "&totalExtra=" + totalExtra + "&startPoint=" + startPoint + "&endPoint=" + endPoint + "&perfectTiming=" + perfectTiming + "&barCorrectFound=" + barCorrectFound + "&userClapping_FundementalBeat=" + fundamentalBeat + "&allShifted=" + allShifted + "&allShiftedDirection=" + allShiftedDirection + "&longMissedClappingFound=" + longMissed + "&longExtraClappingFound=" + longExtra + "&longShiftedClappingFound=" + longShifted + "&longUnclearClappingFound=" + longUnclear + "&indMissedClappingFound=" + indMissed + "&indExtraClappingFound=" + indExtra + "&indShiftedClappingFound=" + indShifted + "&longSpeedIncreasingClappingFound=" + longSpeedIncreasing + "&longSpeedDecreasingClappingFound=" + longSpeedDecreasing + "&accumulatedClappingError=" + accumulatedError + "&accumulatedClappingScore=" + accumulatedScore + "&ans=" + answer;
            } else if (SessionState.currentPart == 5) {
                // Part 5 reads only index 0 of each Clap result array, so only the first entry is
                // uploaded; the keys carry the suffix 1 to match. The same repeated, score and
                // identity pairs as part 1 lead the body, and Clap.answer closes it as ans.
                url = new URL("http://www.upload.example/server0/production/Android/uploadQuestion/ABRSM6/PartEData.php");
                urlParameters = "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") + "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") + "&schoolName=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") + "&grade=" + URLEncoder.encode(new StringBuilder(String.valueOf(ExamConstants.currentLabel)).toString(), "UTF-8") + "&time=" + URLEncoder.encode(SessionState.time, "UTF-8") + "&qnumber=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionNumber)).toString(), "UTF-8") + "&repeated=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.repeated)).toString(), "UTF-8") + "&score=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.score)).toString(), "UTF-8") + "&bestMatch_FirstNoteLocation1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.bestMatchFirstNoteLocation[0])).toString(), "UTF-8") + "&bestMatch_ReferencePoint1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.bestMatchReferencePoint[0])).toString(), "UTF-8") + "&bestMatch_StartTimeDifference1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.bestMatchStartTimeDifference[0])).toString(), "UTF-8") + "&bestMatch_Speed1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.bestMatchSpeed[0])).toString(), "UTF-8") + "&errorSpeed1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.errorSpeed[0])).toString(), "UTF-8") + "&perfectAnswer1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.perfectAnswer[0])).toString(), "UTF-8") + "&totalExtraNote_Start1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.totalExtraNoteStart[0])).toString(), "UTF-8") + "&totalExtraNote_End1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.totalExtraNoteEnd[0])).toString(), "UTF-8") + "&totalMissedNote_Start1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.totalMissedNoteStart[0])).toString(), "UTF-8") + "&TotalMissedNote_End1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.totalMissedNoteEnd[0])).toString(), "UTF-8") + "&longMissedNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.longMissedNoteFound[0])).toString(), "UTF-8") + "&indMissedNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.indMissedNoteFound[0])).toString(), "UTF-8") + "&indSlightErrorTimeFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.indSlightErrorTimeFound[0])).toString(), "UTF-8") + "&indSeriousErrorTimeFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.indSeriousErrorTimeFound[0])).toString(), "UTF-8") + "&indAbsoluteErrorTimeFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.indAbsoluteErrorTimeFound[0])).toString(), "UTF-8") + "&indSlidingNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.indSlidingNoteFound[0])).toString(), "UTF-8") + "&indExtraNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.indExtraNoteFound[0])).toString(), "UTF-8") + "&overallCriticalFailure1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.overallCriticalFailure[0])).toString(), "UTF-8") + "&overallImpressionScore1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.overallImpressionScore[0])).toString(), "UTF-8") + "&longCriticalErrorFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.longCriticalErrorFound[0])).toString(), "UTF-8") + "&answerResultStarPerSong1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.answerResultStarPerSong[0])).toString(), "UTF-8") + "&ans=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.answer)).toString(), "UTF-8");
            } else if (SessionState.currentPart == 4) {
                // Part 4 builds a body identical to the part-5 one, key for key and source for
                // source; only the 45/PartDData endpoint differs. Editing one body without the
                // other makes the two uploads diverge.
                url = new URL("http://www.upload.example/server0/production/Android/uploadQuestion/ABRSM45/PartDData.php");
                urlParameters = "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") + "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") + "&schoolName=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") + "&grade=" + URLEncoder.encode(new StringBuilder(String.valueOf(ExamConstants.currentLabel)).toString(), "UTF-8") + "&time=" + URLEncoder.encode(SessionState.time, "UTF-8") + "&qnumber=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionNumber)).toString(), "UTF-8") + "&repeated=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.repeated)).toString(), "UTF-8") + "&score=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.score)).toString(), "UTF-8") + "&bestMatch_FirstNoteLocation1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.bestMatchFirstNoteLocation[0])).toString(), "UTF-8") + "&bestMatch_ReferencePoint1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.bestMatchReferencePoint[0])).toString(), "UTF-8") + "&bestMatch_StartTimeDifference1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.bestMatchStartTimeDifference[0])).toString(), "UTF-8") + "&bestMatch_Speed1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.bestMatchSpeed[0])).toString(), "UTF-8") + "&errorSpeed1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.errorSpeed[0])).toString(), "UTF-8") + "&perfectAnswer1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.perfectAnswer[0])).toString(), "UTF-8") + "&totalExtraNote_Start1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.totalExtraNoteStart[0])).toString(), "UTF-8") + "&totalExtraNote_End1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.totalExtraNoteEnd[0])).toString(), "UTF-8") + "&totalMissedNote_Start1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.totalMissedNoteStart[0])).toString(), "UTF-8") + "&TotalMissedNote_End1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.totalMissedNoteEnd[0])).toString(), "UTF-8") + "&longMissedNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.longMissedNoteFound[0])).toString(), "UTF-8") + "&indMissedNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.indMissedNoteFound[0])).toString(), "UTF-8") + "&indSlightErrorTimeFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.indSlightErrorTimeFound[0])).toString(), "UTF-8") + "&indSeriousErrorTimeFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.indSeriousErrorTimeFound[0])).toString(), "UTF-8") + "&indAbsoluteErrorTimeFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.indAbsoluteErrorTimeFound[0])).toString(), "UTF-8") + "&indSlidingNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.indSlidingNoteFound[0])).toString(), "UTF-8") + "&indExtraNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.indExtraNoteFound[0])).toString(), "UTF-8") + "&overallCriticalFailure1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.overallCriticalFailure[0])).toString(), "UTF-8") + "&overallImpressionScore1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.overallImpressionScore[0])).toString(), "UTF-8") + "&longCriticalErrorFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.longCriticalErrorFound[0])).toString(), "UTF-8") + "&answerResultStarPerSong1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.answerResultStarPerSong[0])).toString(), "UTF-8") + "&ans=" + URLEncoder.encode(new StringBuilder(String.valueOf(Clap.answer)).toString(), "UTF-8");
            } else {
                // Fallback for every other part: an empty body to the general endpoint, with a
                // declared length of 0.
                url = new URL("http://www.upload.example/server0/production/Android/uploadData.php");
            }
            // The upload carries the login e-mail and password: over https only, same host and path.
            url = new URL("https", url.getHost(), url.getFile());
            // The connection object is created here; nothing reaches the network until the output
            // stream is opened below.
            HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
            httpcon.setDoOutput(true);
            httpcon.setRequestMethod("POST");
            // The same length rule as in every upload here: an empty fallback body declares 0
            // bytes, a filled one declares its ASCII length, and the bytes written must equal that
            // number.
            httpcon.setFixedLengthStreamingMode(urlParameters.getBytes().length);
            httpcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body is written and the writer closed before the reply is read, because the
            // request has to be complete before the server answers on the same connection.
            PrintWriter writer = new PrintWriter(httpcon.getOutputStream());
            writer.print(urlParameters);
            writer.close();
            // Reading the reply also surfaces an HTTP error status as an IOException, handled
            // below like a network failure.
            Scanner inStream = new Scanner(httpcon.getInputStream());
            String response = "";
            while (inStream.hasNextLine()) {
                response = new StringBuilder(String.valueOf(response)).append(inStream.nextLine()).toString();
            }
            // Logged with the tag postData_clap; the text is neither stored nor checked.
            System.out.println(new StringBuilder("!!! postData_clap, response: ").append(response).toString());
        } catch (SocketException e) {
            exc = e;
            exc.printStackTrace();
        } catch (IOException e) {
            exc = e;
            exc.printStackTrace();
        } catch (Exception e) {
            exc = e;
            exc.printStackTrace();
        }
    }

    /**
     * Builds the echo upload for part 2 only, at the 123/PartBData endpoint. After seven shared
     * pairs the body carries three blocks of 34 analysis values each, taken from indexes 0, 1 and
     * 2 of the Echo arrays with key suffixes 1, 2 and 3. Every other part posts an empty body to
     * uploadData.php.
     */
    private static void postEcho() {
        Exception exc;
        try {
            URL url;
            String urlParameters = "";
            // No grade check: with taskId 3, any grade in part 2 posts to this endpoint.
            if (SessionState.currentPart == 2) {
                url = new URL("http://www.upload.example/server0/production/Android/uploadQuestion/ABRSM123/PartBData.php");
                // First block: index 0 with suffix 1. Every Echo array read here must hold at
                // least three entries, because the next two lines read indexes 1 and 2. A shorter
                // array throws while the body is being built, and then no request is sent.
                urlParameters = "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") + "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") + "&schoolName=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") + "&grade=" + URLEncoder.encode(new StringBuilder(String.valueOf(ExamConstants.currentLabel)).toString(), "UTF-8") + "&time=" + URLEncoder.encode(SessionState.time, "UTF-8") + "&qnumber=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionNumber)).toString(), "UTF-8") + "&score=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.score)).toString(), "UTF-8") + "&bestMatch_ScaleAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchScaleAdjustment[0])).toString(), "UTF-8") + "&bestMatch_GraphicsScaleAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchGraphicsScaleAdjustment[0])).toString(), "UTF-8") + "&bestMatch_FreqAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchFreqAdjustment[0])).toString(), "UTF-8") + "&bestMatch_FirstNoteFreqAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchFirstNoteFreqAdjustment[0])).toString(), "UTF-8") + "&bestMatch_FirstNoteLocation1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchFirstNoteLocation[0])).toString(), "UTF-8") + "&bestMatch_ReferencePoint1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchReferencePoint[0])).toString(), "UTF-8") + "&bestMatch_ReferencePointFreqAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchReferencePointFreqAdjustment[0])).toString(), "UTF-8") + "&bestMatch_StartTimeDifference1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchStartTimeDifference[0])).toString(), "UTF-8") + "&bestMatch_Speed1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchSpeed[0])).toString(), "UTF-8") + "&bestMatch_ActualSpeed1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchActualSpeed[0])).toString(), "UTF-8") + "&errorFirstNoteAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.errorFirstNoteAdjustment[0])).toString(), "UTF-8") + "&errorFirstNoteAdjustmentType1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.errorFirstNoteAdjustmentType[0])).toString(), "UTF-8") + "&errorReferencePointFreqAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.errorReferencePointFreqAdjustment[0])).toString(), "UTF-8") + "&errorStartTimeDifference1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.errorStartTimeDifference[0])).toString(), "UTF-8") + "&errorSpeed1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.errorSpeed[0])).toString(), "UTF-8") + "&perfectAnswer1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.perfectAnswer[0])).toString(), "UTF-8") + "&userPerformance1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.userPerformance[0])).toString(), "UTF-8") + "&totalExtraNote_Start1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.totalExtraNoteStart[0])).toString(), "UTF-8") + "&totalExtraNote_End1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.totalExtraNoteEnd[0])).toString(), "UTF-8") + "&totalMissedNote_Start1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.totalMissedNoteStart[0])).toString(), "UTF-8") + "&TotalMissedNote_End1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.totalMissedNoteEnd[0])).toString(), "UTF-8") + "&longMissedNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.longMissedNoteFound[0])).toString(), "UTF-8") + "&indMissedNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indMissedNoteFound[0])).toString(), "UTF-8") + "&indSlightErrorFreqFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indSlightErrorFreqFound[0])).toString(), "UTF-8") + "&indSlightErrorTimeFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indSlightErrorTimeFound[0])).toString(), "UTF-8") + "&indSeriousErrorFreqFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indSeriousErrorFreqFound[0])).toString(), "UTF-8") + "&indSeriousErrorTimeFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indSeriousErrorTimeFound[0])).toString(), "UTF-8") + "&indAbsoluteErrorFreqFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indAbsoluteErrorFreqFound[0])).toString(), "UTF-8") + "&indAbsoluteErrorTimeFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indAbsoluteErrorTimeFound[0])).toString(), "UTF-8") + "&indSlidingNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indSlidingNoteFound[0])).toString(), "UTF-8") + "&indExtraNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indExtraNoteFound[0])).toString(), "UTF-8") + "&overallCriticalFailure1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.overallCriticalFailure[0])).toString(), "UTF-8") + "&overallImpressionScore1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.overallImpressionScore[0])).toString(), "UTF-8") + "&longCriticalErrorFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.longCriticalErrorFound[0])).toString(), "UTF-8");
                // Second block: the same 34 keys with suffix 2, read from index 1 of the same
                // arrays.
                urlParameters = urlParameters + "&bestMatch_ScaleAdjustment2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchScaleAdjustment[1])).toString(), "UTF-8") + "&bestMatch_GraphicsScaleAdjustment2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchGraphicsScaleAdjustment[1])).toString(), "UTF-8") + "&bestMatch_FreqAdjustment2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchFreqAdjustment[1])).toString(), "UTF-8") + "&bestMatch_FirstNoteFreqAdjustment2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchFirstNoteFreqAdjustment[1])).toString(), "UTF-8") + "&bestMatch_FirstNoteLocation2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchFirstNoteLocation[1])).toString(), "UTF-8") + "&bestMatch_ReferencePoint2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchReferencePoint[1])).toString(), "UTF-8") + "&bestMatch_ReferencePointFreqAdjustment2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchReferencePointFreqAdjustment[1])).toString(), "UTF-8") + "&bestMatch_StartTimeDifference2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchStartTimeDifference[1])).toString(), "UTF-8") + "&bestMatch_Speed2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchSpeed[1])).toString(), "UTF-8") + "&bestMatch_ActualSpeed2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchActualSpeed[1])).toString(), "UTF-8") + "&errorFirstNoteAdjustment2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.errorFirstNoteAdjustment[1])).toString(), "UTF-8") + "&errorFirstNoteAdjustmentType2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.errorFirstNoteAdjustmentType[1])).toString(), "UTF-8") + "&errorReferencePointFreqAdjustment2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.errorReferencePointFreqAdjustment[1])).toString(), "UTF-8") + "&errorStartTimeDifference2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.errorStartTimeDifference[1])).toString(), "UTF-8") + "&errorSpeed2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.errorSpeed[1])).toString(), "UTF-8") + "&perfectAnswer2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.perfectAnswer[1])).toString(), "UTF-8") + "&userPerformance2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.userPerformance[1])).toString(), "UTF-8") + "&totalExtraNote_Start2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.totalExtraNoteStart[1])).toString(), "UTF-8") + "&totalExtraNote_End2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.totalExtraNoteEnd[1])).toString(), "UTF-8") + "&totalMissedNote_Start2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.totalMissedNoteStart[1])).toString(), "UTF-8") + "&TotalMissedNote_End2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.totalMissedNoteEnd[1])).toString(), "UTF-8") + "&longMissedNoteFound2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.longMissedNoteFound[1])).toString(), "UTF-8") + "&indMissedNoteFound2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indMissedNoteFound[1])).toString(), "UTF-8") + "&indSlightErrorFreqFound2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indSlightErrorFreqFound[1])).toString(), "UTF-8") + "&indSlightErrorTimeFound2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indSlightErrorTimeFound[1])).toString(), "UTF-8") + "&indSeriousErrorFreqFound2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indSeriousErrorFreqFound[1])).toString(), "UTF-8") + "&indSeriousErrorTimeFound2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indSeriousErrorTimeFound[1])).toString(), "UTF-8") + "&indAbsoluteErrorFreqFound2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indAbsoluteErrorFreqFound[1])).toString(), "UTF-8") + "&indAbsoluteErrorTimeFound2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indAbsoluteErrorTimeFound[1])).toString(), "UTF-8") + "&indSlidingNoteFound2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indSlidingNoteFound[1])).toString(), "UTF-8") + "&indExtraNoteFound2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indExtraNoteFound[1])).toString(), "UTF-8") + "&overallCriticalFailure2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.overallCriticalFailure[1])).toString(), "UTF-8") + "&overallImpressionScore2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.overallImpressionScore[1])).toString(), "UTF-8") + "&longCriticalErrorFound2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.longCriticalErrorFound[1])).toString(), "UTF-8");
                // Third block: suffix 3 from index 2. The body ends with longCriticalErrorFound3,
                // giving 109 pairs in all.
                urlParameters = urlParameters + "&bestMatch_ScaleAdjustment3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchScaleAdjustment[2])).toString(), "UTF-8") + "&bestMatch_GraphicsScaleAdjustment3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchGraphicsScaleAdjustment[2])).toString(), "UTF-8") + "&bestMatch_FreqAdjustment3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchFreqAdjustment[2])).toString(), "UTF-8") + "&bestMatch_FirstNoteFreqAdjustment3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchFirstNoteFreqAdjustment[2])).toString(), "UTF-8") + "&bestMatch_FirstNoteLocation3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchFirstNoteLocation[2])).toString(), "UTF-8") + "&bestMatch_ReferencePoint3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchReferencePoint[2])).toString(), "UTF-8") + "&bestMatch_ReferencePointFreqAdjustment3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchReferencePointFreqAdjustment[2])).toString(), "UTF-8") + "&bestMatch_StartTimeDifference3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchStartTimeDifference[2])).toString(), "UTF-8") + "&bestMatch_Speed3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchSpeed[2])).toString(), "UTF-8") + "&bestMatch_ActualSpeed3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.bestMatchActualSpeed[2])).toString(), "UTF-8") + "&errorFirstNoteAdjustment3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.errorFirstNoteAdjustment[2])).toString(), "UTF-8") + "&errorFirstNoteAdjustmentType3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.errorFirstNoteAdjustmentType[2])).toString(), "UTF-8") + "&errorReferencePointFreqAdjustment3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.errorReferencePointFreqAdjustment[2])).toString(), "UTF-8") + "&errorStartTimeDifference3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.errorStartTimeDifference[2])).toString(), "UTF-8") + "&errorSpeed3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.errorSpeed[2])).toString(), "UTF-8") + "&perfectAnswer3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.perfectAnswer[2])).toString(), "UTF-8") + "&userPerformance3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.userPerformance[2])).toString(), "UTF-8") + "&totalExtraNote_Start3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.totalExtraNoteStart[2])).toString(), "UTF-8") + "&totalExtraNote_End3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.totalExtraNoteEnd[2])).toString(), "UTF-8") + "&totalMissedNote_Start3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.totalMissedNoteStart[2])).toString(), "UTF-8") + "&TotalMissedNote_End3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.totalMissedNoteEnd[2])).toString(), "UTF-8") + "&longMissedNoteFound3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.longMissedNoteFound[2])).toString(), "UTF-8") + "&indMissedNoteFound3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indMissedNoteFound[2])).toString(), "UTF-8") + "&indSlightErrorFreqFound3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indSlightErrorFreqFound[2])).toString(), "UTF-8") + "&indSlightErrorTimeFound3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indSlightErrorTimeFound[2])).toString(), "UTF-8") + "&indSeriousErrorFreqFound3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indSeriousErrorFreqFound[2])).toString(), "UTF-8") + "&indSeriousErrorTimeFound3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indSeriousErrorTimeFound[2])).toString(), "UTF-8") + "&indAbsoluteErrorFreqFound3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indAbsoluteErrorFreqFound[2])).toString(), "UTF-8") + "&indAbsoluteErrorTimeFound3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indAbsoluteErrorTimeFound[2])).toString(), "UTF-8") + "&indSlidingNoteFound3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indSlidingNoteFound[2])).toString(), "UTF-8") + "&indExtraNoteFound3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.indExtraNoteFound[2])).toString(), "UTF-8") + "&overallCriticalFailure3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.overallCriticalFailure[2])).toString(), "UTF-8") + "&overallImpressionScore3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.overallImpressionScore[2])).toString(), "UTF-8") + "&longCriticalErrorFound3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Echo.longCriticalErrorFound[2])).toString(), "UTF-8");
            } else {
                // Fallback: an empty body to the general endpoint.
                url = new URL("http://www.upload.example/server0/production/Android/uploadData.php");
            }
            // The upload carries the login e-mail and password: over https only, same host and path.
            url = new URL("https", url.getHost(), url.getFile());
            // Request setup below matches the other uploads: output enabled, POST method, fixed
            // length, form content type.
            HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
            httpcon.setDoOutput(true);
            httpcon.setRequestMethod("POST");
            // The echo body is by far the longest here; its ASCII length is declared before any
            // byte is written.
            httpcon.setFixedLengthStreamingMode(urlParameters.getBytes().length);
            httpcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // PrintWriter buffers the text, and close sends the remainder and ends the body.
            PrintWriter writer = new PrintWriter(httpcon.getOutputStream());
            writer.print(urlParameters);
            writer.close();
            // A reply only arrives once the body has been written in full, so this read has to
            // follow the close.
            Scanner inStream = new Scanner(httpcon.getInputStream());
            String response = "";
            // Reply lines are concatenated without line breaks, only for the log line.
            while (inStream.hasNextLine()) {
                response = new StringBuilder(String.valueOf(response)).append(inStream.nextLine()).toString();
            }
            // Tagged postData_echo in the output.
            System.out.println(new StringBuilder("!!! postData_echo, response: ").append(response).toString());
        } catch (SocketException e) {
            exc = e;
            exc.printStackTrace();
        } catch (IOException e) {
            exc = e;
            exc.printStackTrace();
        } catch (Exception e) {
            exc = e;
            exc.printStackTrace();
        }
    }

    /**
     * Builds the part-4 upload at the 123/PartD endpoint. The body holds the eleven shared
     * identity, timing and score pairs, then qtype, qtype1, qsubtype and qsubtype1, then the
     * questionAnswer1/2 values as qanswer1/2 and answer1/2 as ans1/2: 19 pairs in all. Other parts
     * post an empty body to uploadData.php.
     */
    private static void postFeatureG123() {
        Exception exc;
        try {
            URL url;
            String urlParameters = "";
            // No grade test: with taskId 4, any grade in part 4 posts here.
            if (SessionState.currentPart == 4) {
                url = new URL("http://www.upload.example/server0/production/Android/uploadQuestion/ABRSM123/PartD.php");
                String loginEmail = URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8");
                String pwd = URLEncoder.encode(ExamConstants.schoolName, "UTF-8");
                String schoolName = URLEncoder.encode(ExamConstants.examBoardName, "UTF-8");
                String grade = URLEncoder.encode(new StringBuilder(String.valueOf(ExamConstants.currentLabel)).toString(), "UTF-8");
                String time = URLEncoder.encode(SessionState.time, "UTF-8");
                String qnumber = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionNumber)).toString(), "UTF-8");
                // repeat0/repeat1 and answerTime0/answerTime1 are sent under their own names. The
                // inline part-C upload in runTask sends the same fields as repeated1/repeated2 and
                // timer1/timer2.
                String repeat0 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat0)).toString(), "UTF-8");
                String repeat1 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat1)).toString(), "UTF-8");
                String answerTime0 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime0)).toString(), "UTF-8");
                String answerTime1 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime1)).toString(), "UTF-8");
                String score = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.score)).toString(), "UTF-8");
                // The question type and subtype fields are encoded as text through String.valueOf,
                // whatever their declared types.
                String qtype = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionType)).toString(), "UTF-8");
                String qtype1 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionType1)).toString(), "UTF-8");
                String qsubtype = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionSubtype)).toString(), "UTF-8");
                String qsubtype1 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionSubtype1)).toString(), "UTF-8");
                // The last four values are encoded inline rather than through locals; the body
                // text is the same either way.
                urlParameters = "loginEmail=" + loginEmail + "&pwd=" + pwd + "&schoolName=" + schoolName + "&grade=" + grade + "&time=" + time + "&qnumber=" + qnumber + "&repeat0=" + repeat0 + "&repeat1=" + repeat1 + "&answerTime0=" + answerTime0 + "&answerTime1=" + answerTime1 + "&score=" + score + "&qtype=" + qtype + "&qtype1=" + qtype1 + "&qsubtype=" + qsubtype + "&qsubtype1=" + qsubtype1 + "&qanswer1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionAnswer1)).toString(), "UTF-8") + "&qanswer2=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionAnswer2)).toString(), "UTF-8") + "&ans1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer1)).toString(), "UTF-8") + "&ans2=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer2)).toString(), "UTF-8");
            } else {
                // Fallback for any part other than 4.
                url = new URL("http://www.upload.example/server0/production/Android/uploadData.php");
            }
            // The upload carries the login e-mail and password: over https only, same host and path.
            url = new URL("https", url.getHost(), url.getFile());
            // Opened on the https form of the URL chosen above.
            HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
            httpcon.setDoOutput(true);
            httpcon.setRequestMethod("POST");
            // A zero-length declaration on the fallback path means the writer below sends nothing
            // at all.
            httpcon.setFixedLengthStreamingMode(urlParameters.getBytes().length);
            httpcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter writer = new PrintWriter(httpcon.getOutputStream());
            writer.print(urlParameters);
            // Closing completes the body; reading the reply before this point would leave the
            // request unfinished.
            writer.close();
            // An HTTP error status makes this call throw an IOException, caught below.
            Scanner inStream = new Scanner(httpcon.getInputStream());
            String response = "";
            while (inStream.hasNextLine()) {
                response = new StringBuilder(String.valueOf(response)).append(inStream.nextLine()).toString();
            }
            // Tagged postData_featureG123 in the output.
            System.out.println(new StringBuilder("!!! postData_featureG123, response: ").append(response).toString());
        } catch (SocketException e) {
            exc = e;
            exc.printStackTrace();
        } catch (IOException e) {
            exc = e;
            exc.printStackTrace();
        } catch (Exception e) {
            exc = e;
            exc.printStackTrace();
        }
    }

    /**
     * Builds the part-3 upload at the 45/PartC endpoint. The eleven shared pairs and qtype/qtype1
     * come first, then ans1a to ans1d and ans2a to ans2d, eight answer values read from separate
     * SessionState fields: 21 pairs in all. Other parts post an empty body to uploadData.php.
     */
    private static void postFeatureG45() {
        Exception exc;
        try {
            URL url;
            String urlParameters = "";
            // Part 3 is the only trigger; grade is not consulted here.
            if (SessionState.currentPart == 3) {
                url = new URL("http://www.upload.example/server0/production/Android/uploadQuestion/ABRSM45/PartC.php");
                String loginEmail = URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8");
                String pwd = URLEncoder.encode(ExamConstants.schoolName, "UTF-8");
                String schoolName = URLEncoder.encode(ExamConstants.examBoardName, "UTF-8");
                String grade = URLEncoder.encode(new StringBuilder(String.valueOf(ExamConstants.currentLabel)).toString(), "UTF-8");
                String time = URLEncoder.encode(SessionState.time, "UTF-8");
                String qnumber = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionNumber)).toString(), "UTF-8");
                String repeat0 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat0)).toString(), "UTF-8");
                String repeat1 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat1)).toString(), "UTF-8");
                String answerTime0 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime0)).toString(), "UTF-8");
                String answerTime1 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime1)).toString(), "UTF-8");
                String score = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.score)).toString(), "UTF-8");
                String qtype = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionType)).toString(), "UTF-8");
                String qtype1 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionType1)).toString(), "UTF-8");
                // Answers come from separately named SessionState fields with letter suffixes, not
                // from an array, so no index bound can fail in this branch.
                String ans1a = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer1a)).toString(), "UTF-8");
                String ans1b = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer1b)).toString(), "UTF-8");
                String ans1c = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer1c)).toString(), "UTF-8");
                String ans1d = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer1d)).toString(), "UTF-8");
                String ans2a = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer2a)).toString(), "UTF-8");
                String ans2b = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer2b)).toString(), "UTF-8");
                String ans2c = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer2c)).toString(), "UTF-8");
                String ans2d = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer2d)).toString(), "UTF-8");
                // Unlike postFeatureG123, this body has no qsubtype or qanswer keys; the answers
                // follow qtype1 directly.
                urlParameters = "loginEmail=" + loginEmail + "&pwd=" + pwd + "&schoolName=" + schoolName + "&grade=" + grade + "&time=" + time + "&qnumber=" + qnumber + "&repeat0=" + repeat0 + "&repeat1=" + repeat1 + "&answerTime0=" + answerTime0 + "&answerTime1=" + answerTime1 + "&score=" + score + "&qtype=" + qtype + "&qtype1=" + qtype1 + "&ans1a=" + ans1a + "&ans1b=" + ans1b + "&ans1c=" + ans1c + "&ans1d=" + ans1d + "&ans2a=" + ans2a + "&ans2b=" + ans2b + "&ans2c=" + ans2c + "&ans2d=" + ans2d;
            } else {
                // Fallback for any part other than 3.
                url = new URL("http://www.upload.example/server0/production/Android/uploadData.php");
            }
            // The upload carries the login e-mail and password: over https only, same host and path.
            url = new URL("https", url.getHost(), url.getFile());
            // The connection is set up exactly as in the other uploads.
            HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
            httpcon.setDoOutput(true);
            httpcon.setRequestMethod("POST");
            // The declared length must equal the bytes written, or the connection reports an
            // error.
            httpcon.setFixedLengthStreamingMode(urlParameters.getBytes().length);
            httpcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter writer = new PrintWriter(httpcon.getOutputStream());
            writer.print(urlParameters);
            // The body is complete once the writer is closed; only then is the reply read.
            writer.close();
            Scanner inStream = new Scanner(httpcon.getInputStream());
            String response = "";
            // Joined without separators, for logging only.
            while (inStream.hasNextLine()) {
                response = new StringBuilder(String.valueOf(response)).append(inStream.nextLine()).toString();
            }
            // Tagged postData_featureG45 in the output.
            System.out.println(new StringBuilder("!!! postData_featureG45, response: ").append(response).toString());
        } catch (SocketException e) {
            exc = e;
            exc.printStackTrace();
        } catch (IOException e) {
            exc = e;
            exc.printStackTrace();
        } catch (Exception e) {
            exc = e;
            exc.printStackTrace();
        }
    }

    /**
     * Builds the part-4 upload at the 6/PartD endpoint. The body holds the same thirteen leading
     * pairs as postFeatureG45, then two groups of eight answers, ans1a to ans1h and ans2a to
     * ans2h: 29 pairs in all. Other parts post an empty body to uploadData.php.
     */
    private static void postFeatureG67() {
        Exception exc;
        try {
            URL url;
            String urlParameters = "";
            // Grade is not tested, so with taskId 6 any grade in part 4 posts to the 6/PartD
            // endpoint.
            if (SessionState.currentPart == 4) {
                url = new URL("http://www.upload.example/server0/production/Android/uploadQuestion/ABRSM6/PartD.php");
                String loginEmail = URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8");
                String pwd = URLEncoder.encode(ExamConstants.schoolName, "UTF-8");
                String schoolName = URLEncoder.encode(ExamConstants.examBoardName, "UTF-8");
                String grade = URLEncoder.encode(new StringBuilder(String.valueOf(ExamConstants.currentLabel)).toString(), "UTF-8");
                String time = URLEncoder.encode(SessionState.time, "UTF-8");
                String qnumber = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionNumber)).toString(), "UTF-8");
                String repeat0 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat0)).toString(), "UTF-8");
                String repeat1 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat1)).toString(), "UTF-8");
                String answerTime0 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime0)).toString(), "UTF-8");
                String answerTime1 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime1)).toString(), "UTF-8");
                String score = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.score)).toString(), "UTF-8");
                String qtype = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionType)).toString(), "UTF-8");
                String qtype1 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionType1)).toString(), "UTF-8");
                // Each of the sixteen answer fields is encoded once into a local before the join.
                String ans1a = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer1a)).toString(), "UTF-8");
                String ans1b = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer1b)).toString(), "UTF-8");
                String ans1c = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer1c)).toString(), "UTF-8");
                String ans1d = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer1d)).toString(), "UTF-8");
                String ans1e = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer1e)).toString(), "UTF-8");
                String ans1f = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer1f)).toString(), "UTF-8");
                String ans1g = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer1g)).toString(), "UTF-8");
                String ans1h = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer1h)).toString(), "UTF-8");
                String ans2a = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer2a)).toString(), "UTF-8");
                String ans2b = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer2b)).toString(), "UTF-8");
                String ans2c = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer2c)).toString(), "UTF-8");
                String ans2d = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer2d)).toString(), "UTF-8");
                String ans2e = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer2e)).toString(), "UTF-8");
                String ans2f = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer2f)).toString(), "UTF-8");
                String ans2g = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer2g)).toString(), "UTF-8");
                String ans2h = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer2h)).toString(), "UTF-8");
                // The answers are joined in key order: all of group 1, a to h, then all of group
                // 2.
                urlParameters = "loginEmail=" + loginEmail + "&pwd=" + pwd + "&schoolName=" + schoolName + "&grade=" + grade + "&time=" + time + "&qnumber=" + qnumber + "&repeat0=" + repeat0 + "&repeat1=" + repeat1 + "&answerTime0=" + answerTime0 + "&answerTime1=" + answerTime1 + "&score=" + score + "&qtype=" + qtype + "&qtype1=" + qtype1 + "&ans1a=" + ans1a + "&ans1b=" + ans1b + "&ans1c=" + ans1c + "&ans1d=" + ans1d + "&ans1e=" + ans1e + "&ans1f=" + ans1f + "&ans1g=" + ans1g + "&ans1h=" + ans1h + "&ans2a=" + ans2a + "&ans2b=" + ans2b + "&ans2c=" + ans2c + "&ans2d=" + ans2d + "&ans2e=" + ans2e + "&ans2f=" + ans2f + "&ans2g=" + ans2g + "&ans2h=" + ans2h;
            } else {
                // Fallback for any part other than 4.
                url = new URL("http://www.upload.example/server0/production/Android/uploadData.php");
            }
            // The upload carries the login e-mail and password: over https only, same host and path.
            url = new URL("https", url.getHost(), url.getFile());
            // Same request setup as in every other upload.
            HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
            httpcon.setDoOutput(true);
            httpcon.setRequestMethod("POST");
            // Fixed-length mode: the ASCII body length is known before any byte is sent.
            httpcon.setFixedLengthStreamingMode(urlParameters.getBytes().length);
            httpcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter writer = new PrintWriter(httpcon.getOutputStream());
            writer.print(urlParameters);
            // Closing ends the body that the reply depends on.
            writer.close();
            // Error statuses surface here as an IOException.
            Scanner inStream = new Scanner(httpcon.getInputStream());
            String response = "";
            while (inStream.hasNextLine()) {
                response = new StringBuilder(String.valueOf(response)).append(inStream.nextLine()).toString();
            }
            // Tagged postData_featureG67 in the output.
            System.out.println(new StringBuilder("!!! postData_featureG67, response: ").append(response).toString());
        } catch (SocketException e) {
            exc = e;
            exc.printStackTrace();
        } catch (IOException e) {
            exc = e;
            exc.printStackTrace();
        } catch (Exception e) {
            exc = e;
            exc.printStackTrace();
        }
    }

    /**
     * Builds the part-4 upload at the 8/PartD endpoint. Unlike the other feature uploads it sends
     * four repeat counts and four answer times and no qtype keys. After the score come 22 answers
     * in groups of 4, 5, 5 and 8: ans1a-d, ans2a-e, ans3a-e and ans4a-h. Other parts post an empty
     * body to uploadData.php.
     */
    private static void postFeatureG8() {
        Exception exc;
        try {
            URL url;
            String urlParameters = "";
            // With taskId 7, part 4 alone triggers this body; grade is not checked.
            if (SessionState.currentPart == 4) {
                url = new URL("http://www.upload.example/server0/production/Android/uploadQuestion/ABRSM8/PartD.php");
                String loginEmail = URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8");
                String pwd = URLEncoder.encode(ExamConstants.schoolName, "UTF-8");
                String schoolName = URLEncoder.encode(ExamConstants.examBoardName, "UTF-8");
                String grade = URLEncoder.encode(new StringBuilder(String.valueOf(ExamConstants.currentLabel)).toString(), "UTF-8");
                String time = URLEncoder.encode(SessionState.time, "UTF-8");
                String qnumber = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionNumber)).toString(), "UTF-8");
                String repeat0 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat0)).toString(), "UTF-8");
                String repeat1 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat1)).toString(), "UTF-8");
                // repeat2/repeat3 and answerTime2/answerTime3 are read only by this upload.
                String repeat2 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat2)).toString(), "UTF-8");
                String repeat3 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat3)).toString(), "UTF-8");
                String answerTime0 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime0)).toString(), "UTF-8");
                String answerTime1 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime1)).toString(), "UTF-8");
                String answerTime2 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime2)).toString(), "UTF-8");
                String answerTime3 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime3)).toString(), "UTF-8");
                String score = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.score)).toString(), "UTF-8");
                // The four answer groups have different sizes: group 1 stops at d, groups 2 and 3
                // at e, and group 4 runs to h.
                String ans1a = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer1a)).toString(), "UTF-8");
                String ans1b = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer1b)).toString(), "UTF-8");
                String ans1c = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer1c)).toString(), "UTF-8");
                String ans1d = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer1d)).toString(), "UTF-8");
                String ans2a = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer2a)).toString(), "UTF-8");
                String ans2b = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer2b)).toString(), "UTF-8");
                String ans2c = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer2c)).toString(), "UTF-8");
                String ans2d = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer2d)).toString(), "UTF-8");
                String ans2e = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer2e)).toString(), "UTF-8");
                String ans3a = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer3a)).toString(), "UTF-8");
                String ans3b = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer3b)).toString(), "UTF-8");
                String ans3c = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer3c)).toString(), "UTF-8");
                String ans3d = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer3d)).toString(), "UTF-8");
                String ans3e = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer3e)).toString(), "UTF-8");
                String ans4a = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer4a)).toString(), "UTF-8");
                String ans4b = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer4b)).toString(), "UTF-8");
                String ans4c = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer4c)).toString(), "UTF-8");
                String ans4d = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer4d)).toString(), "UTF-8");
                String ans4e = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer4e)).toString(), "UTF-8");
                String ans4f = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer4f)).toString(), "UTF-8");
                String ans4g = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer4g)).toString(), "UTF-8");
                String ans4h = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answer4h)).toString(), "UTF-8");
                // 37 pairs in all: six identity and question pairs, eight timing pairs, the score,
                // and 22 answers.
                urlParameters = "loginEmail=" + loginEmail + "&pwd=" + pwd + "&schoolName=" + schoolName + "&grade=" + grade + "&time=" + time + "&qnumber=" + qnumber + "&repeat0=" + repeat0 + "&repeat1=" + repeat1 + "&repeat2=" + repeat2 + "&repeat3=" + repeat3 + "&answerTime0=" + answerTime0 + "&answerTime1=" + answerTime1 + "&answerTime2=" + answerTime2 + "&answerTime3=" + answerTime3 + "&score=" + score + "&ans1a=" + ans1a + "&ans1b=" + ans1b + "&ans1c=" + ans1c + "&ans1d=" + ans1d + "&ans2a=" + ans2a + "&ans2b=" + ans2b + "&ans2c=" + ans2c + "&ans2d=" + ans2d + "&ans2e=" + ans2e + "&ans3a=" + ans3a + "&ans3b=" + ans3b + "&ans3c=" + ans3c + "&ans3d=" + ans3d + "&ans3e=" + ans3e + "&ans4a=" + ans4a + "&ans4b=" + ans4b + "&ans4c=" + ans4c + "&ans4d=" + ans4d + "&ans4e=" + ans4e + "&ans4f=" + ans4f + "&ans4g=" + ans4g + "&ans4h=" + ans4h;
            } else {
                // Fallback for any part other than 4.
                url = new URL("http://www.upload.example/server0/production/Android/uploadData.php");
            }
            // The upload carries the login e-mail and password: over https only, same host and path.
            url = new URL("https", url.getHost(), url.getFile());
            // Same connection setup as in the other routines.
            HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
            httpcon.setDoOutput(true);
            httpcon.setRequestMethod("POST");
            // The 37-pair body's byte length is declared here and must match what the writer
            // sends.
            httpcon.setFixedLengthStreamingMode(urlParameters.getBytes().length);
            httpcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter writer = new PrintWriter(httpcon.getOutputStream());
            writer.print(urlParameters);
            // The body must be closed before the reply can be read.
            writer.close();
            // An HTTP error status throws here and is handled as an IOException.
            Scanner inStream = new Scanner(httpcon.getInputStream());
            String response = "";
            while (inStream.hasNextLine()) {
                response = new StringBuilder(String.valueOf(response)).append(inStream.nextLine()).toString();
            }
            // Tagged postData_featureG8 in the output.
            System.out.println(new StringBuilder("!!! postData_featureG8, response: ").append(response).toString());
        } catch (SocketException e) {
            exc = e;
            exc.printStackTrace();
        } catch (IOException e) {
            exc = e;
            exc.printStackTrace();
        } catch (Exception e) {
            exc = e;
            exc.printStackTrace();
        }
    }

    /**
     * Builds the part-6 upload for grades 7 and 8, at the 7/PartF or 8/PartF endpoint. Both bodies
     * hold the same 15 pairs, the common thirteen plus qanswer2 and answerSelected2, so the grade
     * only picks the endpoint. Part 6 at any other grade, and every other part, posts an empty
     * body to uploadData.php.
     */
    private static void postModulation() {
        Exception exc;
        try {
            URL url;
            String urlParameters = "";
            // Grade 7 builds the shared part in baseParameters and appends the second answer pair
            // when assigning urlParameters.
            if (SessionState.currentPart == 6 && ExamConstants.gradeLevel == 7) {
                url = new URL("http://www.upload.example/server0/production/Android/uploadQuestion/ABRSM7/PartF.php");
                String baseParameters = "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") + "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") + "&schoolName=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") + "&grade=" + URLEncoder.encode(new StringBuilder(String.valueOf(ExamConstants.currentLabel)).toString(), "UTF-8") + "&time=" + URLEncoder.encode(SessionState.time, "UTF-8") + "&qnumber=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionNumber)).toString(), "UTF-8") + "&repeat0=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat0)).toString(), "UTF-8") + "&repeat1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat1)).toString(), "UTF-8") + "&answerTime0=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime0)).toString(), "UTF-8") + "&answerTime1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime1)).toString(), "UTF-8") + "&score=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.score)).toString(), "UTF-8") + "&qanswer1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionAnswer1)).toString(), "UTF-8") + "&answerSelected1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerSelected1)).toString(), "UTF-8");
                urlParameters = baseParameters + "&qanswer2=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionAnswer2)).toString(), "UTF-8") + "&answerSelected2=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerSelected2)).toString(), "UTF-8");
            } else if (SessionState.currentPart == 6 && ExamConstants.gradeLevel == 8) {
                url = new URL("http://www.upload.example/server0/production/Android/uploadQuestion/ABRSM8/PartF.php");
                // Grade 8 writes the same thirteen pairs straight into urlParameters and extends
                // them on the next line.
                urlParameters = "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") + "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") + "&schoolName=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") + "&grade=" + URLEncoder.encode(new StringBuilder(String.valueOf(ExamConstants.currentLabel)).toString(), "UTF-8") + "&time=" + URLEncoder.encode(SessionState.time, "UTF-8") + "&qnumber=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionNumber)).toString(), "UTF-8") + "&repeat0=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat0)).toString(), "UTF-8") + "&repeat1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat1)).toString(), "UTF-8") + "&answerTime0=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime0)).toString(), "UTF-8") + "&answerTime1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime1)).toString(), "UTF-8") + "&score=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.score)).toString(), "UTF-8") + "&qanswer1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionAnswer1)).toString(), "UTF-8") + "&answerSelected1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerSelected1)).toString(), "UTF-8");
                // After this append the grade-8 body is identical in text to the grade-7 one for
                // the same session values.
                urlParameters = urlParameters + "&qanswer2=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionAnswer2)).toString(), "UTF-8") + "&answerSelected2=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerSelected2)).toString(), "UTF-8");
            } else {
                // Fallback: empty body, general endpoint.
                url = new URL("http://www.upload.example/server0/production/Android/uploadData.php");
            }
            // The upload carries the login e-mail and password: over https only, same host and path.
            url = new URL("https", url.getHost(), url.getFile());
            // Connection setup is unchanged from the other routines.
            HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
            httpcon.setDoOutput(true);
            httpcon.setRequestMethod("POST");
            // The declared length is 0 on the fallback path and the ASCII body length otherwise.
            httpcon.setFixedLengthStreamingMode(urlParameters.getBytes().length);
            httpcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter writer = new PrintWriter(httpcon.getOutputStream());
            writer.print(urlParameters);
            // Closing sends the rest of the buffered body.
            writer.close();
            // The reply is read only after the body is complete; an error status throws here.
            Scanner inStream = new Scanner(httpcon.getInputStream());
            String response = "";
            while (inStream.hasNextLine()) {
                response = new StringBuilder(String.valueOf(response)).append(inStream.nextLine()).toString();
            }
            // Tagged postData_modulation in the output.
            System.out.println(new StringBuilder("!!! postData_modulation, response: ").append(response).toString());
        } catch (SocketException e) {
            exc = e;
            exc.printStackTrace();
        } catch (IOException e) {
            exc = e;
            exc.printStackTrace();
        } catch (Exception e) {
            exc = e;
            exc.printStackTrace();
        }
    }

    /**
     * Builds the part-2 upload at the 45/PartBData endpoint from four Note arrays: answerError,
     * answerSliding, answerTwoNotes and answerLastNote. Each array is sent as six keys numbered 1
     * to 6 after seven shared pairs, 31 pairs in all. Grade 5 reads all six entries; other grades
     * read five and send 0 for the sixth. No other part builds a body.
     */
    private static void postNote() {
        Exception exc;
        try {
            URL url;
            String urlParameters = "";
            // Only the part number picks this endpoint; the grade only changes how the sixth slots
            // are filled.
            if (SessionState.currentPart == 2) {
                url = new URL("http://www.upload.example/server0/production/Android/uploadQuestion/ABRSM45/PartBData.php");
                // Only grade 5 reads index 5, so each Note array then needs at least six entries;
                // for other grades five suffice. Example at grade 4, with answerError holding 3,
                // 0, 1, 0, 2: the body gets answerError1=3 through answerError5=2, then
                // answerError6=0.
                if (ExamConstants.gradeLevel == 5) {
                    // Grade 5 body: the seven shared pairs, then six values from each of the four
                    // Note arrays, in array order.
                    urlParameters = "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") + "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") + "&schoolName=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") + "&grade=" + URLEncoder.encode(new StringBuilder(String.valueOf(ExamConstants.currentLabel)).toString(), "UTF-8") + "&time=" + URLEncoder.encode(SessionState.time, "UTF-8") + "&qnumber=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionNumber)).toString(), "UTF-8") + "&score=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.score)).toString(), "UTF-8") + "&answerError1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerError[0])).toString(), "UTF-8") + "&answerError2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerError[1])).toString(), "UTF-8") + "&answerError3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerError[2])).toString(), "UTF-8") + "&answerError4=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerError[3])).toString(), "UTF-8") + "&answerError5=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerError[4])).toString(), "UTF-8") + "&answerError6=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerError[5])).toString(), "UTF-8") + "&answerSliding1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerSliding[0])).toString(), "UTF-8") + "&answerSliding2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerSliding[1])).toString(), "UTF-8") + "&answerSliding3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerSliding[2])).toString(), "UTF-8") + "&answerSliding4=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerSliding[3])).toString(), "UTF-8") + "&answerSliding5=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerSliding[4])).toString(), "UTF-8") + "&answerSliding6=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerSliding[5])).toString(), "UTF-8") + "&answerTwoNotes1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerTwoNotes[0])).toString(), "UTF-8") + "&answerTwoNotes2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerTwoNotes[1])).toString(), "UTF-8") + "&answerTwoNotes3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerTwoNotes[2])).toString(), "UTF-8") + "&answerTwoNotes4=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerTwoNotes[3])).toString(), "UTF-8") + "&answerTwoNotes5=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerTwoNotes[4])).toString(), "UTF-8") + "&answerTwoNotes6=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerTwoNotes[5])).toString(), "UTF-8") + "&answerLastNote1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerLastNote[0])).toString(), "UTF-8") + "&answerLastNote2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerLastNote[1])).toString(), "UTF-8") + "&answerLastNote3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerLastNote[2])).toString(), "UTF-8") + "&answerLastNote4=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerLastNote[3])).toString(), "UTF-8") + "&answerLastNote5=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerLastNote[4])).toString(), "UTF-8") + "&answerLastNote6=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerLastNote[5])).toString(), "UTF-8");
                } else {
                    // Other grades have five notes; the sixth slot is always sent as 0
                    urlParameters = "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") + "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") + "&schoolName=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") + "&grade=" + URLEncoder.encode(new StringBuilder(String.valueOf(ExamConstants.currentLabel)).toString(), "UTF-8") + "&time=" + URLEncoder.encode(SessionState.time, "UTF-8") + "&qnumber=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionNumber)).toString(), "UTF-8") + "&score=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.score)).toString(), "UTF-8") + "&answerError1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerError[0])).toString(), "UTF-8") + "&answerError2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerError[1])).toString(), "UTF-8") + "&answerError3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerError[2])).toString(), "UTF-8") + "&answerError4=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerError[3])).toString(), "UTF-8") + "&answerError5=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerError[4])).toString(), "UTF-8") + "&answerError6=" + URLEncoder.encode("0", "UTF-8") + "&answerSliding1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerSliding[0])).toString(), "UTF-8") + "&answerSliding2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerSliding[1])).toString(), "UTF-8") + "&answerSliding3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerSliding[2])).toString(), "UTF-8") + "&answerSliding4=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerSliding[3])).toString(), "UTF-8") + "&answerSliding5=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerSliding[4])).toString(), "UTF-8") + "&answerSliding6=" + URLEncoder.encode("0", "UTF-8") + "&answerTwoNotes1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerTwoNotes[0])).toString(), "UTF-8") + "&answerTwoNotes2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerTwoNotes[1])).toString(), "UTF-8") + "&answerTwoNotes3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerTwoNotes[2])).toString(), "UTF-8") + "&answerTwoNotes4=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerTwoNotes[3])).toString(), "UTF-8") + "&answerTwoNotes5=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerTwoNotes[4])).toString(), "UTF-8") + "&answerTwoNotes6=" + URLEncoder.encode("0", "UTF-8") + "&answerLastNote1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerLastNote[0])).toString(), "UTF-8") + "&answerLastNote2=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerLastNote[1])).toString(), "UTF-8") + "&answerLastNote3=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerLastNote[2])).toString(), "UTF-8") + "&answerLastNote4=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerLastNote[3])).toString(), "UTF-8") + "&answerLastNote5=" + URLEncoder.encode(new StringBuilder(String.valueOf(Note.answerLastNote[4])).toString(), "UTF-8") + "&answerLastNote6=" + URLEncoder.encode("0", "UTF-8");
                }
            } else {
                // Fallback for any part other than 2.
                url = new URL("http://www.upload.example/server0/production/Android/uploadData.php");
            }
            // The upload carries the login e-mail and password: over https only, same host and path.
            url = new URL("https", url.getHost(), url.getFile());
            // Same connection setup as elsewhere in this class.
            HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
            httpcon.setDoOutput(true);
            httpcon.setRequestMethod("POST");
            // Both note bodies are ASCII, so the declared length equals the character count.
            httpcon.setFixedLengthStreamingMode(urlParameters.getBytes().length);
            httpcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter writer = new PrintWriter(httpcon.getOutputStream());
            writer.print(urlParameters);
            // The body ends when the writer is closed.
            writer.close();
            // Reading the reply completes the exchange; an error status throws an IOException
            // here.
            Scanner inStream = new Scanner(httpcon.getInputStream());
            String response = "";
            while (inStream.hasNextLine()) {
                response = new StringBuilder(String.valueOf(response)).append(inStream.nextLine()).toString();
            }
            // Tagged postData_note in the output.
            System.out.println(new StringBuilder("!!! postData_note, response: ").append(response).toString());
        } catch (SocketException e) {
            exc = e;
            exc.printStackTrace();
        } catch (IOException e) {
            exc = e;
            exc.printStackTrace();
        } catch (Exception e) {
            exc = e;
            exc.printStackTrace();
        }
    }

    /**
     * Builds the part-2 upload at the 6/PartBData endpoint from index 0 of the Score arrays. The
     * body holds the seven shared pairs, the same 34 analysis keys as one echo block, and
     * answerResultStarPerSong1: 42 pairs in all. Other parts post an empty body to uploadData.php.
     */
    private static void postScore() {
        Exception exc;
        try {
            URL url;
            String urlParameters = "";
            // Part 2 alone triggers the body. Only index 0 of each Score array is read, so arrays
            // of length one are enough, but an empty one throws and no request is sent.
            if (SessionState.currentPart == 2) {
                url = new URL("http://www.upload.example/server0/production/Android/uploadQuestion/ABRSM6/PartBData.php");
                // The keys use suffix 1 even though only one set of results is sent;
                // answerResultStarPerSong1 is the one key absent from the echo blocks.
                urlParameters = "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") + "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") + "&schoolName=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") + "&grade=" + URLEncoder.encode(new StringBuilder(String.valueOf(ExamConstants.currentLabel)).toString(), "UTF-8") + "&time=" + URLEncoder.encode(SessionState.time, "UTF-8") + "&qnumber=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionNumber)).toString(), "UTF-8") + "&score=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.score)).toString(), "UTF-8") + "&bestMatch_ScaleAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.bestMatchScaleAdjustment[0])).toString(), "UTF-8") + "&bestMatch_GraphicsScaleAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.bestMatchGraphicsScaleAdjustment[0])).toString(), "UTF-8") + "&bestMatch_FreqAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.bestMatchFreqAdjustment[0])).toString(), "UTF-8") + "&bestMatch_FirstNoteFreqAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.bestMatchFirstNoteFreqAdjustment[0])).toString(), "UTF-8") + "&bestMatch_FirstNoteLocation1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.bestMatchFirstNoteLocation[0])).toString(), "UTF-8") + "&bestMatch_ReferencePoint1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.bestMatchReferencePoint[0])).toString(), "UTF-8") + "&bestMatch_ReferencePointFreqAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.bestMatchReferencePointFreqAdjustment[0])).toString(), "UTF-8") + "&bestMatch_StartTimeDifference1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.bestMatchStartTimeDifference[0])).toString(), "UTF-8") + "&bestMatch_Speed1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.bestMatchSpeed[0])).toString(), "UTF-8") + "&bestMatch_ActualSpeed1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.bestMatchActualSpeed[0])).toString(), "UTF-8") + "&errorFirstNoteAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.errorFirstNoteAdjustment[0])).toString(), "UTF-8") + "&errorFirstNoteAdjustmentType1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.errorFirstNoteAdjustmentType[0])).toString(), "UTF-8") + "&errorReferencePointFreqAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.errorReferencePointFreqAdjustment[0])).toString(), "UTF-8") + "&errorStartTimeDifference1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.errorStartTimeDifference[0])).toString(), "UTF-8") + "&errorSpeed1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.errorSpeed[0])).toString(), "UTF-8") + "&perfectAnswer1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.perfectAnswer[0])).toString(), "UTF-8") + "&userPerformance1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.userPerformance[0])).toString(), "UTF-8") + "&totalExtraNote_Start1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.totalExtraNoteStart[0])).toString(), "UTF-8") + "&totalExtraNote_End1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.totalExtraNoteEnd[0])).toString(), "UTF-8") + "&totalMissedNote_Start1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.totalMissedNoteStart[0])).toString(), "UTF-8") + "&TotalMissedNote_End1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.totalMissedNoteEnd[0])).toString(), "UTF-8") + "&longMissedNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.longMissedNoteFound[0])).toString(), "UTF-8") + "&indMissedNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.indMissedNoteFound[0])).toString(), "UTF-8") + "&indSlightErrorFreqFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.indSlightErrorFreqFound[0])).toString(), "UTF-8") + "&indSlightErrorTimeFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.indSlightErrorTimeFound[0])).toString(), "UTF-8") + "&indSeriousErrorFreqFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.indSeriousErrorFreqFound[0])).toString(), "UTF-8") + "&indSeriousErrorTimeFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.indSeriousErrorTimeFound[0])).toString(), "UTF-8") + "&indAbsoluteErrorFreqFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.indAbsoluteErrorFreqFound[0])).toString(), "UTF-8") + "&indAbsoluteErrorTimeFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.indAbsoluteErrorTimeFound[0])).toString(), "UTF-8") + "&indSlidingNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.indSlidingNoteFound[0])).toString(), "UTF-8") + "&indExtraNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.indExtraNoteFound[0])).toString(), "UTF-8") + "&overallCriticalFailure1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.overallCriticalFailure[0])).toString(), "UTF-8") + "&overallImpressionScore1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.overallImpressionScore[0])).toString(), "UTF-8") + "&longCriticalErrorFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.longCriticalErrorFound[0])).toString(), "UTF-8") + "&answerResultStarPerSong1=" + URLEncoder.encode(new StringBuilder(String.valueOf(Score.answerResultStarPerSong[0])).toString(), "UTF-8");
            } else {
                // Fallback for any part other than 2.
                url = new URL("http://www.upload.example/server0/production/Android/uploadData.php");
            }
            // The upload carries the login e-mail and password: over https only, same host and path.
            url = new URL("https", url.getHost(), url.getFile());
            // Request setup is unchanged from the other routines.
            HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
            httpcon.setDoOutput(true);
            httpcon.setRequestMethod("POST");
            // The byte length of the body is declared before writing.
            httpcon.setFixedLengthStreamingMode(urlParameters.getBytes().length);
            httpcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter writer = new PrintWriter(httpcon.getOutputStream());
            writer.print(urlParameters);
            // Closing ends the body; the reply is read next.
            writer.close();
            // An error status surfaces here as an IOException.
            Scanner inStream = new Scanner(httpcon.getInputStream());
            String response = "";
            while (inStream.hasNextLine()) {
                response = new StringBuilder(String.valueOf(response)).append(inStream.nextLine()).toString();
            }
            // Tagged postData_score in the output.
            System.out.println(new StringBuilder("!!! postData_score, response: ").append(response).toString());
        } catch (SocketException e) {
            exc = e;
            exc.printStackTrace();
        } catch (IOException e) {
            exc = e;
            exc.printStackTrace();
        } catch (Exception e) {
            exc = e;
            exc.printStackTrace();
        }
    }

    /**
     * Builds the part-1 singing upload. Grades up to 5 post to the 45/PartAData endpoint from
     * index 0 of the SingG45 arrays. Higher grades post to the 6/PartAData endpoint, filling the
     * same form keys from SingG678 fields and adding answerResultStarPerSong1 and upperLower. Any
     * part other than 1 posts an empty body to uploadData.php. runTask also sends every taskId
     * outside 0 to 10 here.
     */
    private static void postSing() {
        Exception exc;
        try {
            URL url;
            String urlParameters = "";
            if (SessionState.currentPart == 1) {
                // The <= 5 test also takes grade 0 or a negative value, so only grades 6 and up
                // reach the SingG678 branch.
                if (ExamConstants.gradeLevel <= 5) {
                    url = new URL("http://www.upload.example/server0/production/Android/uploadQuestion/ABRSM45/PartAData.php");
                    // 41 pairs: the seven shared ones, then the 34 analysis keys used by the echo
                    // and score uploads, all from index 0 of SingG45.
                    urlParameters = "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") + "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") + "&schoolName=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") + "&grade=" + URLEncoder.encode(new StringBuilder(String.valueOf(ExamConstants.currentLabel)).toString(), "UTF-8") + "&time=" + URLEncoder.encode(SessionState.time, "UTF-8") + "&qnumber=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionNumber)).toString(), "UTF-8") + "&score=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.score)).toString(), "UTF-8") + "&bestMatch_ScaleAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.bestMatchScaleAdjustment[0])).toString(), "UTF-8") + "&bestMatch_GraphicsScaleAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.bestMatchGraphicsScaleAdjustment[0])).toString(), "UTF-8") + "&bestMatch_FreqAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.bestMatchFreqAdjustment[0])).toString(), "UTF-8") + "&bestMatch_FirstNoteFreqAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.bestMatchFirstNoteFreqAdjustment[0])).toString(), "UTF-8") + "&bestMatch_FirstNoteLocation1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.bestMatchFirstNoteLocation[0])).toString(), "UTF-8") + "&bestMatch_ReferencePoint1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.bestMatchReferencePoint[0])).toString(), "UTF-8") + "&bestMatch_ReferencePointFreqAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.bestMatchReferencePointFreqAdjustment[0])).toString(), "UTF-8") + "&bestMatch_StartTimeDifference1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.bestMatchStartTimeDifference[0])).toString(), "UTF-8") + "&bestMatch_Speed1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.bestMatchSpeed[0])).toString(), "UTF-8") + "&bestMatch_ActualSpeed1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.bestMatchActualSpeed[0])).toString(), "UTF-8") + "&errorFirstNoteAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.errorFirstNoteAdjustment[0])).toString(), "UTF-8") + "&errorFirstNoteAdjustmentType1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.errorFirstNoteAdjustmentType[0])).toString(), "UTF-8") + "&errorReferencePointFreqAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.errorReferencePointFreqAdjustment[0])).toString(), "UTF-8") + "&errorStartTimeDifference1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.errorStartTimeDifference[0])).toString(), "UTF-8") + "&errorSpeed1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.errorSpeed[0])).toString(), "UTF-8") + "&perfectAnswer1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.perfectAnswer[0])).toString(), "UTF-8") + "&userPerformance1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.userPerformance[0])).toString(), "UTF-8") + "&totalExtraNote_Start1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.totalExtraNoteStart[0])).toString(), "UTF-8") + "&totalExtraNote_End1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.totalExtraNoteEnd[0])).toString(), "UTF-8") + "&totalMissedNote_Start1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.totalMissedNoteStart[0])).toString(), "UTF-8") + "&TotalMissedNote_End1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.totalMissedNoteEnd[0])).toString(), "UTF-8") + "&longMissedNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.longMissedNoteFound[0])).toString(), "UTF-8") + "&indMissedNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.indMissedNoteFound[0])).toString(), "UTF-8") + "&indSlightErrorFreqFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.indSlightErrorFreqFound[0])).toString(), "UTF-8") + "&indSlightErrorTimeFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.indSlightErrorTimeFound[0])).toString(), "UTF-8") + "&indSeriousErrorFreqFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.indSeriousErrorFreqFound[0])).toString(), "UTF-8") + "&indSeriousErrorTimeFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.indSeriousErrorTimeFound[0])).toString(), "UTF-8") + "&indAbsoluteErrorFreqFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.indAbsoluteErrorFreqFound[0])).toString(), "UTF-8") + "&indAbsoluteErrorTimeFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.indAbsoluteErrorTimeFound[0])).toString(), "UTF-8") + "&indSlidingNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.indSlidingNoteFound[0])).toString(), "UTF-8") + "&indExtraNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.indExtraNoteFound[0])).toString(), "UTF-8") + "&overallCriticalFailure1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.overallCriticalFailure[0])).toString(), "UTF-8") + "&overallImpressionScore1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.overallImpressionScore[0])).toString(), "UTF-8") + "&longCriticalErrorFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG45.longCriticalErrorFound[0])).toString(), "UTF-8");
                } else {
                    url = new URL("http://www.upload.example/server0/production/Android/uploadQuestion/ABRSM6/PartAData.php");
                    // The keys match the SingG45 body, but the sources are SingG678 fields with
                    // other names: bestMatch_Speed1 takes actualTempo[0], bestMatch_ActualSpeed1
                    // takes actualSpeed[0] and perfectAnswer1 takes allCorrect[0]. upperLower is
                    // the only value read as a plain field rather than from an array. 43 pairs in
                    // all.
                    urlParameters = "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") + "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") + "&schoolName=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") + "&grade=" + URLEncoder.encode(new StringBuilder(String.valueOf(ExamConstants.currentLabel)).toString(), "UTF-8") + "&time=" + URLEncoder.encode(SessionState.time, "UTF-8") + "&qnumber=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionNumber)).toString(), "UTF-8") + "&score=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.score)).toString(), "UTF-8") + "&bestMatch_ScaleAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.scaleAdjustment[0])).toString(), "UTF-8") + "&bestMatch_GraphicsScaleAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.baseScaleOffset[0])).toString(), "UTF-8") + "&bestMatch_FreqAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.averagePitchShift[0])).toString(), "UTF-8") + "&bestMatch_FirstNoteFreqAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.firstNoteFreqOffset[0])).toString(), "UTF-8") + "&bestMatch_FirstNoteLocation1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.firstMatchedUserNote[0])).toString(), "UTF-8") + "&bestMatch_ReferencePoint1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.bestRefUserNote[0])).toString(), "UTF-8") + "&bestMatch_ReferencePointFreqAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.refFreqAdjust[0])).toString(), "UTF-8") + "&bestMatch_StartTimeDifference1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.startTimeDiff[0])).toString(), "UTF-8") + "&bestMatch_Speed1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.actualTempo[0])).toString(), "UTF-8") + "&bestMatch_ActualSpeed1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.actualSpeed[0])).toString(), "UTF-8") + "&errorFirstNoteAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.firstNoteSemitoneShift[0])).toString(), "UTF-8") + "&errorFirstNoteAdjustmentType1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.firstNoteErrorLevel[0])).toString(), "UTF-8") + "&errorReferencePointFreqAdjustment1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.refSemitoneShift[0])).toString(), "UTF-8") + "&errorStartTimeDifference1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.startTimeStatus[0])).toString(), "UTF-8") + "&errorSpeed1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.speedStatus[0])).toString(), "UTF-8") + "&perfectAnswer1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.allCorrect[0])).toString(), "UTF-8") + "&userPerformance1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.userPerformance[0])).toString(), "UTF-8") + "&totalExtraNote_Start1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.extraNotesAtStart[0])).toString(), "UTF-8") + "&totalExtraNote_End1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.extraNotesAtEnd[0])).toString(), "UTF-8") + "&totalMissedNote_Start1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.missedNotesAtStart[0])).toString(), "UTF-8") + "&TotalMissedNote_End1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.missedNotesAtEnd[0])).toString(), "UTF-8") + "&longMissedNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.longMissedCount[0])).toString(), "UTF-8") + "&indMissedNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.missedNoteCount[0])).toString(), "UTF-8") + "&indSlightErrorFreqFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.slightFreqErrorCount[0])).toString(), "UTF-8") + "&indSlightErrorTimeFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.slightTimeErrorCount[0])).toString(), "UTF-8") + "&indSeriousErrorFreqFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.seriousFreqErrorCount[0])).toString(), "UTF-8") + "&indSeriousErrorTimeFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.seriousTimeErrorCount[0])).toString(), "UTF-8") + "&indAbsoluteErrorFreqFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.reservedErrorCount[0])).toString(), "UTF-8") + "&indAbsoluteErrorTimeFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.absTimeErrorCount[0])).toString(), "UTF-8") + "&indSlidingNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.slidingNoteCount[0])).toString(), "UTF-8") + "&indExtraNoteFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.extraNoteCount[0])).toString(), "UTF-8") + "&overallCriticalFailure1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.criticalFailure[0])).toString(), "UTF-8") + "&overallImpressionScore1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.pitchCountO[0])).toString(), "UTF-8") + "&longCriticalErrorFound1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.criticalErrorCount[0])).toString(), "UTF-8") + "&answerResultStarPerSong1=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.correctNotes[0])).toString(), "UTF-8") + "&upperLower=" + URLEncoder.encode(new StringBuilder(String.valueOf(SingG678.upperLower)).toString(), "UTF-8");
                }
            } else {
                // Fallback for any part other than 1.
                url = new URL("http://www.upload.example/server0/production/Android/uploadData.php");
            }
            // The upload carries the login e-mail and password: over https only, same host and path.
            url = new URL("https", url.getHost(), url.getFile());
            // Same connection setup as the other uploads.
            HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
            httpcon.setDoOutput(true);
            httpcon.setRequestMethod("POST");
            // The declared length must match the written bytes: 0 on the fallback path, the ASCII
            // body length otherwise.
            httpcon.setFixedLengthStreamingMode(urlParameters.getBytes().length);
            httpcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            PrintWriter writer = new PrintWriter(httpcon.getOutputStream());
            writer.print(urlParameters);
            // Closing completes the body before the reply is read.
            writer.close();
            // An error status throws here and is handled below.
            Scanner inStream = new Scanner(httpcon.getInputStream());
            String response = "";
            while (inStream.hasNextLine()) {
                response = new StringBuilder(String.valueOf(response)).append(inStream.nextLine()).toString();
            }
            // Tagged postData_sing in the output.
            System.out.println(new StringBuilder("!!! postData_sing, response: ").append(response).toString());
        } catch (SocketException e) {
            exc = e;
            exc.printStackTrace();
        } catch (IOException e) {
            exc = e;
            exc.printStackTrace();
        } catch (Exception e) {
            exc = e;
            exc.printStackTrace();
        }
    }

    /**
     * Dispatches on taskId to one upload and returns when that upload finishes or fails. params is
     * passed in but never read. taskId 1 has its upload written inline here instead of in a
     * helper. Every case ends in return, so no case falls through into the next one.
     */
    public final void runTask(Void... params) {
        switch (this.taskId) {
            // Each helper call is followed by return; without it, control would fall into the next
            // case and send a second, different upload.
            case 0:
                postCadence();
                return;
            case 1:
                // The part-C upload for taskId 1 is built only when currentPart is 3, at the
                // 123/PartC endpoint; any other part posts an empty body to uploadData.php.
                try {
                    URL url;
                    String urlParameters = "";
                    if (SessionState.currentPart == 3) {
                        url = new URL("http://www.upload.example/server0/production/Android/uploadQuestion/ABRSM123/PartC.php");
                        String loginEmail = URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8");
                        String pwd = URLEncoder.encode(ExamConstants.schoolName, "UTF-8");
                        String schoolName = URLEncoder.encode(ExamConstants.examBoardName, "UTF-8");
                        String grade = URLEncoder.encode(new StringBuilder(String.valueOf(ExamConstants.currentLabel)).toString(), "UTF-8");
                        // This body names the question number qnumberC rather than the qnumber key
                        // used by every other upload.
                        String time = URLEncoder.encode(SessionState.time, "UTF-8");
                        String qnumber = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionNumber)).toString(), "UTF-8");
                        // repeat0 and repeat1 are sent as repeated1 and repeated2, and answerTime0
                        // and answerTime1 as timer1 and timer2, so each key number is one higher
                        // than its field's.
                        String repeated1 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat0)).toString(), "UTF-8");
                        String repeated2 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.repeat1)).toString(), "UTF-8");
                        String timer1 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime0)).toString(), "UTF-8");
                        String timer2 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerTime1)).toString(), "UTF-8");
                        String score = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.score)).toString(), "UTF-8");
                        String qtype = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionType)).toString(), "UTF-8");
                        String qanswer1 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionAnswer1)).toString(), "UTF-8");
                        String qanswer2 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionAnswer2)).toString(), "UTF-8");
                        // qNote is read only by this upload.
                        String qnote = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.qNote)).toString(), "UTF-8");
                        String ans1 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerSelected1)).toString(), "UTF-8");
                        String ans2 = URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.answerSelected2)).toString(), "UTF-8");
                        // The encoded values are joined into the form body; qanswer1 and qanswer2
                        // come from questionAnswer1/2, and ans1 and ans2 from answerSelected1/2.
                        urlParameters = "loginEmail=" + loginEmail + "&pwd=" + pwd + "&schoolName=" + schoolName + "&grade=" + grade + "&time=" + time + "&qnumberC=" + qnumber + "&repeated1=" + repeated1 + "&repeated2=" + repeated2 + "&timer1=" + timer1 + "&timer2=" + timer2 + "&score=" + score + "&qtype=" + qtype + "&qanswer1=" + qanswer1 + "&qanswer2=" + qanswer2 + "&qnote=" + qnote + "&ans1=" + ans1 + "&ans2=" + ans2 + "&qtype=" + URLEncoder.encode(new StringBuilder(String.valueOf(SessionState.questionType)).toString(), "UTF-8");
                    } else {
                        url = new URL("http://www.upload.example/server0/production/Android/uploadData.php");
                    }
                    // The upload carries the login e-mail and password: over https only, same host and path.
                    url = new URL("https", url.getHost(), url.getFile());
                    // Connection setup matches the helper routines.
                    HttpURLConnection httpcon = (HttpURLConnection) url.openConnection();
                    httpcon.setDoOutput(true);
                    httpcon.setRequestMethod("POST");
                    // The body's ASCII length is declared, and 0 on the fallback path.
                    httpcon.setFixedLengthStreamingMode(urlParameters.getBytes().length);
                    httpcon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    PrintWriter writer = new PrintWriter(httpcon.getOutputStream());
                    writer.print(urlParameters);
                    // Closing ends the body so the reply can be read.
                    writer.close();
                    // An HTTP error status throws here as an IOException.
                    Scanner inStream = new Scanner(httpcon.getInputStream());
                    String response = "";
                    while (inStream.hasNextLine()) {
                        response = new StringBuilder(String.valueOf(response)).append(inStream.nextLine()).toString();
                    }
                    // This upload is tagged postData_change in the output.
                    System.out.println(new StringBuilder("!!! postData_change, response: ").append(response).toString());
                    // Ends case 1 after a successful send. Without this return, control would
                    // continue into case 2 and post the clap data as well.
                    return;
                } catch (SocketException e) {
                    e.printStackTrace();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // From here each case calls one helper and returns at once.
            case 2:
                postClap();
                return;
            case 3:
                postEcho();
                return;
            case 4:
                postFeatureG123();
                return;
            case 5:
                postFeatureG45();
                return;
            case 6:
                postFeatureG67();
                return;
            case 7:
                postFeatureG8();
                return;
            case 8:
                postModulation();
                return;
            case 9:
                postNote();
                return;
            case 10:
                postScore();
                return;
            // default takes every other taskId, including negatives and 11 upward, and sends the
            // singing upload.
            default:
                postSing();
                return;
        }
    }

    /**
     * Runs on AsyncTask's worker thread, keeping the network calls off the main thread, where
     * Android rejects them. Every case, default included, calls runTask with the same params and
     * returns null. The switch therefore does not change behaviour, the task result is always
     * null, and taskId is examined again inside runTask.
     */
    @Override
    public final Object doInBackground(Void... params) {
        // Each branch is identical, so adding a new taskId needs a change only in runTask; this
        // switch already routes any value there.
        switch (this.taskId) {
            case 0:
                runTask(params);
                return null;
            case 1:
                runTask(params);
                return null;
            case 2:
                runTask(params);
                return null;
            case 3:
                runTask(params);
                return null;
            case 4:
                runTask(params);
                return null;
            case 5:
                runTask(params);
                return null;
            case 6:
                runTask(params);
                return null;
            case 7:
                runTask(params);
                return null;
            case 8:
                runTask(params);
                return null;
            case 9:
                runTask(params);
                return null;
            case 10:
                runTask(params);
                return null;
            default:
                runTask(params);
                return null;
        }
    }
}
