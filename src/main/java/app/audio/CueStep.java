package app.audio;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.clap.ClapG67;
import com.alrerio.abrsm8.echo.Echo;
import com.alrerio.abrsm8.feature.Feature;
import com.alrerio.abrsm8.feature.FeatureG45;
import com.alrerio.abrsm8.feature.FeatureG67;

import app.echo.EchoFeedbackTask;
import app.echo.EchoStepRunner;
import app.echo.EchoTask;
import app.echo.EchoTask2;
import app.feature.steps.AnswerStepTask;
import app.feature.steps.FeatureG45Step6;
import app.feature.steps.FeatureG67StepRunnable;
import app.feature.steps.FeatureG67StepRunner;
import app.feature.steps.FeatureSequence;
import app.feature.steps.FeatureStep;
import app.feature.steps.TimedStepFeature;
import app.settings.ExamConstants;
import audio.ClapDetector;
import audio.WaveAnalyzer;

/**
 * The Audio Cue Step.
 */
public final class CueStep implements Runnable {

    //
    // Attributes.
    //
    /** Case id. */
    public final int caseId;

    /** Runnable task. */
    public final Runnable task;

    /**
     * Create an Audio Cue Step.
     * @param idCase Case id
     * @param runnable Runnable
     */
    public CueStep(final Runnable runnable, final int idCase) {
        this.caseId = idCase;
        this.task = runnable;
    }

