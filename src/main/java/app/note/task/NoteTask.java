/*
 * Runs a singing exercise as a chain of numbered stages: each NoteTask holds one stage number and
 * the Note screen it acts on, and run() picks the step by that number. The analysis path goes from
 * 14 (start a worker thread) to 16 (turn the current slot's recorded wave into time, frequency,
 * power and note-number tables) to 17 (mark noise, choose an octave shift and grade the pitch) to
 * 19 (draw the sung note on the staff) to 20 (choose the follow-up stage from the error level).
 * Stages share state through static tables on Note and fields of the Note instance, all indexed by
 * Note.instrumentIndex, so a stage must run only after the stages that fill the entries it reads.
 * Stage 27 adds up the per-note errors into Note.journeyScore.
 */
package app.note.task;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import app.audio.AudioPlayer;
import app.base.ScaledActivity;
import app.feature.steps.SequenceUtil;
import app.settings.ExamConstants;

import audio.ClapDetector;
import audio.WaveAnalyzer;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.note.Note;

import steps.RandomDelayedStep;

/**
 * Each instance is fixed at construction, so posting the same object twice runs the same step
 * twice; stages create fresh instances with the same Note to move on.
 */
public final class NoteTask implements Runnable {

    /**
     * Selects the branch in run(); 0 to 28 have their own cases, and any other value ends the flow
     * through finishFlow.
     */
    public final int stage;

    /**
     * Only stores the two arguments; nothing happens until a Handler or Thread calls run().
     */
    public NoteTask(Note note, int stage) {
        this.stage = stage;
        this.note_viewInstance = note;
    }

    /**
     * The screen that every stage reads from and writes to; each new task created in this class
     * gets this same Note, so a whole chain of stages works on one screen.
     */
    public final Note note_viewInstance;

    /**
     * Stage 7: asks the screen to rebuild its score views, the same call stage 18 makes directly
     * in run().
     */
    private void finishSession() {
        Note mainActivity = note_viewInstance;
        mainActivity.buildScoreViews();
    }

    /**
     * Stage 2: hands the screen to Note.updateProgressTick; stage 4 makes the same call through
     * updateLayout.
     */
    private void resetNoteWave() {
        Note mainActivity = note_viewInstance;
        Note.updateProgressTick(mainActivity);
    }

    /**
     * Stage 0: with the tutorial flag set it checks the lock state; otherwise only debug mode
     * loads the next question, and with neither flag set the stage does nothing.
     */
    private void handleAnswerState() {
        Note mainActivity = note_viewInstance;
        if (ExamConstants.isTutorialShown) {
            Note.checkLockState(mainActivity);
        } else {
            if (ExamConstants.isDebugMode) {
                mainActivity.loadNextQuestion();
            }
        }
    }

    /**
     * Stage 1: stops answer playback and clears pending work before the star result is submitted
     * and the continue prompt is shown.
     */
    private void cleanUpPlayback() {
        Note mainActivity = note_viewInstance;
        MediaPlayer playerAnswer = mainActivity.answerPlayer;
        // The answer player may not exist yet, so reset is only called on a non-null player.
        if (playerAnswer != null) {
            playerAnswer.reset();
        }
        mainActivity.removeWarningViews();
        // Passing null drops every pending callback and message on the UI handler, so stages
        // posted there earlier never run; doing this before the two calls below keeps anything
        // they post from being dropped.
        mainActivity.uiHandler.removeCallbacksAndMessages(null);
        Note.submitStarResult();
        Note.showContinuePrompt(mainActivity);

    }

    /**
     * Stage 3: hands the screen to Note.startRecording; stage 5 makes the same call through
     * redrawNotes.
     */
    private void updateDisplay() {
        Note mainActivity = note_viewInstance;
        Note.startRecording(mainActivity);
    }

    private void updateLayout() {
        Note mainActivity = note_viewInstance;
        Note.updateProgressTick(mainActivity);
    }

    private void redrawNotes() {
        Note mainActivity = note_viewInstance;
        Note.startRecording(mainActivity);
    }

    /**
     * Stage 6: phase is set to 1 before stage 8 is handed to SequenceUtil.postNoteDelayed with a 1
     * ms delay, so the value is already in place when that later stage runs.
     */
    private void scheduleNextStep() {
        Note mainActivity = note_viewInstance;
        mainActivity.phase = 1;
        SequenceUtil.postNoteDelayed(mainActivity, 8, mainActivity.uiHandler, 1L);
    }

    /**
     * Stages 8, 10 and 12 all land here and poll the volume through Note.pollVolume.
     */
    private void advanceStage() {
        Note mainActivity = note_viewInstance;
        Note.pollVolume(mainActivity);
    }

    /**
     * Stages 9, 11 and 13 all land here and pass the screen to Note.onRecordingEnded.
     */
    private void advanceSection() {
        Note mainActivity = note_viewInstance;
        Note.onRecordingEnded(mainActivity);
    }

    /**
     * Stage 14: back is made unclickable before the analysis starts and stays so until
     * showSungNote (stage 19) enables it again, which covers stages 16 and 17.
     */
    private void startAnalysisThread() {
        Note mainActivity = note_viewInstance;
        mainActivity.backButton2.setClickable(false);
        // Stage 16 runs on its own thread, so the wave analysis below does not run on the thread
        // that ran this stage; it reports back by handing stage 17 to the UI handler.
        new Thread(new NoteTask(mainActivity, 16)).start();
    }

