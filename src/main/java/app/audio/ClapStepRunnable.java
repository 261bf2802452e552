package app.audio;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.alrerio.abrsm8.R;
import app.base.ScaledActivity;
import app.feature.steps.SequenceUtil;
import app.settings.ExamConstants;
import audio.ClapDetector;
import audio.WaveAnalyzer;
import com.alrerio.abrsm8.clap.ClapG67;

/**
 * Runs one delayed step of the clap exercise, selected by the step id.
 */
public final class ClapStepRunnable implements Runnable {

    public final ClapG67 activity;
    public final int stepId;

    public ClapStepRunnable(ClapG67 clapG67, int stepId) {
        this.stepId = stepId;
        this.activity = clapG67;
    }

    @Override
    public void run() {
        switch (stepId) {
            
        case 0:
            boolean mutedAtStep0 = ClapG67.introFlag;
            activity.showResultScore();
            break;
            
            case 1:
                
                boolean mutedAtStep1 = ClapG67.introFlag;
                activity.showResultScore();
                
                break;
            
            case 2:
                
                activity.musicPlayCount = 3;
                
                
                activity.musicAnimation.resumeAnimation();
                activity.titleText.setText(activity.getString(R.string.clap_music_second_time));
                
                ClapG67.currentQuestionTask.saveSamples();
                
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                System.out.println("!!! Current volume = " + currentVolume + " Max volume = " + maxVolume);
                SequenceUtil.printRatio(currentVolume, maxVolume, .05f, new StringBuilder("!!! Final Volume = "), System.out);
                
                if (activity.audioRecorder.playAudioLogged(activity, WaveAnalyzer.getPlayWavePath())) {
                    activity.audioRecorder.pausePlayer();
                }
                
                ClapDetector clapDetector = activity.audioRecorder;
                clapDetector.looping = false;
                clapDetector.resumePlayer();
                
                activity.delayMillis2 = ClapG67.currentQuestionTask.getDurationMillis();
                activity.handler.postDelayed(new ClapStepRunnable(activity,13), activity.delayMillis2);
                
                break;
            
            case 3:
                boolean mutedAtStep3 = ClapG67.introFlag;
                activity.showResultScore();
                
                
                break;
            
            case 4:
                boolean mutedAtStep4 = ClapG67.introFlag;
                activity.showResultScore();
                
                break;
            
            case 5:
                boolean mutedAtStep5 = ClapG67.introFlag;
                activity.playSound("partCTimeCheck1.mp3");
                
                activity.handler.postDelayed(new CueStep(this,6), activity.mediaPlayer.getDuration() + 500);
                
                break;
            
            case 6:
                boolean mutedAtStep6 = ClapG67.introFlag;
                activity.playSound("partCTimeCheck1.mp3");
                
                activity.handler.postDelayed(new CueStep(this,7), activity.mediaPlayer.getDuration() + 500);
                
                break;
            
            case 7:
                boolean mutedAtStep7 = ClapG67.introFlag;
                activity.runSpeedPlay();
                
                break;
            
            case 8:
                boolean mutedAtStep8 = ClapG67.introFlag;
                activity.runSpeedPlay();
                
                
                break;
            
            case 9:
                boolean mutedAtStep9 = ClapG67.introFlag;
                activity.runSpeedPlay();
                
                break;
            
            case 10:
                boolean mutedAtStep10 = ClapG67.introFlag;
                activity.runSpeedPlay();
                
                
                break;
            
            case 11:
                boolean mutedAtStep11 = ClapG67.introFlag;
                activity.runSpeedPlay();
                
                break;
            
            case 12:
                boolean mutedAtStep12 = ClapG67.introFlag;
                activity.runSpeedPlay();
                
                break;
            
            case 13:
                
                activity.musicAnimation.pauseAnimation();
                activity.handler.postDelayed(new CueStep(this,5), 500);
                
                break;
            
            case 14:
                
                boolean mutedAtStep14 = ClapG67.introFlag;
                activity.runSpeedPlay();
                
                
                break;
                
            case 15:
                boolean mutedAtStep15 = ClapG67.introFlag;
                activity.runSpeedPlay();
                
                break;
            
            case 16:
                
                boolean mutedAtStep16 = ClapG67.introFlag;
                activity.runSpeedPlay();
                
                break;
            
            case 17:
                
                boolean mutedAtStep17 = ClapG67.introFlag;
                activity.runSpeedPlay();
                
                break;
            
            case 18:
                boolean mutedAtStep18 = ClapG67.introFlag;
                activity.showResultScore();
                break;
            
            case 19:
                boolean mutedAtStep19 = ClapG67.introFlag;
                
                System.out.println("!!! ** Voice **: Don't give up. Try Again");
                activity.scoreText.setVisibility(View.VISIBLE);
                activity.playSound("partAAnswer16a.mp3");
                activity.endButtonRow.setVisibility(View.VISIBLE);
                final int maxScore = ExamConstants.maxScore + 1;
                
                if ((!ExamConstants.isStarted && maxScore > 3 && !ExamConstants.isInitialized) ||
                        (ExamConstants.isInitialized && maxScore > 18) ||
                        (!ExamConstants.isFinished && maxScore > 18) ||
                        (!ExamConstants.isCorrectionMode && maxScore > 33)) {
                    activity.allDoneLayout.setVisibility(View.VISIBLE);
                    activity.nextQuesBtnText.setText(activity.getString(R.string.main_menu_btn));
                    activity.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    if (ExamConstants.sectionNumber != 1) {
                        ScaledActivity.setRelativeTextLayout(activity.nextQuesBtnText, 54, 0, 215, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(activity.nextQuesIcon, 0, 100, 0, 0, 78, 78);
                    } else {
                        ScaledActivity.setRelativeTextLayout(activity.nextQuesBtnText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(activity.nextQuesIcon, 0, 50, 0, 0, 78, 78);
                    }
                } else if (maxScore > 48) {
                    activity.allBoughtLayout.setVisibility(View.VISIBLE);
                    activity.nextQuesBtnText.setText(activity.getString(R.string.main_menu_btn));
                    activity.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    if (ExamConstants.sectionNumber != 1) {
                        ScaledActivity.setRelativeTextLayout(activity.nextQuesBtnText, 54, 0, 215, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(activity.nextQuesIcon, 0, 100, 0, 0, 78, 78);
                    } else {
                        ScaledActivity.setRelativeTextLayout(activity.nextQuesBtnText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(activity.nextQuesIcon, 0, 50, 0, 0, 78, 78);
                    }
                }
                
                System.out.println("!!! partDEnd1() ends");
                break;
            
            case 20:
                
                boolean mutedAtStep20 = ClapG67.introFlag;
                activity.runSpeedPlay();
                
                break;
            
            case 21:
                
                activity.scoreText.setVisibility(View.VISIBLE);
                activity.endButtonRow.setVisibility(View.VISIBLE);
                
                if (ExamConstants.resultPrefix.equals("1")) {
                    activity.playSound("partAAnswer16.mp3");
                }
                final int maxScore1 = ExamConstants.maxScore + 1;
                
                if ((!ExamConstants.isStarted && maxScore1 > 3 && !ExamConstants.isInitialized) ||
                        (ExamConstants.isInitialized && maxScore1 > 18) ||
                        (!ExamConstants.isFinished && maxScore1 > 18) ||
                        (!ExamConstants.isCorrectionMode && maxScore1 > 33)) {
                    
                    activity.allDoneLayout.setVisibility(View.VISIBLE);
                    activity.nextQuesBtnText.setText(activity.getString(R.string.main_menu_btn));
                    activity.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    if (ExamConstants.sectionNumber != 1) {
                        ScaledActivity.setRelativeTextLayout(activity.nextQuesBtnText, 54, 0, 215, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(activity.nextQuesIcon, 0, 100, 0, 0, 78, 78);
                    } else {
                        ScaledActivity.setRelativeTextLayout(activity.nextQuesBtnText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(activity.nextQuesIcon, 0, 50, 0, 0, 78, 78);
                    }
                } else if (maxScore1 > 48) {
                    activity.allBoughtLayout.setVisibility(View.VISIBLE);
                    activity.nextQuesBtnText.setText(activity.getString(R.string.main_menu_btn));
                    activity.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);
                    if (ExamConstants.sectionNumber != 1) {
                        ScaledActivity.setRelativeTextLayout(activity.nextQuesBtnText, 54, 0, 215, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(activity.nextQuesIcon, 0, 100, 0, 0, 78, 78);
                    } else {
                        ScaledActivity.setRelativeTextLayout(activity.nextQuesBtnText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(activity.nextQuesIcon, 0, 50, 0, 0, 78, 78);
                    }
                }
                break;
            
            case 22:
                
                if (activity.resultParent.getVisibility() == View.GONE) {
                    if (ExamConstants.isTutorialShown) {
                        ClapG67.checkTimeLock(activity);
                    } else if (ExamConstants.isDebugMode) {
                        activity.loadQuestion();
                    }
                }
                
                break;
            
            case 23:
                
                activity.musicPlayCount = 4;
                
                
                System.out.println("!!! Start actual recording 0...");
                
                activity.musicAnimation.clearAnimation();
                activity.musicAnimation.setAnimation("json_animation/clapping.json");
                activity.musicAnimation.setVisibility(View.VISIBLE);
                activity.musicAnimation.playAnimation();
                
                
                activity.titleText.setText(activity.getString(R.string.clap_start_rhythm));
                
                
                ClapDetector.mode = '\u0001';
                ClapDetector.detectionOn = 1;
                ClapG67.recordingState = 0;
                ClapG67.volumeOk = 0;
                ClapG67.silentFrameCount = 0;
                ClapG67.lengthEndCount = 0;
                ClapG67.recordingExpired = 0;
                
                ClapG67.recordingTicks = -1L;
                ClapG67.retryCount = -1;
                
                activity.audioRecorder.looping = false;
                activity.audioRecorder.startRecording(WaveAnalyzer.getRecWavePath(), ClapG67.audioBuffers, 30);
                
                activity.phaseState = 1;
                activity.checkRecording();
                
                break;
            
            case 24:
                
                activity.buildScoreSheet();
                break;
            
            case 25:
                
                activity.buildScoreSheet();
                break;
            
            
            case 26:

                activity.animateScoreViewOut();
                break;
            
            case 27:

                if (activity.mediaPlayer != null) {
                    activity.mediaPlayer.reset();
                }
                
                activity.removeOverlayViews();
                activity.handler.removeCallbacksAndMessages(null);
                
                activity.promptToContinue();
                break;
            
            
            case 28:
                
                activity.musicAnimation.pauseAnimation();
                activity.handler.postDelayed(new CueStep(this,8), 500);
                
                break;
            default:
                ClapG67.onRecordingEnd(activity);
                
                break;
        }
    }
}
