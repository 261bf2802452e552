/*
 * Runs one step of the echo exercise's prompt, playback and review sequence, chosen by the action
 * number given at construction. Voice steps play a clip from Echo.voiceClips, then post the next
 * EchoPromptTask or EchoFeedbackTask on echo.handler after the clip's duration plus 100 or 200 ms,
 * so the clips chain without overlapping. Playback steps wait for the song's duration plus one
 * second before playing the user's recording. Shared state lives in Echo's static fields, chiefly
 * songIndex, which picks the draw methods, player objects and array rows that each step uses.
 */
package app.echo;

import android.media.AudioManager;

import com.alrerio.abrsm8.echo.Echo;

import java.io.PrintStream;

import audio.PlaybackActivity;
import audio.PlaybackRunnable;
import audio.WaveAnalyzer;

import app.feature.steps.SequenceUtil;
import app.settings.ExamConstants;

/* One delayed step of the echo exercise, chosen by its action number. */
public final class EchoPromptTask implements Runnable {
    public final int action;
    public final Echo echo;

    public EchoPromptTask(Echo echo, int action) {
        this.action = action;
        this.echo = echo;
    }

    @Override
    public final void run() {
        // Counts the songs that qualify in action 8; it starts at zero.
        int i = 0;
        switch (this.action) {
            case 0:
                Echo echo = this.echo;
                // Resets the journey score and sets the check step to 19, then hands over to
                // EchoStepRunner action 27 half a second later.
                Echo.journeyScore = 0;
                echo.checkStep = 19;
                echo.handler.postDelayed(new EchoStepRunner(echo, 27), 500L);
                return;
            case 1:
                this.echo.playVoicePrompt();
                return;
            case 2:
                this.echo.drawSecondPartMarkings();
                return;
            case 3:
                this.echo.playVoiceCue();
                return;
            case 4:
                this.echo.playVoiceCue();
                return;
            case 5:
                this.echo.playVoicePrompt();
                return;
            case 6:
                Echo echo2 = this.echo;
                System.out.println("!!! ** Voice **was sung in a better way");
                // This is the chain 6 then 10, where the 200 ms gap after the clip's duration
                // keeps the next prompt from cutting into it.
                echo2.playClip(Echo.voiceClips[9]);
                int duration = echo2.player.getDuration();
                echo2.handler.postDelayed(new EchoPromptTask(echo2, 10), duration + 200);
                return;
            case 7:
                Echo echo3 = this.echo;
                System.out.println("!!! ** Voice **And");
                // Starts the chain 7, 8, 9, 11, which speaks "And", then the chosen song, then the
                // closing phrase; each step is timed from the previous clip's duration.
                echo3.playClip(Echo.voiceClips[8]);
                int duration2 = echo3.player.getDuration();
                echo3.handler.postDelayed(new EchoPromptTask(echo3, 8), duration2 + 100);
                return;
            case 8:
                Echo echo4 = this.echo;
                // Find the index of the second song whose issue count reaches the threshold
                int i2 = 0;
                // The song index advances only while fewer than two songs have qualified, so it
                // stops on the second qualifying one. For example, issueCounts 5, 1, 4 with a
                // threshold of 3 ends at index 2.
                while (i < 2) {
                    if (Echo.issueCounts[i2] >= Echo.issueThreshold) {
                        i++;
                    }
                    if (i < 2) {
                        i2++;
                    }
                }
                System.out.println("!!! ** Voice **Song " + i2);
                // Turns the index into a 1-based song number: 1 and 2 pick clips 5 and 6, and any
                // other value picks clip 7.
                int i4 = i2 + 1;
                if (i4 == 1) {
                    echo4.playClip(Echo.voiceClips[5]);
                } else if (i4 == 2) {
                    echo4.playClip(Echo.voiceClips[6]);
                } else {
                    echo4.playClip(Echo.voiceClips[7]);
                }
                int duration3 = echo4.player.getDuration();
                echo4.handler.postDelayed(new EchoPromptTask(echo4, 9), duration3 + 100);
                return;
            case 9:
                Echo echo5 = this.echo;
                System.out.println("!!! ** Voice **were sung in a better way");
                // Part 1 uses clip 10 for the closing phrase, while other parts reuse clip 9, the
                // same clip as action 6.
                if (ExamConstants.partNumber == 1) {
                    echo5.playClip(Echo.voiceClips[10]);
                } else {
                    echo5.playClip(Echo.voiceClips[9]);
                }
                int duration4 = echo5.player.getDuration();
                echo5.handler.postDelayed(new EchoPromptTask(echo5, 11), duration4 + 200);
                return;
            case 10:
                this.echo.playVoicePrompt();
                return;
            case 11:
                this.echo.playVoicePrompt();
                return;
            case 12:
                this.echo.showOriginalSong();
                return;
            case 13:
                this.echo.advanceAnimation();
                return;
            case 14:
                Echo echo6 = this.echo;
                int i5 = Echo.songIndex;
                // For the first song, the bar's starting x moves right by the last digit of the
                // key signature times accidentalSpacing. That amount is added to 110, or to 112
                // when the key signature is positive; for example, 23 with a spacing of 10 gives
                // 30 and then 142.
                if (i5 == 0) {
                    Echo.barStartX = 110;
                    int i6 = Echo.currentIndex;
                    int i7 = Echo.keySignatures[i6];
                    int i8 = (i7 % 10) * Echo.accidentalSpacing;
                    Echo.barStartX = 110 + i8;
                    if (i7 > 0) {
                        i8 += 112;
                        Echo.barStartX = i8;
                    }
                }
                if (i5 == 0) {
                    echo6.drawScore();
                } else if (i5 == 1) {
                    echo6.drawScore2();
                } else {
                    echo6.drawScore3();
                }
                // Song 0 is replayed through audioHelper from the saved wave file, while songs 1
                // and 2 are replayed by a PlaybackRunnable on a new thread. In every case the next
                // step, which plays the user's recording, waits for that song's duration plus one
                // second.
                if (Echo.songIndex == 0) {
                    Echo.activityOne.saveSamples();
                    AudioManager audioManager = (AudioManager) echo6.getSystemService("audio");
                    // Stream 3 is the music stream; the current and maximum volumes are only
                    // logged here.
                    float streamVolume = (float) audioManager.getStreamVolume(3);
                    float streamMaxVolume = (float) audioManager.getStreamMaxVolume(3);
                    PrintStream printStream = System.out;
                    printStream.println("!!! Current volume = " + streamVolume + " Max volume = " + streamMaxVolume);
                    SequenceUtil.printRatio(streamVolume, streamMaxVolume, 0.05f, new StringBuilder("!!! Final Volume = "), printStream);
                    // If playAudioLogged returns true the player is paused; either way, looping is
                    // then turned off and the player is resumed.
                    if (echo6.audioHelper.playAudioLogged(echo6, WaveAnalyzer.getPlayWavePath())) {
                        echo6.audioHelper.pausePlayer();
                    }
                    echo6.audioHelper.looping = false;
                    echo6.audioHelper.resumePlayer();
                    echo6.handler.postDelayed(new EchoPromptTask(echo6, 15), Echo.activityOne.getDurationMillis() + 1000);
                    return;
                } else if (Echo.songIndex == 1) {
                    PlaybackActivity playbackActivity = Echo.activityTwo;
                    new Thread(new PlaybackRunnable(playbackActivity, 0)).start();
                    echo6.handler.postDelayed(new EchoPromptTask(echo6, 16), Echo.activityTwo.getDurationMillis() + 1000);
                    return;
                } else {
                    PlaybackActivity playbackActivity2 = Echo.activityThree;
                    new Thread(new PlaybackRunnable(playbackActivity2, 0)).start();
                    echo6.handler.postDelayed(new EchoPromptTask(echo6, 17), Echo.activityThree.getDurationMillis() + 1000);
                    return;
                }
            case 15:
                this.echo.playUserRecording();
                return;
            case 16:
                this.echo.playUserRecording();
                return;
            case 17:
                this.echo.playUserRecording();
                return;
            case 18:
                Echo echo7 = this.echo;
                Echo.drawComplete = 0;
                int i9 = Echo.songIndex;
                // A song with no note deviation is drawn at its slice target, and any deviation
                // draws it at 0 instead; the review of sung notes starts a second later.
                if (Echo.noteDeviations[i9] == 0) {
                    if (i9 == 0) {
                        echo7.drawNotes(Echo.sliceTargets[i9]);
                    } else if (i9 == 1) {
                        echo7.drawNotes2(Echo.sliceTargets[i9]);
                    } else {
                        echo7.drawNotes3(Echo.sliceTargets[i9]);
                    }
                } else if (i9 == 0) {
                    echo7.drawNotes(0);
                } else if (i9 == 1) {
                    echo7.drawNotes2(0);
                } else {
                    echo7.drawNotes3(0);
                }
                echo7.handler.postDelayed(new EchoPromptTask(echo7, 19), 1000L);
                return;
            case 19:
                this.echo.reviewSungNotes();
                return;
            case 20:
                this.echo.showFeedback();
                return;
            case 21:
                this.echo.showFeedback();
                return;
            case 22:
                this.echo.showFeedback();
                return;
            case 23:
                this.echo.reviewSungNotes();
                return;
            case 24:
                this.echo.advanceAnimation();
                return;
            case 25:
                this.echo.showFeedback();
                return;
            case 26:
                this.echo.speakSlidingEnding();
                return;
            case 27:
                this.echo.speakSlidingEnding();
                return;
            case 28:
                Echo echo8 = this.echo;
                // The second entry of the song's region-error row names where the errors lie: 1
                // the beginning, 2 the middle, 3 the end. A named region plays its clip and then
                // EchoFeedbackTask 0, 1 or 2, each of which shows the messy-singing feedback. Any
                // other value shows that feedback at once, without a region clip.
                int i10 = Echo.regionErrors[Echo.songIndex][1];
                if (i10 == 1) {
                    System.out.println("!!! ** Voice ** Especially near the beginning.");
                    echo8.playClip(Echo.voiceClips[19]);
                    echo8.handler.postDelayed(new EchoFeedbackTask(echo8, 0), echo8.player.getDuration() + 200);
                } else if (i10 == 2) {
                    System.out.println("!!! ** Voice ** Especially near the middle.");
                    echo8.playClip(Echo.voiceClips[20]);
                    echo8.handler.postDelayed(new EchoFeedbackTask(echo8, 1), echo8.player.getDuration() + 200);
                } else if (i10 != 3) {
                    System.out.println("!!! Error in whole song. No need to say which region");
                    echo8.showMessySingingFeedback();
                } else {
                    System.out.println("!!! ** Voice ** Especially near the end.");
                    echo8.playClip(Echo.voiceClips[21]);
                    echo8.handler.postDelayed(new EchoFeedbackTask(echo8, 2), echo8.player.getDuration() + 200);
                }
                return;
            default:
                // Action numbers with no case speak the sliding ending, as actions 26 and 27 do.
                this.echo.speakSlidingEnding();
                return;
        }
    }
}
