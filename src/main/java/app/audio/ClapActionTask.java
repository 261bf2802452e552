package app.audio;

import android.view.View;

import audio.ClapDetector;
import audio.WaveAnalyzer;
import app.base.ScaledActivity;
import app.settings.ExamConstants;
import app.cadence.tasks.StepDispatcher;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.clap.ClapG45;

/**
 * Runnable posted by {@link ClapG45}; {@link #action} selects which step of the clapping
 * screen is run on the host activity.
 */
public final class ClapActionTask implements Runnable {
    // Step ids passed to the constructor.
    public static final int SHOW_RESULT2 = 0;
    public static final int SHOW_RESULT2_ALT = 1;
    public static final int START_ACTUAL_RECORDING = 2;
    public static final int SHOW_RESULT2_2 = 3;
    public static final int SHOW_RESULT2_3 = 4;
    public static final int SHOW_RESULT2_4 = 5;
    public static final int SHOW_RESULT2_5 = 6;
    public static final int SHOW_RESULT2_6 = 7;
    public static final int SHOW_RESULT2_7 = 8;
    public static final int SHOW_RESULT2_8 = 9;
    public static final int SHOW_CLAP_RESULT = 10;
    public static final int PART_D_END_ALT = 11;
    public static final int SHOW_RESULT2_9 = 12;
    public static final int STOP_RECORDING_AFTER_WAIT = 13;
    public static final int SHOW_RESULT2_ALT_ALT = 14;
    public static final int SETUP_SCORE_SHEET = 15;
    public static final int SETUP_SCORE_SHEET_ALT = 16;
    public static final int FADE_OUT_SCORE = 17;
    public static final int SHOW_FIRST_MARKING = 18;
    public static final int SHOW_SECOND_MARKING = 19;
    public static final int SHOW_THIRD_MARKING = 20;
    public static final int ADVANCE_ANIMATION = 21;
    public static final int ADVANCE_ANIMATION_ALT = 22;
    public static final int HANDLE_RECORDING_END = 23;
    public static final int POLL_RECORDING_ENGINE = 24;
    public static final int HANDLE_RECORDING_END_ALT = 25;
    public static final int POLL_RECORDING_ENGINE_ALT = 26;
    public static final int HANDLE_RECORDING_END_ALT2 = 27;
    public static final int PART_D_RECORD_TOO_LOW = 28;

    public final int action;
    public final ClapG45 host;

