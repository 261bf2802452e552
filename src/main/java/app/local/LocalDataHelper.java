/*
 * Moves app state between several local SQLite files and the static fields of ExamConstants:
 * loaders read login, score, subscription, voice-over, recorder and timer rows into those fields,
 * and updaters write columns or rows back. Every helper builds its own AppStorage on a named file,
 * opens it, and works through either the raw SQLiteDatabase in its field third or its query and
 * update methods. A play-time lock spans three methods: initTimeLock restores the waiting counter
 * pageStart and the playing counter pageEnd, isTimeLocked records a lock or starts a play period,
 * and stopCountingPlayingTime charges the seconds played. The class also declares abstract
 * view-drag callbacks.
 */
package app.local;

import app.audio.paths.DebugLog;

import app.base.ScaledActivity;
import app.data.AppStorage;
import app.settings.ExamConstants;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.alrerio.abrsm8.store.Store;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public abstract class LocalDataHelper {
    public static boolean isRunning;
    public static int pendingCount;
    public static boolean isCounting;
    public static boolean isReady;

    /**
     * Sets Owned to paylaterB2B on every BookList row in LoginDB_8in1 whose BookTitle equals
     * appName and whose Grade equals Account. When no row matches, nothing is written and no row
     * is created, so the row must already exist.
     */
    public static void updateLocalPurchaseRecord(Context context, String appName, String Account, String paylaterB2B) {
        System.out.println("!!! updateLocalPurchaseRecord");
        String Column = "Owned";
        AppStorage helper = new AppStorage(7, context, "LoginDB_8in1.sqlite");
        helper.openDatabase();
        String selection = "BookTitle = ? AND Grade = ?";
        ContentValues data_update = new ContentValues();
        data_update.put(Column, paylaterB2B);
        ((SQLiteDatabase) helper.third).update("BookList", data_update, selection, new String[]{String.valueOf(appName), String.valueOf(Account)});
        helper.close();
    }

    /**
     * Writes _Booleahn into isSub of each Subscription row whose Grade equals book.
     * loadSubscription later reads isSub back into ExamConstants.activeSlot for the grade in
     * currentLabel. No row is added when none matches.
     */
    public static void updateSubscriptionRecord(Context _store, String book, String _Booleahn) {
        System.out.println("!!! updateSubscriptionRecord");
        String Column = "isSub";
        AppStorage helper = new AppStorage(7, _store, "Subscription.sqlite");
        helper.openDatabase();
        String selection = "Grade = ?";
        ContentValues data_update = new ContentValues();
        data_update.put(Column, _Booleahn);
        ((SQLiteDatabase) helper.third).update("Subscription", data_update, selection, new String[]{String.valueOf(book)});
        helper.close();
    }

    /**
     * Stores _exp as the expDate of matching Subscription rows. loadSubscription parses this
     * column with Long.parseLong, so _exp must be a decimal integer such as "12345"; any other
     * text makes that later load throw NumberFormatException.
     */
    public static void updateSubscriptionExpDate(Context _store, String book, String _exp) {
        System.out.println("!!! updateSubscriptionRecord02");
        String Column = "expDate";
        AppStorage helper = new AppStorage(7, _store, "Subscription.sqlite");
        helper.openDatabase();
        String selection = "Grade = ?";
        ContentValues data_update = new ContentValues();
        data_update.put(Column, _exp);
        ((SQLiteDatabase) helper.third).update("Subscription", data_update, selection, new String[]{String.valueOf(book)});
        helper.close();
    }

    /**
     * Copies ExamConstants.sectionNumber into textLanguageCode of the textLanguage table in
     * TextLanguageDB. Appending "" turns the value into the string that updateColumn is given.
     */
    public static void updateTextLanguageCode(Context context) {
        System.out.println("!!! start updateTextLanguageCode");
        AppStorage helper = new AppStorage(7, context, "TextLanguageDB.sqlite");
        helper.openDatabase();
        String ColumnA = "textLanguage";
        String ColumnB = "textLanguageCode";
        helper.updateColumn(ColumnA, ColumnB, ExamConstants.sectionNumber + "");
        helper.close();
    }

    /**
     * Undoes zigzag encoding. The unsigned shift halves n, and the XOR with -(n & 1), which is 0
     * for even n and all one-bits for odd n, restores the sign. So 0 gives 0, 1 gives -1, 2 gives
     * 1, 3 gives -2 and 4 gives 2. For 3: 3 >>> 1 is 1, and 1 ^ -1 is -2.
     */
    public static int zigZagDecode(int n) {
        return n >>> 1 ^ -(n & 1);
    }

    /**
     * Same decoding on 64-bit values. For 5: 5 >>> 1 is 2, and 2 ^ -1 is -3.
     */
    public static long zigZagDecodeLong(long j) {
        return j >>> 1 ^ -(j & 1);
    }

    /**
     * Inserts one TrackRecord row unless a row with the same Date and Time already exists. A
     * second call with the same Date and startTime changes nothing, even when its other fields
     * differ, so the first call's values stay.
     */
    public static void add30dRecordToLocal(Context context, String Date, String startTime, String LoginEmail, String Iondulation, String PartA, String PartB, String PartC, String connection, String Rendering, String ZoomLevel, String PlayRate) {
        System.out.println("!!! add30dRecordToLocal START");
        String Copyright = "LoginDB_8in1.sqlite";
        AppStorage helper = new AppStorage(7, context, Copyright);
        helper.openDatabase();
        String selection = "Date=? AND Time=?";
        System.out.println("!!! selection: " + selection);
        // Only the match count is needed here. The query selects every column, and the cursor is
        // closed as soon as the count is read.
        Cursor c_rec = ((SQLiteDatabase) helper.third).query("TrackRecord", null, selection, new String[]{String.valueOf(Date), String.valueOf(startTime)}, null, null, null, null);
        int icount = c_rec.getCount();
        c_rec.close();
        System.out.println("!!! icount (insert if <= 0): " + icount);
        if (icount <= 0) {
            helper.insert30dRecord(Date, startTime, LoginEmail, Iondulation, PartA, PartB, PartC, connection, Rendering, ZoomLevel, PlayRate);
        }
        helper.close();
    }

    /**
     * Whether question quesNo lies past those the user's books open (the free three, then 18 and 33)
     * or past the last one (48): the limits the exercises' end panels apply, so that Next question
     * opens the question list there instead.
     */
    public static boolean isPastOpenQuestions(int quesNo) {
        // && binds tighter than ||, so the result is true when any one of five clauses holds. With
        // isStarted and isFinished true and isInitialized and isCorrectionMode false, quesNo 20
        // passes no clause and gives false, while 34 meets the isCorrectionMode clause and gives
        // true. With isStarted and isInitialized both false, 4 already gives true.
        return !ExamConstants.isStarted && quesNo > 3 && !ExamConstants.isInitialized || ExamConstants.isInitialized && quesNo > 18
                || !ExamConstants.isFinished && quesNo > 18 || !ExamConstants.isCorrectionMode && quesNo > 33 || quesNo > 48;
    }

    /**
     * Decides whether play must be blocked, using the waiting counter pageStart and the playing
     * counter pageEnd that initTimeLock restores. When any of isStarted, isFinished or
     * isCorrectionMode is set, the lock never applies and no state changes.
     */
    public static boolean isTimeLocked(Context context) {
        System.out.println("!!! checkTimeLock");
        if (ExamConstants.isStarted || ExamConstants.isFinished || ExamConstants.isCorrectionMode) {
            System.out.println("!!! needLock = false");
            return false;
        }
        // A positive pageStart means a wait is still running. The first locked call records the
        // lock in TimerDB with the current time, no play time left and LockStart 1, which
        // initTimeLock later reads as a running lock. isExamSubmitted keeps later calls from
        // rewriting that start time.
        boolean needTimeLock = ExamConstants.pageStart > 0;
        if (needTimeLock) {
            if (!ExamConstants.isExamSubmitted) {
                ExamConstants.isExamSubmitted = true;
                Date currentTime = Calendar.getInstance().getTime();
                // This pattern must match the one initTimeLock parses with. Both use the default
                // locale, and a date that fails to parse there is treated as the current time.
                String currentTimeString = new SimpleDateFormat("E MMM dd HH:mm:ss ZZZZ yyyy").format(currentTime);
                AppStorage helper = new AppStorage(7, context, "TimerDB.sqlite");
                helper.openDatabase();
                helper.updateColumn("Timer", "LockStartDate", currentTimeString);
                helper.updateColumn("Timer", "PlayTimeRemain", "0");
                helper.updateColumn("Timer", "LockStart", "1");
                helper.close();
            }
            System.out.println("!!! needLock = true");
            return true;
        }
        System.out.println("!!! needLock = false");
        // Not locked: a spent play counter is refilled to secondaryLimit before counting starts.
        if (ExamConstants.pageEnd == 0) {
            ExamConstants.pageEnd = ExamConstants.secondaryLimit;
            ExamConstants.pageStart = 0;
        }
        // Marks play as running and notes when it began. stopCountingPlayingTime charges the
        // seconds since lastSyncDate against pageEnd, but only while isHintShown is set.
        ExamConstants.isHintShown = true;
        ExamConstants.lastSyncDate = Calendar.getInstance().getTime();
        System.out.println("!!! startCountingPlayingTime : " + ExamConstants.lastSyncDate.toString());
        return false;
    }

    /**
     * Fills twelve per-question arrays for the current gradeLevel: six parts come from queryScore
     * and six from queryPracticeScore. Question i, from 1 to 48, lands at index i - 1, so every
     * array needs at least 48 slots. Each cursor is closed right after its value is read, which
     * makes 576 queries per call.
     */
    public static void getLocalScoreByGrade(Context context) {
        System.out.println("!!! getLocalScoreByGrade");
        AppStorage helper = new AppStorage(7, context, "LoginDB_8in1.sqlite");
        helper.openDatabase();
        for (int i = 1; i <= 48; i++) {
            Cursor c_target = helper.queryScore(i, ExamConstants.gradeLevel, "PartA");
            ExamConstants.questionWeights[i - 1] = DebugLog.readInt(c_target, "PartA");
            c_target.close();
            Cursor c_target2 = helper.queryScore(i, ExamConstants.gradeLevel, "PartB");
            ExamConstants.difficultyLevels[i - 1] = DebugLog.readInt(c_target2, "PartB");
            c_target2.close();
            Cursor c_target3 = helper.queryScore(i, ExamConstants.gradeLevel, "PartC");
            ExamConstants.correctFlags[i - 1] = DebugLog.readInt(c_target3, "PartC");
            c_target3.close();
            Cursor c_target4 = helper.queryScore(i, ExamConstants.gradeLevel, "PartD");
            ExamConstants.wrongFlags[i - 1] = DebugLog.readInt(c_target4, "PartD");
            c_target4.close();
            Cursor c_target5 = helper.queryScore(i, ExamConstants.gradeLevel, "PartE");
            ExamConstants.skipFlags[i - 1] = DebugLog.readInt(c_target5, "PartE");
            c_target5.close();
            Cursor c_target6 = helper.queryScore(i, ExamConstants.gradeLevel, "PartF");
            ExamConstants.starRatings[i - 1] = DebugLog.readInt(c_target6, "PartF");
            c_target6.close();
            Cursor c_target7 = helper.queryPracticeScore(i, ExamConstants.gradeLevel, "PartA");
            ExamConstants.accuracyRates[i - 1] = DebugLog.readInt(c_target7, "PartA");
            c_target7.close();
            Cursor c_target8 = helper.queryPracticeScore(i, ExamConstants.gradeLevel, "PartB");
            ExamConstants.pauseCounts[i - 1] = DebugLog.readInt(c_target8, "PartB");
            c_target8.close();
            Cursor c_target9 = helper.queryPracticeScore(i, ExamConstants.gradeLevel, "PartC");
            ExamConstants.replayCounts[i - 1] = DebugLog.readInt(c_target9, "PartC");
            c_target9.close();
            Cursor c_target10 = helper.queryPracticeScore(i, ExamConstants.gradeLevel, "PartD");
            ExamConstants.retryFlags[i - 1] = DebugLog.readInt(c_target10, "PartD");
            c_target10.close();
            Cursor c_target11 = helper.queryPracticeScore(i, ExamConstants.gradeLevel, "PartE");
            ExamConstants.pageBreaks[i - 1] = DebugLog.readInt(c_target11, "PartE");
            c_target11.close();
            Cursor c_target12 = helper.queryPracticeScore(i, ExamConstants.gradeLevel, "PartF");
            ExamConstants.fontScales[i - 1] = DebugLog.readInt(c_target12, "PartF");
            c_target12.close();
        }
        helper.close();
    }

    /**
     * Reads the first RecorderEnhancement row. Each read sits in its own try, so an empty table or
     * a null cursor leaves status at 0 and sets zoomLevel to 1 instead of failing.
     */
    public static void loadRecorderEnhancement(Context context) {
        AppStorage helper = new AppStorage(7, context, "RecorderEnhancement.sqlite");
        helper.openDatabase();
        Cursor c_rec = ((SQLiteDatabase) helper.third).query("RecorderEnhancement", new String[]{"status", "Popup"}, null, null, null, null, null, null);
        if (c_rec != null) {
            c_rec.moveToFirst();
        }
        int status = 0;
        try {
            status = c_rec.getInt(c_rec.getColumnIndex("status"));
        } catch (Exception e) {
        }
        try {
            ExamConstants.zoomLevel = c_rec.getInt(c_rec.getColumnIndex("Popup"));
        } catch (Exception e) {
            System.out.println("!!! RE POPUP Exception");
            System.out.println(e);
            ExamConstants.zoomLevel = 1;
        }
        if (c_rec != null) {
            c_rec.close();
        }
        helper.close();
        // A status of 0 keeps playback at 1.0, and any positive status selects
        // ExamConstants.maxRate. bonusScore keeps the raw status.
        ExamConstants.bonusScore = status;
        ExamConstants.playbackRate = status > 0 ? ExamConstants.maxRate : 1.0d;
    }

    /**
     * Loads the Subscription row whose Grade equals ExamConstants.currentLabel. Nothing here is
     * caught: a missing row, or an expDate that is not a decimal integer, throws out of this
     * method and out of loadLocalLoginData, which calls it.
     */
    public static void loadSubscription(Context context) {
        AppStorage helper = new AppStorage(7, context, "Subscription.sqlite");
        helper.openDatabase();
        Cursor c_rec = ((SQLiteDatabase) helper.third).query("Subscription", new String[]{"expDate", "isSub"}, "Grade=?", new String[]{String.valueOf(ExamConstants.currentLabel)}, null, null, null, null);
        if (c_rec != null) {
            c_rec.moveToFirst();
        }
        // expDate is stored as text and parsed into a long here, and isSub becomes activeSlot.
        ExamConstants.playbackPositionMs = Long.parseLong(c_rec.getString(c_rec.getColumnIndex("expDate")));
        ExamConstants.activeSlot = DebugLog.readInt(c_rec, "isSub");
    }

    /**
     * Reads six voice-over settings for gradeLevel from LoginDB_8in1, each through its own query
     * and cursor, then reads the VOfirstPlay flag from DeductScoreVO. These are the same columns
     * that updateFeatureColumns writes.
     */
    public static void loadVO(Context context) {
        System.out.println("!!! getVO");
        AppStorage helper = new AppStorage(7, context, "LoginDB_8in1.sqlite");
        helper.openDatabase();
        Cursor c_target = helper.queryVoSetting("General", ExamConstants.gradeLevel);
        ExamConstants.resultPrefix = c_target.getString(c_target.getColumnIndex("General"));
        c_target.close();
        Cursor c_target2 = helper.queryVoSetting("Change", ExamConstants.gradeLevel);
        ExamConstants.videoUrl = c_target2.getString(c_target2.getColumnIndex("Change"));
        c_target2.close();
        Cursor c_target3 = helper.queryVoSetting("Feature", ExamConstants.gradeLevel);
        ExamConstants.errorMessage = c_target3.getString(c_target3.getColumnIndex("Feature"));
        c_target3.close();
        Cursor c_target4 = helper.queryVoSetting("Cadence", ExamConstants.gradeLevel);
        ExamConstants.deviceId = c_target4.getString(c_target4.getColumnIndex("Cadence"));
        c_target4.close();
        Cursor c_target5 = helper.queryVoSetting("Modulation", ExamConstants.gradeLevel);
        ExamConstants.appVersion = c_target5.getString(c_target5.getColumnIndex("Modulation"));
        c_target5.close();
        Cursor c_target6 = helper.queryVoSetting("Popup", ExamConstants.gradeLevel);
        ExamConstants.buildTag = c_target6.getString(c_target6.getColumnIndex("Popup"));
        c_target6.close();
        System.out.println("!!! ===========================");
        System.out.println("!!! GlobalVar.BookGrade: " + ExamConstants.gradeLevel);
        System.out.println("!!! GlobalVar.VO_on_General: " + ExamConstants.resultPrefix);
        System.out.println("!!! GlobalVar.VO_on_Change: " + ExamConstants.videoUrl);
        System.out.println("!!! GlobalVar.VO_on_Feature: " + ExamConstants.errorMessage);
        System.out.println("!!! GlobalVar.VO_on_Cadence: " + ExamConstants.deviceId);
        System.out.println("!!! GlobalVar.VO_on_Modulation: " + ExamConstants.appVersion);
        System.out.println("!!! GlobalVar.VO_poup: " + ExamConstants.buildTag);
        System.out.println("!!! ===========================");
        helper.close();
        AppStorage helper_vo = new AppStorage(7, context, "DeductScoreVO.sqlite");
        helper_vo.openDatabase();
        Cursor c_target7 = helper_vo.queryAll("VOchecker");
        // Only the exact text "true" sets isFirstLaunch. "True", "1" or any other value gives
        // false, so updateVOfirstPlay must store that lowercase form.
        ExamConstants.isFirstLaunch = c_target7.getString(c_target7.getColumnIndex("VOfirstPlay")).equals("true");
        System.out.println("!!! VOfirstPlay: " + ExamConstants.isFirstLaunch);
        c_target7.close();
        helper_vo.close();
    }

    /**
     * Restores pageStart and pageEnd from the single Timer row at start-up. LockStartDate is "0"
     * when no wait is recorded, otherwise a time in the shared date pattern. LockStart 1 marks a
     * lock set by isTimeLocked; LockStart 0 together with a date marks play time that
     * stopCountingPlayingTime found used up.
     */
    public static void initTimeLock(Context context) {
        AppStorage helper = new AppStorage(7, context, "TimerDB.sqlite");
        helper.openDatabase();
        Cursor c_rec = ((SQLiteDatabase) helper.third).query("Timer", new String[]{"LockStartDate", "PlayTimeRemain", "LockStart"}, null, null, null, null, null, null);
        if (c_rec != null) {
            c_rec.moveToFirst();
        }
        String LockStartDate = c_rec.getString(c_rec.getColumnIndex("LockStartDate"));
        int PlayTimeRemain = DebugLog.readInt(c_rec, "PlayTimeRemain");
        int LockStart = DebugLog.readInt(c_rec, "LockStart");
        System.out.println("!!! initTimeLock");
        c_rec.close();
        System.out.println("!!! initTimeLock02");
        // When any of these flags is set, timing is off. The stored timer is cleared, and
        // PlayTimeRemain takes the current pageEnd before pageEnd is refilled to secondaryLimit.
        // The counters are reset so that play runs freely.
        if (ExamConstants.isStarted || ExamConstants.isFinished || ExamConstants.isCorrectionMode) {
            System.out.println("!!! initTimeLock04");
            helper.updateColumn("Timer", "LockStartDate", "0");
            helper.updateColumn("Timer", "PlayTimeRemain", ExamConstants.pageEnd + "");
            helper.updateColumn("Timer", "LockStart", "0");
            ExamConstants.pageEnd = ExamConstants.secondaryLimit;
            ExamConstants.pageStart = 0;
            ExamConstants.isExamSubmitted = false;
            ExamConstants.isHintShown = false;
            helper.close();
            System.out.println("!!! initTimeLock05");
            return;
        }
        System.out.println("!!! initTimeLock03");
        // Both limits at zero also switch the timer off, with the same reset as the branch above.
        if (ExamConstants.primaryLimit == 0 && ExamConstants.secondaryLimit == 0) {
            System.out.println("!!! Timer Disable");
            helper.updateColumn("Timer", "LockStartDate", "0");
            helper.updateColumn("Timer", "PlayTimeRemain", ExamConstants.pageEnd + "");
            helper.updateColumn("Timer", "LockStart", "0");
            ExamConstants.pageEnd = ExamConstants.secondaryLimit;
            ExamConstants.pageStart = 0;
            ExamConstants.isExamSubmitted = false;
            ExamConstants.isHintShown = false;
            helper.close();
            System.out.println("!!! initTimeLock05");
            return;
        }
        // No wait is recorded, so play resumes from the stored remaining seconds: 120 gives
        // pageEnd 120, and 0 refills it to secondaryLimit. pageStart is not touched here, so a
        // nonzero value left in it fails the check below.
        if (LockStartDate.equals("0")) {
            System.out.println("!!! Waiting not yet start");
            ExamConstants.pageEnd = PlayTimeRemain;
            if (PlayTimeRemain == 0) {
                ExamConstants.pageEnd = ExamConstants.secondaryLimit;
            }
            System.out.println("!!! Get CurrentPlayingSec From TimerDB = " + ExamConstants.pageEnd);
        } else {
            System.out.println("!!! Waiting Lock is available");
            System.out.println("!!! StartTime :" + LockStartDate);
            int waitingSec = LockStart;
            SimpleDateFormat formater = new SimpleDateFormat("E MMM dd HH:mm:ss ZZZZ yyyy");
            Date currentTime = Calendar.getInstance().getTime();
            Date d;
            // A date that fails to parse counts as now, which gives a difference of 0 seconds.
            try {
                d = formater.parse(LockStartDate);
            } catch (ParseException e) {
                e.printStackTrace();
                d = currentTime;
            }
            long diffInMillisec = currentTime.getTime() - d.getTime();
            int diffInSec = (int) TimeUnit.MILLISECONDS.toSeconds(diffInMillisec);
            System.out.println("!!! timeDifference in Seconds  = " + diffInSec + " Now Time : " + currentTime + " Start Time : " + d);
            // A lock set by isTimeLocked ends once primaryLimit seconds have passed since
            // LockStartDate; until then the wait resumes with what is left. For example,
            // primaryLimit 600 and 150 seconds elapsed give pageStart 450 and pageEnd 0.
            if (waitingSec == 1) {
                ExamConstants.isExamSubmitted = true;
                if (diffInSec >= ExamConstants.primaryLimit) {
                    System.out.println("!!! timeDifference >= waitingSec");
                    System.out.println("!!! TimeLock Finish");
                    ExamConstants.isExamSubmitted = false;
                    helper.updateColumn("Timer", "LockStartDate", "0");
                    helper.updateColumn("Timer", "LockStart", "0");
                    ExamConstants.pageEnd = ExamConstants.secondaryLimit;
                    ExamConstants.pageStart = 0;
                } else {
                    System.out.println("!!! timeDifference < waitingSec");
                    ExamConstants.pageEnd = 0;
                    ExamConstants.pageStart = ExamConstants.primaryLimit - diffInSec;
                    System.out.println("!!! GlobalVar.currentWaitingSec : " + ExamConstants.pageStart);
                }
            } else {
                // A date with LockStart 0: the stored date is replaced by the current time, and
                // the wait restarts in full from now.
                System.out.println("!!! Lock not yet start, update waiting time");
                helper.updateColumn("Timer", "LockStartDate", formater.format(currentTime));
                helper.updateColumn("Timer", "LockStart", "0");
                ExamConstants.pageEnd = 0;
                ExamConstants.pageStart = ExamConstants.primaryLimit;
            }
        }
        // exactly one of the waiting and playing counters may be running, each within its limit
        if (ExamConstants.pageStart > ExamConstants.primaryLimit || ExamConstants.pageEnd > ExamConstants.secondaryLimit || ((ExamConstants.pageStart == 0 && ExamConstants.pageEnd == 0) || (ExamConstants.pageStart != 0 && ExamConstants.pageEnd != 0))) {
            System.out.println("!!! Abnormal case CurrentWaitingSec = " + ExamConstants.pageStart + " CurrentPlayingSec = " + ExamConstants.pageEnd);
            ExamConstants.pageEnd = ExamConstants.secondaryLimit;
            ExamConstants.pageStart = 0;
            ExamConstants.isExamSubmitted = false;
            ExamConstants.isHintShown = false;
            helper.updateColumn("Timer", "LockStartDate", "0");
            helper.updateColumn("Timer", "PlayTimeRemain", ExamConstants.pageEnd + "");
            helper.updateColumn("Timer", "LockStart", "0");
            helper.close();
            System.out.println("!!! initTimeLock05");
            return;
        }
        helper.close();
        System.out.println("!!! initTimeLock05");
    }

    /**
     * Fills the login fields of ExamConstants from the stored Login row, using the same
     * column-to-field mapping as setGlobalVar except that selectedVersion is not set here.
     * elapsedSeconds is reset to 0 first. Once those fields are in place, it loads the
     * subscription and calls ScaledActivity.computeAverageScores.
     */
    public static void loadLocalLoginData(Context context) {
        System.out.println("!!! local");
        ExamConstants.elapsedSeconds = 0;
        System.out.println("!!! GlobalVar.callGetRecord: " + ExamConstants.elapsedSeconds);
        AppStorage helper = new AppStorage(7, context, "LoginDB_8in1.sqlite");
        helper.openDatabase();
        Cursor c_login = helper.queryLogin();
        ExamConstants.selectedStyle = c_login.getString(c_login.getColumnIndex("LoginEmail"));
        ExamConstants.schoolName = c_login.getString(c_login.getColumnIndex("Password"));
        ExamConstants.teacherName = c_login.getString(c_login.getColumnIndex("FirstName"));
        ExamConstants.languageCode = c_login.getString(c_login.getColumnIndex("LastName"));
        ExamConstants.userName = c_login.getString(c_login.getColumnIndex("Name"));
        ExamConstants.accessCode = c_login.getString(c_login.getColumnIndex("AccessCode"));
        ExamConstants.studentName = c_login.getString(c_login.getColumnIndex("teacherEmail"));
        ExamConstants.voiceFolder = c_login.getString(c_login.getColumnIndex("teacherName"));
        c_login.close();
        helper.close();
        loadSubscription(context);
        ScaledActivity.computeAverageScores();
    }

    /**
     * Replaces the stored login with the one received, so the Login table holds a single row, and
     * empties the four randomPart tables. It then copies the same values into ExamConstants. Name
     * is stored as the first and last name joined by one space.
     */
    public static void serverToLocal(ScaledActivity scaledActivity, String LoginEmail, String FirstName, String LastName, String Password, String AccessCode, String teacherEmail, String teacherName, String Grade) {
        System.out.println("!!! serverToLocal");
        AppStorage helper = new AppStorage(7, scaledActivity, "LoginDB_8in1.sqlite");
        helper.openDatabase();
        helper.clearTable("Login");
        helper.insertLogin(LoginEmail, FirstName, LastName, FirstName + " " + LastName, Password, AccessCode, teacherEmail, teacherName, Grade);
        System.out.println("!!! serverToLocal, GlobalVar.book1: " + ExamConstants.isStarted + ", GlobalVar.book2: " + ExamConstants.isFinished + ", GlobalVar.book3: " + ExamConstants.isCorrectionMode);
        helper.clearTable("randomPartA");
        helper.clearTable("randomPartB");
        helper.clearTable("randomPartC");
        helper.clearTable("randomPartD");
        helper.close();
        setGlobalVar(LoginEmail, FirstName, LastName, Password, AccessCode, teacherEmail, teacherName, Grade);
    }

    /**
     * Sets the same fields that loadLocalLoginData reads back, plus selectedVersion from Grade.
     * userName is built the same way as the stored Name column.
     */
    public static void setGlobalVar(String LoginEmail, String FirstName, String LastName, String Password, String AccessCode, String teacherEmail, String teacherName, String Grade) {
        System.out.println("!!! setGlobalVar");
        ExamConstants.selectedStyle = LoginEmail;
        ExamConstants.teacherName = FirstName;
        ExamConstants.languageCode = LastName;
        ExamConstants.userName = FirstName + " " + LastName;
        ExamConstants.schoolName = Password;
        ExamConstants.accessCode = AccessCode;
        ExamConstants.studentName = teacherEmail;
        ExamConstants.voiceFolder = teacherName;
        ExamConstants.selectedVersion = Grade;
    }

    /**
     * Writes status in RecorderEnhancement. loadRecorderEnhancement treats any value above 0 as
     * selecting maxRate playback.
     */
    public static void updateRecorderStatus(Context context, String value) {
        AppStorage helper = new AppStorage(7, context, "RecorderEnhancement.sqlite");
        helper.openDatabase();
        String ColumnA = "status";
        helper.updateColumn("RecorderEnhancement", ColumnA, value);
        helper.close();
    }

    /**
     * value names the voice-over setting column that is set to "1"; value itself is not stored.
     */
    public static void setLoginFlag(Context context, String value) {
        AppStorage helper = new AppStorage(7, context, "LoginDB_8in1.sqlite");
        helper.openDatabase();
        helper.updateVoSetting(value, "1");
        helper.close();
    }

    /**
     * Sets General to "1" and Feature to value, plus the columns for the current gradeLevel:
     * Change for grades up to 3, Cadence for 6, and Cadence and Modulation for 7 and 8. Other
     * grades, such as 4 and 5, get only General and Feature.
     */
    public static void updateFeatureColumns(Context context, String value) {
        AppStorage helper = new AppStorage(7, context, "LoginDB_8in1.sqlite");
        helper.openDatabase();
        String Column2 = "General";
        helper.updateVoSetting(Column2, "1");
        String Column3 = "Feature";
        helper.updateVoSetting(Column3, value);
        if (ExamConstants.gradeLevel <= 3) {
            String Column4 = "Change";
            helper.updateVoSetting(Column4, value);
        } else if (ExamConstants.gradeLevel == 6) {
            String Column5 = "Cadence";
            helper.updateVoSetting(Column5, value);
        } else if (ExamConstants.gradeLevel == 7 || ExamConstants.gradeLevel == 8) {
            String Column5 = "Cadence";
            helper.updateVoSetting(Column5, value);
            String Column6 = "Modulation";
            helper.updateVoSetting(Column6, value);
        }
        helper.close();
    }

    /**
     * Writes VOfirstPlay in the VOchecker table. loadVO reads back only "true" as a first launch.
     */
    public static void updateVOfirstPlay(Context context, String value) {
        String ColumnA = "VOfirstPlay";
        AppStorage helper_vo = new AppStorage(7, context, "DeductScoreVO.sqlite");
        helper_vo.openDatabase();
        helper_vo.updateColumn("VOchecker", ColumnA, value);
        helper_vo.close();
    }

    /**
     * Ends a play period started by isTimeLocked and charges its length against pageEnd. Clearing
     * isHintShown first makes any further call do nothing until the next period starts.
     */
    public static void stopCountingPlayingTime(Context context) {
        if (ExamConstants.isHintShown) {
            ExamConstants.isHintShown = false;
            ExamConstants.expiryDate = Calendar.getInstance().getTime();
            String stopTime_str = new SimpleDateFormat("E MMM dd HH:mm:ss ZZZZ yyyy").format(ExamConstants.expiryDate);
            System.out.println("!!! stopCountingPlayingTime : " + ExamConstants.expiryDate.toString());
            System.out.println("!!! stopCountingPlayingTime String : " + stopTime_str);
            int diffInSec = (int) TimeUnit.MILLISECONDS.toSeconds(ExamConstants.expiryDate.getTime() - ExamConstants.lastSyncDate.getTime());
            AppStorage helper = new AppStorage(7, context, "TimerDB.sqlite");
            helper.openDatabase();
            System.out.println("!!! GlobalVar.currentPlayingSec : " + ExamConstants.pageEnd + " diffInSec : " + diffInSec);
            // Time remains only when pageEnd is strictly greater than the seconds played. With 300
            // left and 120 played, 180 is stored; with 100 left and 100 played, the time counts as
            // used up.
            if (ExamConstants.pageEnd > diffInSec) {
                ExamConstants.pageEnd -= diffInSec;
                System.out.println("!!! GlobalVar.currentPlayingSec After difference : " + ExamConstants.pageEnd);
                helper.updateColumn("Timer", "LockStartDate", "0");
                helper.updateColumn("Timer", "PlayTimeRemain", ExamConstants.pageEnd + "");
                System.out.println("!!! Timer play sec update completed");
            } else {
                helper.updateColumn("Timer", "LockStartDate", stopTime_str);
                helper.updateColumn("Timer", "PlayTimeRemain", "0");
                helper.updateColumn("Timer", "LockStart", "0");
                ExamConstants.pageEnd = 0;
                ExamConstants.pageStart = ExamConstants.primaryLimit;
                ExamConstants.isExamSubmitted = false;
            }
            helper.close();
        }
    }

    /**
     * Stores ExamConstants.partNumber, as text, in languageCode of the language table in
     * Language.sqlite.
     */
    public static void updateLanguageCode(Context context) {
        System.out.println("!!! start setLanguageCode");
        AppStorage helper = new AppStorage(7, context, "Language.sqlite");
        helper.openDatabase();
        String ColumnA = "language";
        String ColumnB = "languageCode";
        helper.updateColumn(ColumnA, ColumnB, ExamConstants.partNumber + "");
        helper.close();
    }

    /**
     * Grade is used as the name of the table to update. The six part columns of every row matching
     * the selection are overwritten with the given strings, and no row is added when none matches.
     */
    public static void updateLocalFullRecord(Context context, String Grade, String PartA, String PartB, String PartC, String PartD, String PartE, String PartF, String Question, String LoginEmail) {
        System.out.println("!!! updateLocalFullRecord");
        AppStorage helper = new AppStorage(7, context, "LoginDB_8in1.sqlite");
        helper.openDatabase();
        String selection = "Question = ? AND Grade = ?";
        ContentValues data_update = new ContentValues();
        data_update.put("PartA", PartA);
        data_update.put("PartB", PartB);
        data_update.put("PartC", PartC);
        data_update.put("PartD", PartD);
        data_update.put("PartE", PartE);
        data_update.put("PartF", PartF);
        ((SQLiteDatabase) helper.third).update(Grade, data_update, selection, new String[]{String.valueOf(Question), String.valueOf(LoginEmail)});
        helper.close();
    }

    /**
     * The members from here on are view-drag callbacks that none of the static helpers above call.
     * Subclasses must implement the abstract ones.
     */
    public abstract void onViewDragStateChanged(int i);

    public abstract void onViewPositionChanged(View view, int i, int i2);

    public abstract void onViewReleased(View view, float f, float f2);

    public abstract boolean tryCaptureView(View view, int i);

    public abstract int clampViewPositionHorizontal(View child, int left);

    public abstract int clampViewPositionVertical(View child, int top);

    /**
     * The drag ranges default to 0, and onViewCaptured does nothing unless overridden.
     */
    public int getViewHorizontalDragRange(View child) {
        return 0;
    }

    public int getViewVerticalDragRange() {
        return 0;
    }

    public void onViewCaptured(View capturedChild, int activePointerId) {
    }
}
