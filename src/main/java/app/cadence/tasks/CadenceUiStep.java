/*
 * Runs one numbered step of the cadence screen's timed sequence each time the activity's main
 * handler executes it. Each case does a single audio or UI action on the shared CadenceG7
 * activity, and several of them post the next runnable. Steps 10 and 11 chain: the chord plays,
 * step 11 runs 1300 ms later to stop the animation, then a DelayedStep follows. The default case
 * plays a prompt and hands control to CadenceStep 0 once the clip and stepDelay have elapsed.
 */
package app.cadence.tasks;

import android.widget.ImageView;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.cadence.CadenceG7;

import app.data.DelayedStep;
import app.settings.ExamConstants;
import app.base.ScaledActivity;

/**
 * Holds a step number and the activity so that a queued step acts on the same screen state when
 * the handler runs it.
 */
public final class CadenceUiStep implements Runnable {
   public final int step;
   public final CadenceG7 activity;

   public CadenceUiStep(CadenceG7 activity, int step) {
      this.step = step;
      this.activity = activity;
   }

   @Override
   public final void run() {
      CadenceG7 activity = this.activity;
      switch (this.step) {

         case 0: {
            int questionNo = CadenceG7.questionNo;
            activity.playAudioAsset("partCTimeCheck1.mp3");
            // The delay is read from the media player after playAudioAsset returns, so the
            // follow-up step runs 500 ms after this clip ends.
            activity.mainHandler.postDelayed(new DelayedStep(17, this), activity.mediaPlayer.getDuration() + 500);
            break;
         }

         case 1: {
            int questionNo = CadenceG7.questionNo;
            activity.playAudioAsset("partCTimeCheck1.mp3");
            activity.mainHandler.postDelayed(new DelayedStep(18, this), activity.mediaPlayer.getDuration() + 500);
            break;
         }

         case 2: {
            // Steps 2, 4, 5, 6 and 7 all end here by saving the section result, with nothing
            // scheduled after it.
            activity.saveSectionResult();
            break;
         }

         case 3: {
            // A zero delay still queues DelayedStep 14 on the main looper, so it runs after this
            // step returns rather than inside it.
            activity.mainHandler.postDelayed(new DelayedStep(14, this), 0L);
            break;
         }

         case 4: {
            activity.saveSectionResult();
            break;
         }

         case 5: {
            activity.saveSectionResult();
            break;
         }

         case 6: {
            activity.saveSectionResult();
            break;
         }

         case 7: {
            activity.saveSectionResult();
            break;
         }

         case 8: {
            activity.resultScoreText.setVisibility(0);
            activity.endButtonRow.setVisibility(0);
            // Only device id "1" hears a closing clip; a result of exactly 50 picks one file and
            // any other result picks the other.
            if (ExamConstants.deviceId.equals("1")) {
               String audioFile;
               if (CadenceG7.answerResultStar == 50) {
                  audioFile = "partAAnswer16.mp3";
               } else {
                  audioFile = "partAAnswer16a.mp3";
               }
               activity.playAudioAsset(audioFile);
            }

            // nextScore is one more than maxScore. For example, a maxScore of 3 gives 4, which
            // satisfies only the first clause below, and only when neither isStarted nor
            // isInitialized is set.
            int nextScore = ExamConstants.maxScore + 1;
            ImageView view;
            int marginTop;

            // If any clause holds, the buy-more box is shown. Otherwise only a nextScore above 48
            // shows the all-done box, and 48 or below returns before any layout change.
            if (!ExamConstants.isStarted && nextScore > 3 && !ExamConstants.isInitialized ||
                    (ExamConstants.isInitialized && nextScore > 18) ||
                    (!ExamConstants.isFinished && nextScore > 18) ||
                    (!ExamConstants.isCorrectionMode && nextScore > 33)) {

               activity.buyMoreParent.setVisibility(0);
               activity.nextQuesText.setText(activity.getString(R.string.main_menu_btn));
               activity.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);

               // Section 1 uses 135 and a top margin of 50 where other sections use 215 and 100.
               if (ExamConstants.sectionNumber != 1) {
                  ScaledActivity.setRelativeTextLayout(activity.nextQuesText, 54, 0, 215, 0, 0);
                  view = activity.nextQuesIcon;
                  marginTop = 100;
               } else {
                  ScaledActivity.setRelativeTextLayout(activity.nextQuesText, 54, 0, 135, 0, 0);
                  view = activity.nextQuesIcon;
                  marginTop = 50;
               }

            } else {
               if (nextScore <= 48) {
                  return;
               }
               activity.allDonePopupBox.setVisibility(0);
               activity.nextQuesText.setText(activity.getString(R.string.main_menu_btn));
               activity.nextQuesIcon.setImageResource(R.drawable.ic_buymore_mainmenu);

               if (ExamConstants.sectionNumber != 1) {
                  ScaledActivity.setRelativeTextLayout(activity.nextQuesText, 54, 0, 215, 0, 0);
                  view = activity.nextQuesIcon;
                  marginTop = 100;
               } else {
                  ScaledActivity.setRelativeTextLayout(activity.nextQuesText, 54, 0, 135, 0, 0);
                  view = activity.nextQuesIcon;
                  marginTop = 50;
               }
            }
            // Shared by both popup branches and applies the icon margin chosen above.
            ScaledActivity.setImageViewRelativeMargins(view, 0, marginTop, 0, 0, 78, 78);
            break;
         }

         case 9: {
            activity.sectionStartButton.setEnabled(true);
            activity.sectionStartButton.setClickable(true);
            break;
         }

         case 10: {
            int questionNo = CadenceG7.questionNo;
            System.out.println("!!! Play Actual Chord");
            activity.chordSoundPlayerB.getChordPlayer().start();
            activity.playMusicAnim.playAnimation();
            System.out.println("!!! Chord Time :1300");
            // A fixed 1300 ms wait, the same figure the log prints, before step 11 stops the
            // animation.
            activity.mainHandler.postDelayed(new CadenceUiStep(activity, 11), 1300L);
            break;
         }

         case 11: {
            activity.playMusicAnim.pauseAnimation();
            activity.mainHandler.postDelayed(new DelayedStep(19, this), 500L);
            break;
         }

         case 12: {
            activity.playMusicAnim.pauseAnimation();
            break;
         }

         // Covers every step number not listed above. It resets playbackDuration and plays the
         // prompt, then reads the new clip's length; for example, a 3000 ms clip with a stepDelay
         // of 200 posts CadenceStep 0 at 3200 ms.
         default: {
            activity.playbackDuration = 0;
            activity.stepDelay = 200;
            activity.playAudioAsset("partB1Question2.mp3");
            activity.playbackDuration = activity.mediaPlayer.getDuration();
            activity.mainHandler.postDelayed(new app.cadence.tasks.CadenceStep(activity, 0), activity.playbackDuration + activity.stepDelay);
            break;
         }
      }
   }
}