    /**
     * Stage 16: analyses the recording of the slot given by Note.instrumentIndex and leaves
     * per-note tables on Note for stage 17. Steps in order: pick a window size, run WaveAnalyzer,
     * copy its output into the shared tables, derive note numbers, drop entries with no frequency,
     * then drop entries more than one octave from the median. Each removal shifts the time,
     * frequency, power and note-number tables together so that index t is the same note in all of
     * them.
     */
    private void analyzeRecordedWave() {
        Note mainActivity = note_viewInstance;

        int t;
        int t_step;
        // These locals are aliases of Note's static arrays, so every write below changes the
        // shared tables that stages 17 and 19 read.
        int[][] t_total_time_rec = Note.timeTable;
        int[][] t_total_freq_rec = Note.freqTable;
        int[][] t_total_power_rec = Note.powerTable;
        int[][] t_total_num_rec = Note.noteNumberTable;
        int[] total_num_rec = Note.noteCounts;
        int t_instrument_seq = Note.instrumentIndex;

        int t_wave_seq;
        int t_num_sample_recorded_total;

        int t_wavebin;
        int t_rate;

        // the analysis window size follows the sample rate of the first recording
        t_wavebin = 1024;
        // The rate is taken from the first buffer of slot 0 whatever slot is being analysed.
        t_rate = Note.wave0Buffers[0].sampleRate;

        // Any rate other than the three tested here keeps the 1024 window; 11025 and 8000 both get
        // 256.
        if(t_rate == 22050){
            t_wavebin = 512;
        }else
        if(t_rate == 11025){
            t_wavebin = 256;
        }else
        if(t_rate == 8000){
            t_wavebin = 256;
        }

        // The level limit grows with the window: 1024 gives 20.48, 512 gives 10.24, 256 gives
        // 5.12.
        double t_rms_flag = 0.02 * t_wavebin;
        // Each of the six slots, 0 to 5, has its own buffers, positions, frequencies, powers and
        // times, and the note count WaveAnalyzer returns is kept in that slot's own result field;
        // a slot outside 0 to 5 runs no analysis.
        if(t_instrument_seq == 0){
            t_wave_seq = 1;

            Note.wave0Result = WaveAnalyzer.processWave(Note.wave0Buffers, Note.wave0Positions,
                    Note.wave0Freqs, Note.wave0Powers, Note.wave0Scratch, t_wavebin, t_rms_flag, t_wave_seq, Note.wave0Times);
        }else
        if(t_instrument_seq == 1){
            t_wave_seq = 1;

            Note.wave1Result = WaveAnalyzer.processWave(Note.wave1Buffers, Note.wave1Positions,
                    Note.wave1Freqs, Note.wave1Powers, Note.wave1Scratch, t_wavebin, t_rms_flag, t_wave_seq, Note.wave1Times);
        }else
        if(t_instrument_seq == 2){
            t_wave_seq = 1;

            Note.wave2Result = WaveAnalyzer.processWave(Note.wave2Buffers, Note.wave2Positions,
                    Note.wave2Freqs, Note.wave2Powers, Note.wave2Scratch, t_wavebin, t_rms_flag, t_wave_seq, Note.wave2Times);
        }else
        if(t_instrument_seq == 3){
            t_wave_seq = 1;

            Note.wave3Result = WaveAnalyzer.processWave(Note.wave3Buffers, Note.wave3Positions,
                    Note.wave3Freqs, Note.wave3Powers, Note.wave3Scratch, t_wavebin, t_rms_flag, t_wave_seq, Note.wave3Times);
        }else
        if(t_instrument_seq == 4){
            t_wave_seq = 1;

            Note.wave4Result = WaveAnalyzer.processWave(Note.wave4Buffers, Note.wave4Positions,
                    Note.wave4Freqs, Note.wave4Powers, Note.wave4Scratch, t_wavebin, t_rms_flag, t_wave_seq, Note.wave4Times);
        }else
        if(t_instrument_seq == 5){
            t_wave_seq = 1;

            Note.wave5Result = WaveAnalyzer.processWave(Note.wave5Buffers, Note.wave5Positions,
                    Note.wave5Freqs, Note.wave5Powers, Note.wave5Scratch, t_wavebin, t_rms_flag, t_wave_seq, Note.wave5Times);
        }

        t_num_sample_recorded_total = ClapDetector.bufferSize;

        System.out.println("!!! Recorded " + t_instrument_seq + ". End of Analysis. Cleaning buffer...");


        // The same slot choice as above picks which analyser output is copied into row
        // instrumentIndex of the shared tables, and the analyser's count becomes the row's note
        // count.
        if(t_instrument_seq == 0){
            total_num_rec[t_instrument_seq] = Note.wave0Result;
            System.out.println("!!! max_wave_value=" + Note.wave0Times[0] + ";");
            System.out.println("!!! userSinging_Number[" + t_instrument_seq + "]=" + total_num_rec[t_instrument_seq] + ";");

            for(t=0; t<total_num_rec[t_instrument_seq]; t++){
                // Positions are rescaled to a 44100 rate so time limits in stage 17 mean the same
                // span at any rate: position 1000 recorded at 22050 becomes 2000, and at 8000 it
                // becomes 5512.
                t_total_time_rec[t_instrument_seq][t] = (int)(Note.wave0Positions[t] * 44100.0 / (double)Note.wave0Buffers[0].sampleRate);
                // Frequencies are kept as whole hundredths, so 440.27 becomes 44027; anything
                // below 0.01 becomes 0 and is dropped by the next filter.
                t_total_freq_rec[t_instrument_seq][t] = (int)(100.0f*Note.wave0Freqs[t]);
                t_total_power_rec[t_instrument_seq][t] = Note.wave0Powers[t];
                System.out.println("!!! userSinging_Time[" + t_instrument_seq + "][" + t + "]=" + t_total_time_rec[t_instrument_seq][t] + "; userSinging_Freq[" + t_instrument_seq + "][" + t + "]=" + t_total_freq_rec[t_instrument_seq][t] + "; userSinging_Power[" + t_instrument_seq + "][" + t + "]=" + t_total_power_rec[t_instrument_seq][t] + ";");
            }
        }else
        if(t_instrument_seq == 1){
            total_num_rec[t_instrument_seq] = Note.wave1Result;
            System.out.println("!!! max_wave_value=" + Note.wave1Times[0] + ";");
            System.out.println("!!! userSinging_Number[" + t_instrument_seq + "]=" + total_num_rec[t_instrument_seq] + ";");

            for(t=0; t<total_num_rec[t_instrument_seq]; t++){
                t_total_time_rec[t_instrument_seq][t] = (int)(Note.wave1Positions[t] * 44100.0 / (double)Note.wave1Buffers[0].sampleRate);
                t_total_freq_rec[t_instrument_seq][t] = (int)(100.0f*Note.wave1Freqs[t]);
                t_total_power_rec[t_instrument_seq][t] = Note.wave1Powers[t];
                System.out.println("!!! userSinging_Time[" + t_instrument_seq + "][" + t + "]=" + t_total_time_rec[t_instrument_seq][t] + "; userSinging_Freq[" + t_instrument_seq + "][" + t + "]=" + t_total_freq_rec[t_instrument_seq][t] + "; userSinging_Power[" + t_instrument_seq + "][" + t + "]=" + t_total_power_rec[t_instrument_seq][t] + ";");
            }
        }else
        if(t_instrument_seq == 2){
            total_num_rec[t_instrument_seq] = Note.wave2Result;
            System.out.println("!!! max_wave_value=" + Note.wave2Times[0] + ";");
            System.out.println("!!! userSinging_Number[" + t_instrument_seq + "]=" + total_num_rec[t_instrument_seq] + ";");

            for(t=0; t<total_num_rec[t_instrument_seq]; t++){
                t_total_time_rec[t_instrument_seq][t] = (int)(Note.wave2Positions[t] * 44100.0 / (double)Note.wave2Buffers[0].sampleRate);
                t_total_freq_rec[t_instrument_seq][t] = (int)(100.0f*Note.wave2Freqs[t]);
                t_total_power_rec[t_instrument_seq][t] = Note.wave2Powers[t];
                System.out.println("!!! userSinging_Time[" + t_instrument_seq + "][" + t + "]=" + t_total_time_rec[t_instrument_seq][t] + "; userSinging_Freq[" + t_instrument_seq + "][" + t + "]=" + t_total_freq_rec[t_instrument_seq][t] + "; userSinging_Power[" + t_instrument_seq + "][" + t + "]=" + t_total_power_rec[t_instrument_seq][t] + ";");
            }
        }else
        if(t_instrument_seq == 3){
            total_num_rec[t_instrument_seq] = Note.wave3Result;
            System.out.println("!!! max_wave_value=" + Note.wave3Times[0] + ";");
            System.out.println("!!! userSinging_Number[" + t_instrument_seq + "]=" + total_num_rec[t_instrument_seq] + ";");

            for(t=0; t<total_num_rec[t_instrument_seq]; t++){
                t_total_time_rec[t_instrument_seq][t] = (int)(Note.wave3Positions[t] * 44100.0 / (double)Note.wave3Buffers[0].sampleRate);
                t_total_freq_rec[t_instrument_seq][t] = (int)(100.0f*Note.wave3Freqs[t]);
                t_total_power_rec[t_instrument_seq][t] = Note.wave3Powers[t];
                System.out.println("!!! userSinging_Time[" + t_instrument_seq + "][" + t + "]=" + t_total_time_rec[t_instrument_seq][t] + "; userSinging_Freq[" + t_instrument_seq + "][" + t + "]=" + t_total_freq_rec[t_instrument_seq][t] + "; userSinging_Power[" + t_instrument_seq + "][" + t + "]=" + t_total_power_rec[t_instrument_seq][t] + ";");
            }
        }else
        if(t_instrument_seq == 4){
            total_num_rec[t_instrument_seq] = Note.wave4Result;
            System.out.println("!!! max_wave_value=" + Note.wave4Times[0] + ";");
            System.out.println("!!! userSinging_Number[" + t_instrument_seq + "]=" + total_num_rec[t_instrument_seq] + ";");

            for(t=0; t<total_num_rec[t_instrument_seq]; t++){
                t_total_time_rec[t_instrument_seq][t] = (int)(Note.wave4Positions[t] * 44100.0 / (double)Note.wave4Buffers[0].sampleRate);
                t_total_freq_rec[t_instrument_seq][t] = (int)(100.0f*Note.wave4Freqs[t]);
                t_total_power_rec[t_instrument_seq][t] = Note.wave4Powers[t];
                System.out.println("!!! userSinging_Time[" + t_instrument_seq + "][" + t + "]=" + t_total_time_rec[t_instrument_seq][t] + "; userSinging_Freq[" + t_instrument_seq + "][" + t + "]=" + t_total_freq_rec[t_instrument_seq][t] + "; userSinging_Power[" + t_instrument_seq + "][" + t + "]=" + t_total_power_rec[t_instrument_seq][t] + ";");
            }
        }else
        if(t_instrument_seq == 5){
            total_num_rec[t_instrument_seq] = Note.wave5Result;
            System.out.println("!!! max_wave_value=" + Note.wave5Times[0] + ";");
            System.out.println("!!! userSinging_Number[" + t_instrument_seq + "]=" + total_num_rec[t_instrument_seq] + ";");

            for(t=0; t<total_num_rec[t_instrument_seq]; t++){
                t_total_time_rec[t_instrument_seq][t] = (int)(Note.wave5Positions[t] * 44100.0 / (double)Note.wave5Buffers[0].sampleRate);
                t_total_freq_rec[t_instrument_seq][t] = (int)(100.0f*Note.wave5Freqs[t]);
                t_total_power_rec[t_instrument_seq][t] = Note.wave5Powers[t];
                System.out.println("!!! userSinging_Time[" + t_instrument_seq + "][" + t + "]=" + t_total_time_rec[t_instrument_seq][t] + "; userSinging_Freq[" + t_instrument_seq + "][" + t + "]=" + t_total_freq_rec[t_instrument_seq][t] + "; userSinging_Power[" + t_instrument_seq + "][" + t + "]=" + t_total_power_rec[t_instrument_seq][t] + ";");
            }
        }

        // note number = semitone within the octave plus 12 per octave
        for(t=0; t<total_num_rec[t_instrument_seq]; t++){
            // First pass: the log value plus Note.durationTickA is reduced to its place within the
            // 10000-unit octave and rounded to the nearest of twelve 833-unit steps by adding 416.
            // A total of 25000 gives 5000, then (5000 + 416) / 833 = 6.
            t_total_num_rec[t_instrument_seq][t] = (int)((((int)AudioPlayer.computeLogValue(2.0, Math.log((double)t_total_freq_rec[t_instrument_seq][t]/100.0), 10000.0, 40312.0) + Note.durationTickA) % 10000 + 416) / 833);
            // Second pass adds 12 for each whole octave to the step from the line above, so 25000
            // gives 2 * 12 + 6 = 30; a place near the top of an octave can round to step 12, which
            // equals step 0 of the next octave.
            t_total_num_rec[t_instrument_seq][t] = ((int)AudioPlayer.computeLogValue(2.0, Math.log((double)t_total_freq_rec[t_instrument_seq][t]/100.0), 10000.0, 40312.0) + Note.durationTickA) / 10000*12 + t_total_num_rec[t_instrument_seq][t];
            System.out.println("!!! User Singing Freq Table [" + t_instrument_seq + "][" + t + "] = " + t_total_num_rec[t_instrument_seq][t] + ". Original Freq = " + t_total_freq_rec[t_instrument_seq][t]);
        }

        // drop entries without a usable frequency; the next entry moves into slot t and is checked again
        for(t=0; t<total_num_rec[t_instrument_seq]; t++){
            // Zero or negative stored frequencies have no usable logarithm, so the entry is
            // removed from all four tables by shifting the rest down one place.
            if(t_total_freq_rec[t_instrument_seq][t] < 1){
                AudioPlayer.printNote("!!! 0 or negative freq note found ", t, ". Delete", System.out);
                for(t_step=t; t_step<total_num_rec[t_instrument_seq]-1; t_step++){
                    t_total_freq_rec[t_instrument_seq][t_step] = t_total_freq_rec[t_instrument_seq][t_step+1];
                    t_total_time_rec[t_instrument_seq][t_step] = t_total_time_rec[t_instrument_seq][t_step+1];
                    t_total_power_rec[t_instrument_seq][t_step] = t_total_power_rec[t_instrument_seq][t_step+1];
                    t_total_num_rec[t_instrument_seq][t_step] = t_total_num_rec[t_instrument_seq][t_step+1];
                }
                // Lowering the count before t-- keeps the loop bound correct; the t-- makes the
                // loop test the entry that was just shifted into slot t, which also covers runs of
                // bad entries, and from t = 0 it goes to -1 and back to 0.
                total_num_rec[t_instrument_seq]--;
                t--;
            }
        }


        // A fresh working copy of the log frequencies; it has 500 slots, so it needs the note
        // count to be at most 500, and untouched slots stay 0.
        int[] t_cal_freq_original_log = new int[500];

        for(t=0; t<total_num_rec[t_instrument_seq]; t++){
            t_cal_freq_original_log[t] = (int)AudioPlayer.computeLogValue(2.0, Math.log((double)t_total_freq_rec[t_instrument_seq][t]/100.0), 10000.0, 40312.0);
            System.out.println("!!! Converted User Freq [" + t + "]=" + t_cal_freq_original_log[t]);
        }

        int t_cal_freq_ordered_max;
        // Selection sort into ascending order: despite its name, t_cal_freq_ordered_max ends each
        // inner pass on the index of the smallest remaining value, which is then swapped into slot
        // t. For 3, 1, 2 the passes give 1, 3, 2 and then 1, 2, 3.
        for(t=0; t<total_num_rec[t_instrument_seq]-1; t++){
            t_cal_freq_ordered_max = t;

            for(t_step=t+1; t_step<total_num_rec[t_instrument_seq]; t_step++){
                if(t_cal_freq_original_log[t_cal_freq_ordered_max] > t_cal_freq_original_log[t_step]){
                    t_cal_freq_ordered_max = t_step;
                }
            }

            int t_temp = t_cal_freq_original_log[t];
            t_cal_freq_original_log[t] = t_cal_freq_original_log[t_cal_freq_ordered_max];
            t_cal_freq_original_log[t_cal_freq_ordered_max] = t_temp;
        }

        // With an even count the upper of the two middle values is taken: for 4 entries it is
        // index 2. With no entries it reads slot 0, which is still 0.
        int t_freq_median = t_cal_freq_original_log[total_num_rec[t_instrument_seq] / 2];

        System.out.println("!!! ********************************");
        System.out.println("!!! First Round Check Median: " + t_freq_median);
        System.out.println("!!! ********************************");

        // The sort above reordered the log copy; it is filled again in the table order, so that
        // index t below is the same note in both.
        for(t=0; t<total_num_rec[t_instrument_seq]; t++){
            t_cal_freq_original_log[t] = (int)AudioPlayer.computeLogValue(2.0, Math.log((double)t_total_freq_rec[t_instrument_seq][t]/100.0), 10000.0, 40312.0);
        }

        // drop entries more than one octave away from the median
        for(t=0; t<total_num_rec[t_instrument_seq]; t++){
            // With a median of 30000, an entry at 41000 (11000 away) is removed while 39500 (9500
            // away) stays; the log copy is shifted with the tables so it stays aligned with index
            // t.
            if(Math.abs(t_cal_freq_original_log[t] - t_freq_median) > 10000){
                AudioPlayer.printNote("!!! Abnormal freq note found ", t, ". Delete", System.out);
                for(t_step=t; t_step<total_num_rec[t_instrument_seq]-1; t_step++){
                    t_total_freq_rec[t_instrument_seq][t_step] = t_total_freq_rec[t_instrument_seq][t_step+1];
                    t_total_time_rec[t_instrument_seq][t_step] = t_total_time_rec[t_instrument_seq][t_step+1];
                    t_total_power_rec[t_instrument_seq][t_step] = t_total_power_rec[t_instrument_seq][t_step+1];
                    t_total_num_rec[t_instrument_seq][t_step] = t_total_num_rec[t_instrument_seq][t_step+1];
                    t_cal_freq_original_log[t_step] = t_cal_freq_original_log[t_step+1];
                }
                total_num_rec[t_instrument_seq]--;
                t--;
            }
        }


        // Hands stage 17 to SequenceUtil.postNoteDelayed with the UI handler and no delay, so the
        // grading runs after these tables are complete.
        SequenceUtil.postNoteDelayed(mainActivity, 17, mainActivity.uiHandler, 0L);
    }

