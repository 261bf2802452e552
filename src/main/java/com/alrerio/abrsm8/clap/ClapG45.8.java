package com.alrerio.abrsm8.clap;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alrerio.abrsm8.R;

import java.util.concurrent.TimeUnit;

import app.base.ScaledActivity;

import audio.ClapDetector;
import audio.ChordPlayer;
import audio.PlaybackActivity;

import app.audio.ClapG45Task;
import app.audio.StageRunnable;

import tracking.AnalyticsTracker;

import common.GlobalVar;
import app.data.AppStorage;
import app.local.LocalDataHelper;

/**
 * Activity for a question where the player picks the beats per bar (2, 3, 4 or 6/8) and the best
 * score per question is stored. The static fields are shared by every instance and survive it.
 */
public class ClapG45 extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener
{
    public static int pendingAction;
    public static int selectedBeats;
    public static int beatCount;
    public static int questionNo;
    public static RelativeLayout scoreLayout;
    public static PlaybackActivity currentPartData;
    public static ChordPlayer currentPlayer;
    public static final int[] sectionScores = new int[500];
    public static int[] presetValues;

    public ImageView noteImage0, noteImage1, noteImage2, noteImage3, noteImage4, noteImage5, noteImage6, noteImage7, noteImage8, noteImage9, noteImage10, noteImage11, noteImage122, noteImage132, noteImage142, noteImage152, noteImage162, noteImage172, noteImage182, noteImage192;
    public ImageView noteImage02, noteImage110, noteImage22, noteImage32, noteImage42, noteImage52, noteImage62, noteImage72, noteImage82, noteImage92, noteImage102, noteImage112, noteImage12, noteImage13, noteImage14, noteImage15, noteImage16, noteImage17, noteImage18, noteImage19;
    public ImageView beatImage, popupIcon, barlineImage, secondBarlineImage, speedNoteImage, keyImage;
    public ImageView scoreImage, scoreImage2, hintImage;

    public int hasNoteDrawn0, hasNoteDrawn1, hasNoteDrawn2, hasNoteDrawn3, hasNoteDrawn4, hasNoteDrawn5, hasNoteDrawn6, hasNoteDrawn7, hasNoteDrawn8, hasNoteDrawn9, hasNoteDrawn10, hasNoteDrawn11, hasNoteDrawn12, hasNoteDrawn13, hasNoteDrawn14, hasNoteDrawn15, hasNoteDrawn16, hasNoteDrawn17, hasNoteDrawn18, hasNoteDrawn19, hasBarline, hasSecondBarline, hasBeatImage, hasTimeSigImage, hasSpeedNote, hasTempo;
    public int noteSlot0Shown, noteSlot1Shown, noteSlot2Shown, noteSlot3Shown, noteSlot4Shown, noteSlot5Shown, noteSlot6Shown, noteSlot7Shown, noteSlot8Shown, noteSlot9Shown, noteSlot10Shown, noteSlot11Shown, noteSlot12Shown, noteSlot13Shown, noteSlot14Shown, noteSlot15Shown, noteSlot16Shown, noteSlot17Shown, noteSlot18Shown, noteSlot19Shown;

    public long startTimeMillis;
    public long journeyElapsed;
    public int currentIndex;

    public Button actionButton, correctAnsButton, wrongAnsButton;
    public Button ans24Button, ans34Button, ans44Button, ans68Button, repeatButton;
    /**
     * Every flag is reset together with its view's removal, so a second pass never tries to remove
     * a view that has already gone.
     */
    public LottieAnimationView correctAnim;

    public RelativeLayout mcCorrect, mcWrong, playMainMc, mainLayout;
    public TextView label3Text, buyMoreMsg02, tempoText, tempoText2;

    public MediaPlayer mediaPlayer;
    public MediaPlayer player;
    public MediaPlayer resultPlayer;

    public AnalyticsTracker dataStore;

