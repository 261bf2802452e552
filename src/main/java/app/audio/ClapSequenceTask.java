/*
 * Runs the clap exercise's spoken corrections and the analysis of the recorded claps as one-shot
 * tasks posted to the session's handler, each running the branch picked by phase. Voice branches
 * play a clip, read mediaPlayer's duration and post the next phase, some right after the clip and
 * some 200 ms later. Phase 20 can hand the chain over to ClapFeedbackTask. Phase 10 runs
 * WaveAnalyzer over Clap's sample arrays and sorts the detected onsets into kept claps, marginal
 * ones flagged as possible noise, and dropped ones. It then trims claps past the end of the
 * exercise and posts phase 21. Inputs and results all sit in Clap's static fields, and the
 * analysis needs sampleBuffers[0] to be present.
 */
package app.audio;

import audio.AudioBuffer;
import audio.WaveAnalyzer;

import com.alrerio.abrsm8.clap.Clap;

/**
 * Runnable steps of the clap exercise, selected by phase: voice feedback on
 * the clapped beats and the analysis of the recorded claps.
 */
public final class ClapSequenceTask implements Runnable {

    /**
     * The activity whose handler, mediaPlayer and helpers each phase uses; successor tasks reuse
     * it, so a chain stays on one session.
     */
    public final Clap session;
    /**
     * Branch selector for run; values 0 to 28 have cases of their own, and every other value falls
     * to default and ends the session.
     */
    public final int phase;

    public ClapSequenceTask(Clap session, int phase) {
        this.phase = phase;
        this.session = session;
    }

