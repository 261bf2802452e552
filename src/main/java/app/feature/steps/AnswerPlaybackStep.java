/*
 * Drives a timed sequence of voice clips, answer-button animations and question screens, running
 * one step each time feature's handler runs this Runnable. Each run executes one case of the
 * switch and usually posts a fresh AnswerPlaybackStep with the next step number after
 * feature.durationMs2. A chain advances this way until it reaches a case that posts nothing or
 * hands over to AnswerAnimStep. All state lives on the shared FeatureG67: clip tables, the answer
 * grid, loopCount and timing values. Several cases read and then advance loopCount, so the steps
 * must run in the order they were posted.
 */
package app.feature.steps;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.feature.FeatureG67;

public final class AnswerPlaybackStep implements Runnable {

  /**
   * Shared screen whose handler, clips, grid and counters every step reads and updates; each link
   * of a chain passes this same object on.
   */
  public final FeatureG67 feature;

  /**
   * Case to run; it is fixed per instance, so advancing the sequence creates a new step object
   * rather than changing this one.
   */
  public final int step;

  public AnswerPlaybackStep(FeatureG67 feature, int step) {
    this.step = step;
    this.feature = feature;
  }

  @Override
  public final void run() {
    // Three chains run here: 0, 1, 3, 4, 5, 6, 7, 8; then 9, 10, 11, 12, 14 through 23, 25, 26;
    // and 27, 28, 29, where 29 falls to default. No case here posts step 2, 13 or 24.
    switch (step) {
      case 0:
        // The reason clip is found by mapping the choice at patternGrid[3][0] through
        // lookupChoiceIndex into creasonFiles; step 20 repeats this lookup.
        feature.playVoice(FeatureG67.creasonFiles[feature.lookupChoiceIndex(feature.patternGrid[3][0])]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 1), feature.durationMs2);
        break;
        
      case 1:
        feature.playVoice(FeatureG67.partD2Files[34]);
        feature.applyTiming(0, 0);
        // Jumps to 3 and skips 2, because step 2 lays out buttons and posts nothing, which would
        // stop the chain.
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 3), feature.durationMs2);
        break;

      case 2:
        // startTime2 is stamped just before the three choices appear, so it marks the moment they
        // are shown; this case posts nothing, so the sequence waits here.
        feature.startTime2 = System.currentTimeMillis();
        FeatureG67.layoutAnswerButtons(feature, 3, feature.getString(R.string.feature_g45_ans03a),
            feature.getString(R.string.feature_g45_ans03c), feature.getString(R.string.feature_g45_ans03d), null, null, null);
        FeatureG67.showQuestionText(feature, feature.getString(R.string.feature_g45_dynamic_04a));
        break;

      case 3:
        // Reads answerArray at loopCount and then bumps it. For example, with loopCount 0, step 3
        // plays answerArray[0] and leaves 1, then step 6 plays answerArray[1] and leaves 2.
        // loopCount must stay below the array's length, or the read throws.
        feature.playVoice(FeatureG67
            .getCharacterAudioFile(feature.answerArray[feature.loopCount]));
        feature.applyTiming(feature.limitB, 0);
        feature.loopCount++;
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 4), feature.durationMs2);
        break;

      case 4:
        System.out.println("!!! characterAnswerCase12p, out selected answer 2, animation");
        feature.buttonAns2Out_Character();
        // No clip is played in this step, and the next step follows after a fixed 100 ms rather
        // than durationMs2.
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 5), 100);
        break;

      case 5:
        feature.playVoice(FeatureG67.partD2Files[5]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 6), feature.durationMs2);
        break;

      case 6:
        feature.playVoice(FeatureG67
            .getCharacterAudioFile(feature.answerArray[feature.loopCount]));
        feature.applyTiming(feature.limitB, 0);
        feature.loopCount++;
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 7), feature.durationMs2);
        break;

      case 7:
        System.out.println("!!! characterAnswerCase12s, out selected answer 3, animation");
        feature.slideAns3OutCharacter();
        // Waits fadeDelayMs before step 8, leaving time after the slide-out animation.
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 8), feature.fadeDelayMs);
        break;

      case 8:
        // End of the first chain; onCharacterAnswerEnd takes over and nothing further is posted
        // from here.
        feature.onCharacterAnswerEnd();
        break;

      case 9:
        feature.playVoice(FeatureG67.getCharacterAudioFile(feature.patternGrid[0][0]));
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 10), feature.durationMs2);
        break;

      case 10:
        feature.playVoice(FeatureG67.partD2Files[5]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 11), feature.durationMs2);
        break;

      case 11:
        feature.playVoice(FeatureG67.getCharacterAudioFile(feature.patternGrid[1][0]));
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 12), feature.durationMs2);
        break;

      case 12:
        feature.playVoice(FeatureG67.partD2Files[36]);
        feature.applyTiming(0, 0);
        // Jumps to 14 and passes over 13, which shows a question screen and posts nothing.
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 14), feature.durationMs2);
        break;

      case 13:
        feature.startTime2 = System.currentTimeMillis();
        FeatureG67.layoutAnswerButtons(feature, 3, feature.getString(R.string.feature_g45_ans04a),
            feature.getString(R.string.feature_g45_ans04b), feature.getString(R.string.feature_g45_ans04c), null, null, null);
        FeatureG67.showQuestionText(feature, feature.getString(R.string.feature_g45_dynamic_04b));
        break;

      case 14:
        feature.playVoice(FeatureG67.getCharacterAudioFile(feature.patternGrid[2][0]));
        // limitC replaces 0 as the first timing argument when grid rows 2 and 3 are spoken in this
        // chain; step 18 does the same.
        feature.applyTiming(feature.limitC, 0);
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 15), feature.durationMs2);
        break;

      case 15:
        feature.playVoice(FeatureG67.partD2Files[14]);
        feature.applyTiming(0, 0);
        System.out.println("!!! characterAnswerCase13g, dim selected answer 3, animation");
        // Plays clip 14 and styles answerButton in the same step; step 19 repeats this for
        // nineButtonOption4 after row 3 is spoken.
        feature.applyButtonStyle(feature.answerButton);
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 16), feature.durationMs2);
        break;

      case 16:
        feature.playVoice(FeatureG67.creasonFiles[feature.lookupChoiceIndex(feature.patternGrid[2][0])]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 17), feature.durationMs2);
        break;

      case 17:
        feature.playVoice(FeatureG67.partD2Files[5]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 18), feature.durationMs2);
        break;

      case 18:
        feature.playVoice(FeatureG67.getCharacterAudioFile(feature.patternGrid[3][0]));
        feature.applyTiming(feature.limitC, 0);
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 19), feature.durationMs2);
        break;

      case 19:
        feature.playVoice(FeatureG67.partD2Files[14]);
        feature.applyTiming(0, 0);
        System.out.println("!!! characterAnswerCase13k, dim selected answer 4, animation");
        feature.applyButtonStyle(feature.nineButtonOption4);
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 20), feature.durationMs2);
        break;

      case 20:
        feature.playVoice(FeatureG67.creasonFiles[feature.lookupChoiceIndex(feature.patternGrid[3][0])]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 21), feature.durationMs2);
        break;

      case 21:
        feature.playVoice(FeatureG67.partD2Files[37]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 22), feature.durationMs2);
        break;

      case 22:
        // Uses the same read-and-advance of loopCount as steps 3 and 6, so it continues from
        // whatever value earlier steps left.
        feature.playVoice(FeatureG67
            .getCharacterAudioFile(feature.answerArray[feature.loopCount]));
        feature.applyTiming(feature.limitB, 0);
        feature.loopCount++;
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 23), feature.durationMs2);
        break;

      case 23:
        System.out.println("!!! characterAnswerCase13o, out selected answer 3, animation");
        feature.slideAns3OutCharacter();
        // Skips 24, another button-layout case that posts nothing, and goes to 25 after a fixed
        // 100 ms.
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 25), 100);
        break;

      case 24:
        feature.startTime2 = System.currentTimeMillis();
        FeatureG67.layoutAnswerButtons(feature, 3, feature.getString(R.string.feature_g45_ans05a),
            feature.getString(R.string.feature_g45_ans05b), feature.getString(R.string.feature_g45_ans05c), null, null, null);
        FeatureG67.showQuestionText(feature, feature.getString(R.string.feature_g45_dynamic_04c));
        break;

      case 25:
        feature.playVoice(FeatureG67.partD2Files[38]);
        // fadeDelayMs is the timing argument here, unlike the 0 or limit values used by the other
        // steps.
        feature.applyTiming(feature.fadeDelayMs, 0);
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 26), feature.durationMs2);
        break;

      case 26:
        feature.onCharacterAnswerEnd();
        break;
      
      case 27:
        // Speaks grid rows 0 and 1 back to back, without the partD2Files[5] clip that step 10 puts
        // between them in the second chain.
        feature.playVoice(FeatureG67.getCharacterAudioFile(feature.patternGrid[0][0]));
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 28), feature.durationMs2);
        break;

      case 28:
        feature.playVoice(FeatureG67.getCharacterAudioFile(feature.patternGrid[1][0]));
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new AnswerPlaybackStep(feature, 29), feature.durationMs2);
        break;
        
      // Reached by step 29, which case 28 posts, or by any other unmatched number; hands the
      // sequence to AnswerAnimStep at its step 0.
      default:
        feature.playVoice(FeatureG67.partD2Files[5]);
        feature.applyTiming(0, 0);
        feature.handler.postDelayed(new AnswerAnimStep(feature, 0), feature.durationMs2);
        break;
    }
  }
}