    /**
     * Stage 17: grades the current slot against its target pitch. It marks weak far-off notes and
     * near-duplicate notes as noise, picks the last remaining note as the sung one, chooses a
     * whole-octave shift, then sets the error level, the two-note flag and the slide count for the
     * slot. The first note graded correct or slight fixes a global octave shift that later notes
     * try first. Reads the tables stage 16 filled and writes per-slot results that stages 19, 20
     * and 27 use.
     */
    private void analyzeSingingNotes() {
        Note mainActivity = note_viewInstance;

        int t_note_number;
        int t;
        int t_step;

        // Only slot 0 of this 500-slot array is used, holding the target log value for the current
        // note.
        int[] t_designed_setting_note_bias = new int[500];

        int t_instrument_seq_singing = Note.instrumentIndex;

        int[][] t_total_time_rec = Note.timeTable;
        int[][] t_total_freq_rec = Note.freqTable;
        int[][] t_total_power_rec = Note.powerTable;
        int[] total_num_rec = Note.noteCounts;
        int[][] t_noise_rec = Note.noiseTable;
        int[] t_bias_scale_rec = Note.scaleAdjust;
        int[] t_cent_rec = Note.centTable;



        System.out.println("!!! Current Singing Note:" + t_instrument_seq_singing);

        // Working copies sized 500, like stage 16's, so the note count must not go above 500.
        int[] t_cal_freq_original_log = new int[500];
        int[] t_cal_power_original = new int[500];
        int[] t_cal_time_original = new int[500];
        int[] t_cal_marker = new int[500];

        // The target comes from Note.centTable at the entry Note.recordSingingFreqTable gives for
        // this slot, and it is compared with the user's log values below.
        t_designed_setting_note_bias[0] = t_cent_rec[Note.recordSingingFreqTable[0][t_instrument_seq_singing]];
        System.out.println("!!! Record: Original Freq = " + t_designed_setting_note_bias[0]);

        for(t=0; t<total_num_rec[t_instrument_seq_singing]; t++){
            // Note.durationTickA is added to the user's log value so it is on the same scale as
            // the note numbers built in stage 16.
            t_cal_freq_original_log[t] = (int)AudioPlayer.computeLogValue(2.0, Math.log((double)t_total_freq_rec[t_instrument_seq_singing][t]/100.0), 10000.0, 40312.0) + Note.durationTickA;
            t_cal_power_original[t] = t_total_power_rec[t_instrument_seq_singing][t];
            t_cal_time_original[t] = t_total_time_rec[t_instrument_seq_singing][t];
            t_cal_marker[t] = 0; //for creating not-environment noise table

            System.out.println("!!! User  : Original Freq = " + t_total_freq_rec[t_instrument_seq_singing][t] + ", Log Freq = " + t_cal_freq_original_log[t] + ", Power = " + t_cal_power_original[t] + ", Time = " + t_cal_time_original[t]);
        }

        int t_global_scale_threshold;
        String t_special_case_label;
        // One note or none takes the simpler branch with no noise marking; its comparison uses
        // slot 0, which is still 0 when there are no entries.
        boolean t_multiple_notes = total_num_rec[t_instrument_seq_singing] > 1;

        if(t_multiple_notes){
            int t_cal_temp;
            // Finds the loudest entry and its time; with equal powers the earlier one wins, and if
            // no power is above 0 the time stays -1.
            int t_max_singing_power = 0;
            int t_max_singing_power_time = -1;
            for (t = 0; t < total_num_rec[t_instrument_seq_singing]; t++) {
                t_cal_temp = t_cal_power_original[t];
                if (t_cal_temp > t_max_singing_power) {
                    t_max_singing_power = t_cal_temp;
                    t_max_singing_power_time = t_cal_time_original[t];
                }
            }

            System.out.println("!!! User Singing Max Power = " + t_max_singing_power);
            // weak notes far away in time from the loudest one count as environmental noise
            for (t = 0; t < total_num_rec[t_instrument_seq_singing]; t++) {
                // The loudest power is cut to an int and divided by 3.0: with a maximum of 900 an
                // entry must be below 300.0, and it is marked 1 only when it is also more than
                // 15000 time units from the loudest entry.
                if ((int) (1.0 * (double) t_max_singing_power) / 3.0 > (int) t_cal_power_original[t]) {
                    if (Math.abs(t_max_singing_power_time - t_cal_time_original[t]) > 15000) {
                        t_cal_marker[t] = 1;
                    }
                }
            }

            System.out.println("!!! User Singing after environmental noise elimination");
            // Only prints the kept entries; markers are not changed here.
            for (t = 0; t < total_num_rec[t_instrument_seq_singing]; t++) {
                if (t_cal_marker[t] != 0) {
                    continue;
                }

                System.out.println("!!! User Singing " + t + " Log freq: " + t_cal_freq_original_log[t] + "   Time: " + t_cal_time_original[t]);
            }


            int t_cal_step_next;
            boolean t_cal_next_found;

            // of two neighbouring notes with almost the same pitch, the weaker one is marked as engine noise;
            // when the later one is marked, the current note is compared with the following one again
            t = 0;
            // Example: log values 30000 and 30050 (50 apart, under 83) always count as one pitch,
            // while 30000 and 30150 (150 apart, under 208) count only when their times are under
            // 15000 apart.
            while(t < total_num_rec[t_instrument_seq_singing]-1){
                if(t_cal_marker[t] != 0) {
                    t++;
                    continue;
                }

                t_cal_step_next = t + 1;
                t_step = t_cal_step_next;
                t_cal_next_found = false;
                // Skips entries already marked, so the comparison is with the next unmarked note;
                // if none is left, t_cal_next_found stays false and nothing is marked.
                while (t_step < total_num_rec[t_instrument_seq_singing] && !t_cal_next_found) {
                    if (t_cal_marker[t_step] == 0) {
                        t_cal_next_found = true;
                    } else {
                        t_step++;
                    }
                }

                AudioPlayer.printNote("!!! Current Note:", t, ", Next Note:", t_step, System.out);
                if (t_cal_next_found && (Math.abs(t_cal_freq_original_log[t] - t_cal_freq_original_log[t_step]) < 83
                        || Math.abs(t_cal_freq_original_log[t] - t_cal_freq_original_log[t_step]) < 208
                        && Math.abs(t_cal_time_original[t] - t_cal_time_original[t_step]) < 15000)) {
                    AudioPlayer.printNote("!!! Engine Noise found: ", t, " ", t_step, System.out);
                    // When the current note is louder, the later one is marked 2 and t is not
                    // advanced, so the same note is next compared with the following unmarked
                    // note.
                    if(t_cal_power_original[t] > t_cal_power_original[t_step]){
                        t_cal_marker[t_step] = 2;
                        continue;
                    }
                    // On equal power the current note is the one marked.
                    t_cal_marker[t] = 2;
                }
                // Moves on to t + 1 rather than t_step; marked entries in between are passed over
                // by the check at the top of the loop.
                t = t_cal_step_next;
            }

            System.out.println("!!! User Singing after engine noise elimination");
            //create noise log
            for(t=0; t<total_num_rec[t_instrument_seq_singing]; t++){

                // Every entry's marker is saved to Note.noiseTable, 0 for kept, 1 for
                // environmental and 2 for engine noise, before kept entries are printed.
                t_noise_rec[t_instrument_seq_singing][t] = t_cal_marker[t];
                if(t_cal_marker[t] != 0){
                    continue;
                }

                System.out.println("!!! User Singing " + t + " Log freq: " + t_cal_freq_original_log[t] + "   Time: " + t_cal_time_original[t]);
            }

            boolean t_already_found = false;
            // Starts at the count itself and stays there when every entry has been marked.
            int t_cal_final_note = total_num_rec[t_instrument_seq_singing];
            int t_previous_finding = -1;
            int t_previous_frequency = -1;
            // a jump in time or pitch between remaining notes means two notes were sung
            for(t=0; t<total_num_rec[t_instrument_seq_singing]; t++){
                // The first kept note sets the reference time and pitch. A later kept note more
                // than 20000 time units after the reference, or more than 833 (one semitone) away
                // in pitch, sets the two-note flag and leaves the reference unchanged; a closer
                // note becomes the new reference. Reference at time 1000 and a note at 25000 gives
                // a gap of 24000 and sets the flag.
                if(t_previous_finding == -1){
                    if(t_cal_marker[t] == 0){
                        t_previous_finding = t_cal_time_original[t];
                        t_previous_frequency = t_cal_freq_original_log[t];
                    }
                }else{
                    if(t_cal_marker[t] == 0) {
                        if (Math.abs(t_previous_finding - t_cal_time_original[t]) > 20000) {
                            Note.noteDetected[t_instrument_seq_singing] = 1;
                        }else {
                            if(Math.abs(t_previous_frequency - t_cal_freq_original_log[t]) > 833)
                                Note.noteDetected[t_instrument_seq_singing] = 1;
                            else {
                                t_previous_finding = t_cal_time_original[t];
                                t_previous_frequency = t_cal_freq_original_log[t];
                            }
                        }
                    }
                }
            }

            // Walking down from the end, the first unmarked entry found is the highest kept index,
            // which becomes the sung note.
            for(t=total_num_rec[t_instrument_seq_singing]-1; t>-1; t--){
                if((!t_already_found) && (t_cal_marker[t] == 0)){
                    t_cal_final_note = t;
                    t_already_found = true;
                }
            }
            t_note_number = t_cal_final_note;
            System.out.println("!!! Last Note=" + t_cal_final_note);

            // Stage 19 reads this index to pick which stored frequency to draw.
            Note.lastNoteIndex[t_instrument_seq_singing] = t_cal_final_note;
            t_bias_scale_rec[t_instrument_seq_singing] = 0;

            // A user value more than 5100 above the target is shifted down by whole octaves:
            // target 30000, user 45000 gives 45000 + 4900 - 30000 = 19900, truncated to 1 octave,
            // so the shift is -10000 and the value becomes 35000. At exactly 5100 above, the sum
            // is 10000, not above it, and no shift is made.
            if((int)t_cal_freq_original_log[t_cal_final_note] > (int)t_designed_setting_note_bias[0]){
                System.out.println("!!! R " + t_designed_setting_note_bias[0] + " U " + t_cal_freq_original_log[t_cal_final_note]);
                if((int)(t_cal_freq_original_log[t_cal_final_note] + 4900 - t_designed_setting_note_bias[0]) > 10000){
                    System.out.println("!!! Note " + t_instrument_seq_singing + ": Average too high. Pull down scale");
                    t_bias_scale_rec[t_instrument_seq_singing] = (-1)*(int)((double)(t_cal_freq_original_log[t_cal_final_note] + 4900 - t_designed_setting_note_bias[0])/10000.0)*10000;
                }
            }else{
                System.out.println("!!! R " + t_designed_setting_note_bias[0] + "%d U " + t_cal_freq_original_log[t_cal_final_note]);
                // A user value more than 4900 below the target is shifted up: target 30000, user
                // 14000 gives 30000 - (14000 - 5100) = 21100, truncated to 2 octaves, so the shift
                // is +20000 and the value becomes 34000.
                if((int)(t_designed_setting_note_bias[0] - (t_cal_freq_original_log[t_cal_final_note] - 5100)) > 10000){
                    System.out.println("!!! Note " + t_instrument_seq_singing + ": Average too low. Push up scale");
                    t_bias_scale_rec[t_instrument_seq_singing] = (int)((double)(t_designed_setting_note_bias[0] - (t_cal_freq_original_log[t_cal_final_note] - 5100))/10000.0)*10000;
                }
            }

            // The distance the global shift may leave before the local shift is used instead; it
            // is 9167 minus the slight threshold here and 10000 minus it for a single note.
            t_global_scale_threshold = 9167 - Note.slightThreshold;
            t_special_case_label = ". local";

        }else{
            // With one note there is nothing to filter; index 0 is the sung note and the same
            // octave rule is applied to it.
            t_note_number = 0;
            Note.lastNoteIndex[t_instrument_seq_singing] = 0;
            t_bias_scale_rec[t_instrument_seq_singing] = 0;
            if((int)t_cal_freq_original_log[0] > (int)t_designed_setting_note_bias[0]){
                System.out.println("!!! R " + t_designed_setting_note_bias[0] + " U " + t_cal_freq_original_log[0]);
                if((int)(t_cal_freq_original_log[0] + 4900 - t_designed_setting_note_bias[0]) > 10000){
                    System.out.println("!!! Average too high. Pull down scale");
                    t_bias_scale_rec[t_instrument_seq_singing] = (-1)*(int)((double)(t_cal_freq_original_log[0] + 4900 - t_designed_setting_note_bias[0])/10000.0)*10000;
                }
            }else{
                System.out.println("!!! R " + t_designed_setting_note_bias[0] + "%d U " + t_cal_freq_original_log[0]);
                if((int)(t_designed_setting_note_bias[0] - (t_cal_freq_original_log[0] - 5100)) > 10000){
                    System.out.println("!!! Average too low. Push up scale");
                    t_bias_scale_rec[t_instrument_seq_singing] = (int)((double)(t_designed_setting_note_bias[0] - (t_cal_freq_original_log[0] - 5100))/10000.0)*10000;
                }

            }

            t_global_scale_threshold = 10000 - Note.slightThreshold;
            t_special_case_label = ". local ";

        }



        // Until some note has set scaleFound, each note uses its own shift. After that the global
        // shift is tried first, and the local one is used only when the global one leaves the sung
        // note further than the threshold from the target. For example, with global -10000, sung
        // 41000 and target 30000 the distance is 1000, so the global shift is kept unless the
        // threshold is below 1000.
        if(mainActivity.scaleFound == 0) {
            System.out.println("!!! Final Scale Adjustment not yet found. based on local scale adjustment: " + t_bias_scale_rec[t_instrument_seq_singing]);
            for (t = 0; t < total_num_rec[t_instrument_seq_singing]; t++)
                t_cal_freq_original_log[t] += t_bias_scale_rec[t_instrument_seq_singing];

            for(t=0; t<total_num_rec[t_instrument_seq_singing]; t++)
                System.out.println("!!! Final : Original Freq = " + t_total_freq_rec[t_instrument_seq_singing][t] + ", Log Freq = " + t_cal_freq_original_log[t] + " noise=" + t_cal_marker[t]);
            // Stage 19 reads localScaleAdjust to place the note, so it is set on every path
            // through this choice.
            mainActivity.localScaleAdjust = t_bias_scale_rec[t_instrument_seq_singing];
        }else{
            System.out.println("!!! Final Scale Adjustment found already. based on found global scale adjustment: " + mainActivity.globalScaleAdjust);
            if(Math.abs((t_cal_freq_original_log[t_note_number] + mainActivity.globalScaleAdjust) - t_designed_setting_note_bias[0]) > t_global_scale_threshold) {
                System.out.println("!!! Special case in global scale: final " + mainActivity.globalScaleAdjust + t_special_case_label + t_bias_scale_rec[t_instrument_seq_singing]);
                for (t = 0; t < total_num_rec[t_instrument_seq_singing]; t++)
                    t_cal_freq_original_log[t] += t_bias_scale_rec[t_instrument_seq_singing];

                mainActivity.localScaleAdjust = t_bias_scale_rec[t_instrument_seq_singing];
            }else{
                for (t = 0; t < total_num_rec[t_instrument_seq_singing]; t++)
                    t_cal_freq_original_log[t] += mainActivity.globalScaleAdjust;

                mainActivity.localScaleAdjust = mainActivity.globalScaleAdjust;
            }

            for(t=0; t<total_num_rec[t_instrument_seq_singing]; t++)
                System.out.println("!!! Final : Original Freq = " + t_total_freq_rec[t_instrument_seq_singing][t] + ", Log Freq = " + t_cal_freq_original_log[t] + " noise=" + t_cal_marker[t]);
        }

        // error level: 0 correct, 1 slight, 2 minor, 3 major; the sign tells sharp or flat
        if(Math.abs(t_cal_freq_original_log[t_note_number] - t_designed_setting_note_bias[0]) < Note.correctThreshold) {
            System.out.println("!!! Difference: " + (t_cal_freq_original_log[t_note_number] - t_designed_setting_note_bias[0]) + " Correct!");
            Note.noteErrors[t_instrument_seq_singing] = 0;
        }else{
            // The levels are tested from the tightest threshold outward; a distance equal to a
            // threshold fails that test and falls to the next level, and anything not under the
            // minor threshold is a major error.
            if(Math.abs(t_cal_freq_original_log[t_note_number] - t_designed_setting_note_bias[0]) < Note.slightThreshold)
            {
                System.out.println("!!! Difference: " + (t_cal_freq_original_log[t_note_number] - t_designed_setting_note_bias[0]) + " Slight Error!");
                if((t_cal_freq_original_log[t_note_number] > t_designed_setting_note_bias[0])) {
                    Note.noteErrors[t_instrument_seq_singing] = 1;
                }else{
                    Note.noteErrors[t_instrument_seq_singing] = -1;
                }
            }else{
                if(Math.abs(t_cal_freq_original_log[t_note_number] - t_designed_setting_note_bias[0]) < Note.minorThreshold)
                {
                    System.out.println("!!! Difference: " + (t_cal_freq_original_log[t_note_number] - t_designed_setting_note_bias[0]) + " Minor Error!");
                    if((t_cal_freq_original_log[t_note_number] > t_designed_setting_note_bias[0])) {
                        Note.noteErrors[t_instrument_seq_singing] = 2;
                    }else{
                        Note.noteErrors[t_instrument_seq_singing] = -2;
                    }

                }else {
                    System.out.println("!!! Difference: " + (t_cal_freq_original_log[t_note_number] - t_designed_setting_note_bias[0]) + " Major Error!");
                    if((t_cal_freq_original_log[t_note_number] > t_designed_setting_note_bias[0])) {
                        Note.noteErrors[t_instrument_seq_singing] = 3;
                    }else{
                        Note.noteErrors[t_instrument_seq_singing] = -3;
                    }
                }
            }
        }

        // Only a note graded correct or slight while no global shift is set fixes one, and its
        // local shift becomes the shift later notes try first.
        if(Math.abs(Note.noteErrors[t_instrument_seq_singing]) < 2 && mainActivity.scaleFound == 0) {
            mainActivity.scaleFound = 1;
            mainActivity.globalScaleAdjust = t_bias_scale_rec[t_instrument_seq_singing];
        }

        // The slide count is the number of kept notes before the sung one; it is added to the
        // slot's existing value rather than replacing it.
        if(t_multiple_notes){
            int t_slide_count_current_note = 0;
            for(t=0; t<t_note_number; t++){
                if(t_cal_marker[t] == 0){
                    t_slide_count_current_note++;
                }
            }

            Note.noteFlags[t_instrument_seq_singing] += t_slide_count_current_note;
        }else{
            // A single note has no other note to compare with, so both the two-note flag and the
            // slide count are reset to 0.
            Note.noteDetected[t_instrument_seq_singing] = 0;
            Note.noteFlags[t_instrument_seq_singing] = 0;
        }

        // Hands stage 19 to SequenceUtil.postNoteDelayed with the UI handler and no delay.
        SequenceUtil.postNoteDelayed(mainActivity, 19, mainActivity.uiHandler, 0L);
    }