    public final ImageView[] starViewsSmall = new ImageView[5];
    public ClapDetector audioRecorder = null;
    public int oldScore = -1;
    public int recordingState = 0;
    public int stepCount = 0;
    public final Handler handler = new Handler();


    /**
     * Stores score for questionId only when it beats oldScore. The table it writes to depends on
     * GlobalVar.isTutorialShown and GlobalVar.isDebugMode, and the small stars are updated after
     * the write.
     */
    public final void saveQuestionScore(int questionId, int score)
    {
        Log.i("update", questionId + " " + score);

        AppStorage db = new AppStorage(6, this, "LoginDB_8in1.sqlite");
        db.reopenDatabase();

        System.out.println("!!! oldScore: " + oldScore);
        System.out.println("!!! newScore: " + score);
        System.out.println("!!! bySection: " + GlobalVar.isTutorialShown);
        // oldScore starts at -1, so even a first score of 0 is stored. Any score that is not
        // higher leaves the database and the stars untouched.
        if (score > oldScore)
        {//update score if score is higher
            if (GlobalVar.isTutorialShown)
            {
                db.updateScoreByQuestionId("QScore", "PartD", questionId, score + "");
                LocalDataHelper.getLocalScoreByGrade(this);

                // questionNo is 1-based here and must be at least 1, or the index is -1.
                GlobalVar.totalCount = GlobalVar.wrongFlags[questionNo - 1];
                System.out.println("!!! GlobalVar.PartD_Score[questionNo-1]: " + GlobalVar.wrongFlags[questionNo - 1]);
                System.out.println("!!! newScore: " + score);

                db.updateColumn("QCounter", "PartD", questionId + "");
            }
            else if (GlobalVar.isDebugMode)
            {
                db.updateScoreByQuestionId("QScore_Practice", "PartA", questionId, GlobalVar.screenWidth + "");
                db.updateScoreByQuestionId("QScore_Practice", "PartB", questionId, GlobalVar.screenHeight + "");
                db.updateScoreByQuestionId("QScore_Practice", "PartC", questionId, GlobalVar.scorePoints + "");
                db.updateScoreByQuestionId("QScore_Practice", "PartD", questionId, GlobalVar.correctCount + "");
                LocalDataHelper.getLocalScoreByGrade(this);
                ScaledActivity.computeAverageScores();

                //with scale 5
                int barCount = GlobalVar.rowHeights[questionNo - 1];
                GlobalVar.totalCount = barCount < 5 ? 0 : barCount <= 14 ? 10 :
                        barCount <= 24 ? 20 :
                                barCount <= 34 ? 30 :
                                        barCount <= 44 ? 40 : 50;
                System.out.println("!!! update, GlobalVar.currentQuesScore: " + GlobalVar.totalCount);
            }

            for (int i = 0; i < 5; i++)
            {
                // score / 10 is the number of lit stars. A score of 30 lights stars 0–2, and 55 or
                // more lights all five. Stars are only ever switched on here, never off.
                if (i < score / 10)
                {
                    System.out.println("!!! Clap, ic_star_small_on");
                    starViewsSmall[i].setBackground(getResources().getDrawable(R.drawable.ic_star_small_on));
                }
            }
        }

        // The database is closed on every path, including when the score is not higher.
        db.close2();
    }

    /**
     * Sets the global flag and persists it as the string "true".
     */
    public final void markVoFirstPlay()
    {
        System.out.println("!!! updateVOfirstPlay");
        GlobalVar.isFirstLaunch = true;
        LocalDataHelper.updateVOfirstPlay(this, Boolean.toString(true));
        System.out.println("!!! updateVOfirstPlay, VOfirstPlay: " + GlobalVar.isFirstLaunch);
    }