    /**
     * Runs exactly one branch and returns; a chain continues only by posting a new task.
     */
    @Override
    public final void run() {
        int duration;
        switch (this.phase) {
            case 0:
                Clap.playStartCue(this.session);
                return;
            case 1:
                this.session.repeatExercise();
                return;
            case 2:
                Clap.resetSession(this.session);
                return;
            case 3:
                this.session.repeatExercise();
                return;
            case 4:
                Clap.resetSession(this.session);
                return;
            case 5:
                Clap.resetSession(this.session);
                return;
            case 6:
                // A currentBeat of 1 picks the "later" clip and phase 13; any other value picks
                // the "earlier" clip and phase 14. Both phases call promptNextNote, and these two
                // posts wait for the bare clip length with no added gap.
                if (Clap.currentBeat == 1) {
                    System.out.println("!!! ** Voice **:  you have clapped the strong beat later than required");
                    this.session.playAudio("partAAnswer13j1.mp3");
                    duration = this.session.mediaPlayer.getDuration();
                    this.session.handler.postDelayed(new ClapSequenceTask(this.session, 13), (long) duration);
                    return;
                }
                System.out.println("!!! ** Voice **:  you have clapped the strong beat earlier than required");
                this.session.playAudio("partAAnswer13j2.mp3");
                duration = this.session.mediaPlayer.getDuration();
                this.session.handler.postDelayed(new ClapSequenceTask(this.session, 14), (long) duration);
                return;
            case 7:
                // Phases 7, 8 and 9 speak the required beat count, a joining clip, then the
                // clapped count from currentBeat; phase 9 goes on to 11 and then 12, which calls
                // resetSession.
                System.out.println("!!! ** Vocie **: " + Clap.beatsPerBar + " beat");
                if (Clap.beatsPerBar == 2) {
                    this.session.playAudio("beat2.mp3");
                } else if (Clap.beatsPerBar == 3) {
                    this.session.playAudio("beat3.mp3");
                } else if (Clap.beatsPerBar == 4) {
                    this.session.playAudio("beat4.mp3");
                } else {
                    this.session.playAudio("beat6.mp3");
                }
                duration = this.session.mediaPlayer.getDuration();
                this.session.handler.postDelayed(new ClapSequenceTask(this.session, 8), (long) (duration + 200));
                return;
            case 8:
                System.out.println("!!! ** Vocie **: But you have clapped with");
                this.session.playAudio("partAAnswer13g.mp3");
                duration = this.session.mediaPlayer.getDuration();
                this.session.handler.postDelayed(new ClapSequenceTask(this.session, 9), (long) duration);
                return;
            case 9:
                System.out.println("!!! ** Vocie **: " + Clap.currentBeat + " beat");
                // As with beatsPerBar, only 2, 3 and 4 have clips; a currentBeat of 1 or any other
                // value plays beat6.mp3.
                if (Clap.currentBeat == 2) {
                    this.session.playAudio("beat2.mp3");
                } else if (Clap.currentBeat == 3) {
                    this.session.playAudio("beat3.mp3");
                } else if (Clap.currentBeat == 4) {
                    this.session.playAudio("beat4.mp3");
                } else {
                    this.session.playAudio("beat6.mp3");
                }
                duration = this.session.mediaPlayer.getDuration();
                this.session.handler.postDelayed(new ClapSequenceTask(this.session, 11), (long) (duration + 200));
                return;
            case 10:
                int i;
                // These locals are the same arrays as Clap's static fields, so writes made through
                // them, such as the rescaling below, change Clap's data.
                AudioBuffer[] audioBuffers = Clap.sampleBuffers;
                int[] audioStartTimes = Clap.sampleTimes;
                float[] peakAudioValues = Clap.sampleFloats;
                int[] audioPowerValues = Clap.powerValues;
                int[] audioPeakValues = Clap.peakValues;
                // WaveAnalyzer fills the start-time, float, power and peak arrays, and its result
                // bounds the loops over detected notes, so it serves as the note count.
                int curveCount = WaveAnalyzer.processWave(audioBuffers, audioStartTimes, peakAudioValues, audioPowerValues, audioPeakValues, 512, 0.512d, 0, Clap.scratch);
                // Tempo in beats per minute gives the beat length: a tempo of 120 yields periodSec
                // 0.5 and periodSamples 22050 on the 44100-per-second clock used throughout.
                Clap.periodSec = 60.0d / ((double) Clap.tempo);
                Clap.periodSamples = (int) (Clap.periodSec * 44100.0d);
                Clap.deviatedSamples = (int) (Clap.deviationSec * 44100.0d);
                System.out.println("!!! Period Sec = " + Clap.periodSec + ", Period Sample = " + Clap.periodSamples + ", Deviated Sample = " + Clap.deviatedSamples);
                // Only the first 500 slots of these four buffers are cleared; powerBuffer is not,
                // so its slots past validCount keep earlier values.
                for (i = 0; i < 500; i++) {
                    Clap.zeroBufferA[i] = 0;
                    Clap.zeroBufferB[i] = 0;
                    Clap.timeBuffer[i] = 0;
                    Clap.flagBuffer[i] = 0;
                }
                // Rescale the note times to a 44.1 kHz sample clock
                if (Clap.sampleBuffers[0].sampleRate != 44100) {
                    // scaledTimes is the same array as audioStartTimes, so times are rewritten in
                    // place; at 22050 Hz a start of 11025 becomes 22050.
                    int[] scaledTimes = audioStartTimes;
                    i = 0;
                    while (i < curveCount) {
                        scaledTimes[i] = (int) ((((double) audioStartTimes[i]) * 44100.0d) / ((double) Clap.sampleBuffers[0].sampleRate));
                        i++;
                    }
                }
                // Both counters restart here; validCount is the next free slot in timeBuffer,
                // powerBuffer and the two zeroBuffer arrays.
                Clap.validCount = 0;
                Clap.noiseCount = 0;
                System.out.println("!!! Max Sample Time  =" + ((Clap.beatsPerBar * Clap.barCount) * Clap.periodSamples));
                if (curveCount > 0) {
                    System.out.println("!!! Last Sample Time =" + audioStartTimes[curveCount - 1]);
                }
                System.out.println("!!! num_ns=" + curveCount);
                for (i = 0; i < curveCount; i++) {
                    System.out.println("!!! Note " + i + ": Sameple Time= " + audioStartTimes[i] + " Time=" + (((double) audioStartTimes[i]) / 44100.0d) + "sec Peak=" + audioPeakValues[i] + ", Power=" + audioPowerValues[i]);
                    // A start of 0, or one at or past beatsPerBar × barCount × periodSamples, is
                    // skipped; with 4 beats, 4 bars and a tempo of 120 that limit is 352800
                    // samples.
                    if (audioStartTimes[i] == 0 || audioStartTimes[i] >= (Clap.beatsPerBar * Clap.barCount) * Clap.periodSamples) {
                        System.out.println("!!! Note " + i + " is not analyzed.");
                    } else if (audioPeakValues[i] > 14999 || (audioPeakValues[i] > 9999 && audioPowerValues[i] > 499999)) {
                        if (audioPeakValues[i] > 14999) {
                            System.out.println("!!! Found Sample " + (Clap.validCount + 1) + " by High Peak");
                        } else if (audioPeakValues[i] > 9999) {
                            System.out.println("!!! Found Sample " + (Clap.validCount + 1) + " by Lv 1 Low Peak + High Power");
                        }
                        Clap.timeBuffer[Clap.validCount] = audioStartTimes[i];
                        Clap.powerBuffer[Clap.validCount] = audioPowerValues[i];
                        Clap.zeroBufferA[Clap.validCount] = audioPeakValues[i];
                        Clap.zeroBufferB[Clap.validCount] = 0;
                        Clap.validCount++;
                    } else if (audioPeakValues[i] <= 4999) {
                        System.out.println("!!! *** Dropped Sample " + i + " Beat_peak=" + audioPeakValues[i] + " Beat_Power=" + audioPowerValues[i] + " Min Beat Power1 =" + ((int) ((250.0d - (((double) audioPeakValues[i]) * 25.0d)) / 3.0d)) + " Min Beat Power2=" + ((int) ((199.0d - (((double) audioPeakValues[i]) * 70.0d)) / 6.0d)));
                    } else {
                        // Peaks from 5000 to 14999 that missed the power test are kept but flagged
                        // 1 in zeroBufferB and counted in noiseCount; their zeroBufferA slot stays
                        // 0 from the clearing loop.
                        Clap.timeBuffer[Clap.validCount] = audioStartTimes[i];
                        Clap.powerBuffer[Clap.validCount] = audioPowerValues[i];
                        Clap.zeroBufferB[Clap.validCount] = 1;
                        Clap.noiseCount++;
                        Clap.validCount++;
                        System.out.println("!!! Found Margin Sample " + Clap.validCount + " by Very Low Peak - May be Noise ");
                    }
                }
                // Cut off the claps that come after the end of the exercise
                boolean finished = false;
                // The loop stops at the first kept time past the cutoff. That entry and all later
                // ones are removed by lowering validCount, after their noise flags are subtracted
                // so that noiseCount matches what is left.
                for (i = 0; i < Clap.validCount && !finished; i++) {
                    // The cutoff is the full length barCount × beatsPerBar × periodSamples minus
                    // 1323000/tempo, which is half a beat in samples; at 4 bars of 4 beats and a
                    // tempo of 120 it is 352800 − 11025 = 341775.
                    if (((double) Clap.timeBuffer[i]) > (((double) (Clap.barCount * Clap.beatsPerBar * 44100)) * 60.0d) / ((double) Clap.tempo) - 1323000.0d / ((double) Clap.tempo)) {
                        finished = true;
                        for (int j = i; j < Clap.validCount; j++) {
                            Clap.noiseCount -= Clap.zeroBufferB[j];
                        }
                        Clap.validCount = i;
                    }
                }
                // An integer percentage, guarded against a count of zero: 3 flagged claps out of 8
                // kept gives 37.
                if (Clap.validCount != 0) {
                    Clap.noisePercent = (Clap.noiseCount * 100) / Clap.validCount;
                } else {
                    Clap.noisePercent = 0;
                }
                i = 0;
                while (i < Clap.validCount) {
                    i++;
                }
                System.out.println("!!! After 1st Noise Engine");
                System.out.println("!!! Total Clapping=" + Clap.validCount + ", Noise Clapping=" + Clap.noiseCount + ", Noise Percentage=" + Clap.noisePercent);
                for (i = 0; i < Clap.validCount; i++) {
                    // Every kept time is moved 1323 samples earlier before the slow-clap prompt
                    // runs.
                    Clap.timeBuffer[i] = Clap.timeBuffer[i] - 1323;
                }
                // Posts phase 21, which calls promptSlow, with a 1 ms delay so that it runs as a
                // separate handler message.
                this.session.handler.postDelayed(new ClapSequenceTask(this.session, 21), 1);
                return;
            case 11:
                System.out.println("!!! ** Vocie **: Please be careful la ");
                // Phase 11 plays this clip and then phase 12 calls resetSession, closing the chain
                // that began at phase 7.
                this.session.playAudio("partAAnswer13i.mp3");
                duration = this.session.mediaPlayer.getDuration();
                this.session.handler.postDelayed(new ClapSequenceTask(this.session, 12), (long) (duration + 200));
                return;
            case 12:
                Clap.resetSession(this.session);
                return;
            case 13:
                Clap.promptNextNote(this.session);
                return;
            case 14:
                Clap.promptNextNote(this.session);
                return;
            case 15:
                Clap.resetSession(this.session);
                return;
            case 16:
                this.session.repeatExercise();
                return;
            case 17:
                Clap.promptBar(this.session);
                return;
            case 18:
                this.session.repeatExercise();
                return;
            case 19:
                // As in ClapFeedbackTask phase 1, the log divides numberValues by beatsPerBar
                // while the clip is picked by index. A slowBars of 2 goes on through phases 22, 24
                // and 25, and any other value goes to 23; both paths end in promptCount.
                System.out.println("!!! ** Voice **: " + (Clap.numberValues[Clap.numberIndices[1]] / Clap.beatsPerBar));
                switch (Clap.numberIndices[1]) {
                    case 1:
                        this.session.playAudio("number1.mp3");
                        break;
                    case 2:
                        this.session.playAudio("number2.mp3");
                        break;
                    case 3:
                        this.session.playAudio("number3.mp3");
                        break;
                    case 4:
                        this.session.playAudio("number4.mp3");
                        break;
                    case 5:
                        this.session.playAudio("number5.mp3");
                        break;
                    case 6:
                        this.session.playAudio("number6.mp3");
                        break;
                    case 7:
                        this.session.playAudio("number7.mp3");
                        break;
                    case 8:
                        this.session.playAudio("number8.mp3");
                        break;
                    case 9:
                        this.session.playAudio("number9.mp3");
                        break;
                    case 10:
                        this.session.playAudio("number10.mp3");
                        break;
                    case 11:
                        this.session.playAudio("number11.mp3");
                        break;
                    case 12:
                        this.session.playAudio("number12.mp3");
                        break;
                }
                duration = this.session.mediaPlayer.getDuration();
                if (Clap.slowBars == 2) {
                    this.session.handler.postDelayed(new ClapSequenceTask(this.session, 22), (long) (duration + 200));
                    return;
                } else {
                    this.session.handler.postDelayed(new ClapSequenceTask(this.session, 23), (long) (duration + 200));
                    return;
                }
            case 20:
                // prepareResult runs before slowBars is tested, so the tests below use the updated
                // count.
                this.session.prepareResult();
                // With more than one slow bar, phase 28 (repeatExercise) runs almost at once while
                // the clip plays. Phase 29 follows the clip, falls to default and calls
                // finishSession. feedbackStep and modeFlag are set before either task runs.
                if (Clap.slowBars > 1) {
                    System.out.println("!!! ** Voice **: It seems that you clap in slow way in these bars");
                    this.session.playAudio("partAAnswer14f1.mp3");
                    duration = this.session.mediaPlayer.getDuration();
                    Clap.feedbackStep = 6;
                    Clap.modeFlag = 1;
                    this.session.handler.postDelayed(new ClapSequenceTask(this.session, 28), 1);
                    this.session.handler.postDelayed(new ClapSequenceTask(this.session, 29), (long) (duration + 200));
                    return;
                } else if (Clap.slowBars > 0) {
                    System.out.println("!!! ** Voice **: It seems that you clap in slow way in bar");
                    this.session.playAudio("partAAnswer142.mp3");
                    duration = this.session.mediaPlayer.getDuration();
                    Clap.feedbackStep = 6;
                    Clap.modeFlag = 1;
                    this.session.handler.postDelayed(new ClapFeedbackTask(this.session, 0), 1);
                    this.session.handler.postDelayed(new ClapFeedbackTask(this.session, 1), (long) (duration + 200));
                    return;
                } else {
                    this.session.handler.postDelayed(new ClapFeedbackTask(this.session, 3), 1);
                    return;
                }
            case 21:
                Clap.promptSlow(this.session);
                return;
            case 22:
                System.out.println("!!! and");
                this.session.playAudio("partAAnswer14b.mp3");
                duration = this.session.mediaPlayer.getDuration();
                this.session.handler.postDelayed(new ClapSequenceTask(this.session, 24), (long) (duration + 200));
                return;
            case 23:
                Clap.promptCount(this.session);
                return;
            case 24:
                System.out.println("!!! ** Voice **: " + (Clap.numberValues[Clap.numberIndices[2]] / Clap.beatsPerBar));
                switch (Clap.numberIndices[2]) {
                    case 1:
                        this.session.playAudio("number1.mp3");
                        break;
                    case 2:
                        this.session.playAudio("number2.mp3");
                        break;
                    case 3:
                        this.session.playAudio("number3.mp3");
                        break;
                    case 4:
                        this.session.playAudio("number4.mp3");
                        break;
                    case 5:
                        this.session.playAudio("number5.mp3");
                        break;
                    case 6:
                        this.session.playAudio("number6.mp3");
                        break;
                    case 7:
                        this.session.playAudio("number7.mp3");
                        break;
                    case 8:
                        this.session.playAudio("number8.mp3");
                        break;
                    case 9:
                        this.session.playAudio("number9.mp3");
                        break;
                    case 10:
                        this.session.playAudio("number10.mp3");
                        break;
                    case 11:
                        this.session.playAudio("number11.mp3");
                        break;
                    case 12:
                        this.session.playAudio("number12.mp3");
                        break;
                }
                duration = this.session.mediaPlayer.getDuration();
                this.session.handler.postDelayed(new ClapSequenceTask(this.session, 25), (long) (duration + 200));
                return;
            case 25:
                Clap.promptCount(this.session);
                return;
            case 26:
                Clap.promptBar(this.session);
                return;
            case 27:
                Clap.promptRemaining(this.session);
                return;
            case 28:
                this.session.repeatExercise();
                return;
            // Any phase without a case of its own, including the 29 posted from phase 20, ends the
            // session.
            default:
                Clap.finishSession(this.session);
                return;
        }
    }
}