    public ClapActionTask(ClapG45 host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override public final void run() {
        switch (action) {
            case START_ACTUAL_RECORDING: {
                host.instruction.setText(host.getString(R.string.clap_start_rhythm));

                ClapG45.volumeOk = 0;
                ClapG45.recordingExpired = 0;
                ClapDetector.mode = '\u0001';
                ClapDetector.detectionOn = '\u0001';

                ClapG45.recordingStarted = 0;
                ClapG45.volumeOk = 0;
                ClapG45.endFlag0Count = 0;
                ClapG45.endFlag1Count = 0;
                ClapG45.recordingExpired = 0;
                ClapG45.checkEngineCount = -1L;
                ClapG45.waitCount = -1;
                ClapDetector audioRecorder = host.audioRecorder;
                audioRecorder.looping = false;

                audioRecorder.startRecording(WaveAnalyzer.getRecWavePath(), ClapG45.sharpVisible0, 30);
                host.recordingState = 1;
                host.attemptCount = 4;
                System.out.println("!!! Start actual recording... temp hide animation");
                host.musicAnimation.clearAnimation();
                host.musicAnimation.setAnimation("json_animation/clapping.json");
                host.musicAnimation.setVisibility(View.VISIBLE);
                host.musicAnimation.playAnimation();

                host.checkEngine();
                break;
            }
            case STOP_RECORDING_AFTER_WAIT: {
                host.musicAnimation.cancelAnimation();
                host.handler.postDelayed(new StepDispatcher(this, 24), 500L);
                break;
            }
            case SHOW_RESULT2: {
                host.showResult2();
                break;
            }
            case SHOW_RESULT2_ALT_ALT: {
                host.resultScoreText.setVisibility(View.VISIBLE);
                host.endButtonRow.setVisibility(View.VISIBLE);

                if(ExamConstants.resultPrefix.equals("1")){
                    host.playAudio("partAAnswer16.mp3");
                }

                int iCurrentQuestionNum = ExamConstants.maxScore + 1;
                if((!ExamConstants.isStarted && iCurrentQuestionNum > 3 && !ExamConstants.isInitialized) || (ExamConstants.isInitialized && iCurrentQuestionNum > 18) || (!ExamConstants.isFinished && iCurrentQuestionNum > 18) ||   (!ExamConstants.isCorrectionMode && iCurrentQuestionNum > 33)  ) {
                    // buy more in main screen
                    host.buyMoreLayout.setVisibility(View.VISIBLE);
                    host.feedbackText.setText(host.getString(R.string.main_menu_btn));
                    host.feedbackImage.setImageResource(R.drawable.ic_buymore_mainmenu);
                    if(ExamConstants.sectionNumber!=1) {
                        ScaledActivity.setRelativeTextLayout(host.feedbackText, 54,0,  215,0,  0);
                        ScaledActivity.setImageViewRelativeMargins(host.feedbackImage, 0,100,  0,0,    78,78);
                    } else {
                        ScaledActivity.setRelativeTextLayout(host.feedbackText, 54,0,  135,0,  0);
                        ScaledActivity.setImageViewRelativeMargins(host.feedbackImage, 0,50,  0,0,    78,78);
                    }
                } else if(iCurrentQuestionNum > 48) {
                    // all done in main screen
                    host.allDoneLayout.setVisibility(View.VISIBLE);
                    host.feedbackText.setText(host.getString(R.string.main_menu_btn));
                    host.feedbackImage.setImageResource(R.drawable.ic_buymore_mainmenu);
                    if(ExamConstants.sectionNumber!=1) {
                        ScaledActivity.setRelativeTextLayout(host.feedbackText, 54,0,  215,0,  0);
                        ScaledActivity.setImageViewRelativeMargins(host.feedbackImage, 0,100,  0,0,    78,78);
                    } else {
                        ScaledActivity.setRelativeTextLayout(host.feedbackText, 54,0,  135,0,  0);
                        ScaledActivity.setImageViewRelativeMargins(host.feedbackImage, 0,50,  0,0,    78,78);
                    }
                }

                break;
            }
            case SHOW_RESULT2_ALT: {
                host.showResult2();
                break;
            }
            case SHOW_RESULT2_2: {
                host.showResult2();
                break;
            }
            case SHOW_RESULT2_3: {
                host.showResult2();
                break;
            }
            case SHOW_RESULT2_4: {
                host.showResult2();
                break;
            }
            case SHOW_RESULT2_5: {
                host.showResult2();
                break;
            }
            case SHOW_RESULT2_6: {
                host.showResult2();
                break;
            }
            case SHOW_RESULT2_7: {
                host.showResult2();
                break;
            }
            case SHOW_RESULT2_8: {
                host.showResult2();
                break;
            }
            case SHOW_CLAP_RESULT: {
                host.showClapResult();
                break;
            }
            case PART_D_END_ALT: {
                System.out.println("!!! ** Voice **: Don't give up. Try Again");
                host.resultScoreText.setVisibility(View.VISIBLE);
                host.playAudio("partAAnswer16a.mp3");
                host.endButtonRow.setVisibility(View.VISIBLE);

                int iCurrentQuestionNum = ExamConstants.maxScore + 1;
                if ((!ExamConstants.isStarted && iCurrentQuestionNum > 3 && !ExamConstants.isInitialized)
                        || (ExamConstants.isInitialized && iCurrentQuestionNum > 18)
                        || (!ExamConstants.isFinished && iCurrentQuestionNum > 18)
                        || (!ExamConstants.isCorrectionMode && iCurrentQuestionNum > 33)) {
                    // buy more in main screen
                    host.buyMoreLayout.setVisibility(View.VISIBLE);
                    host.feedbackText.setText(host.getString(R.string.main_menu_btn));
                    host.feedbackImage.setImageResource(R.drawable.ic_buymore_mainmenu);
                    if (ExamConstants.sectionNumber != 1) {
                        ScaledActivity.setRelativeTextLayout(host.feedbackText, 54, 0, 215, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(host.feedbackImage, 0, 100, 0, 0, 78, 78);
                    } else {
                        ScaledActivity.setRelativeTextLayout(host.feedbackText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(host.feedbackImage, 0, 50, 0, 0, 78, 78);
                    }
                } else if (iCurrentQuestionNum > 48) {
                    // all done in main screen
                    host.allDoneLayout.setVisibility(View.VISIBLE);
                    host.feedbackText.setText(host.getString(R.string.main_menu_btn));
                    host.feedbackImage.setImageResource(R.drawable.ic_buymore_mainmenu);
                    if (ExamConstants.sectionNumber != 1) {
                        ScaledActivity.setRelativeTextLayout(host.feedbackText, 54, 0, 215, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(host.feedbackImage, 0, 100, 0, 0, 78, 78);
                    } else {
                        ScaledActivity.setRelativeTextLayout(host.feedbackText, 54, 0, 135, 0, 0);
                        ScaledActivity.setImageViewRelativeMargins(host.feedbackImage, 0, 50, 0, 0, 78, 78);
                    }
                }

                System.out.println("!!! partDEnd1() ends");
                break;
            }
            case SHOW_RESULT2_9: {
                host.showResult2();
                break;
            }
            case PART_D_RECORD_TOO_LOW: {
                System.out.println("!!! partDRecordTooLow");
                if (!ExamConstants.isDebugMode) {
                    if (!ExamConstants.isTutorialShown) {
                        break;
                    }
                    if (host.deductShown) {
                        host.clapAgain(null);
                        break;
                    }
                }
                host.notClapText02.setVisibility(View.VISIBLE);
                host.cantHearAgainBtn.setVisibility(View.VISIBLE);
                break;
            }
            case SETUP_SCORE_SHEET: {
                host.setupScoreSheet();
                break;
            }
            case SETUP_SCORE_SHEET_ALT: {
                host.setupScoreSheet();
                break;
            }
            case FADE_OUT_SCORE: {
                host.fadeOutScore();
                break;
            }
            case SHOW_FIRST_MARKING: {
                host.showFirstMarking();
                break;
            }
            case SHOW_SECOND_MARKING: {
                host.showSecondMarking();
                break;
            }
            case SHOW_THIRD_MARKING: {
                host.showThirdMarking();
                break;
            }
            case ADVANCE_ANIMATION: {
                host.advanceAnimation();
                break;
            }
            case ADVANCE_ANIMATION_ALT: {
                host.advanceAnimation();
                break;
            }
            case HANDLE_RECORDING_END:
            case HANDLE_RECORDING_END_ALT:
            case HANDLE_RECORDING_END_ALT2: {
                ClapG45.handleRecordingEnd(host);
                break;
            }
            case POLL_RECORDING_ENGINE:
            case POLL_RECORDING_ENGINE_ALT: {
                host.checkEngine();
                break;
            }
            default: {
                if (host.resultLayout.getVisibility() == View.GONE) {
                    if (ExamConstants.isDebugMode) {
                        ClapG45.restartOrShowPurchase(host);
                    } else if (ExamConstants.isTutorialShown) {
                        host.loadQuestion();
                    }
                }
                break;
            }
        }
    }
}