    /**
     * wrongAnsButton shows the chosen answer and correctAnsButton shows the expected one. Both are
     * filled before either result panel is made visible.
     */
    public void answerMC(View view)
    {
        if(view == ans24Button)
        {
            selectedBeats = 2;
            wrongAnsButton.setText(getString(R.string.clap_mc_ans_2_time));
        }
        else if(view == ans34Button)
        {
            selectedBeats = 3;
            wrongAnsButton.setText(getString(R.string.clap_mc_ans_3_time));
        }
        else if(view == ans44Button)
        {
            selectedBeats = 4;
            wrongAnsButton.setText(getString(R.string.clap_mc_ans_4_time));
        }
        else if(view == ans68Button)
        {
            selectedBeats = 6;
            wrongAnsButton.setText(getString(R.string.clap_mc_ans_68_time));
        }

        if(beatCount == 2)
        {
            correctAnsButton.setText(getString(R.string.clap_mc_ans_2_time));
        }
        else if(beatCount == 3)
        {
            correctAnsButton.setText(getString(R.string.clap_mc_ans_3_time));
        }
        else if(beatCount == 4)
        {
            correctAnsButton.setText(getString(R.string.clap_mc_ans_4_time));
        }
        else
        {
            correctAnsButton.setText(getString(R.string.clap_mc_ans_68_time));
        }


        playMainMc.setVisibility(View.GONE);
        repeatButton.setVisibility(View.GONE);

        if(beatCount == selectedBeats)
        {
            System.out.println("!!! ** Voice **: Very Good. The Answer (beat selection) is correct!");
            mcCorrect.setVisibility(View.VISIBLE);
            correctAnim.h();
            playAudio("partAAnswer001.mp3");
            // The delay is the clip length plus 500 ms, so the next stage starts only after the
            // voice has finished. This relies on playAudio having loaded the clip into
            // mediaPlayer.
            handler.postDelayed(new StageRunnable(this, 3), mediaPlayer.getDuration() + 500);
        }
        else
        {
            mcWrong.setVisibility(View.VISIBLE);
            System.out.println("!!! ** Voice **: Mm..The correct answer (beat selection) is");
            playAudio("partAAnswer002.mp3");
            // The wrong-answer path waits only 200 ms past the clip before stage 4, against 500 ms
            // on the correct path.
            handler.postDelayed(new StageRunnable(this, 4), mediaPlayer.getDuration() + 200);
        }
    }

