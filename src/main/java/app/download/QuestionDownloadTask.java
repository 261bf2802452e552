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

public final class QuestionDownloadTask  extends AsyncTask<Void, Integer, Integer>{

	public Integer result=0;

	public final Integer downloadQuestion() {
        try {
            URL url = new URL("http://www.examapp.example/server0/production/Android/uploadData.php");

            System.out.println("!!! ================================");
            System.out.println("!!! GlobalVar.downloadPart: "+ExamConstants.examGrade);
            System.out.println("!!! GlobalVar.BookGrade: "+ExamConstants.gradeLevel);
            System.out.println("!!! ================================");



            int debug=0;
            if (ExamConstants.isDebugMode)
                debug=1;

            final String urlParameters;
            HttpURLConnection connection;

            if (ExamConstants.examGrade==1) {
                System.out.println("!!! GlobalVar.downloadPart == 1");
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

            connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setConnectTimeout(15*1000);
            connection.setReadTimeout(10*1000);
            connection.setRequestMethod("POST");
            connection.setFixedLengthStreamingMode(urlParameters.getBytes().length);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            //Send request
            final OutputStream outputStream = connection.getOutputStream();
            final PrintWriter writer = new PrintWriter(outputStream);
            writer.print(urlParameters);
            writer.close();

            //Get response
            final InputStream inputStream = connection.getInputStream();
            final Scanner scanner = new Scanner(inputStream);
            String str="";

            while(scanner.hasNextLine())
                str += scanner.nextLine();

            System.out.println("!!! downloadQuestion_mainServer, response: "+str);

            String status;

            JSONArray jsonArray = new JSONArray(str);
            JSONObject row0 = jsonArray.getJSONObject(0);
            status = row0.getString("status");
            System.out.println("!!! downloadQuestion_mainServer, countRow: "+row0.getInt("countRow"));
            if (ExamConstants.examGrade==2){ // Part B
                if (ExamConstants.gradeLevel<=3) {
                    if (status.equals("downloadQuestion1")) {
                        Echo.sectionACount = 0;
                        Echo.sectionACount = row0.getInt("countRow");
                        for(int ii=1 ;ii<=Echo.sectionACount; ii++){
                            JSONObject row = jsonArray.getJSONObject(ii);
                            Echo.sectionARows[(ii-1)*4+0] = row.getString("row1");
                            Echo.sectionARows[(ii-1)*4+1] = row.getString("row2");
                            Echo.sectionARows[(ii-1)*4+2] = row.getString("row3");
                            Echo.sectionARows[(ii-1)*4+3] = row.getString("row4");
                            System.out.println("!!! Row " + (ii-1) * 4 + " " + Echo.sectionARows[(ii-1) * 4 + 0] + " "
                                    + Echo.sectionARows[(ii-1) * 4 + 1] + " " + Echo.sectionARows[(ii - 1) * 4 + 2] + " " + Echo.sectionARows[(ii-1) * 4 + 3]);
                        }

                        int count = Echo.sectionACount;
                        JSONObject row2 = jsonArray.getJSONObject(count+1);
                        Echo.sectionBCount = 0;
                        Echo.sectionBCount = row2.getInt("countRow");
                        for(int ii=1 ;ii<=Echo.sectionBCount; ii++) {
                            JSONObject row3 = jsonArray.getJSONObject(Echo.sectionACount + 1 + ii);
                            Echo.sectionBRows[(ii - 1) * 4 + 0] = row3.getString("row1");
                            Echo.sectionBRows[(ii - 1) * 4 + 1] = row3.getString("row2");
                            Echo.sectionBRows[(ii - 1) * 4 + 2] = row3.getString("row3");
                            Echo.sectionBRows[(ii - 1) * 4 + 3] = row3.getString("row4");
                            System.out.println("!!! Row " + (ii-1) * 4 + " " + Echo.sectionBRows[(ii-1) * 4 + 0] + " "
                                    + Echo.sectionBRows[(ii-1) * 4 + 1] + " " + Echo.sectionBRows[(ii - 1) * 4 + 2] + " " + Echo.sectionBRows[(ii-1) * 4 + 3]);
                        }

                        JSONObject row4 = jsonArray.getJSONObject(Echo.sectionACount + Echo.sectionBCount + 2);
                        Echo.sectionCCount = 0;
                        Echo.sectionCCount = row4.getInt("countRow");
                        for (int ii = 1; ii <= Echo.sectionCCount; ii++) {
                            JSONObject row = jsonArray.getJSONObject(Echo.sectionACount + Echo.sectionBCount + 2 + ii);
                            Echo.sectionCRows[(ii-1) * 4 + 0] = row.getString("row1");
                            Echo.sectionCRows[(ii-1) * 4 + 1] = row.getString("row2");
                            Echo.sectionCRows[(ii-1) * 4 + 2] = row.getString("row3");
                            Echo.sectionCRows[(ii-1) * 4 + 3] = row.getString("row4");
                            System.out.println("!!! Row " + (ii - 1) * 4 + " " + Echo.sectionCRows[(ii - 1) * 4 + 0] + " "
                                    + Echo.sectionCRows[(ii - 1) * 4 + 1] + " " + Echo.sectionCRows[(ii - 1) * 4 + 2] + " " + Echo.sectionCRows[(ii - 1) * 4 + 3]);
                        }
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel<=5) {
                    if (status.equals("downloadQuestion")) {

                        Note.noteCount = 0;
                        Note.noteCount = row0.getInt("countRow");
                        for(int ii=1 ;ii<jsonArray.length(); ii++){
                            JSONObject row = jsonArray.getJSONObject(ii);
                            Note.downloadStatuses[(ii-1)*4+0] = row.getString("row1");
                            Note.downloadStatuses[(ii-1)*4+1] = row.getString("row2");
                            Note.downloadStatuses[(ii-1)*4+2] = row.getString("row3");
                            Note.downloadStatuses[(ii-1)*4+3] = row.getString("row4");
                        }
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel==6) {
                    if (status.equals("downloadQuestion1")) {

                        Score.sectionACount = 0;
                        Score.sectionACount = row0.getInt("countRow");
                        for(int ii=1 ;ii<=Score.sectionACount; ii++){
                            JSONObject row = jsonArray.getJSONObject(ii);
                            Score.sectionARows[(ii-1)*4+0] = row.getString("row1");
                            Score.sectionARows[(ii-1)*4+1] = row.getString("row2");
                            Score.sectionARows[(ii-1)*4+2] = row.getString("row3");
                            Score.sectionARows[(ii-1)*4+3] = row.getString("row4");
                        }

                        int count = Score.sectionACount;
                        JSONObject row2 = jsonArray.getJSONObject(count+1);
                        Score.sectionBCount = 0;
                        Score.sectionBCount = row2.getInt("countRow");
                        for(int ii=1 ;ii<=Score.sectionBCount; ii++) {
                            JSONObject row = jsonArray.getJSONObject(Score.sectionACount + 1 + ii);
                            Score.sectionBRows[(ii - 1) * 4 + 0] = row.getString("row1");
                            Score.sectionBRows[(ii - 1) * 4 + 1] = row.getString("row2");
                            Score.sectionBRows[(ii - 1) * 4 + 2] = row.getString("row3");
                            Score.sectionBRows[(ii - 1) * 4 + 3] = row.getString("row4");
                        }
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel<=8) {
                    if (status.equals("downloadQuestion1")) {

                        Score.sectionACount = 0;
                        Score.sectionACount = row0.getInt("countRow");
                        for(int ii=1 ;ii<=Score.sectionACount; ii++){
                            JSONObject row = jsonArray.getJSONObject(ii);
                            Score.sectionARows[(ii-1)*4+0] = row.getString("row1");
                            Score.sectionARows[(ii-1)*4+1] = row.getString("row2");
                            Score.sectionARows[(ii-1)*4+2] = row.getString("row3");
                            Score.sectionARows[(ii-1)*4+3] = row.getString("row4");
                        }

                        int count = Score.sectionACount;
                        JSONObject row2 = jsonArray.getJSONObject(count+1);
                        Score.sectionBCount = 0;
                        Score.sectionBCount = row2.getInt("countRow");
                        for(int ii=1 ;ii<=Score.sectionBCount; ii++) {
                            JSONObject row = jsonArray.getJSONObject(Score.sectionACount + 1 + ii);
                            Score.sectionBRows[(ii - 1) * 4 + 0] = row.getString("row1");
                            Score.sectionBRows[(ii - 1) * 4 + 1] = row.getString("row2");
                            Score.sectionBRows[(ii - 1) * 4 + 2] = row.getString("row3");
                            Score.sectionBRows[(ii - 1) * 4 + 3] = row.getString("row4");
                        }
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
                        for(int ii=1 ;ii<=Change.partCounter; ii++){
                            JSONObject row = jsonArray.getJSONObject(ii);
                            Change.questionStatus[(ii-1)*4+0] = row.getString("row1");
                            Change.questionStatus[(ii-1)*4+1] = row.getString("row2");
                            Change.questionStatus[(ii-1)*4+2] = row.getString("row3");
                            Change.questionStatus[(ii-1)*4+3] = row.getString("row4");
                            System.out.println("Row "+(ii-1)*4+" "+Change.questionStatus[(ii-1)*4+0]+" "+Change.questionStatus[(ii-1)*4+1]+" "+Change.questionStatus[(ii-1)*4+2]+" "+Change.questionStatus[(ii-1)*4+3]);
                        }

                        int countScore = Change.partCounter;
                        JSONObject row2 = jsonArray.getJSONObject(countScore+1);
                        Change.lastScoreFlag = 0;
                        Change.lastScoreFlag = row2.getInt("countRow");
                        for(int ii=1 ;ii<=Change.lastScoreFlag; ii++) {
                            JSONObject row = jsonArray.getJSONObject(Change.partCounter + 1 + ii);
                            Change.questionNames[(ii-1)*4+0] = row.getString("row1");
                            Change.questionNames[(ii-1)*4+1] = row.getString("row2");
                            Change.questionNames[(ii-1)*4+2] = row.getString("row3");
                            Change.questionNames[(ii-1)*4+3] = row.getString("row4");
                            System.out.println("Row 2 "+(ii-1)*4+" "+Change.questionNames[(ii-1)*4+0]+" "+Change.questionNames[(ii-1)*4+1]+" "+Change.questionNames[(ii-1)*4+2]+" "+Change.questionNames[(ii-1)*4+3]);
                        }
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel<=5) {

                    if (status.equals("downloadQuestion")) {

                        int questionNo = FeatureG45.questionNo;
                        row0.getInt("countRow");
                        for(int ii=1 ;ii<jsonArray.length(); ii++){
                            JSONObject row = jsonArray.getJSONObject(ii);
                            FeatureG45.questionData[(ii-1)*4+0] = row.getInt("row1");
                            FeatureG45.questionData[(ii-1)*4+1] = row.getInt("row2");
                            FeatureG45.questionData[(ii-1)*4+2] = row.getInt("row3");
                            FeatureG45.questionData[(ii-1)*4+3] = row.getInt("row4");
                        }
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel==6) {
                    if (status.equals("downloadQuestion")) {

                        CadenceG6.unusedCounter = 0;
                        CadenceG6.unusedCounter = row0.getInt("countRow");
                        for(int ii=1 ;ii<jsonArray.length(); ii++){
                            JSONObject row = jsonArray.getJSONObject(ii);
                            CadenceG6.questionStatuses[(ii-1)*4+0] = row.getString("row1");
                            CadenceG6.questionStatuses[(ii-1)*4+1] = row.getString("row2");
                            CadenceG6.questionStatuses[(ii-1)*4+2] = row.getString("row3");
                            CadenceG6.questionStatuses[(ii-1)*4+3] = row.getString("row4");
                            System.out.println("!!! Row "+(ii-1)*4+" "+CadenceG6.questionStatuses[(ii-1)*4+0]+" "+CadenceG6.questionStatuses[(ii-1)*4+1]+" "+CadenceG6.questionStatuses[(ii-1)*4+2]+" "+CadenceG6.questionStatuses[(ii-1)*4+3]);
                        }
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel==7) {
                    if (status.equals("downloadQuestion1")) {
                        CadenceG7.reservedInt = 0;
                        CadenceG7.reservedInt = row0.getInt("countRow");
                        for(int ii=1 ;ii<=CadenceG7.reservedInt; ii++){
                            JSONObject row = jsonArray.getJSONObject(ii);
                            CadenceG7.questionStatus[(ii-1)*4+0] = row.getString("row1");
                            CadenceG7.questionStatus[(ii-1)*4+1] = row.getString("row2");
                            CadenceG7.questionStatus[(ii-1)*4+2] = row.getString("row3");
                            CadenceG7.questionStatus[(ii-1)*4+3] = row.getString("row4");
                        }

                        JSONObject row2 = jsonArray.getJSONObject(CadenceG7.reservedInt +1);
                        CadenceG7.reservedIntB = 0;
                        CadenceG7.reservedIntB = row2.getInt("countRow");
                        for(int ii=1 ;ii<=CadenceG7.reservedIntB; ii++){
                            JSONObject row3 = jsonArray.getJSONObject(CadenceG7.reservedInt +1+ii);
                            CadenceG7.reservedStrings[(ii-1)*4+0] = row3.getString("row1");
                            CadenceG7.reservedStrings[(ii-1)*4+1] = row3.getString("row2");
                            CadenceG7.reservedStrings[(ii-1)*4+2] = row3.getString("row3");
                            CadenceG7.reservedStrings[(ii-1)*4+3] = row3.getString("row4");
                            System.out.println("!!! Row "+(ii-1)*4+" "+CadenceG7.reservedStrings[(ii-1)*4+0]+" "+CadenceG7.reservedStrings[(ii-1)*4+1]+" "+CadenceG7.reservedStrings[(ii-1)*4+2]+" "+CadenceG7.reservedStrings[(ii-1)*4+3]);
                        }
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel==8) {
                    if (status.equals("downloadQuestion1")) {
                        CadenceG8.sectionACount = 0;
                        CadenceG8.sectionACount = row0.getInt("countRow");
                        for(int ii=1 ;ii<=CadenceG8.sectionACount; ii++){
                            JSONObject row = jsonArray.getJSONObject(ii);
                            CadenceG8.downloadedQuestions[(ii-1)*4+0] = row.getString("row1");
                            CadenceG8.downloadedQuestions[(ii-1)*4+1] = row.getString("row2");
                            CadenceG8.downloadedQuestions[(ii-1)*4+2] = row.getString("row3");
                            CadenceG8.downloadedQuestions[(ii-1)*4+3] = row.getString("row4");
                        }

                        JSONObject row2 = jsonArray.getJSONObject(CadenceG8.sectionACount +1);
                        CadenceG8.sectionBCount = 0;
                        CadenceG8.sectionBCount = row2.getInt("countRow");
                        for(int ii=1 ;ii<=CadenceG8.sectionBCount; ii++){
                            JSONObject row3 = jsonArray.getJSONObject(CadenceG8.sectionACount +1+ii);
                            CadenceG8.sectionBRows[(ii-1)*4+0] = row3.getString("row1");
                            CadenceG8.sectionBRows[(ii-1)*4+1] = row3.getString("row2");
                            CadenceG8.sectionBRows[(ii-1)*4+2] = row3.getString("row3");
                            CadenceG8.sectionBRows[(ii-1)*4+3] = row3.getString("row4");
                        }

                        JSONObject row4 = jsonArray.getJSONObject(CadenceG8.sectionACount +CadenceG8.sectionBCount +2);
                        CadenceG8.sectionCCount = 0;
                        CadenceG8.sectionCCount = row4.getInt("countRow");
                        for(int ii=1 ;ii<=CadenceG8.sectionCCount; ii++){
                            JSONObject row5 = jsonArray.getJSONObject(CadenceG8.sectionACount +CadenceG8.sectionBCount +2+ii);
                            CadenceG8.sectionCRows[(ii-1)*4+0] = row5.getString("row1");
                            CadenceG8.sectionCRows[(ii-1)*4+1] = row5.getString("row2");
                            CadenceG8.sectionCRows[(ii-1)*4+2] = row5.getString("row3");
                            CadenceG8.sectionCRows[(ii-1)*4+3] = row5.getString("row4");
                        }

                        JSONObject row6 = jsonArray.getJSONObject(CadenceG8.sectionACount +CadenceG8.sectionBCount +CadenceG8.sectionCCount +3);
                        CadenceG8.sectionDCount = 0;
                        CadenceG8.sectionDCount = row6.getInt("countRow");
                        for(int ii=1 ;ii<=CadenceG8.sectionDCount; ii++){
                            JSONObject row7 = jsonArray.getJSONObject(CadenceG8.sectionACount +CadenceG8.sectionBCount +CadenceG8.sectionCCount +3+ii);
                            CadenceG8.sectionDRows[(ii-1)*4+0] = row7.getString("row1");
                            CadenceG8.sectionDRows[(ii-1)*4+1] = row7.getString("row2");
                            CadenceG8.sectionDRows[(ii-1)*4+2] = row7.getString("row3");
                            CadenceG8.sectionDRows[(ii-1)*4+3] = row7.getString("row4");
                        }

                        JSONObject row8 = jsonArray.getJSONObject(CadenceG8.sectionACount +CadenceG8.sectionBCount +CadenceG8.sectionCCount +CadenceG8.sectionDCount +4);
                        CadenceG8.sectionECount = 0;
                        CadenceG8.sectionECount = row8.getInt("countRow");
                        for(int ii=1 ;ii<=CadenceG8.sectionECount; ii++){
                            JSONObject row9 = jsonArray.getJSONObject(CadenceG8.sectionACount +CadenceG8.sectionBCount +CadenceG8.sectionCCount +CadenceG8.sectionDCount +4+ii);
                            CadenceG8.sectionERows[(ii-1)*4+0] = row9.getString("row1");
                            CadenceG8.sectionERows[(ii-1)*4+1] = row9.getString("row2");
                            CadenceG8.sectionERows[(ii-1)*4+2] = row9.getString("row3");
                            CadenceG8.sectionERows[(ii-1)*4+3] = row9.getString("row4");
                        }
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
                            for (int ii = 1; ii <= Feature.spareCounter; ii++){
                                JSONObject row = jsonArray.getJSONObject(ii);
                                Feature.questionSlots[(ii-1)*4+0] = row.getString("row1");
                                Feature.questionSlots[(ii-1)*4+1] = row.getString("row2");
                                Feature.questionSlots[(ii-1)*4+2] = row.getString("row3");
                                Feature.questionSlots[(ii-1)*4+3] = row.getString("row4");
                                System.out.println("!!! Row "+(ii-1)*4+" "+Feature.questionSlots[(ii-1)*4+0]+" "+Feature.questionSlots[(ii-1)*4+1]+" "+Feature.questionSlots[(ii-1)*4+2]+" "+Feature.questionSlots[(ii-1)*4+3]);
                            }
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel<=5) {
                    if (status.equals("downloadQuestion")) {

                        ClapG45.rowCount=0;
                        ClapG45.rowCount = row0.getInt("countRow");
                        for(int ii=1 ;ii<jsonArray.length(); ii++){
                            JSONObject row = jsonArray.getJSONObject(ii);
                            ClapG45.downloadStatus[(ii-1)*4+0] = row.getString("row1");
                            ClapG45.downloadStatus[(ii-1)*4+1] = row.getString("row2");
                            ClapG45.downloadStatus[(ii-1)*4+2] = row.getString("row3");
                            ClapG45.downloadStatus[(ii-1)*4+3] = row.getString("row4");
                        }
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel==6) {
                    if (status.equals("downloadQuestion")) {

                        int questionIndex = FeatureG67.currentQuestionIndex;
                        row0.getInt("countRow");
                        for(int ii=1 ;ii<jsonArray.length(); ii++){
                            JSONObject row = jsonArray.getJSONObject(ii);
                            FeatureG67.downloadBuffer[(ii-1)*4+0] = row.getInt("row1");
                            FeatureG67.downloadBuffer[(ii-1)*4+1] = row.getInt("row2");
                            FeatureG67.downloadBuffer[(ii-1)*4+2] = row.getInt("row3");
                            FeatureG67.downloadBuffer[(ii-1)*4+3] = row.getInt("row4");
                        }
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel==7) {
                    if (status.equals("downloadQuestion")) {

                        int questionIndex = FeatureG67.currentQuestionIndex;
                        row0.getInt("countRow");
                        for(int ii=1 ;ii<jsonArray.length(); ii++){
                            JSONObject row = jsonArray.getJSONObject(ii);
                            FeatureG67.downloadBuffer[(ii-1)*4+0] = row.getInt("row1");
                            FeatureG67.downloadBuffer[(ii-1)*4+1] = row.getInt("row2");
                            FeatureG67.downloadBuffer[(ii-1)*4+2] = row.getInt("row3");
                            FeatureG67.downloadBuffer[(ii-1)*4+3] = row.getInt("row4");
                        }
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel==8) {
                    if (status.equals("downloadQuestion")) {

                        int clipIndex = FeatureG8.clipIndexB;
                        row0.getInt("countRow");
                        for(int ii=1 ;ii<jsonArray.length(); ii++){
                            JSONObject row = jsonArray.getJSONObject(ii);
                            FeatureG8.answerHistory[(ii-1)*4+0] = row.getInt("row1");
                            FeatureG8.answerHistory[(ii-1)*4+1] = row.getInt("row2");
                            FeatureG8.answerHistory[(ii-1)*4+2] = row.getInt("row3");
                            FeatureG8.answerHistory[(ii-1)*4+3] = row.getInt("row4");
                        }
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
                            for (int ii= 1; ii < jsonArray.length(); ii++){
                                JSONObject row = jsonArray.getJSONObject(ii);
                                ClapG67.questionFileNames[(ii-1)*4+0] = row.getString("row1");
                                ClapG67.questionFileNames[(ii-1)*4+1] = row.getString("row2");
                                ClapG67.questionFileNames[(ii-1)*4+2] = row.getString("row3");
                                ClapG67.questionFileNames[(ii-1)*4+3] = row.getString("row4");
                            }

                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel == 7) {
                    if (status.equals("downloadQuestion")) {
                            ClapG67.trackCount = 0;
                            ClapG67.trackCount = row0.getInt("countRow");
                            for (int ii= 1; ii < jsonArray.length(); ii++){
                                JSONObject row = jsonArray.getJSONObject(ii);
                                ClapG67.questionFileNames[(ii-1)*4+0] = row.getString("row1");
                                ClapG67.questionFileNames[(ii-1)*4+1] = row.getString("row2");
                                ClapG67.questionFileNames[(ii-1)*4+2] = row.getString("row3");
                                ClapG67.questionFileNames[(ii-1)*4+3] = row.getString("row4");
                            }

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
                            for (int ii = 1; ii <= Clap.rowCount; ii++){
                                JSONObject row = jsonArray.getJSONObject(ii);
                                Clap.questionRows[(ii-1)*4+0] = row.getString("row1");
                                Clap.questionRows[(ii-1)*4+1] = row.getString("row2");
                                Clap.questionRows[(ii-1)*4+2] = row.getString("row3");
                                Clap.questionRows[(ii-1)*4+3] = row.getString("row4");
                                System.out.println("!!! Row "+(ii-1)*4+" "+Clap.questionRows[(ii-1)*4+0]+" "+Clap.questionRows[(ii-1)*4+1]+" "+Clap.questionRows[(ii-1)*4+2]+" "+Clap.questionRows[(ii-1)*4+3]);
                            }
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel<=5) {
                    if (status.equals("downloadQuestion")) {
                            SingG45.rowCount = 0;
                            SingG45.rowCount = row0.getInt("countRow");
                            for (int ii = 1; ii < jsonArray.length(); ii++){
                                JSONObject row = jsonArray.getJSONObject(ii);
                                SingG45.questionRows[(ii-1)*4+0] = row.getString("row1");
                                SingG45.questionRows[(ii-1)*4+1] = row.getString("row2");
                                SingG45.questionRows[(ii-1)*4+2] = row.getString("row3");
                                SingG45.questionRows[(ii-1)*4+3] = row.getString("row4");
                            }
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel == 6) {
                    if (status.equals("downloadQuestion1")) {
                        SingG678.partALength = 0;
                        SingG678.partALength = row0.getInt("countRow");
                        for (int ii=1; ii<=SingG678.partALength; ii++){
                            JSONObject row = jsonArray.getJSONObject(ii);
                            SingG678.audioNamesA[(ii-1)*4+0] = row.getString("row1");
                            SingG678.audioNamesA[(ii-1)*4+1] = row.getString("row2");
                            SingG678.audioNamesA[(ii-1)*4+2] = row.getString("row3");
                            SingG678.audioNamesA[(ii-1)*4+3] = row.getString("row4");
                        }

                        JSONObject rowB = jsonArray.getJSONObject(SingG678.partALength +1);
                        SingG678.partBLength = 0;
                        SingG678.partBLength = rowB.getInt("countRow");
                        for (int ii=1; ii<=SingG678.partBLength; ii++){
                            JSONObject row3 = jsonArray.getJSONObject(SingG678.partALength +1+ii);
                            SingG678.audioNamesB[(ii-1)*4+0] = row3.getString("row1");
                            SingG678.audioNamesB[(ii-1)*4+1] = row3.getString("row2");
                            SingG678.audioNamesB[(ii-1)*4+2] = row3.getString("row3");
                            SingG678.audioNamesB[(ii-1)*4+3] = row3.getString("row4");
                        }
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel <=8) {
                    if (status.equals("downloadQuestion1")) {
                        SingG678.partALength = 0;
                        SingG678.partALength = row0.getInt("countRow");
                        for (int ii=1; ii<=SingG678.partALength; ii++){
                            JSONObject row = jsonArray.getJSONObject(ii);
                            SingG678.audioNamesA[(ii-1)*4+0] = row.getString("row1");
                            SingG678.audioNamesA[(ii-1)*4+1] = row.getString("row2");
                            SingG678.audioNamesA[(ii-1)*4+2] = row.getString("row3");
                            SingG678.audioNamesA[(ii-1)*4+3] = row.getString("row4");
                        }

                        JSONObject rowB = jsonArray.getJSONObject(SingG678.partALength +1);
                        SingG678.partBLength = 0;
                        SingG678.partBLength = rowB.getInt("countRow");
                        for (int ii=1; ii<=SingG678.partBLength; ii++){
                            JSONObject row3 = jsonArray.getJSONObject(SingG678.partALength +1+ii);
                            SingG678.audioNamesB[(ii-1)*4+0] = row3.getString("row1");
                            SingG678.audioNamesB[(ii-1)*4+1] = row3.getString("row2");
                            SingG678.audioNamesB[(ii-1)*4+2] = row3.getString("row3");
                            SingG678.audioNamesB[(ii-1)*4+3] = row3.getString("row4");
                        }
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
                            for (int ii = 1; ii <= Modulation.sectionACount; ii++){
                                JSONObject row = jsonArray.getJSONObject(ii);
                                Modulation.sectionARows[(ii-1)*4+0] = row.getString("row1");
                                Modulation.sectionARows[(ii-1)*4+1] = row.getString("row2");
                                Modulation.sectionARows[(ii-1)*4+2] = row.getString("row3");
                                Modulation.sectionARows[(ii-1)*4+3] = row.getString("row4");
                                System.out.println("!!! Row "+(ii-1)*4+" "+Modulation.sectionARows[(ii-1)*4+0]+" "+Modulation.sectionARows[(ii-1)*4+1]+" "+Modulation.sectionARows[(ii-1)*4+2]+" "+Modulation.sectionARows[(ii-1)*4+3]);
                            }

                        int count = Modulation.sectionACount;
                        JSONObject row2 = jsonArray.getJSONObject(count+1);
                        Modulation.sectionBCount = 0;
                        Modulation.sectionBCount = row2.getInt("countRow");
                        System.out.println("=============");
                        for(int ii=1 ;ii<=Modulation.sectionBCount; ii++) {
                            JSONObject row = jsonArray.getJSONObject(Modulation.sectionACount + 1 + ii);
                            Modulation.sectionBRows[(ii - 1) * 4 + 0] = row.getString("row1");
                            Modulation.sectionBRows[(ii - 1) * 4 + 1] = row.getString("row2");
                            Modulation.sectionBRows[(ii - 1) * 4 + 2] = row.getString("row3");
                            Modulation.sectionBRows[(ii - 1) * 4 + 3] = row.getString("row4");
                            System.out.println("!!! Row "+(ii-1)*4+" "+Modulation.sectionARows[(ii-1)*4+0]+" "+Modulation.sectionARows[(ii-1)*4+1]+" "+Modulation.sectionARows[(ii-1)*4+2]+" "+Modulation.sectionARows[(ii-1)*4+3]);
                        }
                        result=1;
                    } else {
                        result=0;
                    }
                } else if (ExamConstants.gradeLevel==7) {
                    if (status.equals("downloadQuestion")) {

                            Modulation.sectionACount = 0;
                            Modulation.sectionACount = row0.getInt("countRow");
                            for (int ii= 1; ii < jsonArray.length(); ii++){
                                JSONObject row = jsonArray.getJSONObject(ii);
                                Modulation.sectionARows[(ii-1)*4+0] = row.getString("row1");
                                Modulation.sectionARows[(ii-1)*4+1] = row.getString("row2");
                                Modulation.sectionARows[(ii-1)*4+2] = row.getString("row3");
                                Modulation.sectionARows[(ii-1)*4+3] = row.getString("row4");
                            }

                        result=1;
                    } else {
                        result=0;
                    }
                } else {
                    result=0;
                }
            }
        } catch (JSONException | IOException e){
			e.printStackTrace();
			result=0;
		} catch (Exception e) {
			e.printStackTrace();
			result=0;
		}
		return result;
	}

	@Override
	public final Integer doInBackground(Void... params) {
		return downloadQuestion();
	}
}
