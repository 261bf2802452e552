/*
 * Fetches the question list for the current exam part and grade, and spreads it into static arrays
 * on the screen classes. downloadQuestion uses ExamConstants.examGrade (parts 1 to 6, sent as
 * letters A to F) and gradeLevel to pick an endpoint and the screen whose question number goes
 * into the form body, and posts the body. It then tests the same two values again to choose which
 * static counts and arrays copyRows fills from the JSON array the server returns. In that answer,
 * each section is a header object carrying status and countRow, followed by that many rows of four
 * values. The outcome is 1 when the sections were stored and 0 otherwise; it is both returned and
 * left in result, and doInBackground runs the whole exchange on AsyncTask's worker thread.
 */
package app.download;

import android.os.AsyncTask;

import app.settings.ExamConstants;
import com.alrerio.abrsm8.cadence.CadenceG6;
import com.alrerio.abrsm8.cadence.CadenceG7;
import com.alrerio.abrsm8.cadence.CadenceG8;
import com.alrerio.abrsm8.change.Change;
import com.alrerio.abrsm8.clap.Clap;
import com.alrerio.abrsm8.clap.ClapG45;
import com.alrerio.abrsm8.clap.ClapG67;
import com.alrerio.abrsm8.echo.Echo;
import com.alrerio.abrsm8.feature.Feature;
import com.alrerio.abrsm8.feature.FeatureG45;
import com.alrerio.abrsm8.feature.FeatureG67;
import com.alrerio.abrsm8.feature.FeatureG8;
import com.alrerio.abrsm8.modulation.Modulation;
import com.alrerio.abrsm8.note.Note;
import com.alrerio.abrsm8.score.Score;
import com.alrerio.abrsm8.sing.SingG45;
import com.alrerio.abrsm8.sing.SingG678;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes no parameters and publishes no progress. All input comes from static fields of
 * ExamConstants and the screen classes, and all output goes back into static fields, so every
 * instance reads and writes the same shared arrays.
 */
public final class QuestionDownloadTask  extends AsyncTask<Void, Integer, Integer>{

	/**
	 * Outcome of the last downloadQuestion call on this instance: 1 when the answer's sections
	 * were copied, 0 otherwise. It starts at 0, so reading it before a run reports failure.
	 */
	public Integer result=0;