    /**
     * Removes every score view that is currently shown, then fades out and hands over to task 18
     * after 200 ms.
     */
    public void fullScreenClick(View v)
    {
        //clean score obj before leaving
        actionButton.setClickable(false);

        scoreLayout.removeView(actionButton);


        if (noteSlot0Shown == 1)
        {
            noteSlot0Shown = 0;
            scoreLayout.removeView(noteImage02);
        }

        if (noteSlot1Shown == 1)
        {
            noteSlot1Shown = 0;
            scoreLayout.removeView(noteImage110);
        }

        if (noteSlot2Shown == 1)
        {
            noteSlot2Shown = 0;
            scoreLayout.removeView(noteImage22);
        }

        if (noteSlot3Shown == 1)
        {
            noteSlot3Shown = 0;
            scoreLayout.removeView(noteImage32);
        }

        if (noteSlot4Shown == 1)
        {
            noteSlot4Shown = 0;
            scoreLayout.removeView(noteImage42);
        }

        if (noteSlot5Shown == 1)
        {
            noteSlot5Shown = 0;
            scoreLayout.removeView(noteImage52);
        }

        if (noteSlot6Shown == 1)
        {
            noteSlot6Shown = 0;
            scoreLayout.removeView(noteImage62);
        }

        if (noteSlot7Shown == 1)
        {
            noteSlot7Shown = 0;
            scoreLayout.removeView(noteImage72);
        }


        if (noteSlot8Shown == 1)
        {
            noteSlot8Shown = 0;
            scoreLayout.removeView(noteImage82);
        }

        if (noteSlot9Shown == 1)
        {
            noteSlot9Shown = 0;
            scoreLayout.removeView(noteImage92);
        }

        if (noteSlot10Shown == 1)
        {
            noteSlot10Shown = 0;
            scoreLayout.removeView(noteImage102);
        }

        if (noteSlot11Shown == 1)
        {
            noteSlot11Shown = 0;
            scoreLayout.removeView(noteImage112);
        }

        if (noteSlot12Shown == 1)
        {
            noteSlot12Shown = 0;
            scoreLayout.removeView(noteImage12);
        }

        if (noteSlot13Shown == 1)
        {
            noteSlot13Shown = 0;
            scoreLayout.removeView(noteImage13);
        }

        if (noteSlot14Shown == 1)
        {
            noteSlot14Shown = 0;
            scoreLayout.removeView(noteImage14);
        }

        if (noteSlot15Shown == 1)
        {
            noteSlot15Shown = 0;
            scoreLayout.removeView(noteImage15);
        }


        if (noteSlot16Shown == 1)
        {
            noteSlot16Shown = 0;
            scoreLayout.removeView(noteImage16);
        }

        if (noteSlot17Shown == 1)
        {
            noteSlot17Shown = 0;
            scoreLayout.removeView(noteImage17);
        }

        if (noteSlot18Shown == 1)
        {
            noteSlot18Shown = 0;
            scoreLayout.removeView(noteImage18);
        }

        if (noteSlot19Shown == 1)
        {
            noteSlot19Shown = 0;
            scoreLayout.removeView(noteImage19);
        }


        if (hasNoteDrawn0 == 1)
        {
            hasNoteDrawn0 = 0;
            scoreLayout.removeView(noteImage0);
        }

        if (hasNoteDrawn1 == 1)
        {
            hasNoteDrawn1 = 0;
            scoreLayout.removeView(noteImage1);
        }

        if (hasNoteDrawn2 == 1)
        {
            hasNoteDrawn2 = 0;
            scoreLayout.removeView(noteImage2);
        }

        if (hasNoteDrawn3 == 1)
        {
            hasNoteDrawn3 = 0;
            scoreLayout.removeView(noteImage3);
        }

        if (hasNoteDrawn4 == 1)
        {
            hasNoteDrawn4 = 0;
            scoreLayout.removeView(noteImage4);
        }

        if (hasNoteDrawn5 == 1)
        {
            hasNoteDrawn5 = 0;
            scoreLayout.removeView(noteImage5);
        }


        if (hasNoteDrawn6 == 1)
        {
            hasNoteDrawn6 = 0;
            scoreLayout.removeView(noteImage6);
        }

        if (hasNoteDrawn7 == 1)
        {
            hasNoteDrawn7 = 0;
            scoreLayout.removeView(noteImage7);
        }

        if (hasNoteDrawn8 == 1)
        {
            hasNoteDrawn8 = 0;
            scoreLayout.removeView(noteImage8);
        }

        if (hasNoteDrawn9 == 1)
        {
            hasNoteDrawn9 = 0;
            scoreLayout.removeView(noteImage9);
        }


        if (hasNoteDrawn10 == 1)
        {
            hasNoteDrawn10 = 0;
            scoreLayout.removeView(noteImage10);
        }

        if (hasNoteDrawn11 == 1)
        {
            hasNoteDrawn11 = 0;
            scoreLayout.removeView(noteImage11);
        }


        if (hasNoteDrawn12 == 1)
        {
            hasNoteDrawn12 = 0;
            scoreLayout.removeView(noteImage122);
        }

        if (hasNoteDrawn13 == 1)
        {
            hasNoteDrawn13 = 0;
            scoreLayout.removeView(noteImage132);
        }

        if (hasNoteDrawn14 == 1)
        {
            hasNoteDrawn14 = 0;
            scoreLayout.removeView(noteImage142);
        }

        if (hasNoteDrawn15 == 1)
        {
            hasNoteDrawn15 = 0;
            scoreLayout.removeView(noteImage152);
        }

        if (hasNoteDrawn16 == 1)
        {
            hasNoteDrawn16 = 0;
            scoreLayout.removeView(noteImage162);
        }

        if (hasNoteDrawn17 == 1)
        {
            hasNoteDrawn17 = 0;
            scoreLayout.removeView(noteImage172);
        }


        if (hasNoteDrawn18 == 1)
        {
            hasNoteDrawn18 = 0;
            scoreLayout.removeView(noteImage182);
        }

        if (hasNoteDrawn19 == 1)
        {
            hasNoteDrawn19 = 0;
            scoreLayout.removeView(noteImage192);
        }

        if (hasBeatImage == 1)
        {
            hasBeatImage = 0;
            scoreLayout.removeView(beatImage);
        }

        if (hasTimeSigImage == 1)
        {
            hasTimeSigImage = 0;
            scoreLayout.removeView(popupIcon);
        }

        if (hasBarline == 1)
        {
            hasBarline = 0;
            scoreLayout.removeView(barlineImage);
        }

        if (hasSecondBarline == 1)
        {
            hasSecondBarline = 0;
            scoreLayout.removeView(secondBarlineImage);
        }

        // The speed-note image and its tempo text are added and removed as one unit.
        if (hasSpeedNote == 1)
        {
            hasSpeedNote = 0;
            scoreLayout.removeView(speedNoteImage);
            scoreLayout.removeView(tempoText);
        }


        // hasTempo covers both keyImage and tempoText2.
        if (hasTempo == 1)
        {
            hasTempo = 0;
            scoreLayout.removeView(keyImage);
            scoreLayout.removeView(tempoText2);
        }


        // pendingAction is set before the fade and the delayed task, so it is already 6 when
        // ClapG45Task runs.
        pendingAction = 6;


        fadeOutScore();


        handler.postDelayed(new ClapG45Task(this, 18), 200);
    }