    /**
     * Stage 19: draws the sung note for the current slot onto Note.rootLayout. It builds a table
     * of accidentals for the book's key, turns the stored frequency of the sung note into a pitch
     * number, places it using Note.scoreCurveTable, adds ledger lines and an accidental when
     * needed, and records the note position in Note.markingX and Note.markingY. Each slot 0 to 5
     * stores its images in its own fields of the screen.
     */
    private void showSungNote() {
        Note mainActivity = note_viewInstance;

        // Ends the back-button lock set in stage 14, since the analysis stages are done.
        mainActivity.backButton2.setClickable(true);
        mainActivity.goodImage.setVisibility(View.INVISIBLE);
        mainActivity.expiredImage.setVisibility(View.VISIBLE);

        System.out.println("!!! Final Display for note " + Note.instrumentIndex + ": Error=" + Note.noteErrors[Note.instrumentIndex] + ", Sliding=" + Note.noteFlags[Note.instrumentIndex] + " TwoNote=" + Note.noteDetected[Note.instrumentIndex]);

        int t_array_start_d143 = Note.sheetStartD;
        int t_gclef_adjust_dbl143b = Note.sheetOffsetB;
        int t_gclef_adjust_dbl143a = Note.sheetOffsetA;
        int t_gclef_adjust_sngl142 = Note.sheetOffsetC;
        int t_gclef_back_d145 = Note.bookType;
        int[] t_designed_setting_additional_decimal_1_chord = Note.noteIndexTable;
        // The row of chordMapTable and scoreCurveTable is the book's noteIndexTable value divided
        // by 10, and the value modulo 10 counts the note pairs applied below.
        int t_designed_setting_decimal_1_chord = t_designed_setting_additional_decimal_1_chord[t_gclef_back_d145] % 10;
        // accidental per semitone: 1 sharp, -1 flat, 2 natural
        int[] t_array_chord_note_ajustment = new int[84];
        for (int t = 0; t < 12; t++)
            t_array_chord_note_ajustment[t] = 0;
        // The five black-key semitones, 1, 3, 6, 8 and 10, all get the same sign from
        // AudioPlayer.accidentalSign for this book's value; the white keys stay 0, meaning no
        // sign.
        t_array_chord_note_ajustment[1] = AudioPlayer.accidentalSign(t_designed_setting_additional_decimal_1_chord[t_gclef_back_d145],10,2,1,-1);
        t_array_chord_note_ajustment[3] = AudioPlayer.accidentalSign(t_designed_setting_additional_decimal_1_chord[t_gclef_back_d145],10,2,1,-1);
        t_array_chord_note_ajustment[6] = AudioPlayer.accidentalSign(t_designed_setting_additional_decimal_1_chord[t_gclef_back_d145],10,2,1,-1);
        t_array_chord_note_ajustment[8] = AudioPlayer.accidentalSign(t_designed_setting_additional_decimal_1_chord[t_gclef_back_d145],10,2,1,-1);
        t_array_chord_note_ajustment[10] = AudioPlayer.accidentalSign(t_designed_setting_additional_decimal_1_chord[t_gclef_back_d145],10,2,1,-1);
        // For each listed pair, the first semitone loses its sign (0) and the second is given a
        // natural (2); for a value of 32 the loop runs twice over row 3 of chordMapTable.
        for (int t = 0; t < t_designed_setting_additional_decimal_1_chord[Note.bookType] % 10; t++) {
            t_array_chord_note_ajustment[Note.chordMapTable[(t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10)][t][0]] = 0;
            t_array_chord_note_ajustment[Note.chordMapTable[(t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10)][t][1]] = 2;
        }

        // copy the first octave to the higher octaves
        for (int t = 1; t < 7; t++)
            for (int t_temp = 0; t_temp < 12; t_temp++)
                t_array_chord_note_ajustment[t * 12 + t_temp] = t_array_chord_note_ajustment[SequenceUtil.scaleOffset(t, 1, 12, t_temp)];

        int t_instrument_seq_singing = Note.instrumentIndex;
        // Same rounding as in stage 16, applied to the stored frequency of the note stage 17
        // picked: the step within the octave, from 0 to 12.
        int t_note_gcl = (((int)AudioPlayer.computeLogValue(2.0, Math.log((double)(Note.freqTable[t_instrument_seq_singing][Note.lastNoteIndex[t_instrument_seq_singing]])/100.0),10000.0, 40312.0 ) + Note.durationTickA)%10000 + 416)/833;
        System.out.println("!!! Check 1a:" + t_note_gcl);
        System.out.println("!!! Check 1b:" + Note.freqTable[Note.instrumentIndex][Note.lastNoteIndex[Note.instrumentIndex]]);
        // Octave times 12 plus that step, e.g. a total of 25000 gives 24 + 6 = 30.
        int t_note_pitch = (((int)AudioPlayer.computeLogValue(2.0, Math.log((double)(Note.freqTable[Note.instrumentIndex][Note.lastNoteIndex[Note.instrumentIndex]])/100.0),10000.0, 40312.0 ) + Note.durationTickA)/10000*12 + t_note_gcl);
        System.out.println("!!! Check 2 :" + t_note_pitch);
        // A slight error of +1 lowers the pitch by one step and -1 raises it by one, so a nearly
        // correct note is drawn on the target's line.
        if(Math.abs(Note.noteErrors[Note.instrumentIndex]) == 1){
            t_note_pitch = t_note_pitch - Note.noteErrors[Note.instrumentIndex];
            System.out.println("!!! Slight Adjustment of Note =" + (Note.noteErrors[Note.instrumentIndex]));
        }
        System.out.println("!!! 1:" + (t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10) + " 2:" + t_note_pitch + " 3:" + mainActivity.localScaleAdjust + " 4:"+ t_note_pitch + mainActivity.localScaleAdjust * 12/10000);
        // AudioPlayer.combineValues merges the octave shift chosen in stage 17 with the pitch
        // number to give the row used in the tables below.
        int t_note_height = AudioPlayer.combineValues(mainActivity.localScaleAdjust, 12, 10000, t_note_pitch);
        // The height is kept between 41 and 67, which keeps it inside the 84-entry accidental
        // table and limits how far above or below the staff the note can be drawn.
        if(t_note_height < 41)
            t_note_height = 41;
        else
        if(t_note_height > 67)
            t_note_height = 67;

        // A curve value of 6 with a line spacing of 20 gives 6 * 20 / 2 = 60, plus
        // Note.noValueFlag.
        int t_y_to_find_note = Note.scoreCurveTable[(t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10)][t_note_height] * Note.lineSpacing / 2 + Note.noValueFlag;

        int t_start_x = 0;
        // Book type 1 starts at 156 and moves 60 per slot, types 11 and 15 start at 170 and move
        // 58, and every other type starts at 183 and moves 56; slot 2 of book type 1 starts at 276
        // and its note head is drawn at 321.
        if (Note.bookType == 1) {
            System.out.println("!!! C   Chord = " + Note.bookType);
            t_start_x = 156 + ((60) * (Note.instrumentIndex));
        } else if ((Note.bookType != 11) && (Note.bookType != 15)) {
            System.out.println("!!! D or Bb Chord = " + Note.bookType);
            t_start_x = 183 + ((56) * (Note.instrumentIndex));
        } else {
            System.out.println("!!! F/G Chord = " + Note.bookType);
            t_start_x = 170 + ((58) * (Note.instrumentIndex));
        }

        System.out.println("!!! X=" + t_start_x);


        // ledger lines are added for notes above the staff
        if (Note.instrumentIndex == 0) {
            // Each ledger test is independent, so a curve value of 10 passes the first three and
            // draws lines at positionLine1, 2 and 3, while 5 or less draws none.
            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 5) {
                mainActivity.noteSlotJ5Lower = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine1);
                mainActivity.noteSlotT5Attached = 1;
                Note.rootLayout.addView(mainActivity.noteSlotJ5Lower);
            }

            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 7) {
                mainActivity.noteSlotK5Lower = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine2);
                mainActivity.noteSlotU5Attached = 1;
                Note.rootLayout.addView(mainActivity.noteSlotK5Lower);
            }

            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 9) {
                mainActivity.noteSlotV5Lower = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine3);
                mainActivity.noteSlotF6Attached = 1;
                Note.rootLayout.addView(mainActivity.noteSlotV5Lower);
            }

            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 11) {
                mainActivity.noteSlotW5Lower = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine4);
                mainActivity.noteSlotG6Attached = 1;
                Note.rootLayout.addView(mainActivity.noteSlotW5Lower);
            }

            // The note head goes 45 to the right of the slot start, without the ledger-line offset
            // sheetOffsetB.
            mainActivity.noteSlotD5Lower = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnote011, t_start_x + 45, t_array_start_d143 + t_y_to_find_note);
            System.out.println("!!! X = 45" + t_start_x + ", X Adjustment = " + t_start_x + ", Y = " + t_array_start_d143 + t_y_to_find_note + ", Y Adjustment = " + t_y_to_find_note);
            // The note head's position is kept per slot in Note.markingX and Note.markingY.
            Note.markingX[0] = t_start_x + 45;
            Note.markingY[0] = t_array_start_d143 + t_y_to_find_note;
            mainActivity.noteSlotN5Attached = 1;
            Note.rootLayout.addView(mainActivity.noteSlotD5Lower);

            // Value 1 draws a sharp, -1 a flat and 2 a natural, moved by sheetOffsetA across and
            // sheetOffsetC down from the note head; any drawn sign also sets the slot's counter to
            // 1.
            if (t_array_chord_note_ajustment[t_note_height] != 0) {
                if (t_array_chord_note_ajustment[t_note_height] == 1) {
                    mainActivity.noteSlotH5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingsharp1, t_start_x + 45 + t_gclef_adjust_dbl143a, t_array_start_d143 + t_y_to_find_note + t_gclef_adjust_sngl142);
                    Note.rootLayout.addView(mainActivity.noteSlotH5);
                }

                if (t_array_chord_note_ajustment[t_note_height] == -1) {
                    mainActivity.noteSlotH5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingflat1, t_start_x + 45 + t_gclef_adjust_dbl143a, t_array_start_d143 + t_y_to_find_note + t_gclef_adjust_sngl142);
                    Note.rootLayout.addView(mainActivity.noteSlotH5);
                }

                if (t_array_chord_note_ajustment[t_note_height] == 2) {
                    mainActivity.noteSlotH5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnatural1, t_start_x + 45 + t_gclef_adjust_dbl143a, t_array_start_d143 + t_y_to_find_note + t_gclef_adjust_sngl142);
                    Note.rootLayout.addView(mainActivity.noteSlotH5);
                }
                mainActivity.counterR6 = 1;
            }

        }
        // Slot 1 repeats the slot 0 layout with its own image fields and flags, and stores its
        // note position at index 1.
        if (Note.instrumentIndex == 1) {
            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 5) {
                mainActivity.noteSlotL5Lower = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine1);
                mainActivity.noteSlotV5Attached = 1;
                Note.rootLayout.addView(mainActivity.noteSlotL5Lower);
            }

            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 7) {
                mainActivity.noteSlotM5Lower = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine2);
                mainActivity.noteSlotW5Attached = 1;
                Note.rootLayout.addView(mainActivity.noteSlotM5Lower);
            }

            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 9) {
                mainActivity.noteSlotX5Lower = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine3);
                mainActivity.counterH6 = 1;
                Note.rootLayout.addView(mainActivity.noteSlotX5Lower);
            }

            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 11) {
                mainActivity.noteSlotY5Lower = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine4);
                mainActivity.lastLevel = 1;
                Note.rootLayout.addView(mainActivity.noteSlotY5Lower);
            }

            mainActivity.noteSlotE5Lower = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnote011, t_start_x + 45, t_array_start_d143 + t_y_to_find_note);
            System.out.println("!!! X = 45" + t_start_x + ", X Adjustment = " + t_start_x + ", Y = " + t_array_start_d143 + t_y_to_find_note + ", Y Adjustment = " + t_y_to_find_note);
            Note.markingX[1] = t_start_x + 45;
            Note.markingY[1] = t_array_start_d143 + t_y_to_find_note;
            mainActivity.noteSlotO5Attached = 1;
            Note.rootLayout.addView(mainActivity.noteSlotE5Lower);

            if (t_array_chord_note_ajustment[t_note_height] != 0) {
                if (t_array_chord_note_ajustment[t_note_height] == 1) {
                    mainActivity.noteSlotI5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingsharp1, t_start_x + 45 + t_gclef_adjust_dbl143a, t_array_start_d143 + t_y_to_find_note + t_gclef_adjust_sngl142);
                    Note.rootLayout.addView(mainActivity.noteSlotI5);
                }

                if (t_array_chord_note_ajustment[t_note_height] == -1) {
                    mainActivity.noteSlotI5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingflat1, t_start_x + 45 + t_gclef_adjust_dbl143a, t_array_start_d143 + t_y_to_find_note + t_gclef_adjust_sngl142);
                    Note.rootLayout.addView(mainActivity.noteSlotI5);
                }

                if (t_array_chord_note_ajustment[t_note_height] == 2) {
                    mainActivity.noteSlotI5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnatural1, t_start_x + 45 + t_gclef_adjust_dbl143a, t_array_start_d143 + t_y_to_find_note + t_gclef_adjust_sngl142);
                    Note.rootLayout.addView(mainActivity.noteSlotI5);
                }
                mainActivity.counterS6 = 1;
            }

        }
        // Slot 2 uses the same layout with its own fields and marking index 2.
        if (Note.instrumentIndex == 2) {
            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 5) {
                mainActivity.noteSlotN5Lower = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine1);
                mainActivity.noteSlotX5Attached = 1;
                Note.rootLayout.addView(mainActivity.noteSlotN5Lower);
            }

            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 7) {
                mainActivity.noteSlotO5Lower = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine2);
                mainActivity.noteSlotY5Attached = 1;
                Note.rootLayout.addView(mainActivity.noteSlotO5Lower);
            }

            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 9) {
                mainActivity.noteSlotZ5Lower = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine3);
                mainActivity.counterJ6 = 1;
                Note.rootLayout.addView(mainActivity.noteSlotZ5Lower);
            }

            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 11) {
                mainActivity.noteSlotA5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine4);
                mainActivity.counterK6b = 1;
                Note.rootLayout.addView(mainActivity.noteSlotA5);
            }

            mainActivity.noteSlotF5Lower = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnote011, t_start_x + 45, t_array_start_d143 + t_y_to_find_note);
            System.out.println("!!! X = 45" + t_start_x + ", X Adjustment = " + t_start_x + ", Y = " + t_array_start_d143 + t_y_to_find_note + ", Y Adjustment = " + t_y_to_find_note);
            Note.markingX[2] = t_start_x + 45;
            Note.markingY[2] = t_array_start_d143 + t_y_to_find_note;
            mainActivity.noteSlotP5Attached = 1;
            Note.rootLayout.addView(mainActivity.noteSlotF5Lower);

            if (t_array_chord_note_ajustment[t_note_height] != 0) {
                if (t_array_chord_note_ajustment[t_note_height] == 1) {
                    mainActivity.noteSlotJ5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingsharp1, t_start_x + 45 + t_gclef_adjust_dbl143a, t_array_start_d143 + t_y_to_find_note + t_gclef_adjust_sngl142);
                    Note.rootLayout.addView(mainActivity.noteSlotJ5);
                }

                if (t_array_chord_note_ajustment[t_note_height] == -1) {
                    mainActivity.noteSlotJ5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingflat1, t_start_x + 45 + t_gclef_adjust_dbl143a, t_array_start_d143 + t_y_to_find_note + t_gclef_adjust_sngl142);
                    Note.rootLayout.addView(mainActivity.noteSlotJ5);
                }

                if (t_array_chord_note_ajustment[t_note_height] == 2) {
                    mainActivity.noteSlotJ5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnatural1, t_start_x + 45 + t_gclef_adjust_dbl143a, t_array_start_d143 + t_y_to_find_note + t_gclef_adjust_sngl142);
                    Note.rootLayout.addView(mainActivity.noteSlotJ5);
                }
                mainActivity.counterT6 = 1;
            }


        }
        // Slot 3 uses the same layout with its own fields and marking index 3.
        if (Note.instrumentIndex == 3) {
            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 5) {
                mainActivity.noteSlotP5Lower = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine1);
                mainActivity.noteSlotZ5Attached = 1;
                Note.rootLayout.addView(mainActivity.noteSlotP5Lower);
            }

            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 7) {
                mainActivity.noteSlotQ5Lower = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine2);
                mainActivity.noteSlotA6Attached = 1;
                Note.rootLayout.addView(mainActivity.noteSlotQ5Lower);
            }

            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 9) {
                mainActivity.noteSlotB5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine3);
                mainActivity.counterL6 = 1;
                Note.rootLayout.addView(mainActivity.noteSlotB5);
            }


            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 11) {
                mainActivity.noteSlotC5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine4);
                mainActivity.counterM6 = 1;
                Note.rootLayout.addView(mainActivity.noteSlotC5);
            }

            mainActivity.noteSlotG5Lower = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnote011, t_start_x + 45, t_array_start_d143 + t_y_to_find_note);
            System.out.println("!!! X = 45" + t_start_x + ", X Adjustment = " + t_start_x + ", Y = " + t_array_start_d143 + t_y_to_find_note + ", Y Adjustment = " + t_y_to_find_note);
            Note.markingX[3] = t_start_x + 45;
            Note.markingY[3] = t_array_start_d143 + t_y_to_find_note;
            mainActivity.noteSlotQ5Attached = 1;
            Note.rootLayout.addView(mainActivity.noteSlotG5Lower);

            if (t_array_chord_note_ajustment[t_note_height] != 0) {

                if (t_array_chord_note_ajustment[t_note_height] == 1) {
                    mainActivity.noteSlotK5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingsharp1, t_start_x + 45 + t_gclef_adjust_dbl143a, t_array_start_d143 + t_y_to_find_note + t_gclef_adjust_sngl142);
                    Note.rootLayout.addView(mainActivity.noteSlotK5);
                }

                if (t_array_chord_note_ajustment[t_note_height] == -1) {
                    mainActivity.noteSlotK5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingflat1, t_start_x + 45 + t_gclef_adjust_dbl143a, t_array_start_d143 + t_y_to_find_note + t_gclef_adjust_sngl142);
                    Note.rootLayout.addView(mainActivity.noteSlotK5);
                }

                if (t_array_chord_note_ajustment[t_note_height] == 2) {
                    mainActivity.noteSlotK5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnatural1, t_start_x + 45 + t_gclef_adjust_dbl143a, t_array_start_d143 + t_y_to_find_note + t_gclef_adjust_sngl142);
                    Note.rootLayout.addView(mainActivity.noteSlotK5);
                }
                mainActivity.counterU6 = 1;
            }

        }
        // Slot 4 uses the same layout with its own fields and marking index 4.
        if (Note.instrumentIndex == 4) {
            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 5) {
                mainActivity.noteSlotR5Lower = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine1);
                mainActivity.noteSlotB6Attached = 1;
                Note.rootLayout.addView(mainActivity.noteSlotR5Lower);
            }

            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 7) {
                mainActivity.noteSlotS5Lower = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine2);
                mainActivity.noteSlotC6Attached = 1;
                Note.rootLayout.addView(mainActivity.noteSlotS5Lower);
            }

            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 9) {
                mainActivity.noteSlotD5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine3);
                mainActivity.counterN6 = 1;
                Note.rootLayout.addView(mainActivity.noteSlotD5);
            }

            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 11) {
                mainActivity.noteSlotE5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine4);
                mainActivity.counterO6 = 1;
                Note.rootLayout.addView(mainActivity.noteSlotE5);
            }

            mainActivity.noteSlotH5Lower = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnote011, t_start_x + 45, t_array_start_d143 + t_y_to_find_note);
            System.out.println("!!! X = 45" + t_start_x + ", X Adjustment = " + t_start_x + ", Y = " + t_array_start_d143 + t_y_to_find_note + ", Y Adjustment = " + t_y_to_find_note);
            Note.markingX[4] = t_start_x + 45;
            Note.markingY[4] = t_array_start_d143 + t_y_to_find_note;
            mainActivity.noteSlotR5Attached = 1;
            Note.rootLayout.addView(mainActivity.noteSlotH5Lower);

            if (t_array_chord_note_ajustment[t_note_height] != 0) {
                if (t_array_chord_note_ajustment[t_note_height] == 1) {
                    mainActivity.noteSlotL5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingsharp1, t_start_x + 45 + t_gclef_adjust_dbl143a, t_array_start_d143 + t_y_to_find_note + t_gclef_adjust_sngl142);
                    Note.rootLayout.addView(mainActivity.noteSlotL5);
                }

                if (t_array_chord_note_ajustment[t_note_height] == -1) {
                    mainActivity.noteSlotL5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingflat1, t_start_x + 45 + t_gclef_adjust_dbl143a, t_array_start_d143 + t_y_to_find_note + t_gclef_adjust_sngl142);
                    Note.rootLayout.addView(mainActivity.noteSlotL5);
                }

                if (t_array_chord_note_ajustment[t_note_height] == 2) {
                    mainActivity.noteSlotL5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnatural1, t_start_x + 45 + t_gclef_adjust_dbl143a, t_array_start_d143 + t_y_to_find_note + t_gclef_adjust_sngl142);
                    Note.rootLayout.addView(mainActivity.noteSlotL5);
                }
                mainActivity.counterV6 = 1;
            }

        }
        // Slot 5 uses the same layout; its first ledger line is stored in celebrationImage, and
        // its note position goes to marking index 5.
        if (Note.instrumentIndex == 5) {
            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 5) {
                mainActivity.celebrationImage = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine1);
                mainActivity.counterD6 = 1;
                Note.rootLayout.addView(mainActivity.celebrationImage);
            }

            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 7) {
                mainActivity.noteSlotU5Lower = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine2);
                mainActivity.counterE6b = 1;
                Note.rootLayout.addView(mainActivity.noteSlotU5Lower);
            }

            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 9) {
                mainActivity.noteSlotF5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine3);
                mainActivity.counterP6 = 1;
                Note.rootLayout.addView(mainActivity.noteSlotF5);
            }

            if (Note.scoreCurveTable[t_designed_setting_additional_decimal_1_chord[Note.bookType] / 10][t_note_height] > 11) {
                mainActivity.noteSlotG5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnoteline1, t_start_x + 45 + t_gclef_adjust_dbl143b, t_array_start_d143 + Note.positionLine4);
                mainActivity.counterQ6 = 1;
                Note.rootLayout.addView(mainActivity.noteSlotG5);
            }

            mainActivity.imageViewI5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnote011, t_start_x + 45, t_array_start_d143 + t_y_to_find_note);
            System.out.println("!!! X = 45" + t_start_x + ", X Adjustment = " + t_start_x + ", Y = " + t_array_start_d143 + t_y_to_find_note + ", Y Adjustment = " + t_y_to_find_note);
            Note.markingX[5] = t_start_x + 45;
            Note.markingY[5] = t_array_start_d143 + t_y_to_find_note;
            mainActivity.noteSlotS5Attached = 1;
            Note.rootLayout.addView(mainActivity.imageViewI5);

            if (t_array_chord_note_ajustment[t_note_height] != 0) {
                if (t_array_chord_note_ajustment[t_note_height] == 1) {
                    mainActivity.noteSlotM5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingsharp1, t_start_x + 45 + t_gclef_adjust_dbl143a, t_array_start_d143 + t_y_to_find_note + t_gclef_adjust_sngl142);
                    Note.rootLayout.addView(mainActivity.noteSlotM5);
                }

                if (t_array_chord_note_ajustment[t_note_height] == -1) {
                    mainActivity.noteSlotM5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingflat1, t_start_x + 45 + t_gclef_adjust_dbl143a, t_array_start_d143 + t_y_to_find_note + t_gclef_adjust_sngl142);
                    Note.rootLayout.addView(mainActivity.noteSlotM5);
                }

                if (t_array_chord_note_ajustment[t_note_height] == 2) {
                    mainActivity.noteSlotM5 = ScaledActivity.createOnTopImage(mainActivity.getApplicationContext(), R.drawable.usersingingnatural1, t_start_x + 45 + t_gclef_adjust_dbl143a, t_array_start_d143 + t_y_to_find_note + t_gclef_adjust_sngl142);
                    Note.rootLayout.addView(mainActivity.noteSlotM5);
                }
                mainActivity.counterW6 = 1;
            }

        }
        // Hands stage 20 to SequenceUtil.postNoteDelayed with the UI handler and no delay.
        SequenceUtil.postNoteDelayed(mainActivity, 20, mainActivity.uiHandler, 0L);

    }

    /**
     * Stage 20: posts the stage that follows from the current note's error level straight to the
     * UI handler with no delay. Levels 0 and ±1 lead to stages 21 and 22, which both move to the
     * next note; ±2 and ±3 lead to stages 23 and 24, which first play the merged recording in
     * stage 25.
     */
    private void hideScoreViews() {
        Note mainActivity = note_viewInstance;
        int t_delay;

        // the next stage depends on the error level of the current note
        if (Note.noteErrors[Note.instrumentIndex] == 0) {
            t_delay = 0;
            Handler t_thread_handler = mainActivity.uiHandler;
            Runnable t_thread = new NoteTask(mainActivity, 21);

            t_thread_handler.postDelayed(t_thread ,t_delay);
        } else{
            if(Math.abs(Note.noteErrors[Note.instrumentIndex]) == 1){
                t_delay = 0;
                Handler t_thread_handler = mainActivity.uiHandler;
                Runnable t_thread = new NoteTask(mainActivity, 22);

                t_thread_handler.postDelayed(t_thread, t_delay);
            }else
            if(Math.abs(Note.noteErrors[Note.instrumentIndex]) == 2){
                t_delay = 0;
                Handler t_thread_handler = mainActivity.uiHandler;
                Runnable t_thread = new NoteTask(mainActivity, 23);

                t_thread_handler.postDelayed(t_thread ,t_delay);
            }else{
                // Every value other than 0, ±1 and ±2, including ±3, posts stage 24.
                t_delay = 0;
                Handler t_thread_handler = mainActivity.uiHandler;
                Runnable t_thread = new NoteTask(mainActivity, 24);

                t_thread_handler.postDelayed(t_thread ,t_delay);
            }
        }
    }

    /**
     * Runs the step chosen by stage; stages reach here through the UI handler, except stage 16,
     * which is started on its own thread by stage 14.
     */
    @Override
    public final void run() {
        Note mainActivity = note_viewInstance;

        switch (stage) {
            case 0:
                handleAnswerState();
                break;
            case 1:
                cleanUpPlayback();
                break;
            case 2:
                resetNoteWave();
                break;
            case 3:
                updateDisplay();
                break;
            case 4:
                updateLayout();
                break;
            case 5:
                redrawNotes();
                break;
            case 6:
                scheduleNextStep();
                break;
            case 7:
                finishSession();
                break;
            case 8:
                advanceStage();
                break;
            case 9:
                advanceSection();
                break;
            case 10:
                advanceStage();
                break;
            case 11:
                advanceSection();
                break;
            case 12:
                advanceStage();
                break;
            case 13:
                advanceSection();
                break;
            case 14:
                startAnalysisThread();
                break;
            case 15:
                // Stage 15: shows the result and feedback layouts, clears the journey score and
                // sets a 200 ms delay before the buttons are chosen by the tutorial and debug
                // flags.
                mainActivity.resultLayout.setVisibility(View.VISIBLE);
                mainActivity.feedbackLayout.setVisibility(View.VISIBLE);
                Note.journeyScore = 0;
                mainActivity.delayMs = 200;

                // In tutorial mode both cant-hear buttons are shown; outside tutorial mode only
                // debug mode shows anything, and with neither flag set no sound plays and no
                // button is shown.
                if (ExamConstants.isTutorialShown) {
                    mainActivity.playSound("partB6QuestionRepeat.mp3");
                    mainActivity.cantHearAgainButton.setVisibility(View.VISIBLE);
                    mainActivity.cantHearResultButton.setVisibility(View.VISIBLE);
                } else {
                    if (ExamConstants.isDebugMode) {
                        // After sing-again has been pressed a different prompt plays, the retry
                        // button is hidden, and the next-section button is restyled and shown with
                        // its text, icon and padding.
                        if (mainActivity.singAgainPressed) {

                            mainActivity.playSound("partB6QuestionRepeat1.mp3");
                            ScaledActivity.setButtonRelativeLayout(mainActivity.nextSectionButton, 1035, 243, 594, 144);
                            ScaledActivity.applyThreeStateBackground(mainActivity.getApplicationContext(), mainActivity.nextSectionButton);
                            mainActivity.nextSectionButton.setText(mainActivity.getString(R.string.next_section_btn));
                            // Text size follows the screen scale: a scale of 0.5 gives 27 px, with
                            // padding of 30 px on the left and 45 px on the right.
                            mainActivity.nextSectionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaledActivity.scale * 54.0f);
                            mainActivity.nextSectionButton.setCompoundDrawables(null,null, mainActivity.nextQuesIcon, null);
                            mainActivity.nextSectionButton.setPadding((int)(60.0f * ScaledActivity.scale),0,(int)(ScaledActivity.scale * 90.0f),0);

                            mainActivity.missTextTwo.setVisibility(View.INVISIBLE);
                            mainActivity.cantHearAgainButton.setVisibility(View.GONE);
                            mainActivity.nextSectionButton.setVisibility(View.VISIBLE);

                        } else {
                            mainActivity.playSound("partB6QuestionRepeat.mp3");
                            mainActivity.missTextTwo.setVisibility(View.VISIBLE);
                            mainActivity.cantHearAgainButton.setVisibility(View.VISIBLE);
                            mainActivity.nextSectionButton.setVisibility(View.VISIBLE);
                        }
                    }

                }

                System.out.println("!!! partBRecordSong1c");

                // Sets the same visibility as the block above again, by the same flags.
                if (ExamConstants.isTutorialShown) {
                    mainActivity.cantHearAgainButton.setVisibility(View.VISIBLE);
                    mainActivity.cantHearResultButton.setVisibility(View.VISIBLE);
                } else {
                    if (ExamConstants.isDebugMode) {
                        mainActivity.nextSectionButton.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case 16:
                analyzeRecordedWave();
                break;
            case 17:
                analyzeSingingNotes();
                break;
            case 18:
                mainActivity.buildScoreViews();
                break;
            case 19:
                showSungNote();
                break;
            case 20:
                hideScoreViews();
                break;
            case 21:
                // Stages 21 and 22 (correct and slight) move straight to the next note.
                Note.advanceNote(mainActivity);
                break;
            case 22:
                Note.advanceNote(mainActivity);
                break;
            case 23:
                // Stages 23 and 24 (minor and major) both hand stage 25 to
                // SequenceUtil.postNoteDelayed so the merged recording is played before moving on.
                SequenceUtil.postNoteDelayed(mainActivity, 25, mainActivity.uiHandler, 0L);
                break;
            case 24:
                SequenceUtil.postNoteDelayed(mainActivity, 25, mainActivity.uiHandler, 0L);
                break;
            case 25:
                // play the merged recording, then continue once it has finished
                if (Note.demoWaves.waveforms[Note.instrumentIndex] == null) {
                    // With no merged wave for this slot the error is logged, nothing plays and
                    // stage 26 below is posted with no delay.
                    Log.e("Note Thread", "merged " + Note.instrumentIndex + " does not exist");
                } else {
                    // A separate thread runs RandomDelayedStep for this slot, so the UI handler is
                    // free while it plays.
                    final Thread thread = new Thread(new RandomDelayedStep(Note.instrumentIndex, 1, Note.demoWaves));
                    thread.start();
                }
                // The wait is the wave's length divided by 88.2 in milliseconds: a length of 88200
                // waits 1000 ms before stage 26 moves to the next note.
                mainActivity.uiHandler.postDelayed(new NoteTask(mainActivity, 26), Note.demoWaves.waveforms[Note.instrumentIndex] != null ? (int) (Note.demoWaves.waveforms[Note.instrumentIndex].length / 88.2) : 0);
                break;
            case 26:
                Note.advanceNote(mainActivity);
                break;
            case 27:
                // Stage 27: the score starts at 50 and loses points per note; hands step 3 to
                // SequenceUtil.postNoteDelayedAlt before the score is computed and step 4 after
                // it.
                SequenceUtil.postNoteDelayedAlt(mainActivity, 3, mainActivity.uiHandler, 0L);

                Note.journeyScore = 50;
                // The notes counted are indices 0 to gradeLevel / 5 + 4, so gradeLevel 5 counts
                // six notes and gradeLevel 0 counts five. Errors [0, 1, -2, 0, 3] with the
                // two-note flag on note 3 give 50 - 2 - 5 - 2 - 10 = 31.
                for (int t = 0; t < ((ExamConstants.gradeLevel / 5) + 5); t++) {
                    if (Math.abs(Note.noteErrors[t]) == 1) // Means one note not accurate
                    {
                        Note.journeyScore -= 2;  //不准-2
                        System.out.println("!!! Slight " + t + " (-2)  Update " + Note.journeyScore);
                    } else if (Math.abs(Note.noteErrors[t]) == 2) {
                        Note.journeyScore -= 5;  //不准-5
                        System.out.println("!!! Minor " + t + " (-5)  Update " + Note.journeyScore);
                    } else if (Math.abs(Note.noteErrors[t]) == 3) {
                        Note.journeyScore -= 10;  //不准-10
                        System.out.println("!!! Major  " + t + " (-10) Update " + Note.journeyScore);
                    }
                    // The two-note and slide penalties apply only to notes graded correct, and a
                    // note with the two-note flag is never also charged for slides.
                    if (Note.noteErrors[t] == 0 && Note.noteDetected[t] == 1) {
                        Note.journeyScore -= 2;  //2个音-2
                        System.out.println("!!! 2Note  " + t + " (-2)  Update " + Note.journeyScore);
                    }
                    if (Note.noteErrors[t] == 0 && Note.noteFlags[t] > 0 && Note.noteDetected[t] != 1) {
                        Note.journeyScore -= 2;  //滑音-2
                        System.out.println("!!! Slide  " + t + " (-2)  Update " + Note.journeyScore);
                    }
                }

                SequenceUtil.postNoteDelayedAlt(mainActivity, 4, mainActivity.uiHandler, 0L);
                break;
            case 28:
                // Stage 28 hands the screen to Note.movePointer.
                Note.movePointer(mainActivity);
                break;
            default:
                // Stage numbers outside 0 to 28 end the flow.
                mainActivity.finishFlow();
                break;
        }
    }
}
