package com.alrerio.abrsm8.sing;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import paths.DebugLog;
import app.base.ScaledActivity;
import app.ui.MiscUtils;

import audio.ChordPlayer;
import audio.ClapDetector;
import audio.PlaybackActivity;
import audio.RhythmTrack;
import audio.SoundSequence;

import java.util.concurrent.TimeUnit;

public class SingG678 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Bound to the looper of the thread that creates the activity. releaseResources clears
     * everything posted to it.
     */
    public final Handler uiHandler = new Handler();

    /**
     * startTime is in milliseconds. journeyPlayTime holds milliseconds until reportPlayTime
     * converts it to seconds.
     */
    public long startTime, journeyPlayTime;
    /**
     * Set to 1 while the recorder has a recording open, and releaseResources finishes that
     * recording only in that case.
     */
    public int recordCounter = 0;

    public MediaPlayer mediaPlayer;
    public MediaPlayer lessonPlayer;
    public MediaPlayer endPlayer;

    public ClapDetector recorder = null;

    /**
     * Show flags for removeNoteViews, each 1 while its view is in scoreLayout. noteShown34 does
     * not exist and centerOffset stands in its place. elapsedTime is not a flag: reportPlayTime
     * writes the play minutes to it.
     */
    public int noteShown1, noteShown2, noteShown3, noteShown4, noteShown5, noteShown6, noteShown7,
            noteShown8, noteShown9, noteShown10, noteShown11, noteShown12, noteShown13, noteShown14, noteShown15, noteShown16,
            noteShown17, noteShown18, noteShown19, noteShown20, noteShown21, noteShown22, noteShown23, noteShown24, noteShown25,
            noteShown26, noteShown27, noteShown28, noteShown29, noteShown30, noteShown31, noteShown32, noteShown33,
            noteShown35, noteShown36, noteShown37, noteShown38, noteShown39, noteShown40, noteShown41, noteShown42, noteShown43,
            noteShown44, noteShown45, noteShown46, noteShown47, noteShown48, noteShown49, noteShown50, noteShown51,
            noteShown52, noteShown53, noteShown54, noteShown55, noteShown56, noteShown57, noteShown58, noteShown59,
            noteShown60, noteShown61, noteShown62, noteShown63, noteShown64, noteShown65, noteShown66, noteShown67, noteShown68,
            noteShown69, noteShown70, noteShown71, noteShown72, noteShown73, noteShown74, noteShown75, noteShown76, noteShown77,
            noteShown78, noteShown79, noteShown80, footerShown, elapsedTime, centerOffset;

    /**
     * These are static, so they are shared by every instance and kept after this activity ends.
     * releaseResources finishes and clears them.
     */
    public static PlaybackActivity firstActivity;
    public static SoundSequence downloadTask;
    public static ChordPlayer playbackTrack;
    public static RhythmTrack answerState;

    /**
     * This is static and shared. removeNoteViews takes views out of it, so it must be set before
     * any show flag becomes 1.
     */
    public static RelativeLayout scoreLayout;

    /**
     * These views are removed by removeNoteViews. helpIcon, closeIcon and extraImageThree occupy
     * the slots numbered 10, 27 and 62.
     */
    public ImageView closeIcon,
            clefImage, extraImageThree, extraImageOne, extraImageTwo, helpIcon,
            noteImage1, noteImage2, noteImage3, noteImage4, noteImage5, noteImage6,
            noteImage7, noteImage8, noteImage9, noteImage11, noteImage12,
            noteImage13, noteImage14, noteImage15, noteImage16, noteImage17, noteImage18, noteImage19,
            noteImage20, noteImage21, noteImage22, noteImage23, noteImage24, noteImage25, noteImage26,
            noteImage28, noteImage29, noteImage30, noteImage31, noteImage32, noteImage33,
            noteImage34, noteImage35, noteImage36, noteImage37, noteImage38, noteImage39, noteImage40, noteImage41,
            noteImage42, noteImage43, noteImage44, noteImage45, noteImage46, noteImage47, noteImage48, noteImage49,
            noteImage50, noteImage51, noteImage52, noteImage53, noteImage54, noteImage55, noteImage56, noteImage57, noteImage58,
            noteImage59, noteImage60, noteImage61, noteImage63, noteImage64, noteImage65, noteImage66,
            noteImage67, noteImage68, noteImage69, noteImage70, noteImage71, noteImage72, noteImage73, noteImage74, noteImage75,
            noteImage76, noteImage77, noteImage78, noteImage79, noteImage80;

    public TextView footerText2, extraText;

    // stops pending callbacks, closes the linked activities and frees the players and the recorder
    public final void releaseResources() {
        // Pending runnables and messages are dropped first, so none of them runs against the
        // players or recorder released below.
        uiHandler.removeCallbacksAndMessages(null);

        // These four are static and outlive this instance. Each is finished and nulled so that a
        // later call skips it.
        if (firstActivity != null) {
            firstActivity.finish();
            firstActivity = null;
        }

        if (downloadTask != null) {
            downloadTask.finish();
            downloadTask = null;
        }

        if (playbackTrack != null) {
            playbackTrack.finish();
            playbackTrack = null;
        }

        if (answerState != null) {
            answerState.finish();
            answerState = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        if (lessonPlayer != null) {
            lessonPlayer.release();
        }

        if (endPlayer != null) {
            endPlayer.release();
        }

        // The recorder is dropped after stopping, so a repeated call skips this block.
        if (recorder != null) {
            // A counter of 1 means a recording is still open. It is finished and the counter reset
            // before the player is stopped; stopping alone leaves it unfinished.
            if (recordCounter == 1) {
                recorder.finishRecording();
                recordCounter = 0;
            }
            recorder.stopPlayer();
            recorder = null;
        }
    }

    /**
     * startTime must be a System.currentTimeMillis() timestamp taken when play began. The result
     * lands in elapsedTime as whole minutes.
     */
    public final void reportPlayTime() {
        // time since startTime, rounded up to whole minutes
        journeyPlayTime = System.currentTimeMillis() - startTime;

        // toSeconds truncates before the minute maths, so 120999 ms becomes 120 s and reports 2
        // minutes, not 3. From here on journeyPlayTime holds seconds, not milliseconds.
        journeyPlayTime = TimeUnit.MILLISECONDS.toSeconds(journeyPlayTime);
        MiscUtils.appendLongPrint(new StringBuilder("!!! SingG678 playTime sec: "), journeyPlayTime, System.out);
        // Dividing by 60.0 keeps the fraction: 150 s gives 2.5 min, where integer division would
        // give 2.
        double journeyPlayTimeD = (journeyPlayTime / 60.0);
        MiscUtils.printStringDouble("!!! SingG678 playTime min: ", journeyPlayTimeD, System.out);

        elapsedTime = (int) journeyPlayTimeD;
        // The int cast truncates, so any leftover fraction adds one minute. For 150 s, 2.5 becomes
        // 3.5 and is cast to 3. For 120 s, 2.0 equals the cast 2 and stays 2. For 0 s the result
        // is 0.
        if (journeyPlayTimeD > elapsedTime) {
            journeyPlayTimeD += 1;
            elapsedTime = (int) journeyPlayTimeD;
        }
        DebugLog.appendIntPrint(new StringBuilder("!!! final play time (min): "), elapsedTime, System.out);
    }

    /**
     * A flag value of 1 marks its view as added to scoreLayout, and any other value is treated as
     * absent. Each flag is cleared before its view is removed, so a second call removes nothing.
     * scoreLayout must be non-null while any flag is 1, or removeView throws a
     * NullPointerException.
     */
    public final void removeNoteViews() {
        // to ensure any old views are gone

        if (noteShown1 == 1) {
            noteShown1 = 0;
            scoreLayout.removeView(noteImage1);
        }

        if (noteShown2 == 1) {
            noteShown2 = 0;
            scoreLayout.removeView(noteImage2);
        }

        if (noteShown3 == 1) {
            noteShown3 = 0;
            scoreLayout.removeView(noteImage3);
        }

        if (noteShown4 == 1) {
            noteShown4 = 0;
            scoreLayout.removeView(noteImage4);
        }

        if (noteShown5 == 1) {
            noteShown5 = 0;
            scoreLayout.removeView(noteImage5);
        }

        if (noteShown6 == 1) {
            noteShown6 = 0;
            scoreLayout.removeView(noteImage6);
        }

        if (noteShown7 == 1) {
            noteShown7 = 0;
            scoreLayout.removeView(noteImage7);
        }

        if (noteShown8 == 1) {
            noteShown8 = 0;
            scoreLayout.removeView(noteImage8);
        }

        if (noteShown9 == 1) {
            noteShown9 = 0;
            scoreLayout.removeView(noteImage9);
        }

        // noteShown10 guards helpIcon, not a numbered image. There is no noteImage10.
        if (noteShown10 == 1) {
            noteShown10 = 0;
            scoreLayout.removeView(helpIcon);
        }

        if (noteShown11 == 1) {
            noteShown11 = 0;
            scoreLayout.removeView(noteImage11);
        }

        if (noteShown12 == 1) {
            noteShown12 = 0;
            scoreLayout.removeView(noteImage12);
        }

        if (noteShown13 == 1) {
            noteShown13 = 0;
            scoreLayout.removeView(noteImage13);
        }

        if (noteShown14 == 1) {
            noteShown14 = 0;
            scoreLayout.removeView(noteImage14);
        }

        if (noteShown15 == 1) {
            noteShown15 = 0;
            scoreLayout.removeView(noteImage15);
        }

        if (noteShown16 == 1) {
            noteShown16 = 0;
            scoreLayout.removeView(noteImage16);
        }

        if (noteShown17 == 1) {
            noteShown17 = 0;
            scoreLayout.removeView(noteImage17);
        }

        if (noteShown18 == 1) {
            noteShown18 = 0;
            scoreLayout.removeView(noteImage18);
        }

        if (noteShown19 == 1) {
            noteShown19 = 0;
            scoreLayout.removeView(noteImage19);
        }

        if (noteShown20 == 1) {
            noteShown20 = 0;
            scoreLayout.removeView(noteImage20);
        }

        if (noteShown21 == 1) {
            noteShown21 = 0;
            scoreLayout.removeView(noteImage21);
        }

        if (noteShown22 == 1) {
            noteShown22 = 0;
            scoreLayout.removeView(noteImage22);
        }

        if (noteShown23 == 1) {
            noteShown23 = 0;
            scoreLayout.removeView(noteImage23);
        }

        if (noteShown24 == 1) {
            noteShown24 = 0;
            scoreLayout.removeView(noteImage24);
        }

        if (noteShown25 == 1) {
            noteShown25 = 0;
            scoreLayout.removeView(noteImage25);
        }

        if (noteShown26 == 1) {
            noteShown26 = 0;
            scoreLayout.removeView(noteImage26);
        }

        // noteShown27 guards closeIcon. There is no noteImage27.
        if (noteShown27 == 1) {
            noteShown27 = 0;
            scoreLayout.removeView(closeIcon);
        }

        if (noteShown28 == 1) {
            noteShown28 = 0;
            scoreLayout.removeView(noteImage28);
        }

        if (noteShown29 == 1) {
            noteShown29 = 0;
            scoreLayout.removeView(noteImage29);
        }

        if (noteShown30 == 1) {
            noteShown30 = 0;
            scoreLayout.removeView(noteImage30);
        }

        if (noteShown31 == 1) {
            noteShown31 = 0;
            scoreLayout.removeView(noteImage31);
        }

        if (noteShown32 == 1) {
            noteShown32 = 0;
            scoreLayout.removeView(noteImage32);
        }

        if (noteShown33 == 1) {
            noteShown33 = 0;
            scoreLayout.removeView(noteImage33);
        }

        // noteImage34 has no noteShown34 flag. centerOffset is its flag, so set centerOffset to 1
        // whenever noteImage34 is added, or it is never removed here.
        if (centerOffset == 1) {
            centerOffset = 0;
            scoreLayout.removeView(noteImage34);
        }

        if (noteShown35 == 1) {
            noteShown35 = 0;
            scoreLayout.removeView(noteImage35);
        }

        if (noteShown36 == 1) {
            noteShown36 = 0;
            scoreLayout.removeView(noteImage36);
        }

        if (noteShown37 == 1) {
            noteShown37 = 0;
            scoreLayout.removeView(noteImage37);
        }

        if (noteShown38 == 1) {
            noteShown38 = 0;
            scoreLayout.removeView(noteImage38);
        }

        if (noteShown39 == 1) {
            noteShown39 = 0;
            scoreLayout.removeView(noteImage39);
        }

        if (noteShown40 == 1) {
            noteShown40 = 0;
            scoreLayout.removeView(noteImage40);
        }

        if (noteShown41 == 1) {
            noteShown41 = 0;
            scoreLayout.removeView(noteImage41);
        }

        if (noteShown42 == 1) {
            noteShown42 = 0;
            scoreLayout.removeView(noteImage42);
        }

        if (noteShown43 == 1) {
            noteShown43 = 0;
            scoreLayout.removeView(noteImage43);
        }

        if (noteShown44 == 1) {
            noteShown44 = 0;
            scoreLayout.removeView(noteImage44);
        }

        if (noteShown45 == 1) {
            noteShown45 = 0;
            scoreLayout.removeView(noteImage45);
        }

        if (noteShown46 == 1) {
            noteShown46 = 0;
            scoreLayout.removeView(noteImage46);
        }

        if (noteShown47 == 1) {
            noteShown47 = 0;
            scoreLayout.removeView(noteImage47);
        }

        if (noteShown48 == 1) {
            noteShown48 = 0;
            scoreLayout.removeView(noteImage48);
        }

        if (noteShown49 == 1) {
            noteShown49 = 0;
            scoreLayout.removeView(noteImage49);
        }

        if (noteShown50 == 1) {
            noteShown50 = 0;
            scoreLayout.removeView(noteImage50);
        }

        if (noteShown51 == 1) {
            noteShown51 = 0;
            scoreLayout.removeView(noteImage51);
        }

        if (noteShown52 == 1) {
            noteShown52 = 0;
            scoreLayout.removeView(noteImage52);
        }

        if (noteShown53 == 1) {
            noteShown53 = 0;
            scoreLayout.removeView(noteImage53);
        }

        if (noteShown54 == 1) {
            noteShown54 = 0;
            scoreLayout.removeView(noteImage54);
        }

        if (noteShown55 == 1) {
            noteShown55 = 0;
            scoreLayout.removeView(noteImage55);
        }

        if (noteShown56 == 1) {
            noteShown56 = 0;
            scoreLayout.removeView(noteImage56);
        }

        if (noteShown57 == 1) {
            noteShown57 = 0;
            scoreLayout.removeView(noteImage57);
        }

        if (noteShown58 == 1) {
            noteShown58 = 0;
            scoreLayout.removeView(noteImage58);
        }

        if (noteShown59 == 1) {
            noteShown59 = 0;
            scoreLayout.removeView(noteImage59);
        }

        if (noteShown60 == 1) {
            noteShown60 = 0;
            scoreLayout.removeView(noteImage60);
        }

        if (noteShown61 == 1) {
            noteShown61 = 0;
            scoreLayout.removeView(noteImage61);
        }

        // noteShown62 guards extraImageThree. There is no noteImage62.
        if (noteShown62 == 1) {
            noteShown62 = 0;
            scoreLayout.removeView(extraImageThree);
        }

        if (noteShown63 == 1) {
            noteShown63 = 0;
            scoreLayout.removeView(noteImage63);
        }

        if (noteShown64 == 1) {
            noteShown64 = 0;
            scoreLayout.removeView(noteImage64);
        }

        if (noteShown65 == 1) {
            noteShown65 = 0;
            scoreLayout.removeView(noteImage65);
        }

        if (noteShown66 == 1) {
            noteShown66 = 0;
            scoreLayout.removeView(noteImage66);
        }

        if (noteShown67 == 1) {
            noteShown67 = 0;
            scoreLayout.removeView(noteImage67);
        }

        if (noteShown68 == 1) {
            noteShown68 = 0;
            scoreLayout.removeView(noteImage68);
        }

        if (noteShown69 == 1) {
            noteShown69 = 0;
            scoreLayout.removeView(noteImage69);
        }

        if (noteShown70 == 1) {
            noteShown70 = 0;
            scoreLayout.removeView(noteImage70);
        }

        if (noteShown71 == 1) {
            noteShown71 = 0;
            scoreLayout.removeView(noteImage71);
        }

        if (noteShown72 == 1) {
            noteShown72 = 0;
            scoreLayout.removeView(noteImage72);
        }

        if (noteShown73 == 1) {
            noteShown73 = 0;
            scoreLayout.removeView(noteImage73);
        }

        if (noteShown74 == 1) {
            noteShown74 = 0;
            scoreLayout.removeView(noteImage74);
        }

        if (noteShown75 == 1) {
            noteShown75 = 0;
            scoreLayout.removeView(noteImage75);
        }

        if (noteShown76 == 1) {
            noteShown76 = 0;
            scoreLayout.removeView(noteImage76);
        }

        if (noteShown77 == 1) {
            noteShown77 = 0;
            scoreLayout.removeView(noteImage77);
        }

        if (noteShown78 == 1) {
            noteShown78 = 0;
            scoreLayout.removeView(noteImage78);
        }

        if (noteShown79 == 1) {
            noteShown79 = 0;
            scoreLayout.removeView(noteImage79);
        }

        if (noteShown80 == 1) {
            noteShown80 = 0;
            scoreLayout.removeView(noteImage80);
        }

        // One flag covers two views, clefImage and footerText2, so both must be added together and
        // are always removed together.
        if (footerShown == 1) {
            footerShown = 0;
            scoreLayout.removeView(clefImage);
            scoreLayout.removeView(footerText2);
        }

    }
}