    public final void computePlayTime()
    {
        // Milliseconds are truncated to whole seconds before rounding, so 59 999 ms becomes 59 s.
        journeyElapsed = System.currentTimeMillis() - startTimeMillis;
        journeyElapsed = TimeUnit.MILLISECONDS.toSeconds(journeyElapsed);
        System.out.println("!!! ClapG45 playTime sec: " + journeyElapsed);

        double minOfPlaying = journeyElapsed / 60.0;
        System.out.println("!!! ClapG45 playTime min: " + minOfPlaying);

        // round up to whole minutes
        int playedMin = (int) minOfPlaying;
        if (minOfPlaying > playedMin)
        {
            currentIndex = ((int) minOfPlaying) + 1;
        }
        else
            currentIndex = playedMin;

        System.out.println("!!! final play time (min): " + currentIndex);
    }



    /**
     * Stops callbacks, players and recording before leaving. Each part is null-checked, so calling
     * this twice is harmless.
     */
    public final void clearBeforeLeave()
    {
        System.out.println("!!! Clap, clearBeforeLeave");
        // This runs first so that no pending StageRunnable or ClapG45Task fires against views and
        // players that are being torn down.
        handler.removeCallbacksAndMessages(null);

        if (currentPartData != null)
        {
            currentPartData.finish();
            currentPartData = null;
        }

        if (currentPlayer != null)
        {
            currentPlayer.finish();
            currentPlayer = null;
        }

        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.reset();
            }
        }

        if (player != null)
        {
            if (player.isPlaying())
            {
                player.reset();
            }
        }

        if (resultPlayer != null)
        {
            if (resultPlayer.isPlaying())
            {
                resultPlayer.reset();
            }
        }

        if (audioRecorder != null)
        {
            if (recordingState == 1)
            {
                int bufferSize = ClapDetector.bufferSize;
                try
                {
                    Log.i("a", "record finish manually");
                    // always throws; the catch clears the recording state
                    int[] temp = null;
                    temp[0] = 0;
                }
                catch (Exception e)
                {
                    Log.i("exception", " " + e.toString());
                    recordingState = 0;
                }
            }

            // The recording state is cleared before the detector is stopped and dropped.
            audioRecorder.stopPlayer();
            audioRecorder = null;
        }
    }

}
