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

    /**
     * FeatureG8 (part D of grade 8) sets its answer under these short names, in the order of the
     * upload's fields: k part, l question number, G-J answer1a-d, O-S answer2a-e, W-a0 answer3a-e,
     * b0-i0 answer4a-h, k0-n0 repeat0-3, o0-r0 answerTime0-3, s0 score, t0 time; i() hands them on.
     */
    public static int k, l, G, H, I, J, O, P, Q, R, S, W, X, Y, Z, a0, b0, c0, d0, e0, f0, g0, h0, i0;
    public static int k0, l0, m0, n0, o0, p0, q0, r0, s0;
    public static String t0 = "";
    /**
     * FeatureG45 (part C of grades 4-5) sets its answer under these names: featureType part,
     * questionNo, answerMode the second question type, modeAnswer1-4 answer2a-d (questionAnswer1-4
     * being answer1a-d), repeatCount1-2 repeat0-1, answerResultStar score; buildSummary() hands them on.
     */
    public static int featureType, questionNo, answerMode, modeAnswer1, modeAnswer2, modeAnswer3, modeAnswer4;
    public static int repeatCount1, repeatCount2, answerResultStar;
    public static String summary = "";

    /** Moves FeatureG8's answer into the fields UploadTask posts; returns the time it sets. */
    public static String i() {
        currentPart = k;
        questionNumber = l;
        answer1a = G; answer1b = H; answer1c = I; answer1d = J;
        answer2a = O; answer2b = P; answer2c = Q; answer2d = R; answer2e = S;
        answer3a = W; answer3b = X; answer3c = Y; answer3d = Z; answer3e = a0;
        answer4a = b0; answer4b = c0; answer4c = d0; answer4d = e0; answer4e = f0; answer4f = g0; answer4g = h0; answer4h = i0;
        repeat0 = k0; repeat1 = l0; repeat2 = m0; repeat3 = n0;
        answerTime0 = o0; answerTime1 = p0; answerTime2 = q0; answerTime3 = r0;
        score = s0;
        time = currentTimestamp();
        return time;
    }

    /** Moves FeatureG45's answer into the fields UploadTask posts; returns the time it sets. */
    public static String buildSummary() {
        currentPart = featureType;
        questionNumber = questionNo;
        questionType1 = answerMode;
        answer1a = questionAnswer1; answer1b = questionAnswer2; answer1c = questionAnswer3; answer1d = questionAnswer4;
        answer2a = modeAnswer1; answer2b = modeAnswer2; answer2c = modeAnswer3; answer2d = modeAnswer4;
        repeat0 = repeatCount1;
        repeat1 = repeatCount2;
        score = answerResultStar;
        time = currentTimestamp();
        return time;
    }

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
