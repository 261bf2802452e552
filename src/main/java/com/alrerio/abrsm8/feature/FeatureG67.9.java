package com.alrerio.abrsm8.feature;

import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;

import base.BaseActivity;
import app.settings.ExamConstants;
import app.feature.steps.FeatureG67Step2;
import app.feature.steps.FeatureG67Step3;

import java.io.PrintStream;
import java.util.Random;

public class FeatureG67 extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener {
    public static final int[] answerBuffer = new int[3];
    public static final int[] choiceIds = new int[4];
    public final int[] answerGroups;
    public final int[] composerOptions;
    public final int[] correctAnswers;
    public final int[] answerKeys;
    public final int[] answerTrail;
    public long lastPlayTime = 0L;
    public RelativeLayout answerLayout;
    public int answerState;
    public int stageProgress;
    public int delayMs = 500;
    public LottieAnimationView lottieCelebrate;
    public ImageView avatarImage;
    public MediaPlayer mainPlayer;
    public MediaPlayer effectPlayer;
    public LottieAnimationView lottieView;
    public ObjectAnimator animator;
    public int durationMs;
    public Handler handler = new Handler();
    public boolean busy = false;

    public final void playTempWave() {
        System.out.println("!!! getTempWaveTime2");
        if (ExamConstants.errorMessage.equals("1")) {
            durationMs = effectPlayer.getDuration();
            lottieCelebrate.setVisibility(View.VISIBLE);
            lottieCelebrate.h();
            return;
        }
        durationMs = 0;
    }

    public final void playIntro() {
        answerState = 370;
        playVoice(VOICE_ASSETS[0]);
        durationMs = mainPlayer.getDuration();
        handler.postDelayed(new FeatureG67Step2(this, 14), 200L);
    }

    public final void applyTiming(int value, int delay) {
        // In this mode the passed value is ignored and the main clip's length is used.
        if (ExamConstants.errorMessage.equals("1")) {
            durationMs = mainPlayer.getDuration();
            delayMs = delay;
            stageProgress = 500;
            return;
        }
        durationMs = value;
        delayMs = delay;
        stageProgress = 0;
    }

    public final void addTolerance() {
        if (ExamConstants.sectionNumber == 1) {
            // Each call adds to lastPlayTime, so repeated calls accumulate.
            lastPlayTime += 5000L;
        } else {
            lastPlayTime += 4000L;
        }
        PrintStream printStream = System.out;
        printStream.println("!!! mcQuestionTolerance: " + lastPlayTime);
    }

    public final void finishStage() {
        answerLayout.setVisibility(View.GONE);
        answerState = 371;
        handler.postDelayed(new FeatureG67Step3(this, 6), 200L);
        playVoice(VOICE_ASSETS[1]);
        durationMs = mainPlayer.getDuration();
        // Step 17 waits for the clip's length, after step 6 at 200 ms.
        handler.postDelayed(new FeatureG67Step3(this, 17), durationMs);
    }

    public final void shuffleComposers() {
        answerState = 372;
        // choiceIds is static and shared, so it is reset first; no code is ever -1, so -1 marks an
        // empty slot for the placement loop.
        for (int i = 0; i < 4; i++) {
            choiceIds[i] = -1;
        }
        int[] shuffled = new int[4];
        // Encodes the correct answer as group * 100 + option; group 3 with option 5 gives 305,
        // which falls in that group's slot range.
        int tag = (answerGroups[0] * 100) + composerOptions[0];
        Random random = new Random();
        // Slot i holds a code from group i+1 (101-106, 201-204, 301-307, 401-408); only the answer
        // group's slot gets the tag, the others get a random decoy.
        if (answerGroups[0] != 1) {
            shuffled[0] = random.nextInt(6) + 101;
        } else {
            shuffled[0] = tag;
        }
        if (answerGroups[0] != 2) {
            shuffled[1] = random.nextInt(4) + 201;
        } else {
            shuffled[1] = tag;
        }
        if (answerGroups[0] != 3) {
            shuffled[2] = random.nextInt(7) + 301;
        } else {
            shuffled[2] = tag;
        }
        if (answerGroups[0] != 4) {
            shuffled[3] = random.nextInt(8) + 401;
        } else {
            shuffled[3] = tag;
        }
        // Options 204 and 307 must not be offered together; re-roll the one that is not the answer
        if (shuffled[1] == 204 && shuffled[2] == 307) {
            boolean changed = true;
            // When the correct answer is itself 204 or 307, only the other slot is re-rolled, so
            // the answer is never replaced; each pass ends once the re-rolled slot leaves the
            // clashing value.
            while (changed) {
                if (answerGroups[0] == 2) {
                    shuffled[2] = random.nextInt(7) + 301;
                    if (shuffled[2] != 307) {
                        changed = false;
                    }
                } else {
                    shuffled[1] = random.nextInt(4) + 201;
                    if (shuffled[1] != 204) {
                        changed = false;
                    }
                }
            }
        }
        int index = 0;
        // Draws random slots until all four codes sit in distinct empty slots; it always ends, but
        // the number of draws is unbounded.
        while (true) {
            int slot = random.nextInt(4);
            if (choiceIds[slot] == -1) {
                choiceIds[slot] = shuffled[index];
                index++;
                if (index >= 4) {
                    break;
                }
            }
        }
        for (int i3 = 0; i3 < 4; i3++) {
            String name = choiceIds[i3] + ":" + i3 + "1";
            System.out.println("!!! Composer List " + name);
        }
        playVoice(VOICE_ASSETS[44]);
        durationMs = mainPlayer.getDuration();
        handler.postDelayed(new FeatureG67Step2(this, 25), 200L);
    }
}