    /**
     * The run.
     */
    @Override
    public void run() {
        switch (caseId) {
            case 0:
                final ClapG67 clapActivity6 = ((ClapFeedbackTask3) ((CueStep) task).task).game;

                clapActivity6.musicPlayCount = 2;
                clapActivity6.startMusicPlayback();

                break;
            case 1:

                final ClapG67 clapActivity5 = ((ClapFeedbackTask3) task).game;
                clapActivity5.playSound("partB1Question1.mp3");
                clapActivity5.delayMillis2 = clapActivity5.mediaPlayer.getDuration();
                clapActivity5.handler.postDelayed(new CueStep(this, 0), clapActivity5.delayMillis2);

                break;
            case 2:

                final ClapG67 clapActivity4 = ((ClapFeedbackTask3) task).game;
                clapActivity4.playSound("partB1Question2.mp3");
                clapActivity4.delayMillis2 = clapActivity4.mediaPlayer.getDuration();
                clapActivity4.handler.postDelayed(new ClapStepRunnable(clapActivity4, 2), clapActivity4.delayMillis2);

                break;
            case 3:

                final ClapG67 clapActivity3 = ((ClapFeedbackTask3) task).game;
                clapActivity3.showResultScore();

                break;
            case 4:

                final ClapG67 clapActivity2 = ((ClapFeedbackTask3) task).game;
                clapActivity2.showResultScore();

                break;
            case 5:

                final ClapG67 clapActivity1 = ((ClapStepRunnable) task).activity;
                clapActivity1.playSound("partB2Question2.mp3");
                clapActivity1.delayMillis2 = clapActivity1.mediaPlayer.getDuration();
                clapActivity1.handler.postDelayed(new ClapGameStart(clapActivity1, 23), clapActivity1.delayMillis2);

                break;
            case 6:

                final ClapG67 clapActivity = ((ClapStepRunnable) task).activity;
                clapActivity.showResult3();

                break;
            case 7:
                final ClapG67 clapActivity9 = ((ClapStepRunnable) task).activity;
                clapActivity9.showResult3();

                break;
            case 8:

                final ClapG67 clapActivity8 = ((ClapStepRunnable) task).activity;
                clapActivity8.delayMs = 500;
                ClapG67.showTimeSignatureQuestion(clapActivity8);

                break;
            case 9:

                ((ClapGameStart) task).game.startMusicPlayback();

                break;
            case 10:
                if (!ClapG67.introFlag) {
                    final ClapG67 clapActivity7 = ((ClapGameStart) task).game;
                    clapActivity7.playSound(ClapG67.questionTrackNames[29]);
                    clapActivity7.delayMillis2 = clapActivity7.mediaPlayer.getDuration();
                }

                break;
            case 11:
                final Echo echo5 = ((EchoTask) task).echo;

                // The spoken question is only played when the setting is "1"; otherwise a fixed pause is used.
                int duration;
                if (ExamConstants.resultPrefix.equals("1")) {
                    echo5.playSound("partBQuestion2.mp3");
                    duration = echo5.mediaPlayer.getDuration();
                } else {
                    duration = 1800;
                }
                if (ExamConstants.gradeLevel <= 2) {
                    echo5.statusText.setText(echo5.getString(R.string.echo_startnote));
                } else {
                    echo5.statusText.setText(echo5.getString(R.string.sing_startnote));
                }
                echo5.handler.postDelayed(new EchoStepRunner(echo5, 2), duration + 200);

                break;
            case 12:
                final Echo echo4 = ((EchoStepRunner) task).echo;

                System.out.println("!!! Play Count ... ");
                Echo.countCue.getTimer().start();
                echo4.statusText.setText(echo4.getString(R.string.sing_playcount));
                System.out.println("!!! Time = " + Echo.countCue.getTotalTime());
                echo4.handler.postDelayed(new EchoStepRunner(echo4, 24), Echo.countCue.getTotalTime());

                break;
            case 13:
                final Echo echo3 = ((EchoTask2) task).echo;
                echo3.statusText.setText(echo3.getString(R.string.sing_start));

                echo3.animationView2.clearAnimation();
                echo3.animationView2.setAnimation("json_animation/sing_blue.json");
                echo3.animationView2.playAnimation();

                System.out.println("!!! Start actual recording 0...");
                ClapDetector.mode = '\0';
                ClapDetector.detectionOn = '\u0001';
                Echo.sampleCount = 0;
                Echo.peakCount = 0;
                Echo.silenceCount = 0;
                Echo.loudFrames = 0;
                Echo.noteCount = 0;
                Echo.recordingTicks = -1L;
                echo3.audioHelper.recordingExpired = false;
                echo3.audioHelper.startRecording(WaveAnalyzer.getRecWavePath(), Echo.RECORDING_DURATION_MS, 15);

                echo3.recordingState = 1;
                echo3.monitorRecordingPart1();

                break;
            case 14:
                final Echo echo2 = ((EchoTask2) task).echo;
                echo2.statusText.setText(echo2.getString(R.string.sing_start));

                echo2.animationView2.clearAnimation();
                echo2.animationView2.setAnimation("json_animation/sing_blue.json");
                echo2.animationView2.playAnimation();

                System.out.println("!!! Start actual recording 0...");
                ClapDetector.mode = '\0';
                ClapDetector.detectionOn = '\u0001';
                Echo.sampleCount = 0;
                Echo.peakCount = 0;
                Echo.silenceCount = 0;
                Echo.loudFrames = 0;
                Echo.noteCount = 0;
                Echo.recordingTicks = -1L;
                echo2.audioHelper.recordingExpired = false;
                echo2.audioHelper.startRecording(WaveAnalyzer.getRecWave1Path(), Echo.RECORDING_DURATION_MS_2, 15);

                echo2.recordingState = 1;
                echo2.monitorRecordingPart2();

                break;
            case 15:
                final Echo echo1 = ((EchoTask2) task).echo;
                echo1.statusText.setText(echo1.getString(R.string.sing_start));

                echo1.animationView2.clearAnimation();
                echo1.animationView2.setAnimation("json_animation/sing_blue.json");
                echo1.animationView2.playAnimation();

                System.out.println("!!! Start actual recording 0...");
                ClapDetector.mode = '\0';
                ClapDetector.detectionOn = '\u0001';
                Echo.sampleCount = 0;
                Echo.peakCount = 0;
                Echo.silenceCount = 0;
                Echo.loudFrames = 0;
                Echo.noteCount = 0;
                Echo.recordingTicks = -1L;
                echo1.audioHelper.recordingExpired = false;
                echo1.audioHelper.startRecording(WaveAnalyzer.getRecWave2Path(), Echo.RECORDING_DURATION_MS_3, 15);
                echo1.recordingState = 1;
                echo1.monitorRecordingPart3();

                break;
            case 16:
                Echo.proceedAfterRecording(((EchoFeedbackTask) task).echo);
                break;

            case 17:

                final Feature featureAssign32 = ((FeatureSequence) task).feature;
                featureAssign32.showDeductScoreReason();

                break;
            case 18:

                final Feature featureAssign31 = ((FeatureSequence) task).feature;
                featureAssign31.showScoreResult();

                break;
            case 19:

                final Feature featureAssign30 = ((FeatureSequence) task).feature;
                featureAssign30.showScoreResult();

                break;
            case 20:

                final Feature featureAssign29 = ((TimedStepFeature) task).screen;
                Feature.refreshTimeLockCountdown(featureAssign29);

                break;
            case 21:

                final Feature featureAssign28 = ((TimedStepFeature) task).screen;
                featureAssign28.showFinalResult();

                break;
            case 22:

                final Feature featureAssign27 = ((TimedStepFeature) task).screen;
                featureAssign27.showFinalResult();

                break;
            case 23:

                final FeatureStep featureStep3 = (FeatureStep) task;
                featureStep3.feature.awardScore(30);
                FeatureG45.onStyleAnswerEnd(featureStep3.feature);

                break;

            case 24:

                final FeatureG45 featureStep6 = ((FeatureG45Step6) task).feature;
                featureStep6.displayClapCueMarker();

                break;
            case 25:

                final FeatureG45 featureStep7 = ((FeatureG45Step6) task).feature;
                featureStep7.scheduleDelayedCheck();

                break;
            case 26:

                final FeatureG45 featureStep4 = ((FeatureG45Step6) task).feature;
                featureStep4.scheduleDelayedCheck();

                break;
            case 27:
                FeatureG45.updateWaitTimer(((AnswerStepTask) task).feature);
                break;
            case 28:
                ((FeatureG67StepRunnable) task).feature.showScoreDeductionReason();

                break;

            default:
                FeatureG67.advanceAfterDelay(((FeatureG67StepRunner) task).feature);

                break;
        }
    }
}