	/**
	 * Builds the request from the part and grade, posts it, then parses the answer into the
	 * matching screen's static fields. The request branches and the parsing branches test the same
	 * pair of values but list the parts in a different order, so a new part or grade needs an
	 * entry in both places. Any exception ends in 0, but fields written before the failure keep
	 * their new values.
	 */
	public final Integer downloadQuestion() {
        // Declared outside the try so that finally can disconnect whatever was opened, including
        // after a failure partway through reading.
        HttpURLConnection connection = null;
        try {
            // Starting address only. Every supported part and grade pair replaces it below; the
            // pairs left over post an empty body here.
            URL url = new URL("http://www.examapp.example/server0/production/Android/uploadData.php");

            // Logs the part and grade before branching, which shows which pair produced a given
            // request.
            System.out.println("!!! ================================");
            System.out.println("!!! GlobalVar.downloadPart: "+ExamConstants.examGrade);
            System.out.println("!!! GlobalVar.BookGrade: "+ExamConstants.gradeLevel);
            System.out.println("!!! ================================");



            // Sent as isFullJourney on every non-empty request: 1 in debug mode, 0 otherwise.
            int debug=0;
            if (ExamConstants.isDebugMode)
                debug=1;

            // Declared final with no initial value, so the compiler checks that every path,
            // including the empty-body fallbacks, assigns the body exactly once.
            final String urlParameters;

            // Part 1 (A). Grades up to 3 send Clap.questionNo, grades 4 and 5 send
            // SingG45.questionNo, and grade 6 and above send SingG678.questionNo together with
            // downloadstate=0.
            if (ExamConstants.examGrade==1) {
                System.out.println("!!! GlobalVar.downloadPart == 1");
                // Grade ranges are tested in rising order, so this first test also takes grade 0
                // and any negative value.
                if (ExamConstants.gradeLevel<=3) {
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM123/getQuestion.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("A", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(Clap.questionNo+"", "UTF-8")+
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                } else if (ExamConstants.gradeLevel<=5){
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM45/getQuestion.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("A", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(SingG45.questionNo+"", "UTF-8")+
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                } else if (ExamConstants.gradeLevel==6) {
                    // From grade 6 up, parts A and B add downloadstate=0, which the lower grades
                    // and the other parts do not send.
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM6/getQuestion_partAB.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("A", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(SingG678.questionNo+"", "UTF-8") +
                                    "&downloadstate=" + URLEncoder.encode("0" , "UTF-8") +
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                } else if (ExamConstants.gradeLevel==7) {
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM7/getQuestion_partABC.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("A", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(SingG678.questionNo+"", "UTF-8") +
                                    "&downloadstate=" + URLEncoder.encode("0" , "UTF-8") +
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                } else {
                    // Every grade above 7 lands here, not only 8. On the parsing side part A
                    // accepts grades up to 8, so a higher grade sends this request and still ends
                    // in 0.
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM8/getQuestion_partABF.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("A", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(SingG678.questionNo+"", "UTF-8") +
                                    "&downloadstate=" + URLEncoder.encode("0" , "UTF-8") +
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                }
            } else if (ExamConstants.examGrade==2){
                // Part 2 (B). The question number comes from Echo for grades up to 3, from Note
                // for grades 4 and 5, and from Score.currentQuestionNo for grade 6 and above.
                System.out.println("!!! GlobalVar.downloadPart == 2");
                if (ExamConstants.gradeLevel<=3) {
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM123/getQuestion_partB.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("B", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(Echo.questionNo + "", "UTF-8")+
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                } else if (ExamConstants.gradeLevel<=5){
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM45/getQuestion.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("B", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(Note.questionNo+"", "UTF-8")+
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                } else if (ExamConstants.gradeLevel==6) {
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM6/getQuestion_partAB.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("B", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(Score.currentQuestionNo+"", "UTF-8") +
                                    "&downloadstate=" + URLEncoder.encode("0" , "UTF-8") +
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                } else if (ExamConstants.gradeLevel==7) {
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM7/getQuestion_partABC.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("B", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(Score.currentQuestionNo+"", "UTF-8") +
                                    "&downloadstate=" + URLEncoder.encode("0" , "UTF-8") +
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                } else {
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM8/getQuestion_partABF.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("B", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(Score.currentQuestionNo+"", "UTF-8") +
                                    "&downloadstate=" + URLEncoder.encode("0" , "UTF-8") +
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                }
            }else if (ExamConstants.examGrade==3){
                // Part 3 (C). This is the only request that also sends a question type, taken from
                // Change.qType for grades up to 3. Grade 8 is tested exactly, so grades above 8
                // fall to the empty body.
                System.out.println("!!! GlobalVar.downloadPart == 3");
                if (ExamConstants.gradeLevel<=3) {
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM123/getQuestion_partC.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("C", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(Change.questionNo + "", "UTF-8")+
                                    "&qtype=" + URLEncoder.encode(Change.qType + "", "UTF-8")+
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                    // The log masks the password. replaceAll swaps everything from pwd= up to the
                    // next & for ***, so "pwd=ab%40c&grade=5" is printed as "pwd=***&grade=5".
                    System.out.println("!!! downloadQuestion, partC Change: "+urlParameters.replaceAll("pwd=[^&]*", "pwd=***"));
                } else if (ExamConstants.gradeLevel<=5){
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM45/getQuestion.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("C", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(FeatureG45.questionNo+"", "UTF-8")+
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                } else if (ExamConstants.gradeLevel==6) {
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM6/getQuestion.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("C", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(CadenceG6.questionNumber+"", "UTF-8") +
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                    System.out.println("!!! downloadQuestion, partC Cadence: "+urlParameters.replaceAll("pwd=[^&]*", "pwd=***"));
                } else if (ExamConstants.gradeLevel==7) {
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM7/getQuestion_partABC.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("C", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(CadenceG7.questionNo+"", "UTF-8") +
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                } else if (ExamConstants.gradeLevel==8) {
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM8/getQuestion_partC.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("C", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(CadenceG8.questionNo+"", "UTF-8") +
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                } else {
                    // Unsupported grade: empty request to the upload endpoint
                    urlParameters = "";
                }
            }else if (ExamConstants.examGrade==4){
                // Part 4 (D). Grades 6 and 7 both send FeatureG67.currentQuestionIndex but post to
                // different endpoints; grade 8 and above send FeatureG8.clipIndexB.
                System.out.println("!!! GlobalVar.downloadPart == 4, GlobalVar.BookGrade: "+ExamConstants.gradeLevel);
                if (ExamConstants.gradeLevel<=3) {
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM123/getQuestion.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("D", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(Feature.currentQuestionNo+"", "UTF-8")+
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                } else if (ExamConstants.gradeLevel<=5){
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM45/getQuestion.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("D", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(ClapG45.questionNo+"", "UTF-8")+
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                    // Logged with the password masked in the same way as the part C request.
                    System.out.println("!!! ClapG45, param: "+urlParameters.replaceAll("pwd=[^&]*", "pwd=***"));
                } else if (ExamConstants.gradeLevel==6) {
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM6/getQuestion.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("D", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(FeatureG67.currentQuestionIndex+"", "UTF-8") +
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                } else if (ExamConstants.gradeLevel==7) {
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM7/getQuestion.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("D", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(FeatureG67.currentQuestionIndex+"", "UTF-8") +
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                } else {
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM8/getQuestion.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("D", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(FeatureG8.clipIndexB+"", "UTF-8") +
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                }
            }else if (ExamConstants.examGrade==5){
                // Part 5 (E) is requested only for grades 6 and 7, both sending
                // ClapG67.questionIndex. Any other grade posts an empty body.
                System.out.println("!!! GlobalVar.downloadPart == 5, GlobalVar.BookGrade: "+ExamConstants.gradeLevel);
                if (ExamConstants.gradeLevel==6) {
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM6/getQuestion.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("E", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(ClapG67.questionIndex+"", "UTF-8")+
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                    System.out.println("!!! ClapG67, param: "+urlParameters.replaceAll("pwd=[^&]*", "pwd=***"));
                } else if (ExamConstants.gradeLevel == 7) {
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM7/getQuestion.php");
                    urlParameters =
                            "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                    "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                    "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                    "&part=" + URLEncoder.encode("E", "UTF-8") +
                                    "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                    "&qnumber=" + URLEncoder.encode(ClapG67.questionIndex+"", "UTF-8") +
                                    "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
                    System.out.println("!!! ClapG67, param: "+urlParameters.replaceAll("pwd=[^&]*", "pwd=***"));
                } else {
                    // Unsupported grade: empty request to the upload endpoint
                    urlParameters = "";
                }
            }else if (ExamConstants.examGrade==6){
                // Part 6 (F). Grade 8 has its own endpoint and every other grade uses the grade-7
                // one; all of them send Modulation.questionNo.
                if (ExamConstants.gradeLevel==8)
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM8/getQuestion_partABF.php");
                else
                    url = new URL("http://www.examapp.example/server0/production/Android/downloadQuestionV2/ABRSM7/getQuestion.php");
                urlParameters =
                        "loginEmail=" + URLEncoder.encode(ExamConstants.selectedStyle, "UTF-8") +
                                "&pwd=" + URLEncoder.encode(ExamConstants.schoolName, "UTF-8") +
                                "&grade=" + URLEncoder.encode(ExamConstants.currentLabel, "UTF-8") +
                                "&part=" + URLEncoder.encode("F", "UTF-8") +
                                "&institute=" + URLEncoder.encode(ExamConstants.examBoardName, "UTF-8") +
                                "&qnumber=" + URLEncoder.encode(Modulation.questionNo+"", "UTF-8")+
                                "&isFullJourney=" + URLEncoder.encode(debug+"", "UTF-8");
            }else
                // Unknown part: empty request to the upload endpoint
                urlParameters = "";

            // The request carries the login e-mail and password: over https only, same host and path.
            url = new URL("https", url.getHost(), url.getFile());
            // No port is passed to the rebuilt URL, so the default https port is used, and getFile
            // keeps the path of whichever endpoint was chosen above.
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            // Allows 15 s to connect and 10 s between reads. Either timeout throws an IOException,
            // which the catch below turns into 0.
            connection.setConnectTimeout(15*1000);
            connection.setReadTimeout(10*1000);
            connection.setRequestMethod("POST");
            // The fixed length must equal the bytes actually written. URLEncoder leaves only ASCII
            // characters, so the PrintWriter's output has exactly this many bytes; an empty body
            // declares length 0.
            connection.setFixedLengthStreamingMode(urlParameters.getBytes().length);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            //Send request
            final OutputStream outputStream = connection.getOutputStream();
            // Closing the writer flushes the body and closes the connection's output stream, so
            // the request is complete before getInputStream waits for the answer.
            final PrintWriter writer = new PrintWriter(outputStream);
            writer.print(urlParameters);
            writer.close();

            //Get response
            final InputStream inputStream = connection.getInputStream();
            // getInputStream throws for an error status, which ends in 0. The lines are joined
            // with no separator; JSON needs no line breaks between its tokens.
            final Scanner scanner = new Scanner(inputStream);
            String str="";

            while(scanner.hasNextLine())
                str += scanner.nextLine();
            scanner.close();

            // Logs the whole answer before parsing, so a malformed reply can still be seen when
            // JSONArray rejects it.
            System.out.println("!!! downloadQuestion_mainServer, response: "+str);

            String status;

            // Answer layout: index 0 is a header holding status and countRow, followed by countRow
            // rows with keys row1 to row4. Multi-section answers repeat header plus rows for each
            // section. Text that is not an array, or an empty array, throws here and gives 0.
            JSONArray jsonArray = new JSONArray(str);
            JSONObject row0 = jsonArray.getJSONObject(0);
            // status selects the shape. "downloadQuestion" means one section and
            // "downloadQuestion1" means two or more. A branch that expects the other value stores
            // nothing and gives 0.
            status = row0.getString("status");
            // This getInt throws when countRow is missing. Even the branches that ignore the count
            // therefore need it in the first header.
            System.out.println("!!! downloadQuestion_mainServer, countRow: "+row0.getInt("countRow"));
            // Each part and grade pair maps to exactly one branch here. A pair with no parsing
            // branch gives 0 even though its request was sent.
            if (ExamConstants.examGrade==2){ // Part B
                if (ExamConstants.gradeLevel<=3) {
                    if (status.equals("downloadQuestion1")) {
                        // The count is set to 0 before getInt. If the header lacks countRow,
                        // getInt throws before the assignment, so the count stays 0 rather than
                        // keeping the previous download's value.
                        Echo.sectionACount = 0;
                        Echo.sectionACount = row0.getInt("countRow");
                        copyRows(jsonArray, 1, Echo.sectionACount, Echo.sectionARows);

                        int count = Echo.sectionACount;
                        // The next header follows section A's rows. With sectionACount 3, rows 1
                        // to 3 are section A, the header is at 4, and section B's rows start at 5.
                        JSONObject row2 = jsonArray.getJSONObject(count+1);
                        Echo.sectionBCount = 0;
                        Echo.sectionBCount = row2.getInt("countRow");
                        copyRows(jsonArray, Echo.sectionACount + 2, Echo.sectionBCount, Echo.sectionBRows);

                        // The third header comes after both sections and their two headers, at
                        // A+B+2. With A=3 and B=2 it is at index 7, and section C's rows start at
                        // 8.
                        JSONObject row4 = jsonArray.getJSONObject(Echo.sectionACount + Echo.sectionBCount + 2);
                        Echo.sectionCCount = 0;
                        Echo.sectionCCount = row4.getInt("countRow");
                        copyRows(jsonArray, Echo.sectionACount + Echo.sectionBCount + 3, Echo.sectionCCount, Echo.sectionCRows);
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel<=5) {
                    if (status.equals("downloadQuestion")) {

                        Note.noteCount = 0;
                        Note.noteCount = row0.getInt("countRow");
                        // Single-section shape: every row after the header is copied whatever
                        // countRow says, and noteCount keeps the header's count for the screen. An
                        // array of 6 objects copies 5 rows into downloadStatuses[0] to [19].
                        copyRows(jsonArray, 1, jsonArray.length() - 1, Note.downloadStatuses);
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel==6) {
                    if (status.equals("downloadQuestion1")) {

                        Score.sectionACount = 0;
                        Score.sectionACount = row0.getInt("countRow");
                        // Two sections: A's rows at 1 to A, B's header at A+1, B's rows from A+2.
                        // With A=4 and B=3, the B header is at 5 and B's rows are at 6 to 8.
                        copyRows(jsonArray, 1, Score.sectionACount, Score.sectionARows);

                        int count = Score.sectionACount;
                        JSONObject row2 = jsonArray.getJSONObject(count+1);
                        Score.sectionBCount = 0;
                        Score.sectionBCount = row2.getInt("countRow");
                        copyRows(jsonArray, Score.sectionACount + 2, Score.sectionBCount, Score.sectionBRows);
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel<=8) {
                    // Grades 7 and 8 parse exactly as grade 6 does. Grades above 8 reach the else
                    // below and give 0.
                    if (status.equals("downloadQuestion1")) {

                        Score.sectionACount = 0;
                        Score.sectionACount = row0.getInt("countRow");
                        copyRows(jsonArray, 1, Score.sectionACount, Score.sectionARows);

                        int count = Score.sectionACount;
                        JSONObject row2 = jsonArray.getJSONObject(count+1);
                        Score.sectionBCount = 0;
                        Score.sectionBCount = row2.getInt("countRow");
                        copyRows(jsonArray, Score.sectionACount + 2, Score.sectionBCount, Score.sectionBRows);
                        result=1;
                    } else {
                        result=0;
                    }
                } else {
                    result=0;
                }
            } else if(ExamConstants.examGrade==3) { //// Part C
                if (ExamConstants.gradeLevel<=3) {
                    if (status.equals("downloadQuestion1")) {
                        Change.partCounter = 0;
                        Change.partCounter = row0.getInt("countRow");
                        // Same two-section layout, filling Change.questionStatus and then
                        // Change.questionNames; the second section's count is kept in
                        // lastScoreFlag.
                        copyRows(jsonArray, 1, Change.partCounter, Change.questionStatus);

                        int countScore = Change.partCounter;
                        JSONObject row2 = jsonArray.getJSONObject(countScore+1);
                        Change.lastScoreFlag = 0;
                        Change.lastScoreFlag = row2.getInt("countRow");
                        copyRows(jsonArray, Change.partCounter + 2, Change.lastScoreFlag, Change.questionNames);
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel<=5) {

                    if (status.equals("downloadQuestion")) {

                        int questionNo = FeatureG45.questionNo;
                        row0.getInt("countRow");
                        // All rows after the header go into FeatureG45.questionData. countRow is
                        // read without being stored, so a header missing the key still throws and
                        // gives 0.
                        copyRows(jsonArray, 1, jsonArray.length() - 1, FeatureG45.questionData);
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel==6) {
                    if (status.equals("downloadQuestion")) {

                        CadenceG6.unusedCounter = 0;
                        CadenceG6.unusedCounter = row0.getInt("countRow");
                        // Single section for grade 6: all rows after the header go into
                        // questionStatuses, and the header count is kept in unusedCounter.
                        copyRows(jsonArray, 1, jsonArray.length() - 1, CadenceG6.questionStatuses);
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel==7) {
                    // Grade 7 expects two sections. The first count goes to reservedInt and its
                    // rows to questionStatus; the second count goes to reservedIntB and its rows
                    // to reservedStrings.
                    if (status.equals("downloadQuestion1")) {
                        CadenceG7.reservedInt = 0;
                        CadenceG7.reservedInt = row0.getInt("countRow");
                        copyRows(jsonArray, 1, CadenceG7.reservedInt, CadenceG7.questionStatus);

                        JSONObject row2 = jsonArray.getJSONObject(CadenceG7.reservedInt +1);
                        CadenceG7.reservedIntB = 0;
                        CadenceG7.reservedIntB = row2.getInt("countRow");
                        copyRows(jsonArray, CadenceG7.reservedInt + 2, CadenceG7.reservedIntB, CadenceG7.reservedStrings);
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel==8) {
                    if (status.equals("downloadQuestion1")) {
                        CadenceG8.sectionACount = 0;
                        CadenceG8.sectionACount = row0.getInt("countRow");
                        // Five sections, each header placed right after the rows before it. With
                        // counts 2, 1, 3, 1 and 2, the headers are at 0, 3, 5, 9 and 11, and E's
                        // rows are at 12 and 13, so the array needs 14 objects.
                        copyRows(jsonArray, 1, CadenceG8.sectionACount, CadenceG8.downloadedQuestions);

                        JSONObject row2 = jsonArray.getJSONObject(CadenceG8.sectionACount +1);
                        CadenceG8.sectionBCount = 0;
                        CadenceG8.sectionBCount = row2.getInt("countRow");
                        copyRows(jsonArray, CadenceG8.sectionACount + 2, CadenceG8.sectionBCount, CadenceG8.sectionBRows);

                        JSONObject row4 = jsonArray.getJSONObject(CadenceG8.sectionACount +CadenceG8.sectionBCount +2);
                        CadenceG8.sectionCCount = 0;
                        CadenceG8.sectionCCount = row4.getInt("countRow");
                        copyRows(jsonArray, CadenceG8.sectionACount +CadenceG8.sectionBCount + 3, CadenceG8.sectionCCount, CadenceG8.sectionCRows);

                        JSONObject row6 = jsonArray.getJSONObject(CadenceG8.sectionACount +CadenceG8.sectionBCount +CadenceG8.sectionCCount +3);
                        CadenceG8.sectionDCount = 0;
                        CadenceG8.sectionDCount = row6.getInt("countRow");
                        copyRows(jsonArray, CadenceG8.sectionACount +CadenceG8.sectionBCount +CadenceG8.sectionCCount + 4, CadenceG8.sectionDCount, CadenceG8.sectionDRows);

                        // An array shorter than these offsets throws JSONException at whichever
                        // header or row is missing; the sections stored before that point remain
                        // and the result is 0.
                        JSONObject row8 = jsonArray.getJSONObject(CadenceG8.sectionACount +CadenceG8.sectionBCount +CadenceG8.sectionCCount +CadenceG8.sectionDCount +4);
                        CadenceG8.sectionECount = 0;
                        CadenceG8.sectionECount = row8.getInt("countRow");
                        copyRows(jsonArray, CadenceG8.sectionACount +CadenceG8.sectionBCount +CadenceG8.sectionCCount +CadenceG8.sectionDCount + 5, CadenceG8.sectionECount, CadenceG8.sectionERows);
                        result=1;
                    } else {
                        result=0;
                    }
                } else {
                    result=0;
                }
            } else if(ExamConstants.examGrade==4) { //// Part D
                if (ExamConstants.gradeLevel<=3) {
                    if (status.equals("downloadQuestion")) {
                            Feature.spareCounter = 0;
                            Feature.spareCounter = row0.getInt("countRow");
                            // Unlike most single-section branches, this copies countRow rows
                            // rather than every row after the header. Extra rows are ignored, and
                            // a count larger than the rows present throws and gives 0.
                            copyRows(jsonArray, 1, Feature.spareCounter, Feature.questionSlots);
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel<=5) {
                    if (status.equals("downloadQuestion")) {

                        ClapG45.rowCount=0;
                        ClapG45.rowCount = row0.getInt("countRow");
                        // Copies every row after the header into ClapG45.downloadStatus; rowCount
                        // keeps the header's count.
                        copyRows(jsonArray, 1, jsonArray.length() - 1, ClapG45.downloadStatus);
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel==6) {
                    if (status.equals("downloadQuestion")) {

                        int questionIndex = FeatureG67.currentQuestionIndex;
                        row0.getInt("countRow");
                        // Grades 6 and 7 both fill FeatureG67.downloadBuffer, so a grade-7
                        // download replaces a grade-6 one and the reverse.
                        copyRows(jsonArray, 1, jsonArray.length() - 1, FeatureG67.downloadBuffer);
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel==7) {
                    if (status.equals("downloadQuestion")) {

                        int questionIndex = FeatureG67.currentQuestionIndex;
                        row0.getInt("countRow");
                        copyRows(jsonArray, 1, jsonArray.length() - 1, FeatureG67.downloadBuffer);
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel==8) {
                    if (status.equals("downloadQuestion")) {

                        int clipIndex = FeatureG8.clipIndexB;
                        row0.getInt("countRow");
                        // Grade 8 copies every row after the header into FeatureG8.answerHistory.
                        copyRows(jsonArray, 1, jsonArray.length() - 1, FeatureG8.answerHistory);
                        result=1;
                    } else {
                        result=0;
                    }
                } else {
                    result=0;
                }
            } else if(ExamConstants.examGrade==5) { //// Part E
                if (ExamConstants.gradeLevel==6) {
                    if (status.equals("downloadQuestion")) {
                            ClapG67.trackCount = 0;
                            ClapG67.trackCount = row0.getInt("countRow");
                            // Grades 6 and 7 share trackCount and questionFileNames, and parse
                            // identically.
                            copyRows(jsonArray, 1, jsonArray.length() - 1, ClapG67.questionFileNames);

                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel == 7) {
                    if (status.equals("downloadQuestion")) {
                            ClapG67.trackCount = 0;
                            ClapG67.trackCount = row0.getInt("countRow");
                            copyRows(jsonArray, 1, jsonArray.length() - 1, ClapG67.questionFileNames);

                        result=1;
                    } else {
                        result=0;
                    }
                } else {
                    result=0;
                }
            }else if(ExamConstants.examGrade==1) { //// Part A
                if (ExamConstants.gradeLevel<=3) {
                    if (status.equals("downloadQuestion")) {
                            Clap.rowCount = 0;
                            Clap.rowCount = row0.getInt("countRow");
                            // Copies only countRow rows, like the grade-3 branch of part D. A
                            // count larger than the rows present throws.
                            copyRows(jsonArray, 1, Clap.rowCount, Clap.questionRows);
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel<=5) {
                    if (status.equals("downloadQuestion")) {
                            SingG45.rowCount = 0;
                            SingG45.rowCount = row0.getInt("countRow");
                            // Copies every row after the header into SingG45.questionRows;
                            // rowCount keeps the header's count.
                            copyRows(jsonArray, 1, jsonArray.length() - 1, SingG45.questionRows);
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel == 6) {
                    if (status.equals("downloadQuestion1")) {
                        SingG678.partALength = 0;
                        SingG678.partALength = row0.getInt("countRow");
                        // Two sections: part A's rows into audioNamesA, then the header at
                        // partALength+1 and part B's rows into audioNamesB.
                        copyRows(jsonArray, 1, SingG678.partALength, SingG678.audioNamesA);

                        JSONObject rowB = jsonArray.getJSONObject(SingG678.partALength +1);
                        SingG678.partBLength = 0;
                        SingG678.partBLength = rowB.getInt("countRow");
                        copyRows(jsonArray, SingG678.partALength + 2, SingG678.partBLength, SingG678.audioNamesB);
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel <=8) {
                    // Grades 7 and 8 share grade 6's parsing and arrays.
                    if (status.equals("downloadQuestion1")) {
                        SingG678.partALength = 0;
                        SingG678.partALength = row0.getInt("countRow");
                        copyRows(jsonArray, 1, SingG678.partALength, SingG678.audioNamesA);

                        JSONObject rowB = jsonArray.getJSONObject(SingG678.partALength +1);
                        SingG678.partBLength = 0;
                        SingG678.partBLength = rowB.getInt("countRow");
                        copyRows(jsonArray, SingG678.partALength + 2, SingG678.partBLength, SingG678.audioNamesB);
                        result=1;
                    } else {
                        result=0;
                    }
                } else {
                    result=0;
                }
            }else if(ExamConstants.examGrade==6) { //// Part F
                if (ExamConstants.gradeLevel==8) {
                    if (status.equals("downloadQuestion1")) {

                            Modulation.sectionACount = 0;
                            Modulation.sectionACount = row0.getInt("countRow");
                            // Grade 8 expects two sections, filling sectionARows and then
                            // sectionBRows, with the second header at sectionACount+1.
                            copyRows(jsonArray, 1, Modulation.sectionACount, Modulation.sectionARows);

                        int count = Modulation.sectionACount;
                        JSONObject row2 = jsonArray.getJSONObject(count+1);
                        Modulation.sectionBCount = 0;
                        Modulation.sectionBCount = row2.getInt("countRow");
                        System.out.println("=============");
                        copyRows(jsonArray, Modulation.sectionACount + 2, Modulation.sectionBCount, Modulation.sectionBRows);
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel==7) {
                    if (status.equals("downloadQuestion")) {

                            Modulation.sectionACount = 0;
                            Modulation.sectionACount = row0.getInt("countRow");
                            // Grade 7 expects a single section and copies every row after the
                            // header into sectionARows. sectionBCount keeps whatever value it had
                            // before.
                            copyRows(jsonArray, 1, jsonArray.length() - 1, Modulation.sectionARows);

                        result=1;
                    } else {
                        result=0;
                    }
                } else {
                    result=0;
                }
            }
        } catch (JSONException | IOException e){
			// JSON and I/O failures, such as a timeout, an error status or a malformed answer, all
			// give 0.
			e.printStackTrace();
			result=0;
		} catch (Exception e) {
			// Catches runtime failures as well. For example, a destination array shorter than
			// count×4 throws ArrayIndexOutOfBoundsException from copyRows and lands here with 0.
			e.printStackTrace();
			result=0;
		} finally {
			// Runs on every path. connection is still null only when the failure came before
			// openConnection.
			if (connection != null) connection.disconnect();
		}
		// Returns the field itself, so result always matches what the caller receives.
		return result;
	}

	/**
	 * Runs the whole exchange on AsyncTask's worker thread. With no onPostExecute here, callers
	 * get the outcome through get() or the result field.
	 */
	@Override
	public final Integer doInBackground(Void... params) {
		return downloadQuestion();
	}

	/**
	 * Copies count rows of the answer, from index first on, into dest: four slots a row, row1 to
	 * row4 in order, as the screens read their question data.
	 */
	static void copyRows(JSONArray rows, int first, int count, String[] dest) throws JSONException {
		// Row i of the section fills dest[4i] to dest[4i+3], so a count of 3 writes indices 0 to
		// 11 and a count of 0 or less writes nothing. A missing rowN key or an index past the end
		// of the array throws JSONException.
		for (int i = 0; i < count; i++) {
			JSONObject row = rows.getJSONObject(first + i);
			for (int k = 0; k < 4; k++) dest[i * 4 + k] = row.getString("row" + (k + 1));
		}
	}

	/** As above, for the screens that read their question data as numbers. */
	static void copyRows(JSONArray rows, int first, int count, int[] dest) throws JSONException {
		// Same slot layout. getInt also accepts numbers sent as strings, such as "7", and throws
		// JSONException for text that is not a number.
		for (int i = 0; i < count; i++) {
			JSONObject row = rows.getJSONObject(first + i);
			for (int k = 0; k < 4; k++) dest[i * 4 + k] = row.getInt("row" + (k + 1));
		}
	}
}
