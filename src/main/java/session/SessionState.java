package session;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.download.UploadTask;
import app.settings.ExamConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The answer details of the question just played, which a screen sets right before it starts
 * UploadTask; UploadTask posts them to the part's upload script. Also the small dialogs that the
 * screens show about the account and the server message.
 */
public final class SessionState {
    /** The part played (1 A, 2 B, 3 C, 4 D, 5 E, 6 F); UploadTask picks the upload script by it. */
    public static int currentPart;
    /** When the answer was given, as currentTimestamp() writes it. */
    public static String time = "";
    public static int questionNumber;
    public static int score;
    public static int repeat0, repeat1, repeat2, repeat3;
    public static int answerTime0, answerTime1, answerTime2, answerTime3;
    public static int questionType, questionType1, questionSubtype, questionSubtype1;
    public static int qNote;
    public static int questionAnswer1, questionAnswer2, questionAnswer3, questionAnswer4, questionAnswer5, questionAnswer6, questionAnswer7;
    public static int answerSelected1, answerSelected2, answerSelected3, answerSelected4, answerSelected5, answerSelected6, answerSelected7;
    public static int answer1, answer2;
    public static int answer1a, answer1b, answer1c, answer1d, answer1e, answer1f, answer1g, answer1h;
    public static int answer2a, answer2b, answer2c, answer2d, answer2e, answer2f, answer2g, answer2h;
    public static int answer3a, answer3b, answer3c, answer3d, answer3e;
    public static int answer4a, answer4b, answer4c, answer4d, answer4e, answer4f, answer4g, answer4h;

    /** The local date and time, as sent in the uploads' time field. */
    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Uploads a clapping answer: question number and stars, with the part that clapping has in
     * the grade being played (A in grades 1-3, D in 4-5, E in 6-7).
     */
    public static void uploadClap(int questionNo, int stars) {
        int grade = ExamConstants.gradeLevel;
        currentPart = grade <= 3 ? 1 : (grade <= 5 ? 4 : 5);
        questionNumber = questionNo;
        score = stars;
        time = currentTimestamp();
        new UploadTask(2).execute(new Void[0]);
    }

    /** A two-button dialog: positive runs onConfirm, negative only closes it. */
    public static void alertShow(String title, String message, Context context, DialogInterface.OnClickListener onConfirm) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), onConfirm);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
        dialog.show();
    }

    /** Shows the server's message in a dialog that only closes. */
    public static void showNotification(Context context, String message) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
        dialog.show();
    }
}
