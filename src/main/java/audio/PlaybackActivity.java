/*
 * Mixes a song into one 16-bit PCM buffer. Every source gives a header (tempo, beatUnit, barCount
 * and quiz values) and then notes of timestamp, name, duration and volume. Songs come from static
 * String tables chosen by part, grade and variant, from a database table read through a cursor, or
 * from Feature.questionSlots. The quiz paths first pick random answers for two questions in the
 * static Feature arrays and mark thirds of the song in sectionVolume and sectionFlag; the note
 * loop and the mixer then read those marks. Every constructor fills the note arrays before it
 * mixes, because the mix and firstNoteSamples both read them.
 */
package audio;

import app.ui.AssetLoader;

import app.audio.paths.DebugLog;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioTrack;
import android.util.Log;

import app.data.AppStorage;
import app.settings.ExamConstants;

import com.alrerio.abrsm8.cadence.CadenceG6;
import com.alrerio.abrsm8.cadence.CadenceG7;
import com.alrerio.abrsm8.cadence.CadenceG8;
import com.alrerio.abrsm8.change.Change;
import com.alrerio.abrsm8.clap.Clap;
import com.alrerio.abrsm8.clap.ClapG45;
import com.alrerio.abrsm8.clap.ClapG67;
import com.alrerio.abrsm8.echo.Echo;
import com.alrerio.abrsm8.feature.Feature;
import com.alrerio.abrsm8.modulation.Modulation;
import com.alrerio.abrsm8.note.Note;
import com.alrerio.abrsm8.score.Score;
import com.alrerio.abrsm8.sing.SingG45;
import com.alrerio.abrsm8.sing.SingG678;

import java.io.FileInputStream;
import java.util.Random;

/**
 * Holds one song as parallel per-note arrays plus its mixed sample buffer. The constructors fill
 * the arrays, mix them and read the first note at full level. After that, getDurationMillis,
 * createPlaybackThread and saveSamples work on the finished state. The Activity base supplies
 * startManagingCursor for the database cursors.
 */
public final class PlaybackActivity extends Activity {
   /**
    * Playback handles; no code in this class assigns them.
    */
   public AudioTrack track;
   public AudioTrack secondTrack;
   /**
    * Seconds per beat, 60 divided by tempo, so tempo 120 gives 0.5. It scales both the buffer
    * length and every note's sample offset. Tempo must be positive, and checkSongLayout enforces
    * that on the two quiz paths.
    */
   public double secondsPerBeat;
   /**
    * Read from header entry 3 or from the first row's volume column. Multiplied by beatUnit, it
    * gives the number of 100-unit slots that size the buffer, the section bounds and
    * getDurationMillis.
    */
   public int barCount;
   /**
    * Number of notes: the source count minus 2. In the String tables the notes start after eight
    * header entries and take four entries each.
    */
   public int noteCount;
   /**
    * Read from header entry 1 or from the first row's note column. In the section arithmetic it is
    * the number of slots per bar, so section boundaries fall on multiples of it.
    */
   public int beatUnit;
   /**
    * Note start times in hundredths of a slot. timestamp / 100 indexes sectionVolume and
    * sectionFlag. The mixer starts a note at timestamp × secondsPerBeat × 882 shorts, so 250 at
    * tempo 120 begins at 110250.
    */
   public int[] timestamps;
   /**
    * Semitone numbers from the name lookup, 36 for C3 up to 72 for C6; a name outside that list
    * leaves the default 0.
    */
   public int[] pitches;
   /**
    * Duration codes that pick the WAV file as name_duration.wav. The quiz paths overwrite them
    * with 10 for notes that start in flagged slots.
    */
   public int[] durations;
   /**
    * Per-note volume percentages. buildSamples passes them to readWavScaled, where 100 keeps the
    * file level. The quiz mixer multiplies them by the slot's sectionVolume for readWavFine.
    */
   public int[] volumes;
   /**
    * Note names such as C4 or CS4, used as the WAV file prefix and as the key of the pitch lookup;
    * entry 0 must exist for firstNoteSamples.
    */
   public String[] noteNames;
   /**
    * Read from header entry 0 or from the first row's timestamp column; it is used only to derive
    * secondsPerBeat.
    */
   public int tempo;
   /**
    * Header entry 4. The quiz constructor skips this field and uses the same entry as the fixed
    * answer for question type 3.
    */
   public int quizParamA;
   /**
    * Header entry 5. On the quiz paths the same entry becomes the fixed answer for question type 4
    * instead, and this field stays 0.
    */
   public int quizParamB;
   /**
    * Header entry 6, or the first row's duration column; every loading path sets it.
    */
   public int quizParamC;
   /**
    * Storage for the database paths. It is opened with reopenDatabase and closed with close2 once
    * the cursor has been read, and it is never assigned on the String-table paths.
    */
   public AppStorage database;
   /**
    * The mixed song as 16-bit samples. The field is final, so each constructor assigns it exactly
    * once, after its note arrays are complete.
    */
   public final short[] samples;
   /**
    * The first note's samples, read from its _100.wav asset at volume 100, kept apart from the
    * mixed song.
    */
   public final short[] firstNoteSamples;
   /**
    * Duration of the last note read, including any shortening to 10; each loop pass overwrites it.
    */
   public int lastDuration;
   /**
    * Minimum AudioTrack buffer in bytes for 44100 Hz with channel mask 12 and encoding 2. These
    * are the values of AudioFormat.CHANNEL_OUT_STEREO and ENCODING_PCM_16BIT.
    */
   public final int minBufferSize;
   /**
    * Context that the database paths hand to AppStorage when they open storage.
    */
   public final Context context;
   /**
    * Database name; the two String-table constructors set it to null and never open storage.
    */
   public final String dbName;
   /**
    * Table whose rows are counted and queried. It is null outside the database constructors, so
    * loadFromDatabase depends on the values set by the four-argument constructor.
    */
   public final String tableName;
   /**
    * Tag used for the two Get first note debug messages.
    */
   public final String logTag = "ZipResourceFile";
   // volume percentage per time slot (timestamp / 100) used when generating quiz songs
   public final int[] sectionVolume = new int[200];
   // per time slot: 1 marks notes that are shortened when generating quiz songs
   public final int[] sectionFlag = new int[200];

   /**
    * Reads a 16-bit little-endian WAV asset and scales it by volume/100, so 100 keeps the file
    * level and 50 halves it. It assumes a 44-byte header and treats every later byte as sample
    * data. Any exception is logged, and the method returns whatever result holds at that point:
    * null if the failure came before allocation.
    */
   public static short[] readWavScaled(String fileName, float volume) {
      short[] result = null;
      AssetFileDescriptor descriptor = null;
      FileInputStream stream = null;

      try {
         // Opens the asset by path through ExamConstants.interstitialAd. A missing asset throws
         // here, before result is allocated, so the caller gets null.
         descriptor = ExamConstants.interstitialAd.getAssetFileDescriptor(fileName);
         long length = descriptor.getLength();
         stream = descriptor.createInputStream();
         float scale = volume / 100.0F;
         // The sample byte count is the asset length minus the fixed 44-byte header. An asset
         // shorter than 44 bytes gives a negative size, the allocation below throws, and the
         // result is again null.
         int dataLength = (int)(length - 44L);
         byte[] bytes = new byte[dataLength];
         // skip the 44-byte WAV header
         stream.skip(44L);
         stream.read(bytes);
         stream.close();
         // One short per byte pair, so 1000 data bytes give 500 samples.
         result = new short[bytes.length / 2];

         for(int i = 0; i < bytes.length; i += 2) {
            // Joins each byte pair low byte first, and the short cast makes the value signed. For
            // example, bytes 16 and 39 give 16 + 39×256 = 10000, which volume 50 (scale 0.5) turns
            // into 5000. A scale above 1 can push the product past the short range, and the final
            // cast then wraps instead of clipping.
            result[i / 2] = (short)(int)((short)((bytes[i] & 255) + ((bytes[i + 1] & 255) << 8)) * scale);
         }

         // Closes the descriptor on success; the finally block closes the stream and the
         // descriptor again on every path.
         descriptor.close();
      } catch (Exception e) {
         Log.i("prepareArray Exception", e.toString() + " ");
      } finally {
         try {
            if(stream != null) {
               stream.close();
            }
         } catch (Exception e) {
            Log.i("prepareArray Exception", e.toString() + " ");
         }

         try {
            if(descriptor != null) {
               descriptor.close();
            }
         } catch (Exception e) {
            Log.i("prepareArray Exception", e.toString() + " ");
         }
      }

      // Null when the failure came before allocation; otherwise the scaled samples.
      return result;
   }

   /**
    * Reads WAV data the same way as readWavScaled, but divides volume by 10000. Callers can
    * therefore pass the product of two percentages: a note volume of 80 in a slot held at 30 gives
    * 2400, a scale of 0.24.
    */
   public static short[] readWavFine(String fileName, float volume) {
      short[] result = null;
      AssetFileDescriptor descriptor = null;
      FileInputStream stream = null;

      try {
         descriptor = ExamConstants.interstitialAd.getAssetFileDescriptor(fileName);
         long length = descriptor.getLength();
         stream = descriptor.createInputStream();
         float scale = volume / 10000.0F;
         int dataLength = (int)(length - 44L);
         byte[] bytes = new byte[dataLength];
         // skip the 44-byte WAV header
         stream.skip(44L);
         stream.read(bytes);
         stream.close();
         result = new short[bytes.length / 2];

         for(int i = 0; i < bytes.length; i += 2) {
            // Same little-endian join; with a scale of 0.3 the sample 10000 becomes 3000.
            result[i / 2] = (short)(int)((short)((bytes[i] & 255) + ((bytes[i + 1] & 255) << 8)) * scale);
         }

         descriptor.close();
      } catch (Exception e) {
         Log.i("prepareArray Exception", e.toString() + " ");
      } finally {
         try {
            if(stream != null) {
               stream.close();
            }
         } catch (Exception e) {
            Log.i("prepareArray Exception", e.toString() + " ");
         }

         try {
            if(descriptor != null) {
               descriptor.close();
            }
         } catch (Exception e) {
            Log.i("prepareArray Exception", e.toString() + " ");
         }
      }

      // Null on a failure before allocation; the mixer's per-note try block turns that into an
      // early stop.
      return result;
   }

   /**
    * Loads a fixed song from a static String table chosen by part, ExamConstants.gradeLevel and
    * variant, then mixes it through buildSamples at plain note volumes. PartA reads its tables
    * inline and the other parts call load methods. Only the listed part and grade pairs load
    * anything, so callers must pass a combination that fills noteNames before the last three lines
    * read it.
    */
   public PlaybackActivity(int variant, Context context, String part) {
      this.context = context;
      this.dbName = null;
      this.tableName = null;
      int i;
      String[] data;
      // PartA chooses by grade alone: 3 or below, 4 to 5, and everything above; variant is
      // ignored.
      if(part.equals("PartA")) {
         if(ExamConstants.gradeLevel <= 3) {
            // The note count is the table's row count minus 2. All five per-note arrays share this
            // length, so index i means the same note in each.
            noteCount = Clap.rowCount - 2;
            this.timestamps = new int[noteCount];
            this.pitches = new int[noteCount];
            this.noteNames = new String[noteCount];
            this.durations = new int[noteCount];
            this.volumes = new int[noteCount];
            data = Clap.questionRows;
            // Header layout shared by every table: entry 0 is tempo, 1 beatUnit, 3 barCount, and 4
            // to 6 the quiz parameters. Entries 2 and 7 are not read.
            this.tempo = Integer.valueOf(data[0]).intValue();
            this.beatUnit = Integer.valueOf(data[1]).intValue();
            this.barCount = Integer.valueOf(data[3]).intValue();
            // Tempo 120 gives 0.5 seconds per beat, which later sets both the buffer length and
            // the note offsets.
            this.secondsPerBeat = 60.0D / (double)this.tempo;
            this.quizParamA = Integer.valueOf(data[4]).intValue();
            this.quizParamB = Integer.valueOf(data[5]).intValue();
            this.quizParamC = Integer.valueOf(data[6]).intValue();

            // Note i occupies entries 8+4i to 11+4i: timestamp, name, duration, volume. Note 0
            // starts at entry 8 and note 2 at entry 16. A non-numeric entry makes Integer.valueOf
            // throw NumberFormatException out of the constructor.
            for(i = 0; i < noteCount; ++i) {
               this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
               this.noteNames[i] = data[i * 4 + 9];
               this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
               // Once the loop ends, lastDuration holds only the final note's duration.
               this.lastDuration = this.durations[i];
               this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
            }

            // Maps names to semitone numbers: C3 = 36, rising by one per semitone to C6 = 72, with
            // S marking a sharp, so CS4 is 49. Names outside C3 to C6, and any other spelling
            // (matching is case-sensitive), leave the default 0.
            for(i = 0; i < this.noteNames.length; ++i) {
               if(this.noteNames[i].equals("C3")) {
                  this.pitches[i] = 36;
               } else if(this.noteNames[i].equals("CS3")) {
                  this.pitches[i] = 37;
               } else if(this.noteNames[i].equals("D3")) {
                  this.pitches[i] = 38;
               } else if(this.noteNames[i].equals("DS3")) {
                  this.pitches[i] = 39;
               } else if(this.noteNames[i].equals("E3")) {
                  this.pitches[i] = 40;
               } else if(this.noteNames[i].equals("F3")) {
                  this.pitches[i] = 41;
               } else if(this.noteNames[i].equals("FS3")) {
                  this.pitches[i] = 42;
               } else if(this.noteNames[i].equals("G3")) {
                  this.pitches[i] = 43;
               } else if(this.noteNames[i].equals("GS3")) {
                  this.pitches[i] = 44;
               } else if(this.noteNames[i].equals("A3")) {
                  this.pitches[i] = 45;
               } else if(this.noteNames[i].equals("AS3")) {
                  this.pitches[i] = 46;
               } else if(this.noteNames[i].equals("B3")) {
                  this.pitches[i] = 47;
               } else if(this.noteNames[i].equals("C4")) {
                  this.pitches[i] = 48;
               } else if(this.noteNames[i].equals("CS4")) {
                  this.pitches[i] = 49;
               } else if(this.noteNames[i].equals("D4")) {
                  this.pitches[i] = 50;
               } else if(this.noteNames[i].equals("DS4")) {
                  this.pitches[i] = 51;
               } else if(this.noteNames[i].equals("E4")) {
                  this.pitches[i] = 52;
               } else if(this.noteNames[i].equals("F4")) {
                  this.pitches[i] = 53;
               } else if(this.noteNames[i].equals("FS4")) {
                  this.pitches[i] = 54;
               } else if(this.noteNames[i].equals("G4")) {
                  this.pitches[i] = 55;
               } else if(this.noteNames[i].equals("GS4")) {
                  this.pitches[i] = 56;
               } else if(this.noteNames[i].equals("A4")) {
                  this.pitches[i] = 57;
               } else if(this.noteNames[i].equals("AS4")) {
                  this.pitches[i] = 58;
               } else if(this.noteNames[i].equals("B4")) {
                  this.pitches[i] = 59;
               } else if(this.noteNames[i].equals("C5")) {
                  this.pitches[i] = 60;
               } else if(this.noteNames[i].equals("CS5")) {
                  this.pitches[i] = 61;
               } else if(this.noteNames[i].equals("D5")) {
                  this.pitches[i] = 62;
               } else if(this.noteNames[i].equals("DS5")) {
                  this.pitches[i] = 63;
               } else if(this.noteNames[i].equals("E5")) {
                  this.pitches[i] = 64;
               } else if(this.noteNames[i].equals("F5")) {
                  this.pitches[i] = 65;
               } else if(this.noteNames[i].equals("FS5")) {
                  this.pitches[i] = 66;
               } else if(this.noteNames[i].equals("G5")) {
                  this.pitches[i] = 67;
               } else if(this.noteNames[i].equals("GS5")) {
                  this.pitches[i] = 68;
               } else if(this.noteNames[i].equals("A5")) {
                  this.pitches[i] = 69;
               } else if(this.noteNames[i].equals("AS5")) {
                  this.pitches[i] = 70;
               } else if(this.noteNames[i].equals("B5")) {
                  this.pitches[i] = 71;
               } else if(this.noteNames[i].equals("C6")) {
                  this.pitches[i] = 72;
               }
            }
         } else if(ExamConstants.gradeLevel <= 5) {
            noteCount = SingG45.rowCount - 2;
            this.timestamps = new int[noteCount];
            this.pitches = new int[noteCount];
            this.noteNames = new String[noteCount];
            this.durations = new int[noteCount];
            this.volumes = new int[noteCount];
            data = SingG45.questionRows;
            this.tempo = Integer.valueOf(data[0]).intValue();
            this.beatUnit = Integer.valueOf(data[1]).intValue();
            this.barCount = Integer.valueOf(data[3]).intValue();
            this.secondsPerBeat = 60.0D / (double)this.tempo;
            this.quizParamA = Integer.valueOf(data[4]).intValue();
            this.quizParamB = Integer.valueOf(data[5]).intValue();
            this.quizParamC = Integer.valueOf(data[6]).intValue();

            // Same four-entry note rows starting at entry 8; the last pass leaves its duration in
            // lastDuration.
            for(i = 0; i < noteCount; ++i) {
               this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
               this.noteNames[i] = data[i * 4 + 9];
               this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
               this.lastDuration = this.durations[i];
               this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
            }

            // Same name-to-semitone lookup. It runs after every name is stored, so a null name in
            // the table fails here with NullPointerException.
            for(i = 0; i < this.noteNames.length; ++i) {
               if(this.noteNames[i].equals("C3")) {
                  this.pitches[i] = 36;
               } else if(this.noteNames[i].equals("CS3")) {
                  this.pitches[i] = 37;
               } else if(this.noteNames[i].equals("D3")) {
                  this.pitches[i] = 38;
               } else if(this.noteNames[i].equals("DS3")) {
                  this.pitches[i] = 39;
               } else if(this.noteNames[i].equals("E3")) {
                  this.pitches[i] = 40;
               } else if(this.noteNames[i].equals("F3")) {
                  this.pitches[i] = 41;
               } else if(this.noteNames[i].equals("FS3")) {
                  this.pitches[i] = 42;
               } else if(this.noteNames[i].equals("G3")) {
                  this.pitches[i] = 43;
               } else if(this.noteNames[i].equals("GS3")) {
                  this.pitches[i] = 44;
               } else if(this.noteNames[i].equals("A3")) {
                  this.pitches[i] = 45;
               } else if(this.noteNames[i].equals("AS3")) {
                  this.pitches[i] = 46;
               } else if(this.noteNames[i].equals("B3")) {
                  this.pitches[i] = 47;
               } else if(this.noteNames[i].equals("C4")) {
                  this.pitches[i] = 48;
               } else if(this.noteNames[i].equals("CS4")) {
                  this.pitches[i] = 49;
               } else if(this.noteNames[i].equals("D4")) {
                  this.pitches[i] = 50;
               } else if(this.noteNames[i].equals("DS4")) {
                  this.pitches[i] = 51;
               } else if(this.noteNames[i].equals("E4")) {
                  this.pitches[i] = 52;
               } else if(this.noteNames[i].equals("F4")) {
                  this.pitches[i] = 53;
               } else if(this.noteNames[i].equals("FS4")) {
                  this.pitches[i] = 54;
               } else if(this.noteNames[i].equals("G4")) {
                  this.pitches[i] = 55;
               } else if(this.noteNames[i].equals("GS4")) {
                  this.pitches[i] = 56;
               } else if(this.noteNames[i].equals("A4")) {
                  this.pitches[i] = 57;
               } else if(this.noteNames[i].equals("AS4")) {
                  this.pitches[i] = 58;
               } else if(this.noteNames[i].equals("B4")) {
                  this.pitches[i] = 59;
               } else if(this.noteNames[i].equals("C5")) {
                  this.pitches[i] = 60;
               } else if(this.noteNames[i].equals("CS5")) {
                  this.pitches[i] = 61;
               } else if(this.noteNames[i].equals("D5")) {
                  this.pitches[i] = 62;
               } else if(this.noteNames[i].equals("DS5")) {
                  this.pitches[i] = 63;
               } else if(this.noteNames[i].equals("E5")) {
                  this.pitches[i] = 64;
               } else if(this.noteNames[i].equals("F5")) {
                  this.pitches[i] = 65;
               } else if(this.noteNames[i].equals("FS5")) {
                  this.pitches[i] = 66;
               } else if(this.noteNames[i].equals("G5")) {
                  this.pitches[i] = 67;
               } else if(this.noteNames[i].equals("GS5")) {
                  this.pitches[i] = 68;
               } else if(this.noteNames[i].equals("A5")) {
                  this.pitches[i] = 69;
               } else if(this.noteNames[i].equals("AS5")) {
                  this.pitches[i] = 70;
               } else if(this.noteNames[i].equals("B5")) {
                  this.pitches[i] = 71;
               } else if(this.noteNames[i].equals("C6")) {
                  this.pitches[i] = 72;
               }
            }
         } else {
            // Grades above 5 read SingG678.audioNamesA, with SingG678.partALength as its count;
            // the layout is unchanged.
            noteCount = SingG678.partALength - 2;
            this.timestamps = new int[noteCount];
            this.pitches = new int[noteCount];
            this.noteNames = new String[noteCount];
            this.durations = new int[noteCount];
            this.volumes = new int[noteCount];
            data = SingG678.audioNamesA;
            this.tempo = Integer.valueOf(data[0]).intValue();
            this.beatUnit = Integer.valueOf(data[1]).intValue();
            this.barCount = Integer.valueOf(data[3]).intValue();
            this.secondsPerBeat = 60.0D / (double)this.tempo;
            this.quizParamA = Integer.valueOf(data[4]).intValue();
            this.quizParamB = Integer.valueOf(data[5]).intValue();
            this.quizParamC = Integer.valueOf(data[6]).intValue();

            // Notes are read in table order, so timestamps need not be sorted for mixing to place
            // them correctly.
            for(i = 0; i < noteCount; ++i) {
               this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
               this.noteNames[i] = data[i * 4 + 9];
               this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
               this.lastDuration = this.durations[i];
               this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
            }

            // Lookup repeated for this table, giving for example 45 for A3 and 69 for A5.
            for(i = 0; i < this.noteNames.length; ++i) {
               if(this.noteNames[i].equals("C3")) {
                  this.pitches[i] = 36;
               } else if(this.noteNames[i].equals("CS3")) {
                  this.pitches[i] = 37;
               } else if(this.noteNames[i].equals("D3")) {
                  this.pitches[i] = 38;
               } else if(this.noteNames[i].equals("DS3")) {
                  this.pitches[i] = 39;
               } else if(this.noteNames[i].equals("E3")) {
                  this.pitches[i] = 40;
               } else if(this.noteNames[i].equals("F3")) {
                  this.pitches[i] = 41;
               } else if(this.noteNames[i].equals("FS3")) {
                  this.pitches[i] = 42;
               } else if(this.noteNames[i].equals("G3")) {
                  this.pitches[i] = 43;
               } else if(this.noteNames[i].equals("GS3")) {
                  this.pitches[i] = 44;
               } else if(this.noteNames[i].equals("A3")) {
                  this.pitches[i] = 45;
               } else if(this.noteNames[i].equals("AS3")) {
                  this.pitches[i] = 46;
               } else if(this.noteNames[i].equals("B3")) {
                  this.pitches[i] = 47;
               } else if(this.noteNames[i].equals("C4")) {
                  this.pitches[i] = 48;
               } else if(this.noteNames[i].equals("CS4")) {
                  this.pitches[i] = 49;
               } else if(this.noteNames[i].equals("D4")) {
                  this.pitches[i] = 50;
               } else if(this.noteNames[i].equals("DS4")) {
                  this.pitches[i] = 51;
               } else if(this.noteNames[i].equals("E4")) {
                  this.pitches[i] = 52;
               } else if(this.noteNames[i].equals("F4")) {
                  this.pitches[i] = 53;
               } else if(this.noteNames[i].equals("FS4")) {
                  this.pitches[i] = 54;
               } else if(this.noteNames[i].equals("G4")) {
                  this.pitches[i] = 55;
               } else if(this.noteNames[i].equals("GS4")) {
                  this.pitches[i] = 56;
               } else if(this.noteNames[i].equals("A4")) {
                  this.pitches[i] = 57;
               } else if(this.noteNames[i].equals("AS4")) {
                  this.pitches[i] = 58;
               } else if(this.noteNames[i].equals("B4")) {
                  this.pitches[i] = 59;
               } else if(this.noteNames[i].equals("C5")) {
                  this.pitches[i] = 60;
               } else if(this.noteNames[i].equals("CS5")) {
                  this.pitches[i] = 61;
               } else if(this.noteNames[i].equals("D5")) {
                  this.pitches[i] = 62;
               } else if(this.noteNames[i].equals("DS5")) {
                  this.pitches[i] = 63;
               } else if(this.noteNames[i].equals("E5")) {
                  this.pitches[i] = 64;
               } else if(this.noteNames[i].equals("F5")) {
                  this.pitches[i] = 65;
               } else if(this.noteNames[i].equals("FS5")) {
                  this.pitches[i] = 66;
               } else if(this.noteNames[i].equals("G5")) {
                  this.pitches[i] = 67;
               } else if(this.noteNames[i].equals("GS5")) {
                  this.pitches[i] = 68;
               } else if(this.noteNames[i].equals("A5")) {
                  this.pitches[i] = 69;
               } else if(this.noteNames[i].equals("AS5")) {
                  this.pitches[i] = 70;
               } else if(this.noteNames[i].equals("B5")) {
                  this.pitches[i] = 71;
               } else if(this.noteNames[i].equals("C6")) {
                  this.pitches[i] = 72;
               }
            }
         }
      } else if(part.equals("PartB")) {
         if(ExamConstants.gradeLevel <= 3) {
            // Grades 3 and below pick one of three echo tables: variant 0, variant 1, or any other
            // value for the third.
            if(variant == 0) {
               this.loadEchoA();
            } else if(variant == 1) {
               this.loadEchoB();
            } else {
               this.loadEchoC();
            }
         } else if(ExamConstants.gradeLevel <= 5) {
            // Grades 4 and 5 have a single table, so variant is ignored.
            this.loadNoteSequence();
         } else if(ExamConstants.gradeLevel <= 8) {
            // Grades 6 to 8: variant 1 selects score table A and every other value table B.
            if(variant == 1) {
               this.loadScoreA();
            } else {
               this.loadScoreB();
            }
         }
      } else if(part.equals("PartC")) {
         // PartC loads only for grades 3 and below: variant 0 gives change table A, anything else
         // table B.
         if(ExamConstants.gradeLevel <= 3) {
            if(variant == 0) {
               this.loadChangeA();
            } else {
               this.loadChangeB();
            }
         }
      } else if(part.equals("PartD")) {
         // PartD loads only for grades 4 and 5.
         if(ExamConstants.gradeLevel == 4 || ExamConstants.gradeLevel == 5) {
            this.loadClapA();
         }
      } else if(part.equals("PartE") && (ExamConstants.gradeLevel == 6 || ExamConstants.gradeLevel == 7)) {
         this.loadClapB();
      }

      // Mixing runs after a loader has set tempo, layout and note arrays, because buildSamples
      // reads all of them. noteCount limits it to the notes that were loaded.
      this.samples = this.buildSamples(noteCount);
      // Reads the first note again at duration code 100 and full volume, apart from the mix. An
      // unreadable asset leaves this null instead of failing.
      this.firstNoteSamples = readWavScaled(ExamConstants.voiceRootPath + this.noteNames[0] + "_100.wav", 100.0F);
      // Minimum buffer for the stereo 16-bit 44100 Hz format described at the field.
      this.minBufferSize = AudioTrack.getMinBufferSize(44100, 12, 2);
   }

   /**
    * Loads cadence and modulation tables for grades 6 to 8, chosen by grade, part and variant,
    * then mixes them through buildSamples at plain note volumes. The argument order is what
    * separates it from the first constructor. Other grades, PartA, PartB and unlisted parts load
    * nothing, so a matching combination must fill noteNames before the last lines.
    */
   public PlaybackActivity(Context context, String part, int variant) {
      this.context = context;
      this.dbName = null;
      this.tableName = null;
      // Reads ExamConstants.gradeLevel once, so every comparison below uses the same value.
      int grade = ExamConstants.gradeLevel;
      int i;
      String[] data;
      if(grade == 6) {
         // The last test implies the two negative ones, so this branch runs exactly when part is
         // PartC.
         if(!part.equals("PartA") && !part.equals("PartB") && part.equals("PartC")) {
            // Variant 1 reads CadenceG6.questionStatuses, sized by CadenceG6.unusedCounter.
            if(variant == 1) {
               noteCount = CadenceG6.unusedCounter - 2;
               this.timestamps = new int[noteCount];
               this.pitches = new int[noteCount];
               this.noteNames = new String[noteCount];
               this.durations = new int[noteCount];
               this.volumes = new int[noteCount];
               // Header fields come from entries 0, 1 and 3 through 6, as in every table loader.
               data = CadenceG6.questionStatuses;
               this.tempo = Integer.valueOf(data[0]).intValue();
               this.beatUnit = Integer.valueOf(data[1]).intValue();
               this.barCount = Integer.valueOf(data[3]).intValue();
               this.secondsPerBeat = 60.0D / (double)this.tempo;
               this.quizParamA = Integer.valueOf(data[4]).intValue();
               this.quizParamB = Integer.valueOf(data[5]).intValue();
               this.quizParamC = Integer.valueOf(data[6]).intValue();

               // Notes follow the shared four-entry layout from entry 8.
               for(i = 0; i < noteCount; ++i) {
                  this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
                  this.noteNames[i] = data[i * 4 + 9];
                  this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
                  this.lastDuration = this.durations[i];
                  this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
               }

               // Names become semitone numbers from 36 for C3 to 72 for C6; unmatched names stay
               // 0.
               for(i = 0; i < this.noteNames.length; ++i) {
                  if(this.noteNames[i].equals("C3")) {
                     this.pitches[i] = 36;
                  } else if(this.noteNames[i].equals("CS3")) {
                     this.pitches[i] = 37;
                  } else if(this.noteNames[i].equals("D3")) {
                     this.pitches[i] = 38;
                  } else if(this.noteNames[i].equals("DS3")) {
                     this.pitches[i] = 39;
                  } else if(this.noteNames[i].equals("E3")) {
                     this.pitches[i] = 40;
                  } else if(this.noteNames[i].equals("F3")) {
                     this.pitches[i] = 41;
                  } else if(this.noteNames[i].equals("FS3")) {
                     this.pitches[i] = 42;
                  } else if(this.noteNames[i].equals("G3")) {
                     this.pitches[i] = 43;
                  } else if(this.noteNames[i].equals("GS3")) {
                     this.pitches[i] = 44;
                  } else if(this.noteNames[i].equals("A3")) {
                     this.pitches[i] = 45;
                  } else if(this.noteNames[i].equals("AS3")) {
                     this.pitches[i] = 46;
                  } else if(this.noteNames[i].equals("B3")) {
                     this.pitches[i] = 47;
                  } else if(this.noteNames[i].equals("C4")) {
                     this.pitches[i] = 48;
                  } else if(this.noteNames[i].equals("CS4")) {
                     this.pitches[i] = 49;
                  } else if(this.noteNames[i].equals("D4")) {
                     this.pitches[i] = 50;
                  } else if(this.noteNames[i].equals("DS4")) {
                     this.pitches[i] = 51;
                  } else if(this.noteNames[i].equals("E4")) {
                     this.pitches[i] = 52;
                  } else if(this.noteNames[i].equals("F4")) {
                     this.pitches[i] = 53;
                  } else if(this.noteNames[i].equals("FS4")) {
                     this.pitches[i] = 54;
                  } else if(this.noteNames[i].equals("G4")) {
                     this.pitches[i] = 55;
                  } else if(this.noteNames[i].equals("GS4")) {
                     this.pitches[i] = 56;
                  } else if(this.noteNames[i].equals("A4")) {
                     this.pitches[i] = 57;
                  } else if(this.noteNames[i].equals("AS4")) {
                     this.pitches[i] = 58;
                  } else if(this.noteNames[i].equals("B4")) {
                     this.pitches[i] = 59;
                  } else if(this.noteNames[i].equals("C5")) {
                     this.pitches[i] = 60;
                  } else if(this.noteNames[i].equals("CS5")) {
                     this.pitches[i] = 61;
                  } else if(this.noteNames[i].equals("D5")) {
                     this.pitches[i] = 62;
                  } else if(this.noteNames[i].equals("DS5")) {
                     this.pitches[i] = 63;
                  } else if(this.noteNames[i].equals("E5")) {
                     this.pitches[i] = 64;
                  } else if(this.noteNames[i].equals("F5")) {
                     this.pitches[i] = 65;
                  } else if(this.noteNames[i].equals("FS5")) {
                     this.pitches[i] = 66;
                  } else if(this.noteNames[i].equals("G5")) {
                     this.pitches[i] = 67;
                  } else if(this.noteNames[i].equals("GS5")) {
                     this.pitches[i] = 68;
                  } else if(this.noteNames[i].equals("A5")) {
                     this.pitches[i] = 69;
                  } else if(this.noteNames[i].equals("AS5")) {
                     this.pitches[i] = 70;
                  } else if(this.noteNames[i].equals("B5")) {
                     this.pitches[i] = 71;
                  } else if(this.noteNames[i].equals("C6")) {
                     this.pitches[i] = 72;
                  }
               }
            } else {
               // the note count is a fixed -2 here, so these allocations throw NegativeArraySizeException
               noteCount = -2;
               this.timestamps = new int[-2];
               this.pitches = new int[-2];
               this.noteNames = new String[-2];
               this.durations = new int[-2];
               this.volumes = new int[-2];
               data = CadenceG6.questionResults;
               this.tempo = Integer.valueOf(data[0]).intValue();
               this.beatUnit = Integer.valueOf(data[1]).intValue();
               this.barCount = Integer.valueOf(data[3]).intValue();
               this.secondsPerBeat = 60.0D / (double)this.tempo;
               this.quizParamA = Integer.valueOf(data[4]).intValue();
               this.quizParamB = Integer.valueOf(data[5]).intValue();
               this.quizParamC = Integer.valueOf(data[6]).intValue();

               for(i = 0; i < noteCount; ++i) {
                  this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
                  this.noteNames[i] = CadenceG6.questionStatuses[i * 4 + 9];
                  this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
                  this.lastDuration = this.durations[i];
                  this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
               }

               for(i = 0; i < this.noteNames.length; ++i) {
                  if(this.noteNames[i].equals("C3")) {
                     this.pitches[i] = 36;
                  } else if(this.noteNames[i].equals("CS3")) {
                     this.pitches[i] = 37;
                  } else if(this.noteNames[i].equals("D3")) {
                     this.pitches[i] = 38;
                  } else if(this.noteNames[i].equals("DS3")) {
                     this.pitches[i] = 39;
                  } else if(this.noteNames[i].equals("E3")) {
                     this.pitches[i] = 40;
                  } else if(this.noteNames[i].equals("F3")) {
                     this.pitches[i] = 41;
                  } else if(this.noteNames[i].equals("FS3")) {
                     this.pitches[i] = 42;
                  } else if(this.noteNames[i].equals("G3")) {
                     this.pitches[i] = 43;
                  } else if(this.noteNames[i].equals("GS3")) {
                     this.pitches[i] = 44;
                  } else if(this.noteNames[i].equals("A3")) {
                     this.pitches[i] = 45;
                  } else if(this.noteNames[i].equals("AS3")) {
                     this.pitches[i] = 46;
                  } else if(this.noteNames[i].equals("B3")) {
                     this.pitches[i] = 47;
                  } else if(this.noteNames[i].equals("C4")) {
                     this.pitches[i] = 48;
                  } else if(this.noteNames[i].equals("CS4")) {
                     this.pitches[i] = 49;
                  } else if(this.noteNames[i].equals("D4")) {
                     this.pitches[i] = 50;
                  } else if(this.noteNames[i].equals("DS4")) {
                     this.pitches[i] = 51;
                  } else if(this.noteNames[i].equals("E4")) {
                     this.pitches[i] = 52;
                  } else if(this.noteNames[i].equals("F4")) {
                     this.pitches[i] = 53;
                  } else if(this.noteNames[i].equals("FS4")) {
                     this.pitches[i] = 54;
                  } else if(this.noteNames[i].equals("G4")) {
                     this.pitches[i] = 55;
                  } else if(this.noteNames[i].equals("GS4")) {
                     this.pitches[i] = 56;
                  } else if(this.noteNames[i].equals("A4")) {
                     this.pitches[i] = 57;
                  } else if(this.noteNames[i].equals("AS4")) {
                     this.pitches[i] = 58;
                  } else if(this.noteNames[i].equals("B4")) {
                     this.pitches[i] = 59;
                  } else if(this.noteNames[i].equals("C5")) {
                     this.pitches[i] = 60;
                  } else if(this.noteNames[i].equals("CS5")) {
                     this.pitches[i] = 61;
                  } else if(this.noteNames[i].equals("D5")) {
                     this.pitches[i] = 62;
                  } else if(this.noteNames[i].equals("DS5")) {
                     this.pitches[i] = 63;
                  } else if(this.noteNames[i].equals("E5")) {
                     this.pitches[i] = 64;
                  } else if(this.noteNames[i].equals("F5")) {
                     this.pitches[i] = 65;
                  } else if(this.noteNames[i].equals("FS5")) {
                     this.pitches[i] = 66;
                  } else if(this.noteNames[i].equals("G5")) {
                     this.pitches[i] = 67;
                  } else if(this.noteNames[i].equals("GS5")) {
                     this.pitches[i] = 68;
                  } else if(this.noteNames[i].equals("A5")) {
                     this.pitches[i] = 69;
                  } else if(this.noteNames[i].equals("AS5")) {
                     this.pitches[i] = 70;
                  } else if(this.noteNames[i].equals("B5")) {
                     this.pitches[i] = 71;
                  } else if(this.noteNames[i].equals("C6")) {
                     this.pitches[i] = 72;
                  }
               }
            }
         }
      } else if(grade == 7) {
         // Grade 7 ignores PartA and PartB. PartC picks cadence table A for variant 1 and table B
         // otherwise, and PartF always loads modulation table A.
         if(!part.equals("PartA") && !part.equals("PartB")) {
            if(part.equals("PartC")) {
               if(variant == 1) {
                  this.loadCadence7A();
               } else {
                  this.loadCadence7B();
               }
            } else if(part.equals("PartF")) {
               this.loadModulationA();
            }
         }
      } else if(grade == 8 && !part.equals("PartA") && !part.equals("PartB")) {
         if(part.equals("PartC")) {
            if(variant == 1) {
               this.loadCadence8A();
            } else if(variant == 2) {
               this.loadCadence8B();
            } else if(variant == 3) {
               this.loadCadence8C();
            } else if(variant == 4) {
               this.loadCadence8D();
            } else {
               this.loadCadence8E();
            }
         } else if(part.equals("PartF")) {
            // At grade 8, PartF uses modulation table A for variant 1 and table B otherwise; grade
            // 7 has only table A.
            if(variant == 1) {
               this.loadModulationA();
            } else {
               this.loadModulationB();
            }
         }
      }

      // As in the first constructor, mixing needs the arrays that the branches above filled.
      this.samples = this.buildSamples(noteCount);
      // Full-volume copy of the first note from its _100.wav asset.
      this.firstNoteSamples = readWavScaled(ExamConstants.voiceRootPath + this.noteNames[0] + "_100.wav", 100.0F);
      this.minBufferSize = AudioTrack.getMinBufferSize(44100, 12, 2);
   }

   /**
    * Reads a song from tableName and shapes it for two generated questions. It picks answers,
    * marks thirds of the song as quiet, ramped or shortened in sectionVolume and sectionFlag, then
    * reads the notes and applies the flags. It needs the dbName and tableName set by the
    * four-argument constructor, which calls it when mode is 0 and then mixes using sectionVolume.
    * It builds no sample buffer itself.
    */
   public final void loadFromDatabase() {
      // Opens storage with the constructor's context and database name; the 6 is passed to
      // AppStorage unchanged.
      this.database = new AppStorage(6, this.context, this.dbName);
      this.database.reopenDatabase();

      int i;
      // Every slot is reset to full volume (100) and no shortening before this song's marks
      // are applied.
      for(i = 0; i < sectionVolume.length; ++i) {
         sectionVolume[i] = 100;
         sectionFlag[i] = 0;
      }

      // start of the song and the two section boundaries, plus its end
      int[] bounds = new int[4];
      // The table's row count minus 2 gives the number of note rows read after the header row.
      noteCount = this.database.countRows(this.tableName) - 2;
      Cursor cursor = this.database.queryAll(this.tableName);
      // Hands the cursor to the Activity's managed-cursor mechanism; it is still closed explicitly
      // at the end.
      this.startManagingCursor(cursor);
      this.timestamps = new int[noteCount];
      this.pitches = new int[noteCount];
      this.noteNames = new String[noteCount];
      this.durations = new int[noteCount];
      this.volumes = new int[noteCount];
      // The header row reuses the note columns: timestamp holds tempo, note holds beatUnit and
      // volume holds barCount, each read through DebugLog.readInt.
      this.tempo = DebugLog.readInt(cursor, "timestamp");
      this.beatUnit = DebugLog.readInt(cursor, "note");
      this.barCount = DebugLog.readInt(cursor, "volume");
      // Validated before the slot arrays are touched: tempo must be positive and beatUnit ×
      // barCount at most 200, which keeps every bound a legal loop limit below.
      this.checkSongLayout();
      this.secondsPerBeat = 60.0D / (double)this.tempo;
      // Fixed answers for question types 3 and 4, taken from the header row's timestamp and note
      // columns.
      int typeThreeAnswer = AssetLoader.readIntColumn(cursor, "timestamp");
      int typeFourAnswer = DebugLog.readInt(cursor, "note");
      this.quizParamC = DebugLog.readInt(cursor, "duration");
      // Moves past the header, so the note loop starts on the first note row.
      cursor.moveToNext();
      // Unseeded, so each build can pick different answers and therefore a different shaping of
      // the same table.
      Random random = new Random();

      int k;
      // Two questions, each indexed by q in Feature.questionTypes, questionSubtypes and
      // correctAnswers. The arrays are reset only once before this loop, so both questions' marks
      // accumulate, and a later write replaces an earlier one slot by slot.
      for(int q = 0; q < 2; ++q) {
         // Type 0 with subtype 1 or 2 has three possible answers, 0 to 2, one per third; every
         // other type draws 0 or 1.
         if(Feature.questionTypes[q] == 0) {
            if(Feature.questionSubtypes[q] == 1 || Feature.questionSubtypes[q] == 2) {
               Feature.correctAnswers[q] = random.nextInt(3);
            } else {
               Feature.correctAnswers[q] = random.nextInt(2);
            }
         } else {
            Feature.correctAnswers[q] = random.nextInt(2);
         }

         // Types 3 and 4 replace the random draw with the header's fixed answers.
         if(Feature.questionTypes[q] == 3) {
            Feature.correctAnswers[q] = typeThreeAnswer;
         }

         if(Feature.questionTypes[q] == 4) {
            Feature.correctAnswers[q] = typeFourAnswer;
         }

         // Splits barCount into thirds of whole bars, scaled by beatUnit. With beatUnit 4:
         // barCount 9 gives 0, 12, 24, 36; barCount 8 (remainder 2) gives 0, 12, 20, 32, which is
         // 3+2+3 bars; barCount 7 (remainder 1) gives 0, 8, 16, 28, which is 2+2+3 bars.
         bounds[0] = 0;
         if(this.barCount % 3 == 2) {
            bounds[1] = this.beatUnit * (this.barCount / 3 + 1);
            bounds[2] = this.beatUnit * (this.barCount / 3 * 2 + 1);
         } else {
            bounds[1] = this.beatUnit * (this.barCount / 3);
            bounds[2] = this.beatUnit * (this.barCount / 3 * 2);
         }

         // End of the last third; checkSongLayout keeps it at most 200, the array length.
         bounds[3] = this.beatUnit * this.barCount;
         // Type 0, subtype 0, answer 1 drops only the last third to 30 percent; answer 0 leaves
         // the whole song at full level.
         if(Feature.questionTypes[q] == 0 && Feature.questionSubtypes[q] == 0 && Feature.correctAnswers[q] == 1) {
            for(k = bounds[2]; k < bounds[3]; ++k) {
               sectionVolume[k] = 30;
            }
         }

         // Subtype 1 quiets exactly the third whose index is the answer; answer 2, for example,
         // covers bounds[2] to bounds[3]. Answers stay within 0 to 2, so bounds[answer + 1] is
         // always in range.
         if(Feature.questionTypes[q] == 0 && Feature.questionSubtypes[q] == 1) {
            for(k = bounds[Feature.correctAnswers[q]]; k < bounds[Feature.correctAnswers[q] + 1]; ++k) {
               sectionVolume[k] = 30;
            }
         }

         // Subtype 2 leaves only one third loud: answer 0 keeps the first, 1 the middle and 2 the
         // last.
         if(Feature.questionTypes[q] == 0 && Feature.questionSubtypes[q] == 2) {
            switch(Feature.correctAnswers[q]) {
            case 0:
               for(k = bounds[1]; k < bounds[3]; ++k) {
                  sectionVolume[k] = 30;
               }
               break;
            case 1:
               for(k = bounds[0]; k < bounds[1]; ++k) {
                  sectionVolume[k] = 30;
               }

               for(k = bounds[2]; k < bounds[3]; ++k) {
                  sectionVolume[k] = 30;
               }
               break;
            case 2:
               for(k = bounds[0]; k < bounds[2]; ++k) {
                  sectionVolume[k] = 30;
               }
            }
         }

         // Subtype 3 quiets two thirds: answer 0 quiets the middle and last, answer 1 the first
         // and middle, leaving the first or last third loud.
         if(Feature.questionTypes[q] == 0 && Feature.questionSubtypes[q] == 3) {
            if(Feature.correctAnswers[q] == 0) {
               for(k = bounds[1]; k < bounds[3]; ++k) {
                  sectionVolume[k] = 30;
               }
            } else {
               for(k = bounds[0]; k < bounds[2]; ++k) {
                  sectionVolume[k] = 30;
               }
            }
         }

         // Subtype 4 is subtype 3 with the answers swapped: answer 0 quiets the first two thirds
         // and answer 1 the last two.
         if(Feature.questionTypes[q] == 0 && Feature.questionSubtypes[q] == 4) {
            if(Feature.correctAnswers[q] == 0) {
               for(k = bounds[0]; k < bounds[2]; ++k) {
                  sectionVolume[k] = 30;
               }
            } else {
               for(k = bounds[1]; k < bounds[3]; ++k) {
                  sectionVolume[k] = 30;
               }
            }
         }

         // Type 1, answer 0. Subtypes below 4 hold the first third at 30 and ramp the middle third
         // up toward 100. Subtypes 4 and above hold the last third at 30 and ramp the middle third
         // down from 100.
         if(Feature.questionTypes[q] == 1 && Feature.correctAnswers[q] == 0) {
            if(Feature.questionSubtypes[q] < 4) {
               for(k = bounds[0]; k < bounds[1]; ++k) {
                  sectionVolume[k] = 30;
               }

               for(k = bounds[1]; k < bounds[2]; ++k) {
                  // Linear rise from 30. With bounds 12 and 20, slot 12 gets 30, slot 16 gets 30 +
                  // 70×4/8 = 65 and slot 19 gets 91, and the last third keeps the reset 100. Equal
                  // bounds leave the loop empty, so the division never runs with a zero divisor.
                  sectionVolume[k] = 30 + (int)((float)(100.0D - (double)30) * (float)(k - bounds[1]) / (float)(bounds[2] - bounds[1]));
               }
            } else {
               for(k = bounds[2]; k < bounds[3]; ++k) {
                  sectionVolume[k] = 30;
               }

               for(k = bounds[1]; k < bounds[2]; ++k) {
                  // Mirror-image fall: slot 12 gets 30 + 70×8/8 = 100 and slot 19 gets 30 +
                  // (int)8.75 = 38, meeting the quiet last third.
                  sectionVolume[k] = 30 + (int)((float)(100.0D - (double)30) * (float)(bounds[2] - k) / (float)(bounds[2] - bounds[1]));
               }
            }
         } else if(Feature.questionTypes[q] == 1) {
            if(Feature.questionSubtypes[q] < 4) {
               for(k = bounds[0]; k < bounds[2]; ++k) {
                  sectionVolume[k] = 30;
               }
            } else {
               for(k = bounds[1]; k < bounds[3]; ++k) {
                  sectionVolume[k] = 30;
               }
            }
         }

         // Type 2 with answer 1 marks slots whose notes the note loop will shorten, in some
         // subtypes together with quieting; answer 0 leaves every note at its stored duration.
         if(Feature.questionTypes[q] == 2 && Feature.correctAnswers[q] == 1) {
            switch(Feature.questionSubtypes[q]) {
            // Subtype 0 shortens the notes of the first third, subtype 1 those of the last third,
            // and subtype 2 every note.
            case 0:
               for(k = bounds[0]; k < bounds[1]; ++k) {
                  sectionFlag[k] = 1;
               }
               break;
            case 1:
               for(k = bounds[2]; k < bounds[3]; ++k) {
                  sectionFlag[k] = 1;
               }
               break;
            case 2:
               for(k = bounds[0]; k < bounds[3]; ++k) {
                  sectionFlag[k] = 1;
               }
               break;
            // Subtype 3 both shortens and quiets the last third.
            case 3:
               for(k = bounds[2]; k < bounds[3]; ++k) {
                  sectionFlag[k] = 1;
                  sectionVolume[k] = 30;
               }
               break;
            // Subtype 4 quiets the middle and last thirds, then flags the first third for
            // shortening.
            case 4:
               for(k = bounds[1]; k < bounds[2]; ++k) {
                  sectionVolume[k] = 30;
               }

               for(k = bounds[2]; k < bounds[3]; ++k) {
                  sectionVolume[k] = 30;
               }

               // Math.abs(0) is 0, so this covers bounds[0] up to bounds[1], the first third.
               for(k = bounds[Math.abs(0)]; k < bounds[Math.abs(0) + 1]; ++k) {
                  sectionFlag[k] = 1;
               }
            }
         }
      }

      // Logs the grade and each question's type, subtype and chosen answer to standard output.
      System.out.println("Generate Song: Grade " + ExamConstants.gradeLevel + " Q1 Type " + Feature.questionTypes[0] + " Subtype " + Feature.questionSubtypes[0] + " Answer " + Feature.correctAnswers[0] + ", Q2 Type " + Feature.questionTypes[1] + " Subtype " + Feature.questionSubtypes[1] + " Answer " + Feature.correctAnswers[1]);

      // Reads the note rows; the header is already consumed, so row i is note i.
      for(i = 0; i < noteCount; ++i) {
         this.timestamps[i] = DebugLog.readInt(cursor, "timestamp");
         // Reads the name directly from the note column by index.
         this.noteNames[i] = cursor.getString(cursor.getColumnIndex("note"));
         this.durations[i] = DebugLog.readInt(cursor, "duration");
         this.lastDuration = this.durations[i];
         this.volumes[i] = DebugLog.readInt(cursor, "volume");
         // Rejects timestamps below 0 or at 20000 and above before they index the 200-slot arrays.
         this.checkTimestamp(this.timestamps[i]);
         // A note that starts in a flagged slot switches to duration code 10, so the mixer later
         // loads name_10.wav. Timestamp 1250, for example, falls in slot 12. lastDuration follows
         // the override.
         if(sectionFlag[this.timestamps[i] / 100] == 1) {
            this.durations[i] = 10;
            this.lastDuration = 10;
         }

         // Advances after each note so the next pass reads the following row.
         cursor.moveToNext();
      }

      // Closes the cursor and storage before the pitch lookup, which needs only the arrays.
      cursor.close();
      this.database.close2();

      // Same semitone lookup as the table loaders; unmatched names keep 0.
      for(i = 0; i < this.noteNames.length; ++i) {
         if(this.noteNames[i].equals("C3")) {
            this.pitches[i] = 36;
         } else if(this.noteNames[i].equals("CS3")) {
            this.pitches[i] = 37;
         } else if(this.noteNames[i].equals("D3")) {
            this.pitches[i] = 38;
         } else if(this.noteNames[i].equals("DS3")) {
            this.pitches[i] = 39;
         } else if(this.noteNames[i].equals("E3")) {
            this.pitches[i] = 40;
         } else if(this.noteNames[i].equals("F3")) {
            this.pitches[i] = 41;
         } else if(this.noteNames[i].equals("FS3")) {
            this.pitches[i] = 42;
         } else if(this.noteNames[i].equals("G3")) {
            this.pitches[i] = 43;
         } else if(this.noteNames[i].equals("GS3")) {
            this.pitches[i] = 44;
         } else if(this.noteNames[i].equals("A3")) {
            this.pitches[i] = 45;
         } else if(this.noteNames[i].equals("AS3")) {
            this.pitches[i] = 46;
         } else if(this.noteNames[i].equals("B3")) {
            this.pitches[i] = 47;
         } else if(this.noteNames[i].equals("C4")) {
            this.pitches[i] = 48;
         } else if(this.noteNames[i].equals("CS4")) {
            this.pitches[i] = 49;
         } else if(this.noteNames[i].equals("D4")) {
            this.pitches[i] = 50;
         } else if(this.noteNames[i].equals("DS4")) {
            this.pitches[i] = 51;
         } else if(this.noteNames[i].equals("E4")) {
            this.pitches[i] = 52;
         } else if(this.noteNames[i].equals("F4")) {
            this.pitches[i] = 53;
         } else if(this.noteNames[i].equals("FS4")) {
            this.pitches[i] = 54;
         } else if(this.noteNames[i].equals("G4")) {
            this.pitches[i] = 55;
         } else if(this.noteNames[i].equals("GS4")) {
            this.pitches[i] = 56;
         } else if(this.noteNames[i].equals("A4")) {
            this.pitches[i] = 57;
         } else if(this.noteNames[i].equals("AS4")) {
            this.pitches[i] = 58;
         } else if(this.noteNames[i].equals("B4")) {
            this.pitches[i] = 59;
         } else if(this.noteNames[i].equals("C5")) {
            this.pitches[i] = 60;
         } else if(this.noteNames[i].equals("CS5")) {
            this.pitches[i] = 61;
         } else if(this.noteNames[i].equals("D5")) {
            this.pitches[i] = 62;
         } else if(this.noteNames[i].equals("DS5")) {
            this.pitches[i] = 63;
         } else if(this.noteNames[i].equals("E5")) {
            this.pitches[i] = 64;
         } else if(this.noteNames[i].equals("F5")) {
            this.pitches[i] = 65;
         } else if(this.noteNames[i].equals("FS5")) {
            this.pitches[i] = 66;
         } else if(this.noteNames[i].equals("G5")) {
            this.pitches[i] = 67;
         } else if(this.noteNames[i].equals("GS5")) {
            this.pitches[i] = 68;
         } else if(this.noteNames[i].equals("A5")) {
            this.pitches[i] = 69;
         } else if(this.noteNames[i].equals("AS5")) {
            this.pitches[i] = 70;
         } else if(this.noteNames[i].equals("B5")) {
            this.pitches[i] = 71;
         } else if(this.noteNames[i].equals("C6")) {
            this.pitches[i] = 72;
         }
      }
   }

   /**
    * Builds a quiz song with its own mixer. A nonzero mode reads Feature.questionSlots and shapes
    * it for the two questions here. Mode 0 stores dbName and tableName and lets loadFromDatabase
    * do the same from a table. Both paths end in the mixing loop below, which, unlike
    * buildSamples, scales each note by its slot's sectionVolume through readWavFine.
    */
   public PlaybackActivity(Context context, String dbName, String tableName, int mode) {
      this.context = context;
      this.dbName = dbName;
      this.tableName = tableName;
      // Any value other than 0 takes the Feature.questionSlots path.
      if(mode != 0) {
         int i;
         // Every slot is set to full volume and no shortening before marking.
         for(i = 0; i < sectionVolume.length; ++i) {
            sectionVolume[i] = 100;
            sectionFlag[i] = 0;
         }

         // start of the song and the two section boundaries, plus its end
         int[] bounds = new int[4];
         // The number of notes is Feature.spareCounter minus 2, checked against questionSlots
         // before any array is allocated.
         noteCount = Feature.spareCounter - 2;
         // The table needs at least 8 header entries plus 4 per note, so 10 notes need 48 entries.
         // Long arithmetic keeps a huge count from overflowing the check, and a negative count is
         // rejected before the allocations.
         if(noteCount < 0 || (long)Feature.questionSlots.length < 8L + (long)noteCount * 4L) {
            throw new IllegalArgumentException("Song data does not match its note count");
         }
         this.timestamps = new int[noteCount];
         this.pitches = new int[noteCount];
         this.noteNames = new String[noteCount];
         this.durations = new int[noteCount];
         this.volumes = new int[noteCount];
         String[] data = Feature.questionSlots;
         this.tempo = Integer.valueOf(data[0]).intValue();
         this.beatUnit = Integer.valueOf(data[1]).intValue();
         this.barCount = Integer.valueOf(data[3]).intValue();
         // Validates tempo and layout before secondsPerBeat is derived and before the bounds index
         // the 200-slot arrays.
         this.checkSongLayout();
         this.secondsPerBeat = 60.0D / (double)this.tempo;
         // Entries 4 and 5 become the fixed answers for question types 3 and 4; quizParamA and
         // quizParamB stay 0 on this path.
         int typeThreeAnswer = Integer.valueOf(data[4]).intValue();
         int typeFourAnswer = Integer.valueOf(data[5]).intValue();
         this.quizParamC = Integer.valueOf(data[6]).intValue();
         Random random = new Random();

         int k;
         // Same answer choice and marking as loadFromDatabase: random answers per question, then
         // thirds quieted, ramped or flagged.
         for(int q = 0; q < 2; ++q) {
            if(Feature.questionTypes[q] == 0) {
               if(Feature.questionSubtypes[q] == 1 || Feature.questionSubtypes[q] == 2) {
                  Feature.correctAnswers[q] = random.nextInt(3);
               } else {
                  Feature.correctAnswers[q] = random.nextInt(2);
               }
            } else {
               Feature.correctAnswers[q] = random.nextInt(2);
            }

            if(Feature.questionTypes[q] == 3) {
               Feature.correctAnswers[q] = typeThreeAnswer;
            }

            if(Feature.questionTypes[q] == 4) {
               Feature.correctAnswers[q] = typeFourAnswer;
            }

            // Thirds in whole bars: barCount 6 with beatUnit 3 gives 0, 6, 12, 18.
            bounds[0] = 0;
            if(this.barCount % 3 == 2) {
               bounds[1] = this.beatUnit * (this.barCount / 3 + 1);
               bounds[2] = this.beatUnit * (this.barCount / 3 * 2 + 1);
            } else {
               bounds[1] = this.beatUnit * (this.barCount / 3);
               bounds[2] = this.beatUnit * (this.barCount / 3 * 2);
            }

            bounds[3] = this.beatUnit * this.barCount;
            if(Feature.questionTypes[q] == 0 && Feature.questionSubtypes[q] == 0 && Feature.correctAnswers[q] == 1) {
               for(k = bounds[2]; k < bounds[3]; ++k) {
                  sectionVolume[k] = 30;
               }
            }

            if(Feature.questionTypes[q] == 0 && Feature.questionSubtypes[q] == 1) {
               // Answer 0, 1 or 2 picks the third to quiet; the upper limit uses answer + 1.
               for(k = bounds[Feature.correctAnswers[q]]; k < bounds[Feature.correctAnswers[q] + 1]; ++k) {
                  sectionVolume[k] = 30;
               }
            }

            if(Feature.questionTypes[q] == 0 && Feature.questionSubtypes[q] == 2) {
               // Only the third named by the answer stays at the reset level of 100.
               switch(Feature.correctAnswers[q]) {
               case 0:
                  for(k = bounds[1]; k < bounds[3]; ++k) {
                     sectionVolume[k] = 30;
                  }
                  break;
               case 1:
                  for(k = bounds[0]; k < bounds[1]; ++k) {
                     sectionVolume[k] = 30;
                  }

                  for(k = bounds[2]; k < bounds[3]; ++k) {
                     sectionVolume[k] = 30;
                  }
                  break;
               case 2:
                  for(k = bounds[0]; k < bounds[2]; ++k) {
                     sectionVolume[k] = 30;
                  }
               }
            }

            if(Feature.questionTypes[q] == 0 && Feature.questionSubtypes[q] == 3) {
               if(Feature.correctAnswers[q] == 0) {
                  for(k = bounds[1]; k < bounds[3]; ++k) {
                     sectionVolume[k] = 30;
                  }
               } else {
                  for(k = bounds[0]; k < bounds[2]; ++k) {
                     sectionVolume[k] = 30;
                  }
               }
            }

            if(Feature.questionTypes[q] == 0 && Feature.questionSubtypes[q] == 4) {
               if(Feature.correctAnswers[q] == 0) {
                  for(k = bounds[0]; k < bounds[2]; ++k) {
                     sectionVolume[k] = 30;
                  }
               } else {
                  for(k = bounds[1]; k < bounds[3]; ++k) {
                     sectionVolume[k] = 30;
                  }
               }
            }

            // Ramps up toward 100 across the middle third for subtypes below 4 and down from 100
            // for the rest, with the adjacent third held at 30.
            if(Feature.questionTypes[q] == 1 && Feature.correctAnswers[q] == 0) {
               if(Feature.questionSubtypes[q] < 4) {
                  for(k = bounds[0]; k < bounds[1]; ++k) {
                     sectionVolume[k] = 30;
                  }

                  for(k = bounds[1]; k < bounds[2]; ++k) {
                     // Example: bounds 6 and 12 give 30 at slot 6, 30 + 70×3/6 = 65 at slot 9 and
                     // 88 at slot 11.
                     sectionVolume[k] = 30 + (int)((float)(100.0D - (double)30) * (float)(k - bounds[1]) / (float)(bounds[2] - bounds[1]));
                  }
               } else {
                  for(k = bounds[2]; k < bounds[3]; ++k) {
                     sectionVolume[k] = 30;
                  }

                  for(k = bounds[1]; k < bounds[2]; ++k) {
                     sectionVolume[k] = 30 + (int)((float)(100.0D - (double)30) * (float)(bounds[2] - k) / (float)(bounds[2] - bounds[1]));
                  }
               }
            } else if(Feature.questionTypes[q] == 1) {
               if(Feature.questionSubtypes[q] < 4) {
                  for(k = bounds[0]; k < bounds[2]; ++k) {
                     sectionVolume[k] = 30;
                  }
               } else {
                  for(k = bounds[1]; k < bounds[3]; ++k) {
                     sectionVolume[k] = 30;
                  }
               }
            }

            // Flags mark slots whose notes are shortened to duration code 10 in the loop below.
            if(Feature.questionTypes[q] == 2 && Feature.correctAnswers[q] == 1) {
               switch(Feature.questionSubtypes[q]) {
               case 0:
                  for(k = bounds[0]; k < bounds[1]; ++k) {
                     sectionFlag[k] = 1;
                  }
                  break;
               case 1:
                  for(k = bounds[2]; k < bounds[3]; ++k) {
                     sectionFlag[k] = 1;
                  }
                  break;
               case 2:
                  for(k = bounds[0]; k < bounds[3]; ++k) {
                     sectionFlag[k] = 1;
                  }
                  break;
               case 3:
                  for(k = bounds[2]; k < bounds[3]; ++k) {
                     sectionFlag[k] = 1;
                     sectionVolume[k] = 30;
                  }
                  break;
               case 4:
                  for(k = bounds[1]; k < bounds[2]; ++k) {
                     sectionVolume[k] = 30;
                  }

                  for(k = bounds[2]; k < bounds[3]; ++k) {
                     sectionVolume[k] = 30;
                  }

                  // bounds[0] to bounds[1]: the first third's notes are shortened.
                  for(k = bounds[Math.abs(0)]; k < bounds[Math.abs(0) + 1]; ++k) {
                     sectionFlag[k] = 1;
                  }
               }
            }
         }

         // Logs the chosen answers, with a message that differs from the database path's.
         System.out.println("Generate Song from internet: Grade " + ExamConstants.gradeLevel + " Q1 Type " + Feature.questionTypes[0] + " Subtype " + Feature.questionSubtypes[0] + " Answer " + Feature.correctAnswers[0] + ", Q2 Type " + Feature.questionTypes[1] + " Subtype " + Feature.questionSubtypes[1] + " Answer " + Feature.correctAnswers[1]);

         // Reads notes in fours from entry 8 and validates each timestamp before it indexes
         // sectionFlag.
         for(i = 0; i < noteCount; ++i) {
            this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
            this.noteNames[i] = data[i * 4 + 9];
            this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
            this.lastDuration = this.durations[i];
            this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
            this.checkTimestamp(this.timestamps[i]);
            // A flagged slot selects duration code 10, the short asset variant.
            if(sectionFlag[this.timestamps[i] / 100] == 1) {
               this.durations[i] = 10;
               this.lastDuration = 10;
            }
         }

         // Pitch lookup over every name, run after the shortening loop.
         for(i = 0; i < this.noteNames.length; ++i) {
            if(this.noteNames[i].equals("C3")) {
               this.pitches[i] = 36;
            } else if(this.noteNames[i].equals("CS3")) {
               this.pitches[i] = 37;
            } else if(this.noteNames[i].equals("D3")) {
               this.pitches[i] = 38;
            } else if(this.noteNames[i].equals("DS3")) {
               this.pitches[i] = 39;
            } else if(this.noteNames[i].equals("E3")) {
               this.pitches[i] = 40;
            } else if(this.noteNames[i].equals("F3")) {
               this.pitches[i] = 41;
            } else if(this.noteNames[i].equals("FS3")) {
               this.pitches[i] = 42;
            } else if(this.noteNames[i].equals("G3")) {
               this.pitches[i] = 43;
            } else if(this.noteNames[i].equals("GS3")) {
               this.pitches[i] = 44;
            } else if(this.noteNames[i].equals("A3")) {
               this.pitches[i] = 45;
            } else if(this.noteNames[i].equals("AS3")) {
               this.pitches[i] = 46;
            } else if(this.noteNames[i].equals("B3")) {
               this.pitches[i] = 47;
            } else if(this.noteNames[i].equals("C4")) {
               this.pitches[i] = 48;
            } else if(this.noteNames[i].equals("CS4")) {
               this.pitches[i] = 49;
            } else if(this.noteNames[i].equals("D4")) {
               this.pitches[i] = 50;
            } else if(this.noteNames[i].equals("DS4")) {
               this.pitches[i] = 51;
            } else if(this.noteNames[i].equals("E4")) {
               this.pitches[i] = 52;
            } else if(this.noteNames[i].equals("F4")) {
               this.pitches[i] = 53;
            } else if(this.noteNames[i].equals("FS4")) {
               this.pitches[i] = 54;
            } else if(this.noteNames[i].equals("G4")) {
               this.pitches[i] = 55;
            } else if(this.noteNames[i].equals("GS4")) {
               this.pitches[i] = 56;
            } else if(this.noteNames[i].equals("A4")) {
               this.pitches[i] = 57;
            } else if(this.noteNames[i].equals("AS4")) {
               this.pitches[i] = 58;
            } else if(this.noteNames[i].equals("B4")) {
               this.pitches[i] = 59;
            } else if(this.noteNames[i].equals("C5")) {
               this.pitches[i] = 60;
            } else if(this.noteNames[i].equals("CS5")) {
               this.pitches[i] = 61;
            } else if(this.noteNames[i].equals("D5")) {
               this.pitches[i] = 62;
            } else if(this.noteNames[i].equals("DS5")) {
               this.pitches[i] = 63;
            } else if(this.noteNames[i].equals("E5")) {
               this.pitches[i] = 64;
            } else if(this.noteNames[i].equals("F5")) {
               this.pitches[i] = 65;
            } else if(this.noteNames[i].equals("FS5")) {
               this.pitches[i] = 66;
            } else if(this.noteNames[i].equals("G5")) {
               this.pitches[i] = 67;
            } else if(this.noteNames[i].equals("GS5")) {
               this.pitches[i] = 68;
            } else if(this.noteNames[i].equals("A5")) {
               this.pitches[i] = 69;
            } else if(this.noteNames[i].equals("AS5")) {
               this.pitches[i] = 70;
            } else if(this.noteNames[i].equals("B5")) {
               this.pitches[i] = 71;
            } else if(this.noteNames[i].equals("C6")) {
               this.pitches[i] = 72;
            }
         }
      } else {
         // Mode 0 fills the arrays and section marks from the database table named at
         // construction.
         this.loadFromDatabase();
      }

      int count = noteCount;
      // Buffer length as in buildSamples: slots + 1 beats, at 88200 shorts per second of beat.
      // barCount 6 and beatUnit 4 at tempo 120 give 25 × 88200 × 0.5 = 1102500 shorts.
      double sampleBase = (double)((this.beatUnit * this.barCount + 1) * 88200);
      double beatSeconds = this.secondsPerBeat;
      int length = (int)(sampleBase * beatSeconds);
      // Shorts per timestamp unit. At 0.5 s per beat this is 441, so 100 units, one slot, span
      // 44100 shorts.
      double samplesPerTick = beatSeconds * 882.0D;
      short[] mixed = new short[length];

      for(int i = 0; i < length; ++i) {
         mixed[i] = 0;
      }

      int note = 0;

      // Mixes note by note; the first failure stops the loop and later notes are left out.
      while(note < count) {
         try {
            // Volume is the note percentage times the slot percentage, divided by 10000 inside
            // readWavFine. Note volume 100 plays at 0.3 in a quiet slot of 30 and at 0.65 in a
            // ramp slot of 65. Only the slot where the note starts counts.
            short[] noteSamples = readWavFine(ExamConstants.voiceRootPath + this.noteNames[note] + "_" + this.durations[note] + ".wav", (float)(this.volumes[note] * sectionVolume[this.timestamps[note] / 100]));

            for(int j = 0; j < noteSamples.length; ++j) {
               // The offset is the note's start in shorts plus the index within the note.
               int position = (int)((double)this.timestamps[note] * samplesPerTick + (double)j);
               // A note running past the buffer end is cut there.
               if(position >= length) {
                  break;
               }

               // Sums in int, so two shorts cannot overflow, then clips: 30000 + 10000 becomes
               // 32767.
               int sum = mixed[position] + noteSamples[j];
               if(sum >= 32767) {
                  sum = 32767;
               } else if(sum < -32768) {
                  sum = -32768;
               }

               mixed[position] = (short)sum;
            }

            ++note;
         } catch (Exception e) {
            Log.i("prepareShortArrayList", e.toString());
            break;
         }
      }

      // The mix becomes samples; firstNoteSamples is read separately at full level, without
      // section scaling.
      this.samples = mixed;
      Log.d(this.logTag, "Get first note");
      this.firstNoteSamples = readWavScaled(ExamConstants.voiceRootPath + this.noteNames[0] + "_100.wav", 100.0F);
      this.minBufferSize = AudioTrack.getMinBufferSize(44100, 12, 2);
   }

   /**
    * Loads a song from a database table without quiz shaping: the header row, then noteCount note
    * rows, then the pitch lookup and buildSamples at plain note volumes.
    */
   public PlaybackActivity(Context context, String dbName, String tableName) {
      this.context = context;
      this.dbName = dbName;
      this.tableName = tableName;
      this.database = new AppStorage(6, context, dbName);
      this.database.reopenDatabase();
      // The row count minus 2 sets how many rows after the header are read as notes.
      noteCount = this.database.countRows(tableName) - 2;
      Cursor cursor = this.database.queryAll(tableName);
      this.startManagingCursor(cursor);
      this.timestamps = new int[noteCount];
      this.pitches = new int[noteCount];
      this.noteNames = new String[noteCount];
      this.durations = new int[noteCount];
      this.volumes = new int[noteCount];
      // Header values come from the first row's reused columns; no layout check runs on this path.
      this.tempo = DebugLog.readInt(cursor, "timestamp");
      this.beatUnit = DebugLog.readInt(cursor, "note");
      this.barCount = DebugLog.readInt(cursor, "volume");
      this.secondsPerBeat = 60.0D / (double)this.tempo;
      // The header's timestamp, note and duration columns fill quizParamA, quizParamB and
      // quizParamC.
      this.quizParamA = AssetLoader.readIntColumn(cursor, "timestamp");
      this.quizParamB = DebugLog.readInt(cursor, "note");
      this.quizParamC = DebugLog.readInt(cursor, "duration");
      // Moves past the header before the note rows.
      cursor.moveToNext();

      // Reads the note rows in order, advancing after each.
      for(int i = 0; i < noteCount; ++i) {
         this.timestamps[i] = DebugLog.readInt(cursor, "timestamp");
         this.noteNames[i] = cursor.getString(cursor.getColumnIndex("note"));
         this.durations[i] = DebugLog.readInt(cursor, "duration");
         this.lastDuration = this.durations[i];
         this.volumes[i] = DebugLog.readInt(cursor, "volume");
         cursor.moveToNext();
      }

      // The cursor and storage close once every note is read.
      cursor.close();
      this.database.close2();

      // Name-to-semitone lookup from 36 (C3) to 72 (C6).
      for(int i = 0; i < this.noteNames.length; ++i) {
         if(this.noteNames[i].equals("C3")) {
            this.pitches[i] = 36;
         } else if(this.noteNames[i].equals("CS3")) {
            this.pitches[i] = 37;
         } else if(this.noteNames[i].equals("D3")) {
            this.pitches[i] = 38;
         } else if(this.noteNames[i].equals("DS3")) {
            this.pitches[i] = 39;
         } else if(this.noteNames[i].equals("E3")) {
            this.pitches[i] = 40;
         } else if(this.noteNames[i].equals("F3")) {
            this.pitches[i] = 41;
         } else if(this.noteNames[i].equals("FS3")) {
            this.pitches[i] = 42;
         } else if(this.noteNames[i].equals("G3")) {
            this.pitches[i] = 43;
         } else if(this.noteNames[i].equals("GS3")) {
            this.pitches[i] = 44;
         } else if(this.noteNames[i].equals("A3")) {
            this.pitches[i] = 45;
         } else if(this.noteNames[i].equals("AS3")) {
            this.pitches[i] = 46;
         } else if(this.noteNames[i].equals("B3")) {
            this.pitches[i] = 47;
         } else if(this.noteNames[i].equals("C4")) {
            this.pitches[i] = 48;
         } else if(this.noteNames[i].equals("CS4")) {
            this.pitches[i] = 49;
         } else if(this.noteNames[i].equals("D4")) {
            this.pitches[i] = 50;
         } else if(this.noteNames[i].equals("DS4")) {
            this.pitches[i] = 51;
         } else if(this.noteNames[i].equals("E4")) {
            this.pitches[i] = 52;
         } else if(this.noteNames[i].equals("F4")) {
            this.pitches[i] = 53;
         } else if(this.noteNames[i].equals("FS4")) {
            this.pitches[i] = 54;
         } else if(this.noteNames[i].equals("G4")) {
            this.pitches[i] = 55;
         } else if(this.noteNames[i].equals("GS4")) {
            this.pitches[i] = 56;
         } else if(this.noteNames[i].equals("A4")) {
            this.pitches[i] = 57;
         } else if(this.noteNames[i].equals("AS4")) {
            this.pitches[i] = 58;
         } else if(this.noteNames[i].equals("B4")) {
            this.pitches[i] = 59;
         } else if(this.noteNames[i].equals("C5")) {
            this.pitches[i] = 60;
         } else if(this.noteNames[i].equals("CS5")) {
            this.pitches[i] = 61;
         } else if(this.noteNames[i].equals("D5")) {
            this.pitches[i] = 62;
         } else if(this.noteNames[i].equals("DS5")) {
            this.pitches[i] = 63;
         } else if(this.noteNames[i].equals("E5")) {
            this.pitches[i] = 64;
         } else if(this.noteNames[i].equals("F5")) {
            this.pitches[i] = 65;
         } else if(this.noteNames[i].equals("FS5")) {
            this.pitches[i] = 66;
         } else if(this.noteNames[i].equals("G5")) {
            this.pitches[i] = 67;
         } else if(this.noteNames[i].equals("GS5")) {
            this.pitches[i] = 68;
         } else if(this.noteNames[i].equals("A5")) {
            this.pitches[i] = 69;
         } else if(this.noteNames[i].equals("AS5")) {
            this.pitches[i] = 70;
         } else if(this.noteNames[i].equals("B5")) {
            this.pitches[i] = 71;
         } else if(this.noteNames[i].equals("C6")) {
            this.pitches[i] = 72;
         }
      }

      // Mixes with buildSamples, so volumes are plain percentages with no section shaping.
      this.samples = this.buildSamples(noteCount);
      Log.d(this.logTag, "Get first note");
      this.firstNoteSamples = readWavScaled(ExamConstants.voiceRootPath + this.noteNames[0] + "_100.wav", 100.0F);
      this.minBufferSize = AudioTrack.getMinBufferSize(44100, 12, 2);
   }

   /**
    * Loads the Change.questionStatus table, sized by Change.partCounter, into the note arrays and
    * header fields. The first constructor uses it for PartC at grade 3 or below with variant 0.
    */
   public final void loadChangeA() {
      noteCount = Change.partCounter - 2;
      // A source count below 2 makes this size negative, and the allocation throws
      // NegativeArraySizeException.
      this.timestamps = new int[noteCount];
      this.pitches = new int[noteCount];
      this.noteNames = new String[noteCount];
      this.durations = new int[noteCount];
      this.volumes = new int[noteCount];
      // Header entries 0, 1 and 3 give tempo, beatUnit and barCount; entries 4 to 6 give the quiz
      // parameters.
      String[] data = Change.questionStatus;
      this.tempo = Integer.valueOf(data[0]).intValue();
      this.beatUnit = Integer.valueOf(data[1]).intValue();
      this.barCount = Integer.valueOf(data[3]).intValue();
      this.secondsPerBeat = 60.0D / (double)this.tempo;
      this.quizParamA = Integer.valueOf(data[4]).intValue();
      this.quizParamB = Integer.valueOf(data[5]).intValue();
      this.quizParamC = Integer.valueOf(data[6]).intValue();

      // Four entries per note from entry 8; note 5 reads entries 28 to 31.
      for(int i = 0; i < noteCount; ++i) {
         this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
         this.noteNames[i] = data[i * 4 + 9];
         this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
         this.lastDuration = this.durations[i];
         this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
      }

      // Semitones by name; a sharp is one above its natural, so FS4 = 54 follows F4 = 53.
      for(int i = 0; i < this.noteNames.length; ++i) {
         if(this.noteNames[i].equals("C3")) {
            this.pitches[i] = 36;
         } else if(this.noteNames[i].equals("CS3")) {
            this.pitches[i] = 37;
         } else if(this.noteNames[i].equals("D3")) {
            this.pitches[i] = 38;
         } else if(this.noteNames[i].equals("DS3")) {
            this.pitches[i] = 39;
         } else if(this.noteNames[i].equals("E3")) {
            this.pitches[i] = 40;
         } else if(this.noteNames[i].equals("F3")) {
            this.pitches[i] = 41;
         } else if(this.noteNames[i].equals("FS3")) {
            this.pitches[i] = 42;
         } else if(this.noteNames[i].equals("G3")) {
            this.pitches[i] = 43;
         } else if(this.noteNames[i].equals("GS3")) {
            this.pitches[i] = 44;
         } else if(this.noteNames[i].equals("A3")) {
            this.pitches[i] = 45;
         } else if(this.noteNames[i].equals("AS3")) {
            this.pitches[i] = 46;
         } else if(this.noteNames[i].equals("B3")) {
            this.pitches[i] = 47;
         } else if(this.noteNames[i].equals("C4")) {
            this.pitches[i] = 48;
         } else if(this.noteNames[i].equals("CS4")) {
            this.pitches[i] = 49;
         } else if(this.noteNames[i].equals("D4")) {
            this.pitches[i] = 50;
         } else if(this.noteNames[i].equals("DS4")) {
            this.pitches[i] = 51;
         } else if(this.noteNames[i].equals("E4")) {
            this.pitches[i] = 52;
         } else if(this.noteNames[i].equals("F4")) {
            this.pitches[i] = 53;
         } else if(this.noteNames[i].equals("FS4")) {
            this.pitches[i] = 54;
         } else if(this.noteNames[i].equals("G4")) {
            this.pitches[i] = 55;
         } else if(this.noteNames[i].equals("GS4")) {
            this.pitches[i] = 56;
         } else if(this.noteNames[i].equals("A4")) {
            this.pitches[i] = 57;
         } else if(this.noteNames[i].equals("AS4")) {
            this.pitches[i] = 58;
         } else if(this.noteNames[i].equals("B4")) {
            this.pitches[i] = 59;
         } else if(this.noteNames[i].equals("C5")) {
            this.pitches[i] = 60;
         } else if(this.noteNames[i].equals("CS5")) {
            this.pitches[i] = 61;
         } else if(this.noteNames[i].equals("D5")) {
            this.pitches[i] = 62;
         } else if(this.noteNames[i].equals("DS5")) {
            this.pitches[i] = 63;
         } else if(this.noteNames[i].equals("E5")) {
            this.pitches[i] = 64;
         } else if(this.noteNames[i].equals("F5")) {
            this.pitches[i] = 65;
         } else if(this.noteNames[i].equals("FS5")) {
            this.pitches[i] = 66;
         } else if(this.noteNames[i].equals("G5")) {
            this.pitches[i] = 67;
         } else if(this.noteNames[i].equals("GS5")) {
            this.pitches[i] = 68;
         } else if(this.noteNames[i].equals("A5")) {
            this.pitches[i] = 69;
         } else if(this.noteNames[i].equals("AS5")) {
            this.pitches[i] = 70;
         } else if(this.noteNames[i].equals("B5")) {
            this.pitches[i] = 71;
         } else if(this.noteNames[i].equals("C6")) {
            this.pitches[i] = 72;
         }
      }

   }

   /**
    * Loads Change.questionNames, sized by Change.lastScoreFlag. The first constructor uses it for
    * PartC at grade 3 or below with any variant except 0.
    */
   public final void loadChangeB() {
      noteCount = Change.lastScoreFlag - 2;
      this.timestamps = new int[noteCount];
      this.pitches = new int[noteCount];
      this.noteNames = new String[noteCount];
      this.durations = new int[noteCount];
      this.volumes = new int[noteCount];
      // Same header layout: tempo, beatUnit and barCount from entries 0, 1 and 3.
      String[] data = Change.questionNames;
      this.tempo = Integer.valueOf(data[0]).intValue();
      this.beatUnit = Integer.valueOf(data[1]).intValue();
      this.barCount = Integer.valueOf(data[3]).intValue();
      this.secondsPerBeat = 60.0D / (double)this.tempo;
      this.quizParamA = Integer.valueOf(data[4]).intValue();
      this.quizParamB = Integer.valueOf(data[5]).intValue();
      this.quizParamC = Integer.valueOf(data[6]).intValue();

      // Same four-entry note layout; the last pass leaves that note's duration in lastDuration.
      for(int i = 0; i < noteCount; ++i) {
         this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
         this.noteNames[i] = data[i * 4 + 9];
         this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
         this.lastDuration = this.durations[i];
         this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
      }

      // Unmatched names keep the default pitch 0.
      for(int i = 0; i < this.noteNames.length; ++i) {
         if(this.noteNames[i].equals("C3")) {
            this.pitches[i] = 36;
         } else if(this.noteNames[i].equals("CS3")) {
            this.pitches[i] = 37;
         } else if(this.noteNames[i].equals("D3")) {
            this.pitches[i] = 38;
         } else if(this.noteNames[i].equals("DS3")) {
            this.pitches[i] = 39;
         } else if(this.noteNames[i].equals("E3")) {
            this.pitches[i] = 40;
         } else if(this.noteNames[i].equals("F3")) {
            this.pitches[i] = 41;
         } else if(this.noteNames[i].equals("FS3")) {
            this.pitches[i] = 42;
         } else if(this.noteNames[i].equals("G3")) {
            this.pitches[i] = 43;
         } else if(this.noteNames[i].equals("GS3")) {
            this.pitches[i] = 44;
         } else if(this.noteNames[i].equals("A3")) {
            this.pitches[i] = 45;
         } else if(this.noteNames[i].equals("AS3")) {
            this.pitches[i] = 46;
         } else if(this.noteNames[i].equals("B3")) {
            this.pitches[i] = 47;
         } else if(this.noteNames[i].equals("C4")) {
            this.pitches[i] = 48;
         } else if(this.noteNames[i].equals("CS4")) {
            this.pitches[i] = 49;
         } else if(this.noteNames[i].equals("D4")) {
            this.pitches[i] = 50;
         } else if(this.noteNames[i].equals("DS4")) {
            this.pitches[i] = 51;
         } else if(this.noteNames[i].equals("E4")) {
            this.pitches[i] = 52;
         } else if(this.noteNames[i].equals("F4")) {
            this.pitches[i] = 53;
         } else if(this.noteNames[i].equals("FS4")) {
            this.pitches[i] = 54;
         } else if(this.noteNames[i].equals("G4")) {
            this.pitches[i] = 55;
         } else if(this.noteNames[i].equals("GS4")) {
            this.pitches[i] = 56;
         } else if(this.noteNames[i].equals("A4")) {
            this.pitches[i] = 57;
         } else if(this.noteNames[i].equals("AS4")) {
            this.pitches[i] = 58;
         } else if(this.noteNames[i].equals("B4")) {
            this.pitches[i] = 59;
         } else if(this.noteNames[i].equals("C5")) {
            this.pitches[i] = 60;
         } else if(this.noteNames[i].equals("CS5")) {
            this.pitches[i] = 61;
         } else if(this.noteNames[i].equals("D5")) {
            this.pitches[i] = 62;
         } else if(this.noteNames[i].equals("DS5")) {
            this.pitches[i] = 63;
         } else if(this.noteNames[i].equals("E5")) {
            this.pitches[i] = 64;
         } else if(this.noteNames[i].equals("F5")) {
            this.pitches[i] = 65;
         } else if(this.noteNames[i].equals("FS5")) {
            this.pitches[i] = 66;
         } else if(this.noteNames[i].equals("G5")) {
            this.pitches[i] = 67;
         } else if(this.noteNames[i].equals("GS5")) {
            this.pitches[i] = 68;
         } else if(this.noteNames[i].equals("A5")) {
            this.pitches[i] = 69;
         } else if(this.noteNames[i].equals("AS5")) {
            this.pitches[i] = 70;
         } else if(this.noteNames[i].equals("B5")) {
            this.pitches[i] = 71;
         } else if(this.noteNames[i].equals("C6")) {
            this.pitches[i] = 72;
         }
      }

   }

   /**
    * Loads ClapG45.downloadStatus, counted by ClapG45.rowCount; the first constructor selects it
    * for PartD at grades 4 and 5.
    */
   public final void loadClapA() {
      noteCount = ClapG45.rowCount - 2;
      this.timestamps = new int[noteCount];
      this.pitches = new int[noteCount];
      this.noteNames = new String[noteCount];
      this.durations = new int[noteCount];
      this.volumes = new int[noteCount];
      String[] data = ClapG45.downloadStatus;
      this.tempo = Integer.valueOf(data[0]).intValue();
      this.beatUnit = Integer.valueOf(data[1]).intValue();
      this.barCount = Integer.valueOf(data[3]).intValue();
      // 60 / tempo: tempo 90 gives about 0.667 seconds per beat.
      this.secondsPerBeat = 60.0D / (double)this.tempo;
      this.quizParamA = Integer.valueOf(data[4]).intValue();
      this.quizParamB = Integer.valueOf(data[5]).intValue();
      this.quizParamC = Integer.valueOf(data[6]).intValue();

      // Each note takes its timestamp, name, duration and volume from four consecutive entries.
      for(int i = 0; i < noteCount; ++i) {
         this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
         this.noteNames[i] = data[i * 4 + 9];
         this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
         this.lastDuration = this.durations[i];
         this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
      }

      // C3 to C6 become 36 to 72, one per semitone.
      for(int i = 0; i < this.noteNames.length; ++i) {
         if(this.noteNames[i].equals("C3")) {
            this.pitches[i] = 36;
         } else if(this.noteNames[i].equals("CS3")) {
            this.pitches[i] = 37;
         } else if(this.noteNames[i].equals("D3")) {
            this.pitches[i] = 38;
         } else if(this.noteNames[i].equals("DS3")) {
            this.pitches[i] = 39;
         } else if(this.noteNames[i].equals("E3")) {
            this.pitches[i] = 40;
         } else if(this.noteNames[i].equals("F3")) {
            this.pitches[i] = 41;
         } else if(this.noteNames[i].equals("FS3")) {
            this.pitches[i] = 42;
         } else if(this.noteNames[i].equals("G3")) {
            this.pitches[i] = 43;
         } else if(this.noteNames[i].equals("GS3")) {
            this.pitches[i] = 44;
         } else if(this.noteNames[i].equals("A3")) {
            this.pitches[i] = 45;
         } else if(this.noteNames[i].equals("AS3")) {
            this.pitches[i] = 46;
         } else if(this.noteNames[i].equals("B3")) {
            this.pitches[i] = 47;
         } else if(this.noteNames[i].equals("C4")) {
            this.pitches[i] = 48;
         } else if(this.noteNames[i].equals("CS4")) {
            this.pitches[i] = 49;
         } else if(this.noteNames[i].equals("D4")) {
            this.pitches[i] = 50;
         } else if(this.noteNames[i].equals("DS4")) {
            this.pitches[i] = 51;
         } else if(this.noteNames[i].equals("E4")) {
            this.pitches[i] = 52;
         } else if(this.noteNames[i].equals("F4")) {
            this.pitches[i] = 53;
         } else if(this.noteNames[i].equals("FS4")) {
            this.pitches[i] = 54;
         } else if(this.noteNames[i].equals("G4")) {
            this.pitches[i] = 55;
         } else if(this.noteNames[i].equals("GS4")) {
            this.pitches[i] = 56;
         } else if(this.noteNames[i].equals("A4")) {
            this.pitches[i] = 57;
         } else if(this.noteNames[i].equals("AS4")) {
            this.pitches[i] = 58;
         } else if(this.noteNames[i].equals("B4")) {
            this.pitches[i] = 59;
         } else if(this.noteNames[i].equals("C5")) {
            this.pitches[i] = 60;
         } else if(this.noteNames[i].equals("CS5")) {
            this.pitches[i] = 61;
         } else if(this.noteNames[i].equals("D5")) {
            this.pitches[i] = 62;
         } else if(this.noteNames[i].equals("DS5")) {
            this.pitches[i] = 63;
         } else if(this.noteNames[i].equals("E5")) {
            this.pitches[i] = 64;
         } else if(this.noteNames[i].equals("F5")) {
            this.pitches[i] = 65;
         } else if(this.noteNames[i].equals("FS5")) {
            this.pitches[i] = 66;
         } else if(this.noteNames[i].equals("G5")) {
            this.pitches[i] = 67;
         } else if(this.noteNames[i].equals("GS5")) {
            this.pitches[i] = 68;
         } else if(this.noteNames[i].equals("A5")) {
            this.pitches[i] = 69;
         } else if(this.noteNames[i].equals("AS5")) {
            this.pitches[i] = 70;
         } else if(this.noteNames[i].equals("B5")) {
            this.pitches[i] = 71;
         } else if(this.noteNames[i].equals("C6")) {
            this.pitches[i] = 72;
         }
      }

   }

   /**
    * Loads ClapG67.questionFileNames, counted by ClapG67.trackCount; the first constructor selects
    * it for PartE at grades 6 and 7.
    */
   public final void loadClapB() {
      noteCount = ClapG67.trackCount - 2;
      this.timestamps = new int[noteCount];
      this.pitches = new int[noteCount];
      this.noteNames = new String[noteCount];
      this.durations = new int[noteCount];
      this.volumes = new int[noteCount];
      // Entries 0, 1, 3 and 4 to 6 fill the header fields.
      String[] data = ClapG67.questionFileNames;
      this.tempo = Integer.valueOf(data[0]).intValue();
      this.beatUnit = Integer.valueOf(data[1]).intValue();
      this.barCount = Integer.valueOf(data[3]).intValue();
      this.secondsPerBeat = 60.0D / (double)this.tempo;
      this.quizParamA = Integer.valueOf(data[4]).intValue();
      this.quizParamB = Integer.valueOf(data[5]).intValue();
      this.quizParamC = Integer.valueOf(data[6]).intValue();

      // Note i's four entries start at 8 + 4i.
      for(int i = 0; i < noteCount; ++i) {
         this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
         this.noteNames[i] = data[i * 4 + 9];
         this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
         this.lastDuration = this.durations[i];
         this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
      }

      // A sharp is one above its natural: GS4 = 56 after G4 = 55.
      for(int i = 0; i < this.noteNames.length; ++i) {
         if(this.noteNames[i].equals("C3")) {
            this.pitches[i] = 36;
         } else if(this.noteNames[i].equals("CS3")) {
            this.pitches[i] = 37;
         } else if(this.noteNames[i].equals("D3")) {
            this.pitches[i] = 38;
         } else if(this.noteNames[i].equals("DS3")) {
            this.pitches[i] = 39;
         } else if(this.noteNames[i].equals("E3")) {
            this.pitches[i] = 40;
         } else if(this.noteNames[i].equals("F3")) {
            this.pitches[i] = 41;
         } else if(this.noteNames[i].equals("FS3")) {
            this.pitches[i] = 42;
         } else if(this.noteNames[i].equals("G3")) {
            this.pitches[i] = 43;
         } else if(this.noteNames[i].equals("GS3")) {
            this.pitches[i] = 44;
         } else if(this.noteNames[i].equals("A3")) {
            this.pitches[i] = 45;
         } else if(this.noteNames[i].equals("AS3")) {
            this.pitches[i] = 46;
         } else if(this.noteNames[i].equals("B3")) {
            this.pitches[i] = 47;
         } else if(this.noteNames[i].equals("C4")) {
            this.pitches[i] = 48;
         } else if(this.noteNames[i].equals("CS4")) {
            this.pitches[i] = 49;
         } else if(this.noteNames[i].equals("D4")) {
            this.pitches[i] = 50;
         } else if(this.noteNames[i].equals("DS4")) {
            this.pitches[i] = 51;
         } else if(this.noteNames[i].equals("E4")) {
            this.pitches[i] = 52;
         } else if(this.noteNames[i].equals("F4")) {
            this.pitches[i] = 53;
         } else if(this.noteNames[i].equals("FS4")) {
            this.pitches[i] = 54;
         } else if(this.noteNames[i].equals("G4")) {
            this.pitches[i] = 55;
         } else if(this.noteNames[i].equals("GS4")) {
            this.pitches[i] = 56;
         } else if(this.noteNames[i].equals("A4")) {
            this.pitches[i] = 57;
         } else if(this.noteNames[i].equals("AS4")) {
            this.pitches[i] = 58;
         } else if(this.noteNames[i].equals("B4")) {
            this.pitches[i] = 59;
         } else if(this.noteNames[i].equals("C5")) {
            this.pitches[i] = 60;
         } else if(this.noteNames[i].equals("CS5")) {
            this.pitches[i] = 61;
         } else if(this.noteNames[i].equals("D5")) {
            this.pitches[i] = 62;
         } else if(this.noteNames[i].equals("DS5")) {
            this.pitches[i] = 63;
         } else if(this.noteNames[i].equals("E5")) {
            this.pitches[i] = 64;
         } else if(this.noteNames[i].equals("F5")) {
            this.pitches[i] = 65;
         } else if(this.noteNames[i].equals("FS5")) {
            this.pitches[i] = 66;
         } else if(this.noteNames[i].equals("G5")) {
            this.pitches[i] = 67;
         } else if(this.noteNames[i].equals("GS5")) {
            this.pitches[i] = 68;
         } else if(this.noteNames[i].equals("A5")) {
            this.pitches[i] = 69;
         } else if(this.noteNames[i].equals("AS5")) {
            this.pitches[i] = 70;
         } else if(this.noteNames[i].equals("B5")) {
            this.pitches[i] = 71;
         } else if(this.noteNames[i].equals("C6")) {
            this.pitches[i] = 72;
         }
      }

   }

   /**
    * Loads CadenceG7.questionStatus, counted by CadenceG7.reservedInt; the second constructor uses
    * it for grade 7 PartC with variant 1.
    */
   public final void loadCadence7A() {
      noteCount = CadenceG7.reservedInt - 2;
      this.timestamps = new int[noteCount];
      this.pitches = new int[noteCount];
      this.noteNames = new String[noteCount];
      this.durations = new int[noteCount];
      this.volumes = new int[noteCount];
      String[] data = CadenceG7.questionStatus;
      this.tempo = Integer.valueOf(data[0]).intValue();
      this.beatUnit = Integer.valueOf(data[1]).intValue();
      this.barCount = Integer.valueOf(data[3]).intValue();
      this.secondsPerBeat = 60.0D / (double)this.tempo;
      this.quizParamA = Integer.valueOf(data[4]).intValue();
      this.quizParamB = Integer.valueOf(data[5]).intValue();
      this.quizParamC = Integer.valueOf(data[6]).intValue();

      // Note rows follow the header in fours: timestamp, name, duration, volume.
      for(int i = 0; i < noteCount; ++i) {
         this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
         this.noteNames[i] = data[i * 4 + 9];
         this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
         this.lastDuration = this.durations[i];
         this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
      }

      // Semitone lookup for this table; names not listed stay 0.
      for(int i = 0; i < this.noteNames.length; ++i) {
         if(this.noteNames[i].equals("C3")) {
            this.pitches[i] = 36;
         } else if(this.noteNames[i].equals("CS3")) {
            this.pitches[i] = 37;
         } else if(this.noteNames[i].equals("D3")) {
            this.pitches[i] = 38;
         } else if(this.noteNames[i].equals("DS3")) {
            this.pitches[i] = 39;
         } else if(this.noteNames[i].equals("E3")) {
            this.pitches[i] = 40;
         } else if(this.noteNames[i].equals("F3")) {
            this.pitches[i] = 41;
         } else if(this.noteNames[i].equals("FS3")) {
            this.pitches[i] = 42;
         } else if(this.noteNames[i].equals("G3")) {
            this.pitches[i] = 43;
         } else if(this.noteNames[i].equals("GS3")) {
            this.pitches[i] = 44;
         } else if(this.noteNames[i].equals("A3")) {
            this.pitches[i] = 45;
         } else if(this.noteNames[i].equals("AS3")) {
            this.pitches[i] = 46;
         } else if(this.noteNames[i].equals("B3")) {
            this.pitches[i] = 47;
         } else if(this.noteNames[i].equals("C4")) {
            this.pitches[i] = 48;
         } else if(this.noteNames[i].equals("CS4")) {
            this.pitches[i] = 49;
         } else if(this.noteNames[i].equals("D4")) {
            this.pitches[i] = 50;
         } else if(this.noteNames[i].equals("DS4")) {
            this.pitches[i] = 51;
         } else if(this.noteNames[i].equals("E4")) {
            this.pitches[i] = 52;
         } else if(this.noteNames[i].equals("F4")) {
            this.pitches[i] = 53;
         } else if(this.noteNames[i].equals("FS4")) {
            this.pitches[i] = 54;
         } else if(this.noteNames[i].equals("G4")) {
            this.pitches[i] = 55;
         } else if(this.noteNames[i].equals("GS4")) {
            this.pitches[i] = 56;
         } else if(this.noteNames[i].equals("A4")) {
            this.pitches[i] = 57;
         } else if(this.noteNames[i].equals("AS4")) {
            this.pitches[i] = 58;
         } else if(this.noteNames[i].equals("B4")) {
            this.pitches[i] = 59;
         } else if(this.noteNames[i].equals("C5")) {
            this.pitches[i] = 60;
         } else if(this.noteNames[i].equals("CS5")) {
            this.pitches[i] = 61;
         } else if(this.noteNames[i].equals("D5")) {
            this.pitches[i] = 62;
         } else if(this.noteNames[i].equals("DS5")) {
            this.pitches[i] = 63;
         } else if(this.noteNames[i].equals("E5")) {
            this.pitches[i] = 64;
         } else if(this.noteNames[i].equals("F5")) {
            this.pitches[i] = 65;
         } else if(this.noteNames[i].equals("FS5")) {
            this.pitches[i] = 66;
         } else if(this.noteNames[i].equals("G5")) {
            this.pitches[i] = 67;
         } else if(this.noteNames[i].equals("GS5")) {
            this.pitches[i] = 68;
         } else if(this.noteNames[i].equals("A5")) {
            this.pitches[i] = 69;
         } else if(this.noteNames[i].equals("AS5")) {
            this.pitches[i] = 70;
         } else if(this.noteNames[i].equals("B5")) {
            this.pitches[i] = 71;
         } else if(this.noteNames[i].equals("C6")) {
            this.pitches[i] = 72;
         }
      }

   }

   /**
    * Loads CadenceG7.reservedStrings, counted by CadenceG7.reservedIntB; used for grade 7 PartC
    * with any variant other than 1.
    */
   public final void loadCadence7B() {
      noteCount = CadenceG7.reservedIntB - 2;
      this.timestamps = new int[noteCount];
      this.pitches = new int[noteCount];
      this.noteNames = new String[noteCount];
      this.durations = new int[noteCount];
      this.volumes = new int[noteCount];
      String[] data = CadenceG7.reservedStrings;
      this.tempo = Integer.valueOf(data[0]).intValue();
      this.beatUnit = Integer.valueOf(data[1]).intValue();
      this.barCount = Integer.valueOf(data[3]).intValue();
      this.secondsPerBeat = 60.0D / (double)this.tempo;
      this.quizParamA = Integer.valueOf(data[4]).intValue();
      this.quizParamB = Integer.valueOf(data[5]).intValue();
      this.quizParamC = Integer.valueOf(data[6]).intValue();

      // Same four-entry note rows from entry 8.
      for(int i = 0; i < noteCount; ++i) {
         this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
         this.noteNames[i] = data[i * 4 + 9];
         this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
         this.lastDuration = this.durations[i];
         this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
      }

      // C3 = 36 through C6 = 72.
      for(int i = 0; i < this.noteNames.length; ++i) {
         if(this.noteNames[i].equals("C3")) {
            this.pitches[i] = 36;
         } else if(this.noteNames[i].equals("CS3")) {
            this.pitches[i] = 37;
         } else if(this.noteNames[i].equals("D3")) {
            this.pitches[i] = 38;
         } else if(this.noteNames[i].equals("DS3")) {
            this.pitches[i] = 39;
         } else if(this.noteNames[i].equals("E3")) {
            this.pitches[i] = 40;
         } else if(this.noteNames[i].equals("F3")) {
            this.pitches[i] = 41;
         } else if(this.noteNames[i].equals("FS3")) {
            this.pitches[i] = 42;
         } else if(this.noteNames[i].equals("G3")) {
            this.pitches[i] = 43;
         } else if(this.noteNames[i].equals("GS3")) {
            this.pitches[i] = 44;
         } else if(this.noteNames[i].equals("A3")) {
            this.pitches[i] = 45;
         } else if(this.noteNames[i].equals("AS3")) {
            this.pitches[i] = 46;
         } else if(this.noteNames[i].equals("B3")) {
            this.pitches[i] = 47;
         } else if(this.noteNames[i].equals("C4")) {
            this.pitches[i] = 48;
         } else if(this.noteNames[i].equals("CS4")) {
            this.pitches[i] = 49;
         } else if(this.noteNames[i].equals("D4")) {
            this.pitches[i] = 50;
         } else if(this.noteNames[i].equals("DS4")) {
            this.pitches[i] = 51;
         } else if(this.noteNames[i].equals("E4")) {
            this.pitches[i] = 52;
         } else if(this.noteNames[i].equals("F4")) {
            this.pitches[i] = 53;
         } else if(this.noteNames[i].equals("FS4")) {
            this.pitches[i] = 54;
         } else if(this.noteNames[i].equals("G4")) {
            this.pitches[i] = 55;
         } else if(this.noteNames[i].equals("GS4")) {
            this.pitches[i] = 56;
         } else if(this.noteNames[i].equals("A4")) {
            this.pitches[i] = 57;
         } else if(this.noteNames[i].equals("AS4")) {
            this.pitches[i] = 58;
         } else if(this.noteNames[i].equals("B4")) {
            this.pitches[i] = 59;
         } else if(this.noteNames[i].equals("C5")) {
            this.pitches[i] = 60;
         } else if(this.noteNames[i].equals("CS5")) {
            this.pitches[i] = 61;
         } else if(this.noteNames[i].equals("D5")) {
            this.pitches[i] = 62;
         } else if(this.noteNames[i].equals("DS5")) {
            this.pitches[i] = 63;
         } else if(this.noteNames[i].equals("E5")) {
            this.pitches[i] = 64;
         } else if(this.noteNames[i].equals("F5")) {
            this.pitches[i] = 65;
         } else if(this.noteNames[i].equals("FS5")) {
            this.pitches[i] = 66;
         } else if(this.noteNames[i].equals("G5")) {
            this.pitches[i] = 67;
         } else if(this.noteNames[i].equals("GS5")) {
            this.pitches[i] = 68;
         } else if(this.noteNames[i].equals("A5")) {
            this.pitches[i] = 69;
         } else if(this.noteNames[i].equals("AS5")) {
            this.pitches[i] = 70;
         } else if(this.noteNames[i].equals("B5")) {
            this.pitches[i] = 71;
         } else if(this.noteNames[i].equals("C6")) {
            this.pitches[i] = 72;
         }
      }

   }

   /**
    * Loads CadenceG8.downloadedQuestions, counted by CadenceG8.sectionACount; used for grade 8
    * PartC with variant 1.
    */
   public final void loadCadence8A() {
      noteCount = CadenceG8.sectionACount - 2;
      this.timestamps = new int[noteCount];
      this.pitches = new int[noteCount];
      this.noteNames = new String[noteCount];
      this.durations = new int[noteCount];
      this.volumes = new int[noteCount];
      String[] data = CadenceG8.downloadedQuestions;
      this.tempo = Integer.valueOf(data[0]).intValue();
      this.beatUnit = Integer.valueOf(data[1]).intValue();
      this.barCount = Integer.valueOf(data[3]).intValue();
      this.secondsPerBeat = 60.0D / (double)this.tempo;
      this.quizParamA = Integer.valueOf(data[4]).intValue();
      this.quizParamB = Integer.valueOf(data[5]).intValue();
      this.quizParamC = Integer.valueOf(data[6]).intValue();

      // Note rows in fours from entry 8; lastDuration ends as the final note's duration.
      for(int i = 0; i < noteCount; ++i) {
         this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
         this.noteNames[i] = data[i * 4 + 9];
         this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
         this.lastDuration = this.durations[i];
         this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
      }

      // Semitone lookup; B4 becomes 59 and C5 becomes 60.
      for(int i = 0; i < this.noteNames.length; ++i) {
         if(this.noteNames[i].equals("C3")) {
            this.pitches[i] = 36;
         } else if(this.noteNames[i].equals("CS3")) {
            this.pitches[i] = 37;
         } else if(this.noteNames[i].equals("D3")) {
            this.pitches[i] = 38;
         } else if(this.noteNames[i].equals("DS3")) {
            this.pitches[i] = 39;
         } else if(this.noteNames[i].equals("E3")) {
            this.pitches[i] = 40;
         } else if(this.noteNames[i].equals("F3")) {
            this.pitches[i] = 41;
         } else if(this.noteNames[i].equals("FS3")) {
            this.pitches[i] = 42;
         } else if(this.noteNames[i].equals("G3")) {
            this.pitches[i] = 43;
         } else if(this.noteNames[i].equals("GS3")) {
            this.pitches[i] = 44;
         } else if(this.noteNames[i].equals("A3")) {
            this.pitches[i] = 45;
         } else if(this.noteNames[i].equals("AS3")) {
            this.pitches[i] = 46;
         } else if(this.noteNames[i].equals("B3")) {
            this.pitches[i] = 47;
         } else if(this.noteNames[i].equals("C4")) {
            this.pitches[i] = 48;
         } else if(this.noteNames[i].equals("CS4")) {
            this.pitches[i] = 49;
         } else if(this.noteNames[i].equals("D4")) {
            this.pitches[i] = 50;
         } else if(this.noteNames[i].equals("DS4")) {
            this.pitches[i] = 51;
         } else if(this.noteNames[i].equals("E4")) {
            this.pitches[i] = 52;
         } else if(this.noteNames[i].equals("F4")) {
            this.pitches[i] = 53;
         } else if(this.noteNames[i].equals("FS4")) {
            this.pitches[i] = 54;
         } else if(this.noteNames[i].equals("G4")) {
            this.pitches[i] = 55;
         } else if(this.noteNames[i].equals("GS4")) {
            this.pitches[i] = 56;
         } else if(this.noteNames[i].equals("A4")) {
            this.pitches[i] = 57;
         } else if(this.noteNames[i].equals("AS4")) {
            this.pitches[i] = 58;
         } else if(this.noteNames[i].equals("B4")) {
            this.pitches[i] = 59;
         } else if(this.noteNames[i].equals("C5")) {
            this.pitches[i] = 60;
         } else if(this.noteNames[i].equals("CS5")) {
            this.pitches[i] = 61;
         } else if(this.noteNames[i].equals("D5")) {
            this.pitches[i] = 62;
         } else if(this.noteNames[i].equals("DS5")) {
            this.pitches[i] = 63;
         } else if(this.noteNames[i].equals("E5")) {
            this.pitches[i] = 64;
         } else if(this.noteNames[i].equals("F5")) {
            this.pitches[i] = 65;
         } else if(this.noteNames[i].equals("FS5")) {
            this.pitches[i] = 66;
         } else if(this.noteNames[i].equals("G5")) {
            this.pitches[i] = 67;
         } else if(this.noteNames[i].equals("GS5")) {
            this.pitches[i] = 68;
         } else if(this.noteNames[i].equals("A5")) {
            this.pitches[i] = 69;
         } else if(this.noteNames[i].equals("AS5")) {
            this.pitches[i] = 70;
         } else if(this.noteNames[i].equals("B5")) {
            this.pitches[i] = 71;
         } else if(this.noteNames[i].equals("C6")) {
            this.pitches[i] = 72;
         }
      }

   }

   /**
    * Loads CadenceG8.sectionBRows, counted by sectionBCount; used for grade 8 PartC with variant
    * 2.
    */
   public final void loadCadence8B() {
      noteCount = CadenceG8.sectionBCount - 2;
      this.timestamps = new int[noteCount];
      this.pitches = new int[noteCount];
      this.noteNames = new String[noteCount];
      this.durations = new int[noteCount];
      this.volumes = new int[noteCount];
      String[] data = CadenceG8.sectionBRows;
      this.tempo = Integer.valueOf(data[0]).intValue();
      this.beatUnit = Integer.valueOf(data[1]).intValue();
      this.barCount = Integer.valueOf(data[3]).intValue();
      this.secondsPerBeat = 60.0D / (double)this.tempo;
      this.quizParamA = Integer.valueOf(data[4]).intValue();
      this.quizParamB = Integer.valueOf(data[5]).intValue();
      this.quizParamC = Integer.valueOf(data[6]).intValue();

      // Shared note layout from entry 8.
      for(int i = 0; i < noteCount; ++i) {
         this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
         this.noteNames[i] = data[i * 4 + 9];
         this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
         this.lastDuration = this.durations[i];
         this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
      }

      // Names to semitones, 0 when unmatched.
      for(int i = 0; i < this.noteNames.length; ++i) {
         if(this.noteNames[i].equals("C3")) {
            this.pitches[i] = 36;
         } else if(this.noteNames[i].equals("CS3")) {
            this.pitches[i] = 37;
         } else if(this.noteNames[i].equals("D3")) {
            this.pitches[i] = 38;
         } else if(this.noteNames[i].equals("DS3")) {
            this.pitches[i] = 39;
         } else if(this.noteNames[i].equals("E3")) {
            this.pitches[i] = 40;
         } else if(this.noteNames[i].equals("F3")) {
            this.pitches[i] = 41;
         } else if(this.noteNames[i].equals("FS3")) {
            this.pitches[i] = 42;
         } else if(this.noteNames[i].equals("G3")) {
            this.pitches[i] = 43;
         } else if(this.noteNames[i].equals("GS3")) {
            this.pitches[i] = 44;
         } else if(this.noteNames[i].equals("A3")) {
            this.pitches[i] = 45;
         } else if(this.noteNames[i].equals("AS3")) {
            this.pitches[i] = 46;
         } else if(this.noteNames[i].equals("B3")) {
            this.pitches[i] = 47;
         } else if(this.noteNames[i].equals("C4")) {
            this.pitches[i] = 48;
         } else if(this.noteNames[i].equals("CS4")) {
            this.pitches[i] = 49;
         } else if(this.noteNames[i].equals("D4")) {
            this.pitches[i] = 50;
         } else if(this.noteNames[i].equals("DS4")) {
            this.pitches[i] = 51;
         } else if(this.noteNames[i].equals("E4")) {
            this.pitches[i] = 52;
         } else if(this.noteNames[i].equals("F4")) {
            this.pitches[i] = 53;
         } else if(this.noteNames[i].equals("FS4")) {
            this.pitches[i] = 54;
         } else if(this.noteNames[i].equals("G4")) {
            this.pitches[i] = 55;
         } else if(this.noteNames[i].equals("GS4")) {
            this.pitches[i] = 56;
         } else if(this.noteNames[i].equals("A4")) {
            this.pitches[i] = 57;
         } else if(this.noteNames[i].equals("AS4")) {
            this.pitches[i] = 58;
         } else if(this.noteNames[i].equals("B4")) {
            this.pitches[i] = 59;
         } else if(this.noteNames[i].equals("C5")) {
            this.pitches[i] = 60;
         } else if(this.noteNames[i].equals("CS5")) {
            this.pitches[i] = 61;
         } else if(this.noteNames[i].equals("D5")) {
            this.pitches[i] = 62;
         } else if(this.noteNames[i].equals("DS5")) {
            this.pitches[i] = 63;
         } else if(this.noteNames[i].equals("E5")) {
            this.pitches[i] = 64;
         } else if(this.noteNames[i].equals("F5")) {
            this.pitches[i] = 65;
         } else if(this.noteNames[i].equals("FS5")) {
            this.pitches[i] = 66;
         } else if(this.noteNames[i].equals("G5")) {
            this.pitches[i] = 67;
         } else if(this.noteNames[i].equals("GS5")) {
            this.pitches[i] = 68;
         } else if(this.noteNames[i].equals("A5")) {
            this.pitches[i] = 69;
         } else if(this.noteNames[i].equals("AS5")) {
            this.pitches[i] = 70;
         } else if(this.noteNames[i].equals("B5")) {
            this.pitches[i] = 71;
         } else if(this.noteNames[i].equals("C6")) {
            this.pitches[i] = 72;
         }
      }

   }

   /**
    * Loads CadenceG8.sectionCRows, counted by sectionCCount; used for grade 8 PartC with variant
    * 3.
    */
   public final void loadCadence8C() {
      noteCount = CadenceG8.sectionCCount - 2;
      this.timestamps = new int[noteCount];
      this.pitches = new int[noteCount];
      this.noteNames = new String[noteCount];
      this.durations = new int[noteCount];
      this.volumes = new int[noteCount];
      String[] data = CadenceG8.sectionCRows;
      this.tempo = Integer.valueOf(data[0]).intValue();
      this.beatUnit = Integer.valueOf(data[1]).intValue();
      this.barCount = Integer.valueOf(data[3]).intValue();
      this.secondsPerBeat = 60.0D / (double)this.tempo;
      this.quizParamA = Integer.valueOf(data[4]).intValue();
      this.quizParamB = Integer.valueOf(data[5]).intValue();
      this.quizParamC = Integer.valueOf(data[6]).intValue();

      // Four entries per note, starting at entry 8.
      for(int i = 0; i < noteCount; ++i) {
         this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
         this.noteNames[i] = data[i * 4 + 9];
         this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
         this.lastDuration = this.durations[i];
         this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
      }

      // Semitone lookup from 36 to 72.
      for(int i = 0; i < this.noteNames.length; ++i) {
         if(this.noteNames[i].equals("C3")) {
            this.pitches[i] = 36;
         } else if(this.noteNames[i].equals("CS3")) {
            this.pitches[i] = 37;
         } else if(this.noteNames[i].equals("D3")) {
            this.pitches[i] = 38;
         } else if(this.noteNames[i].equals("DS3")) {
            this.pitches[i] = 39;
         } else if(this.noteNames[i].equals("E3")) {
            this.pitches[i] = 40;
         } else if(this.noteNames[i].equals("F3")) {
            this.pitches[i] = 41;
         } else if(this.noteNames[i].equals("FS3")) {
            this.pitches[i] = 42;
         } else if(this.noteNames[i].equals("G3")) {
            this.pitches[i] = 43;
         } else if(this.noteNames[i].equals("GS3")) {
            this.pitches[i] = 44;
         } else if(this.noteNames[i].equals("A3")) {
            this.pitches[i] = 45;
         } else if(this.noteNames[i].equals("AS3")) {
            this.pitches[i] = 46;
         } else if(this.noteNames[i].equals("B3")) {
            this.pitches[i] = 47;
         } else if(this.noteNames[i].equals("C4")) {
            this.pitches[i] = 48;
         } else if(this.noteNames[i].equals("CS4")) {
            this.pitches[i] = 49;
         } else if(this.noteNames[i].equals("D4")) {
            this.pitches[i] = 50;
         } else if(this.noteNames[i].equals("DS4")) {
            this.pitches[i] = 51;
         } else if(this.noteNames[i].equals("E4")) {
            this.pitches[i] = 52;
         } else if(this.noteNames[i].equals("F4")) {
            this.pitches[i] = 53;
         } else if(this.noteNames[i].equals("FS4")) {
            this.pitches[i] = 54;
         } else if(this.noteNames[i].equals("G4")) {
            this.pitches[i] = 55;
         } else if(this.noteNames[i].equals("GS4")) {
            this.pitches[i] = 56;
         } else if(this.noteNames[i].equals("A4")) {
            this.pitches[i] = 57;
         } else if(this.noteNames[i].equals("AS4")) {
            this.pitches[i] = 58;
         } else if(this.noteNames[i].equals("B4")) {
            this.pitches[i] = 59;
         } else if(this.noteNames[i].equals("C5")) {
            this.pitches[i] = 60;
         } else if(this.noteNames[i].equals("CS5")) {
            this.pitches[i] = 61;
         } else if(this.noteNames[i].equals("D5")) {
            this.pitches[i] = 62;
         } else if(this.noteNames[i].equals("DS5")) {
            this.pitches[i] = 63;
         } else if(this.noteNames[i].equals("E5")) {
            this.pitches[i] = 64;
         } else if(this.noteNames[i].equals("F5")) {
            this.pitches[i] = 65;
         } else if(this.noteNames[i].equals("FS5")) {
            this.pitches[i] = 66;
         } else if(this.noteNames[i].equals("G5")) {
            this.pitches[i] = 67;
         } else if(this.noteNames[i].equals("GS5")) {
            this.pitches[i] = 68;
         } else if(this.noteNames[i].equals("A5")) {
            this.pitches[i] = 69;
         } else if(this.noteNames[i].equals("AS5")) {
            this.pitches[i] = 70;
         } else if(this.noteNames[i].equals("B5")) {
            this.pitches[i] = 71;
         } else if(this.noteNames[i].equals("C6")) {
            this.pitches[i] = 72;
         }
      }

   }

   /**
    * Loads CadenceG8.sectionDRows, counted by sectionDCount; used for grade 8 PartC with variant
    * 4.
    */
   public final void loadCadence8D() {
      noteCount = CadenceG8.sectionDCount - 2;
      this.timestamps = new int[noteCount];
      this.pitches = new int[noteCount];
      this.noteNames = new String[noteCount];
      this.durations = new int[noteCount];
      this.volumes = new int[noteCount];
      String[] data = CadenceG8.sectionDRows;
      this.tempo = Integer.valueOf(data[0]).intValue();
      this.beatUnit = Integer.valueOf(data[1]).intValue();
      this.barCount = Integer.valueOf(data[3]).intValue();
      this.secondsPerBeat = 60.0D / (double)this.tempo;
      this.quizParamA = Integer.valueOf(data[4]).intValue();
      this.quizParamB = Integer.valueOf(data[5]).intValue();
      this.quizParamC = Integer.valueOf(data[6]).intValue();

      // Shared four-entry note rows.
      for(int i = 0; i < noteCount; ++i) {
         this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
         this.noteNames[i] = data[i * 4 + 9];
         this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
         this.lastDuration = this.durations[i];
         this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
      }

      // Names to semitones; DS4 becomes 51.
      for(int i = 0; i < this.noteNames.length; ++i) {
         if(this.noteNames[i].equals("C3")) {
            this.pitches[i] = 36;
         } else if(this.noteNames[i].equals("CS3")) {
            this.pitches[i] = 37;
         } else if(this.noteNames[i].equals("D3")) {
            this.pitches[i] = 38;
         } else if(this.noteNames[i].equals("DS3")) {
            this.pitches[i] = 39;
         } else if(this.noteNames[i].equals("E3")) {
            this.pitches[i] = 40;
         } else if(this.noteNames[i].equals("F3")) {
            this.pitches[i] = 41;
         } else if(this.noteNames[i].equals("FS3")) {
            this.pitches[i] = 42;
         } else if(this.noteNames[i].equals("G3")) {
            this.pitches[i] = 43;
         } else if(this.noteNames[i].equals("GS3")) {
            this.pitches[i] = 44;
         } else if(this.noteNames[i].equals("A3")) {
            this.pitches[i] = 45;
         } else if(this.noteNames[i].equals("AS3")) {
            this.pitches[i] = 46;
         } else if(this.noteNames[i].equals("B3")) {
            this.pitches[i] = 47;
         } else if(this.noteNames[i].equals("C4")) {
            this.pitches[i] = 48;
         } else if(this.noteNames[i].equals("CS4")) {
            this.pitches[i] = 49;
         } else if(this.noteNames[i].equals("D4")) {
            this.pitches[i] = 50;
         } else if(this.noteNames[i].equals("DS4")) {
            this.pitches[i] = 51;
         } else if(this.noteNames[i].equals("E4")) {
            this.pitches[i] = 52;
         } else if(this.noteNames[i].equals("F4")) {
            this.pitches[i] = 53;
         } else if(this.noteNames[i].equals("FS4")) {
            this.pitches[i] = 54;
         } else if(this.noteNames[i].equals("G4")) {
            this.pitches[i] = 55;
         } else if(this.noteNames[i].equals("GS4")) {
            this.pitches[i] = 56;
         } else if(this.noteNames[i].equals("A4")) {
            this.pitches[i] = 57;
         } else if(this.noteNames[i].equals("AS4")) {
            this.pitches[i] = 58;
         } else if(this.noteNames[i].equals("B4")) {
            this.pitches[i] = 59;
         } else if(this.noteNames[i].equals("C5")) {
            this.pitches[i] = 60;
         } else if(this.noteNames[i].equals("CS5")) {
            this.pitches[i] = 61;
         } else if(this.noteNames[i].equals("D5")) {
            this.pitches[i] = 62;
         } else if(this.noteNames[i].equals("DS5")) {
            this.pitches[i] = 63;
         } else if(this.noteNames[i].equals("E5")) {
            this.pitches[i] = 64;
         } else if(this.noteNames[i].equals("F5")) {
            this.pitches[i] = 65;
         } else if(this.noteNames[i].equals("FS5")) {
            this.pitches[i] = 66;
         } else if(this.noteNames[i].equals("G5")) {
            this.pitches[i] = 67;
         } else if(this.noteNames[i].equals("GS5")) {
            this.pitches[i] = 68;
         } else if(this.noteNames[i].equals("A5")) {
            this.pitches[i] = 69;
         } else if(this.noteNames[i].equals("AS5")) {
            this.pitches[i] = 70;
         } else if(this.noteNames[i].equals("B5")) {
            this.pitches[i] = 71;
         } else if(this.noteNames[i].equals("C6")) {
            this.pitches[i] = 72;
         }
      }

   }

   /**
    * Loads CadenceG8.sectionERows, counted by sectionECount; used for grade 8 PartC when the
    * variant is not 1 to 4.
    */
   public final void loadCadence8E() {
      noteCount = CadenceG8.sectionECount - 2;
      this.timestamps = new int[noteCount];
      this.pitches = new int[noteCount];
      this.noteNames = new String[noteCount];
      this.durations = new int[noteCount];
      this.volumes = new int[noteCount];
      String[] data = CadenceG8.sectionERows;
      this.tempo = Integer.valueOf(data[0]).intValue();
      this.beatUnit = Integer.valueOf(data[1]).intValue();
      this.barCount = Integer.valueOf(data[3]).intValue();
      this.secondsPerBeat = 60.0D / (double)this.tempo;
      this.quizParamA = Integer.valueOf(data[4]).intValue();
      this.quizParamB = Integer.valueOf(data[5]).intValue();
      this.quizParamC = Integer.valueOf(data[6]).intValue();

      // Note rows from entry 8 in fours.
      for(int i = 0; i < noteCount; ++i) {
         this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
         this.noteNames[i] = data[i * 4 + 9];
         this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
         this.lastDuration = this.durations[i];
         this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
      }

      // Semitone lookup; unmatched names keep 0.
      for(int i = 0; i < this.noteNames.length; ++i) {
         if(this.noteNames[i].equals("C3")) {
            this.pitches[i] = 36;
         } else if(this.noteNames[i].equals("CS3")) {
            this.pitches[i] = 37;
         } else if(this.noteNames[i].equals("D3")) {
            this.pitches[i] = 38;
         } else if(this.noteNames[i].equals("DS3")) {
            this.pitches[i] = 39;
         } else if(this.noteNames[i].equals("E3")) {
            this.pitches[i] = 40;
         } else if(this.noteNames[i].equals("F3")) {
            this.pitches[i] = 41;
         } else if(this.noteNames[i].equals("FS3")) {
            this.pitches[i] = 42;
         } else if(this.noteNames[i].equals("G3")) {
            this.pitches[i] = 43;
         } else if(this.noteNames[i].equals("GS3")) {
            this.pitches[i] = 44;
         } else if(this.noteNames[i].equals("A3")) {
            this.pitches[i] = 45;
         } else if(this.noteNames[i].equals("AS3")) {
            this.pitches[i] = 46;
         } else if(this.noteNames[i].equals("B3")) {
            this.pitches[i] = 47;
         } else if(this.noteNames[i].equals("C4")) {
            this.pitches[i] = 48;
         } else if(this.noteNames[i].equals("CS4")) {
            this.pitches[i] = 49;
         } else if(this.noteNames[i].equals("D4")) {
            this.pitches[i] = 50;
         } else if(this.noteNames[i].equals("DS4")) {
            this.pitches[i] = 51;
         } else if(this.noteNames[i].equals("E4")) {
            this.pitches[i] = 52;
         } else if(this.noteNames[i].equals("F4")) {
            this.pitches[i] = 53;
         } else if(this.noteNames[i].equals("FS4")) {
            this.pitches[i] = 54;
         } else if(this.noteNames[i].equals("G4")) {
            this.pitches[i] = 55;
         } else if(this.noteNames[i].equals("GS4")) {
            this.pitches[i] = 56;
         } else if(this.noteNames[i].equals("A4")) {
            this.pitches[i] = 57;
         } else if(this.noteNames[i].equals("AS4")) {
            this.pitches[i] = 58;
         } else if(this.noteNames[i].equals("B4")) {
            this.pitches[i] = 59;
         } else if(this.noteNames[i].equals("C5")) {
            this.pitches[i] = 60;
         } else if(this.noteNames[i].equals("CS5")) {
            this.pitches[i] = 61;
         } else if(this.noteNames[i].equals("D5")) {
            this.pitches[i] = 62;
         } else if(this.noteNames[i].equals("DS5")) {
            this.pitches[i] = 63;
         } else if(this.noteNames[i].equals("E5")) {
            this.pitches[i] = 64;
         } else if(this.noteNames[i].equals("F5")) {
            this.pitches[i] = 65;
         } else if(this.noteNames[i].equals("FS5")) {
            this.pitches[i] = 66;
         } else if(this.noteNames[i].equals("G5")) {
            this.pitches[i] = 67;
         } else if(this.noteNames[i].equals("GS5")) {
            this.pitches[i] = 68;
         } else if(this.noteNames[i].equals("A5")) {
            this.pitches[i] = 69;
         } else if(this.noteNames[i].equals("AS5")) {
            this.pitches[i] = 70;
         } else if(this.noteNames[i].equals("B5")) {
            this.pitches[i] = 71;
         } else if(this.noteNames[i].equals("C6")) {
            this.pitches[i] = 72;
         }
      }

   }

   /**
    * Loads Echo.songDataA, counted by Echo.songLengthA; the first constructor uses it for PartB at
    * grade 3 or below with variant 0.
    */
   public final void loadEchoA() {
      noteCount = Echo.songLengthA - 2;
      this.timestamps = new int[noteCount];
      this.pitches = new int[noteCount];
      this.noteNames = new String[noteCount];
      this.durations = new int[noteCount];
      this.volumes = new int[noteCount];
      String[] data = Echo.songDataA;
      this.tempo = Integer.valueOf(data[0]).intValue();
      this.beatUnit = Integer.valueOf(data[1]).intValue();
      this.barCount = Integer.valueOf(data[3]).intValue();
      this.secondsPerBeat = 60.0D / (double)this.tempo;
      this.quizParamA = Integer.valueOf(data[4]).intValue();
      this.quizParamB = Integer.valueOf(data[5]).intValue();
      this.quizParamC = Integer.valueOf(data[6]).intValue();

      // Four entries per note from entry 8; a count of 2 gives empty arrays and loads no note.
      for(int i = 0; i < noteCount; ++i) {
         this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
         this.noteNames[i] = data[i * 4 + 9];
         this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
         this.lastDuration = this.durations[i];
         this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
      }

      // Semitones by name, C3 = 36 to C6 = 72.
      for(int i = 0; i < this.noteNames.length; ++i) {
         if(this.noteNames[i].equals("C3")) {
            this.pitches[i] = 36;
         } else if(this.noteNames[i].equals("CS3")) {
            this.pitches[i] = 37;
         } else if(this.noteNames[i].equals("D3")) {
            this.pitches[i] = 38;
         } else if(this.noteNames[i].equals("DS3")) {
            this.pitches[i] = 39;
         } else if(this.noteNames[i].equals("E3")) {
            this.pitches[i] = 40;
         } else if(this.noteNames[i].equals("F3")) {
            this.pitches[i] = 41;
         } else if(this.noteNames[i].equals("FS3")) {
            this.pitches[i] = 42;
         } else if(this.noteNames[i].equals("G3")) {
            this.pitches[i] = 43;
         } else if(this.noteNames[i].equals("GS3")) {
            this.pitches[i] = 44;
         } else if(this.noteNames[i].equals("A3")) {
            this.pitches[i] = 45;
         } else if(this.noteNames[i].equals("AS3")) {
            this.pitches[i] = 46;
         } else if(this.noteNames[i].equals("B3")) {
            this.pitches[i] = 47;
         } else if(this.noteNames[i].equals("C4")) {
            this.pitches[i] = 48;
         } else if(this.noteNames[i].equals("CS4")) {
            this.pitches[i] = 49;
         } else if(this.noteNames[i].equals("D4")) {
            this.pitches[i] = 50;
         } else if(this.noteNames[i].equals("DS4")) {
            this.pitches[i] = 51;
         } else if(this.noteNames[i].equals("E4")) {
            this.pitches[i] = 52;
         } else if(this.noteNames[i].equals("F4")) {
            this.pitches[i] = 53;
         } else if(this.noteNames[i].equals("FS4")) {
            this.pitches[i] = 54;
         } else if(this.noteNames[i].equals("G4")) {
            this.pitches[i] = 55;
         } else if(this.noteNames[i].equals("GS4")) {
            this.pitches[i] = 56;
         } else if(this.noteNames[i].equals("A4")) {
            this.pitches[i] = 57;
         } else if(this.noteNames[i].equals("AS4")) {
            this.pitches[i] = 58;
         } else if(this.noteNames[i].equals("B4")) {
            this.pitches[i] = 59;
         } else if(this.noteNames[i].equals("C5")) {
            this.pitches[i] = 60;
         } else if(this.noteNames[i].equals("CS5")) {
            this.pitches[i] = 61;
         } else if(this.noteNames[i].equals("D5")) {
            this.pitches[i] = 62;
         } else if(this.noteNames[i].equals("DS5")) {
            this.pitches[i] = 63;
         } else if(this.noteNames[i].equals("E5")) {
            this.pitches[i] = 64;
         } else if(this.noteNames[i].equals("F5")) {
            this.pitches[i] = 65;
         } else if(this.noteNames[i].equals("FS5")) {
            this.pitches[i] = 66;
         } else if(this.noteNames[i].equals("G5")) {
            this.pitches[i] = 67;
         } else if(this.noteNames[i].equals("GS5")) {
            this.pitches[i] = 68;
         } else if(this.noteNames[i].equals("A5")) {
            this.pitches[i] = 69;
         } else if(this.noteNames[i].equals("AS5")) {
            this.pitches[i] = 70;
         } else if(this.noteNames[i].equals("B5")) {
            this.pitches[i] = 71;
         } else if(this.noteNames[i].equals("C6")) {
            this.pitches[i] = 72;
         }
      }

   }

   /**
    * Loads Echo.songDataB, counted by Echo.songLengthB; used for PartB at grade 3 or below with
    * variant 1.
    */
   public final void loadEchoB() {
      noteCount = Echo.songLengthB - 2;
      this.timestamps = new int[noteCount];
      this.pitches = new int[noteCount];
      this.noteNames = new String[noteCount];
      this.durations = new int[noteCount];
      this.volumes = new int[noteCount];
      String[] data = Echo.songDataB;
      this.tempo = Integer.valueOf(data[0]).intValue();
      this.beatUnit = Integer.valueOf(data[1]).intValue();
      this.barCount = Integer.valueOf(data[3]).intValue();
      this.secondsPerBeat = 60.0D / (double)this.tempo;
      this.quizParamA = Integer.valueOf(data[4]).intValue();
      this.quizParamB = Integer.valueOf(data[5]).intValue();
      this.quizParamC = Integer.valueOf(data[6]).intValue();

      // Same note layout as the other echo tables.
      for(int i = 0; i < noteCount; ++i) {
         this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
         this.noteNames[i] = data[i * 4 + 9];
         this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
         this.lastDuration = this.durations[i];
         this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
      }

      // Name lookup; AS3 becomes 46.
      for(int i = 0; i < this.noteNames.length; ++i) {
         if(this.noteNames[i].equals("C3")) {
            this.pitches[i] = 36;
         } else if(this.noteNames[i].equals("CS3")) {
            this.pitches[i] = 37;
         } else if(this.noteNames[i].equals("D3")) {
            this.pitches[i] = 38;
         } else if(this.noteNames[i].equals("DS3")) {
            this.pitches[i] = 39;
         } else if(this.noteNames[i].equals("E3")) {
            this.pitches[i] = 40;
         } else if(this.noteNames[i].equals("F3")) {
            this.pitches[i] = 41;
         } else if(this.noteNames[i].equals("FS3")) {
            this.pitches[i] = 42;
         } else if(this.noteNames[i].equals("G3")) {
            this.pitches[i] = 43;
         } else if(this.noteNames[i].equals("GS3")) {
            this.pitches[i] = 44;
         } else if(this.noteNames[i].equals("A3")) {
            this.pitches[i] = 45;
         } else if(this.noteNames[i].equals("AS3")) {
            this.pitches[i] = 46;
         } else if(this.noteNames[i].equals("B3")) {
            this.pitches[i] = 47;
         } else if(this.noteNames[i].equals("C4")) {
            this.pitches[i] = 48;
         } else if(this.noteNames[i].equals("CS4")) {
            this.pitches[i] = 49;
         } else if(this.noteNames[i].equals("D4")) {
            this.pitches[i] = 50;
         } else if(this.noteNames[i].equals("DS4")) {
            this.pitches[i] = 51;
         } else if(this.noteNames[i].equals("E4")) {
            this.pitches[i] = 52;
         } else if(this.noteNames[i].equals("F4")) {
            this.pitches[i] = 53;
         } else if(this.noteNames[i].equals("FS4")) {
            this.pitches[i] = 54;
         } else if(this.noteNames[i].equals("G4")) {
            this.pitches[i] = 55;
         } else if(this.noteNames[i].equals("GS4")) {
            this.pitches[i] = 56;
         } else if(this.noteNames[i].equals("A4")) {
            this.pitches[i] = 57;
         } else if(this.noteNames[i].equals("AS4")) {
            this.pitches[i] = 58;
         } else if(this.noteNames[i].equals("B4")) {
            this.pitches[i] = 59;
         } else if(this.noteNames[i].equals("C5")) {
            this.pitches[i] = 60;
         } else if(this.noteNames[i].equals("CS5")) {
            this.pitches[i] = 61;
         } else if(this.noteNames[i].equals("D5")) {
            this.pitches[i] = 62;
         } else if(this.noteNames[i].equals("DS5")) {
            this.pitches[i] = 63;
         } else if(this.noteNames[i].equals("E5")) {
            this.pitches[i] = 64;
         } else if(this.noteNames[i].equals("F5")) {
            this.pitches[i] = 65;
         } else if(this.noteNames[i].equals("FS5")) {
            this.pitches[i] = 66;
         } else if(this.noteNames[i].equals("G5")) {
            this.pitches[i] = 67;
         } else if(this.noteNames[i].equals("GS5")) {
            this.pitches[i] = 68;
         } else if(this.noteNames[i].equals("A5")) {
            this.pitches[i] = 69;
         } else if(this.noteNames[i].equals("AS5")) {
            this.pitches[i] = 70;
         } else if(this.noteNames[i].equals("B5")) {
            this.pitches[i] = 71;
         } else if(this.noteNames[i].equals("C6")) {
            this.pitches[i] = 72;
         }
      }

   }

   /**
    * Loads Echo.songDataC, counted by Echo.songLengthC; used for PartB at grade 3 or below when
    * the variant is neither 0 nor 1.
    */
   public final void loadEchoC() {
      noteCount = Echo.songLengthC - 2;
      this.timestamps = new int[noteCount];
      this.pitches = new int[noteCount];
      this.noteNames = new String[noteCount];
      this.durations = new int[noteCount];
      this.volumes = new int[noteCount];
      String[] data = Echo.songDataC;
      this.tempo = Integer.valueOf(data[0]).intValue();
      this.beatUnit = Integer.valueOf(data[1]).intValue();
      this.barCount = Integer.valueOf(data[3]).intValue();
      this.secondsPerBeat = 60.0D / (double)this.tempo;
      this.quizParamA = Integer.valueOf(data[4]).intValue();
      this.quizParamB = Integer.valueOf(data[5]).intValue();
      this.quizParamC = Integer.valueOf(data[6]).intValue();

      // Shared four-entry rows from entry 8.
      for(int i = 0; i < noteCount; ++i) {
         this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
         this.noteNames[i] = data[i * 4 + 9];
         this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
         this.lastDuration = this.durations[i];
         this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
      }

      // Semitone lookup over every name.
      for(int i = 0; i < this.noteNames.length; ++i) {
         if(this.noteNames[i].equals("C3")) {
            this.pitches[i] = 36;
         } else if(this.noteNames[i].equals("CS3")) {
            this.pitches[i] = 37;
         } else if(this.noteNames[i].equals("D3")) {
            this.pitches[i] = 38;
         } else if(this.noteNames[i].equals("DS3")) {
            this.pitches[i] = 39;
         } else if(this.noteNames[i].equals("E3")) {
            this.pitches[i] = 40;
         } else if(this.noteNames[i].equals("F3")) {
            this.pitches[i] = 41;
         } else if(this.noteNames[i].equals("FS3")) {
            this.pitches[i] = 42;
         } else if(this.noteNames[i].equals("G3")) {
            this.pitches[i] = 43;
         } else if(this.noteNames[i].equals("GS3")) {
            this.pitches[i] = 44;
         } else if(this.noteNames[i].equals("A3")) {
            this.pitches[i] = 45;
         } else if(this.noteNames[i].equals("AS3")) {
            this.pitches[i] = 46;
         } else if(this.noteNames[i].equals("B3")) {
            this.pitches[i] = 47;
         } else if(this.noteNames[i].equals("C4")) {
            this.pitches[i] = 48;
         } else if(this.noteNames[i].equals("CS4")) {
            this.pitches[i] = 49;
         } else if(this.noteNames[i].equals("D4")) {
            this.pitches[i] = 50;
         } else if(this.noteNames[i].equals("DS4")) {
            this.pitches[i] = 51;
         } else if(this.noteNames[i].equals("E4")) {
            this.pitches[i] = 52;
         } else if(this.noteNames[i].equals("F4")) {
            this.pitches[i] = 53;
         } else if(this.noteNames[i].equals("FS4")) {
            this.pitches[i] = 54;
         } else if(this.noteNames[i].equals("G4")) {
            this.pitches[i] = 55;
         } else if(this.noteNames[i].equals("GS4")) {
            this.pitches[i] = 56;
         } else if(this.noteNames[i].equals("A4")) {
            this.pitches[i] = 57;
         } else if(this.noteNames[i].equals("AS4")) {
            this.pitches[i] = 58;
         } else if(this.noteNames[i].equals("B4")) {
            this.pitches[i] = 59;
         } else if(this.noteNames[i].equals("C5")) {
            this.pitches[i] = 60;
         } else if(this.noteNames[i].equals("CS5")) {
            this.pitches[i] = 61;
         } else if(this.noteNames[i].equals("D5")) {
            this.pitches[i] = 62;
         } else if(this.noteNames[i].equals("DS5")) {
            this.pitches[i] = 63;
         } else if(this.noteNames[i].equals("E5")) {
            this.pitches[i] = 64;
         } else if(this.noteNames[i].equals("F5")) {
            this.pitches[i] = 65;
         } else if(this.noteNames[i].equals("FS5")) {
            this.pitches[i] = 66;
         } else if(this.noteNames[i].equals("G5")) {
            this.pitches[i] = 67;
         } else if(this.noteNames[i].equals("GS5")) {
            this.pitches[i] = 68;
         } else if(this.noteNames[i].equals("A5")) {
            this.pitches[i] = 69;
         } else if(this.noteNames[i].equals("AS5")) {
            this.pitches[i] = 70;
         } else if(this.noteNames[i].equals("B5")) {
            this.pitches[i] = 71;
         } else if(this.noteNames[i].equals("C6")) {
            this.pitches[i] = 72;
         }
      }

   }

   /**
    * Loads Modulation.sectionARows, counted by sectionACount. The second constructor uses it for
    * PartF at grade 7 with any variant and at grade 8 with variant 1.
    */
   public final void loadModulationA() {
      noteCount = Modulation.sectionACount - 2;
      this.timestamps = new int[noteCount];
      this.pitches = new int[noteCount];
      this.noteNames = new String[noteCount];
      this.durations = new int[noteCount];
      this.volumes = new int[noteCount];
      String[] data = Modulation.sectionARows;
      this.tempo = Integer.valueOf(data[0]).intValue();
      this.beatUnit = Integer.valueOf(data[1]).intValue();
      this.barCount = Integer.valueOf(data[3]).intValue();
      this.secondsPerBeat = 60.0D / (double)this.tempo;
      this.quizParamA = Integer.valueOf(data[4]).intValue();
      this.quizParamB = Integer.valueOf(data[5]).intValue();
      this.quizParamC = Integer.valueOf(data[6]).intValue();

      // Note rows follow the eight header entries.
      for(int i = 0; i < noteCount; ++i) {
         this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
         this.noteNames[i] = data[i * 4 + 9];
         this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
         this.lastDuration = this.durations[i];
         this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
      }

      // Names to semitones, 0 when unmatched.
      for(int i = 0; i < this.noteNames.length; ++i) {
         if(this.noteNames[i].equals("C3")) {
            this.pitches[i] = 36;
         } else if(this.noteNames[i].equals("CS3")) {
            this.pitches[i] = 37;
         } else if(this.noteNames[i].equals("D3")) {
            this.pitches[i] = 38;
         } else if(this.noteNames[i].equals("DS3")) {
            this.pitches[i] = 39;
         } else if(this.noteNames[i].equals("E3")) {
            this.pitches[i] = 40;
         } else if(this.noteNames[i].equals("F3")) {
            this.pitches[i] = 41;
         } else if(this.noteNames[i].equals("FS3")) {
            this.pitches[i] = 42;
         } else if(this.noteNames[i].equals("G3")) {
            this.pitches[i] = 43;
         } else if(this.noteNames[i].equals("GS3")) {
            this.pitches[i] = 44;
         } else if(this.noteNames[i].equals("A3")) {
            this.pitches[i] = 45;
         } else if(this.noteNames[i].equals("AS3")) {
            this.pitches[i] = 46;
         } else if(this.noteNames[i].equals("B3")) {
            this.pitches[i] = 47;
         } else if(this.noteNames[i].equals("C4")) {
            this.pitches[i] = 48;
         } else if(this.noteNames[i].equals("CS4")) {
            this.pitches[i] = 49;
         } else if(this.noteNames[i].equals("D4")) {
            this.pitches[i] = 50;
         } else if(this.noteNames[i].equals("DS4")) {
            this.pitches[i] = 51;
         } else if(this.noteNames[i].equals("E4")) {
            this.pitches[i] = 52;
         } else if(this.noteNames[i].equals("F4")) {
            this.pitches[i] = 53;
         } else if(this.noteNames[i].equals("FS4")) {
            this.pitches[i] = 54;
         } else if(this.noteNames[i].equals("G4")) {
            this.pitches[i] = 55;
         } else if(this.noteNames[i].equals("GS4")) {
            this.pitches[i] = 56;
         } else if(this.noteNames[i].equals("A4")) {
            this.pitches[i] = 57;
         } else if(this.noteNames[i].equals("AS4")) {
            this.pitches[i] = 58;
         } else if(this.noteNames[i].equals("B4")) {
            this.pitches[i] = 59;
         } else if(this.noteNames[i].equals("C5")) {
            this.pitches[i] = 60;
         } else if(this.noteNames[i].equals("CS5")) {
            this.pitches[i] = 61;
         } else if(this.noteNames[i].equals("D5")) {
            this.pitches[i] = 62;
         } else if(this.noteNames[i].equals("DS5")) {
            this.pitches[i] = 63;
         } else if(this.noteNames[i].equals("E5")) {
            this.pitches[i] = 64;
         } else if(this.noteNames[i].equals("F5")) {
            this.pitches[i] = 65;
         } else if(this.noteNames[i].equals("FS5")) {
            this.pitches[i] = 66;
         } else if(this.noteNames[i].equals("G5")) {
            this.pitches[i] = 67;
         } else if(this.noteNames[i].equals("GS5")) {
            this.pitches[i] = 68;
         } else if(this.noteNames[i].equals("A5")) {
            this.pitches[i] = 69;
         } else if(this.noteNames[i].equals("AS5")) {
            this.pitches[i] = 70;
         } else if(this.noteNames[i].equals("B5")) {
            this.pitches[i] = 71;
         } else if(this.noteNames[i].equals("C6")) {
            this.pitches[i] = 72;
         }
      }

   }

   /**
    * Loads Modulation.sectionBRows, counted by sectionBCount; used for grade 8 PartF with any
    * variant other than 1.
    */
   public final void loadModulationB() {
      noteCount = Modulation.sectionBCount - 2;
      this.timestamps = new int[noteCount];
      this.pitches = new int[noteCount];
      this.noteNames = new String[noteCount];
      this.durations = new int[noteCount];
      this.volumes = new int[noteCount];
      String[] data = Modulation.sectionBRows;
      this.tempo = Integer.valueOf(data[0]).intValue();
      this.beatUnit = Integer.valueOf(data[1]).intValue();
      this.barCount = Integer.valueOf(data[3]).intValue();
      this.secondsPerBeat = 60.0D / (double)this.tempo;
      this.quizParamA = Integer.valueOf(data[4]).intValue();
      this.quizParamB = Integer.valueOf(data[5]).intValue();
      this.quizParamC = Integer.valueOf(data[6]).intValue();

      // Four entries per note from entry 8.
      for(int i = 0; i < noteCount; ++i) {
         this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
         this.noteNames[i] = data[i * 4 + 9];
         this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
         this.lastDuration = this.durations[i];
         this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
      }

      // Semitone lookup; E5 becomes 64.
      for(int i = 0; i < this.noteNames.length; ++i) {
         if(this.noteNames[i].equals("C3")) {
            this.pitches[i] = 36;
         } else if(this.noteNames[i].equals("CS3")) {
            this.pitches[i] = 37;
         } else if(this.noteNames[i].equals("D3")) {
            this.pitches[i] = 38;
         } else if(this.noteNames[i].equals("DS3")) {
            this.pitches[i] = 39;
         } else if(this.noteNames[i].equals("E3")) {
            this.pitches[i] = 40;
         } else if(this.noteNames[i].equals("F3")) {
            this.pitches[i] = 41;
         } else if(this.noteNames[i].equals("FS3")) {
            this.pitches[i] = 42;
         } else if(this.noteNames[i].equals("G3")) {
            this.pitches[i] = 43;
         } else if(this.noteNames[i].equals("GS3")) {
            this.pitches[i] = 44;
         } else if(this.noteNames[i].equals("A3")) {
            this.pitches[i] = 45;
         } else if(this.noteNames[i].equals("AS3")) {
            this.pitches[i] = 46;
         } else if(this.noteNames[i].equals("B3")) {
            this.pitches[i] = 47;
         } else if(this.noteNames[i].equals("C4")) {
            this.pitches[i] = 48;
         } else if(this.noteNames[i].equals("CS4")) {
            this.pitches[i] = 49;
         } else if(this.noteNames[i].equals("D4")) {
            this.pitches[i] = 50;
         } else if(this.noteNames[i].equals("DS4")) {
            this.pitches[i] = 51;
         } else if(this.noteNames[i].equals("E4")) {
            this.pitches[i] = 52;
         } else if(this.noteNames[i].equals("F4")) {
            this.pitches[i] = 53;
         } else if(this.noteNames[i].equals("FS4")) {
            this.pitches[i] = 54;
         } else if(this.noteNames[i].equals("G4")) {
            this.pitches[i] = 55;
         } else if(this.noteNames[i].equals("GS4")) {
            this.pitches[i] = 56;
         } else if(this.noteNames[i].equals("A4")) {
            this.pitches[i] = 57;
         } else if(this.noteNames[i].equals("AS4")) {
            this.pitches[i] = 58;
         } else if(this.noteNames[i].equals("B4")) {
            this.pitches[i] = 59;
         } else if(this.noteNames[i].equals("C5")) {
            this.pitches[i] = 60;
         } else if(this.noteNames[i].equals("CS5")) {
            this.pitches[i] = 61;
         } else if(this.noteNames[i].equals("D5")) {
            this.pitches[i] = 62;
         } else if(this.noteNames[i].equals("DS5")) {
            this.pitches[i] = 63;
         } else if(this.noteNames[i].equals("E5")) {
            this.pitches[i] = 64;
         } else if(this.noteNames[i].equals("F5")) {
            this.pitches[i] = 65;
         } else if(this.noteNames[i].equals("FS5")) {
            this.pitches[i] = 66;
         } else if(this.noteNames[i].equals("G5")) {
            this.pitches[i] = 67;
         } else if(this.noteNames[i].equals("GS5")) {
            this.pitches[i] = 68;
         } else if(this.noteNames[i].equals("A5")) {
            this.pitches[i] = 69;
         } else if(this.noteNames[i].equals("AS5")) {
            this.pitches[i] = 70;
         } else if(this.noteNames[i].equals("B5")) {
            this.pitches[i] = 71;
         } else if(this.noteNames[i].equals("C6")) {
            this.pitches[i] = 72;
         }
      }

   }

   /**
    * Loads Note.songData, counted by Note.songLength; the first constructor uses it for PartB at
    * grades 4 and 5, whatever the variant.
    */
   public final void loadNoteSequence() {
      noteCount = Note.songLength - 2;
      this.timestamps = new int[noteCount];
      this.pitches = new int[noteCount];
      this.noteNames = new String[noteCount];
      this.durations = new int[noteCount];
      this.volumes = new int[noteCount];
      String[] data = Note.songData;
      this.tempo = Integer.valueOf(data[0]).intValue();
      this.beatUnit = Integer.valueOf(data[1]).intValue();
      this.barCount = Integer.valueOf(data[3]).intValue();
      this.secondsPerBeat = 60.0D / (double)this.tempo;
      this.quizParamA = Integer.valueOf(data[4]).intValue();
      this.quizParamB = Integer.valueOf(data[5]).intValue();
      this.quizParamC = Integer.valueOf(data[6]).intValue();

      // Shared note layout; timestamps are hundredths of a slot.
      for(int i = 0; i < noteCount; ++i) {
         this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
         this.noteNames[i] = data[i * 4 + 9];
         this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
         this.lastDuration = this.durations[i];
         this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
      }

      // C3 to C6 map to 36 to 72.
      for(int i = 0; i < this.noteNames.length; ++i) {
         if(this.noteNames[i].equals("C3")) {
            this.pitches[i] = 36;
         } else if(this.noteNames[i].equals("CS3")) {
            this.pitches[i] = 37;
         } else if(this.noteNames[i].equals("D3")) {
            this.pitches[i] = 38;
         } else if(this.noteNames[i].equals("DS3")) {
            this.pitches[i] = 39;
         } else if(this.noteNames[i].equals("E3")) {
            this.pitches[i] = 40;
         } else if(this.noteNames[i].equals("F3")) {
            this.pitches[i] = 41;
         } else if(this.noteNames[i].equals("FS3")) {
            this.pitches[i] = 42;
         } else if(this.noteNames[i].equals("G3")) {
            this.pitches[i] = 43;
         } else if(this.noteNames[i].equals("GS3")) {
            this.pitches[i] = 44;
         } else if(this.noteNames[i].equals("A3")) {
            this.pitches[i] = 45;
         } else if(this.noteNames[i].equals("AS3")) {
            this.pitches[i] = 46;
         } else if(this.noteNames[i].equals("B3")) {
            this.pitches[i] = 47;
         } else if(this.noteNames[i].equals("C4")) {
            this.pitches[i] = 48;
         } else if(this.noteNames[i].equals("CS4")) {
            this.pitches[i] = 49;
         } else if(this.noteNames[i].equals("D4")) {
            this.pitches[i] = 50;
         } else if(this.noteNames[i].equals("DS4")) {
            this.pitches[i] = 51;
         } else if(this.noteNames[i].equals("E4")) {
            this.pitches[i] = 52;
         } else if(this.noteNames[i].equals("F4")) {
            this.pitches[i] = 53;
         } else if(this.noteNames[i].equals("FS4")) {
            this.pitches[i] = 54;
         } else if(this.noteNames[i].equals("G4")) {
            this.pitches[i] = 55;
         } else if(this.noteNames[i].equals("GS4")) {
            this.pitches[i] = 56;
         } else if(this.noteNames[i].equals("A4")) {
            this.pitches[i] = 57;
         } else if(this.noteNames[i].equals("AS4")) {
            this.pitches[i] = 58;
         } else if(this.noteNames[i].equals("B4")) {
            this.pitches[i] = 59;
         } else if(this.noteNames[i].equals("C5")) {
            this.pitches[i] = 60;
         } else if(this.noteNames[i].equals("CS5")) {
            this.pitches[i] = 61;
         } else if(this.noteNames[i].equals("D5")) {
            this.pitches[i] = 62;
         } else if(this.noteNames[i].equals("DS5")) {
            this.pitches[i] = 63;
         } else if(this.noteNames[i].equals("E5")) {
            this.pitches[i] = 64;
         } else if(this.noteNames[i].equals("F5")) {
            this.pitches[i] = 65;
         } else if(this.noteNames[i].equals("FS5")) {
            this.pitches[i] = 66;
         } else if(this.noteNames[i].equals("G5")) {
            this.pitches[i] = 67;
         } else if(this.noteNames[i].equals("GS5")) {
            this.pitches[i] = 68;
         } else if(this.noteNames[i].equals("A5")) {
            this.pitches[i] = 69;
         } else if(this.noteNames[i].equals("AS5")) {
            this.pitches[i] = 70;
         } else if(this.noteNames[i].equals("B5")) {
            this.pitches[i] = 71;
         } else if(this.noteNames[i].equals("C6")) {
            this.pitches[i] = 72;
         }
      }

   }

   /**
    * Loads Score.songDataA, counted by Score.songLengthA; used for PartB at grades 6 to 8 with
    * variant 1.
    */
   public final void loadScoreA() {
      noteCount = Score.songLengthA - 2;
      this.timestamps = new int[noteCount];
      this.pitches = new int[noteCount];
      this.noteNames = new String[noteCount];
      this.durations = new int[noteCount];
      this.volumes = new int[noteCount];
      String[] data = Score.songDataA;
      this.tempo = Integer.valueOf(data[0]).intValue();
      this.beatUnit = Integer.valueOf(data[1]).intValue();
      this.barCount = Integer.valueOf(data[3]).intValue();
      this.secondsPerBeat = 60.0D / (double)this.tempo;
      this.quizParamA = Integer.valueOf(data[4]).intValue();
      this.quizParamB = Integer.valueOf(data[5]).intValue();
      this.quizParamC = Integer.valueOf(data[6]).intValue();

      // Four-entry note rows from entry 8.
      for(int i = 0; i < noteCount; ++i) {
         this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
         this.noteNames[i] = data[i * 4 + 9];
         this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
         this.lastDuration = this.durations[i];
         this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
      }

      // Semitone lookup over all names.
      for(int i = 0; i < this.noteNames.length; ++i) {
         if(this.noteNames[i].equals("C3")) {
            this.pitches[i] = 36;
         } else if(this.noteNames[i].equals("CS3")) {
            this.pitches[i] = 37;
         } else if(this.noteNames[i].equals("D3")) {
            this.pitches[i] = 38;
         } else if(this.noteNames[i].equals("DS3")) {
            this.pitches[i] = 39;
         } else if(this.noteNames[i].equals("E3")) {
            this.pitches[i] = 40;
         } else if(this.noteNames[i].equals("F3")) {
            this.pitches[i] = 41;
         } else if(this.noteNames[i].equals("FS3")) {
            this.pitches[i] = 42;
         } else if(this.noteNames[i].equals("G3")) {
            this.pitches[i] = 43;
         } else if(this.noteNames[i].equals("GS3")) {
            this.pitches[i] = 44;
         } else if(this.noteNames[i].equals("A3")) {
            this.pitches[i] = 45;
         } else if(this.noteNames[i].equals("AS3")) {
            this.pitches[i] = 46;
         } else if(this.noteNames[i].equals("B3")) {
            this.pitches[i] = 47;
         } else if(this.noteNames[i].equals("C4")) {
            this.pitches[i] = 48;
         } else if(this.noteNames[i].equals("CS4")) {
            this.pitches[i] = 49;
         } else if(this.noteNames[i].equals("D4")) {
            this.pitches[i] = 50;
         } else if(this.noteNames[i].equals("DS4")) {
            this.pitches[i] = 51;
         } else if(this.noteNames[i].equals("E4")) {
            this.pitches[i] = 52;
         } else if(this.noteNames[i].equals("F4")) {
            this.pitches[i] = 53;
         } else if(this.noteNames[i].equals("FS4")) {
            this.pitches[i] = 54;
         } else if(this.noteNames[i].equals("G4")) {
            this.pitches[i] = 55;
         } else if(this.noteNames[i].equals("GS4")) {
            this.pitches[i] = 56;
         } else if(this.noteNames[i].equals("A4")) {
            this.pitches[i] = 57;
         } else if(this.noteNames[i].equals("AS4")) {
            this.pitches[i] = 58;
         } else if(this.noteNames[i].equals("B4")) {
            this.pitches[i] = 59;
         } else if(this.noteNames[i].equals("C5")) {
            this.pitches[i] = 60;
         } else if(this.noteNames[i].equals("CS5")) {
            this.pitches[i] = 61;
         } else if(this.noteNames[i].equals("D5")) {
            this.pitches[i] = 62;
         } else if(this.noteNames[i].equals("DS5")) {
            this.pitches[i] = 63;
         } else if(this.noteNames[i].equals("E5")) {
            this.pitches[i] = 64;
         } else if(this.noteNames[i].equals("F5")) {
            this.pitches[i] = 65;
         } else if(this.noteNames[i].equals("FS5")) {
            this.pitches[i] = 66;
         } else if(this.noteNames[i].equals("G5")) {
            this.pitches[i] = 67;
         } else if(this.noteNames[i].equals("GS5")) {
            this.pitches[i] = 68;
         } else if(this.noteNames[i].equals("A5")) {
            this.pitches[i] = 69;
         } else if(this.noteNames[i].equals("AS5")) {
            this.pitches[i] = 70;
         } else if(this.noteNames[i].equals("B5")) {
            this.pitches[i] = 71;
         } else if(this.noteNames[i].equals("C6")) {
            this.pitches[i] = 72;
         }
      }

   }

   /**
    * Loads Score.songDataB, counted by Score.songLengthB; used for PartB at grades 6 to 8 with any
    * variant other than 1.
    */
   public final void loadScoreB() {
      noteCount = Score.songLengthB - 2;
      this.timestamps = new int[noteCount];
      this.pitches = new int[noteCount];
      this.noteNames = new String[noteCount];
      this.durations = new int[noteCount];
      this.volumes = new int[noteCount];
      String[] data = Score.songDataB;
      this.tempo = Integer.valueOf(data[0]).intValue();
      this.beatUnit = Integer.valueOf(data[1]).intValue();
      this.barCount = Integer.valueOf(data[3]).intValue();
      this.secondsPerBeat = 60.0D / (double)this.tempo;
      this.quizParamA = Integer.valueOf(data[4]).intValue();
      this.quizParamB = Integer.valueOf(data[5]).intValue();
      this.quizParamC = Integer.valueOf(data[6]).intValue();

      // Shared four-entry note rows; lastDuration ends as the last note's duration.
      for(int i = 0; i < noteCount; ++i) {
         this.timestamps[i] = Integer.valueOf(data[i * 4 + 8]).intValue();
         this.noteNames[i] = data[i * 4 + 9];
         this.durations[i] = Integer.valueOf(data[i * 4 + 10]).intValue();
         this.lastDuration = this.durations[i];
         this.volumes[i] = Integer.valueOf(data[i * 4 + 11]).intValue();
      }

      // Name to semitone; C6 is the highest, at 72.
      for(int i = 0; i < this.noteNames.length; ++i) {
         if(this.noteNames[i].equals("C3")) {
            this.pitches[i] = 36;
         } else if(this.noteNames[i].equals("CS3")) {
            this.pitches[i] = 37;
         } else if(this.noteNames[i].equals("D3")) {
            this.pitches[i] = 38;
         } else if(this.noteNames[i].equals("DS3")) {
            this.pitches[i] = 39;
         } else if(this.noteNames[i].equals("E3")) {
            this.pitches[i] = 40;
         } else if(this.noteNames[i].equals("F3")) {
            this.pitches[i] = 41;
         } else if(this.noteNames[i].equals("FS3")) {
            this.pitches[i] = 42;
         } else if(this.noteNames[i].equals("G3")) {
            this.pitches[i] = 43;
         } else if(this.noteNames[i].equals("GS3")) {
            this.pitches[i] = 44;
         } else if(this.noteNames[i].equals("A3")) {
            this.pitches[i] = 45;
         } else if(this.noteNames[i].equals("AS3")) {
            this.pitches[i] = 46;
         } else if(this.noteNames[i].equals("B3")) {
            this.pitches[i] = 47;
         } else if(this.noteNames[i].equals("C4")) {
            this.pitches[i] = 48;
         } else if(this.noteNames[i].equals("CS4")) {
            this.pitches[i] = 49;
         } else if(this.noteNames[i].equals("D4")) {
            this.pitches[i] = 50;
         } else if(this.noteNames[i].equals("DS4")) {
            this.pitches[i] = 51;
         } else if(this.noteNames[i].equals("E4")) {
            this.pitches[i] = 52;
         } else if(this.noteNames[i].equals("F4")) {
            this.pitches[i] = 53;
         } else if(this.noteNames[i].equals("FS4")) {
            this.pitches[i] = 54;
         } else if(this.noteNames[i].equals("G4")) {
            this.pitches[i] = 55;
         } else if(this.noteNames[i].equals("GS4")) {
            this.pitches[i] = 56;
         } else if(this.noteNames[i].equals("A4")) {
            this.pitches[i] = 57;
         } else if(this.noteNames[i].equals("AS4")) {
            this.pitches[i] = 58;
         } else if(this.noteNames[i].equals("B4")) {
            this.pitches[i] = 59;
         } else if(this.noteNames[i].equals("C5")) {
            this.pitches[i] = 60;
         } else if(this.noteNames[i].equals("CS5")) {
            this.pitches[i] = 61;
         } else if(this.noteNames[i].equals("D5")) {
            this.pitches[i] = 62;
         } else if(this.noteNames[i].equals("DS5")) {
            this.pitches[i] = 63;
         } else if(this.noteNames[i].equals("E5")) {
            this.pitches[i] = 64;
         } else if(this.noteNames[i].equals("F5")) {
            this.pitches[i] = 65;
         } else if(this.noteNames[i].equals("FS5")) {
            this.pitches[i] = 66;
         } else if(this.noteNames[i].equals("G5")) {
            this.pitches[i] = 67;
         } else if(this.noteNames[i].equals("GS5")) {
            this.pitches[i] = 68;
         } else if(this.noteNames[i].equals("A5")) {
            this.pitches[i] = 69;
         } else if(this.noteNames[i].equals("AS5")) {
            this.pitches[i] = 70;
         } else if(this.noteNames[i].equals("B5")) {
            this.pitches[i] = 71;
         } else if(this.noteNames[i].equals("C6")) {
            this.pitches[i] = 72;
         }
      }

   }

   /**
    * Guards the quiz paths. Tempo must be positive so 60 / tempo is finite, and beatUnit and
    * barCount must not be negative. Their product, computed in long so it cannot overflow, must be
    * at most 200, keeping the section bounds inside sectionVolume and sectionFlag. beatUnit 8 with
    * barCount 25 passes at exactly 200; barCount 26 throws.
    */
   private void checkSongLayout() {
      if(this.tempo <= 0 || this.beatUnit < 0 || this.barCount < 0 || (long)this.beatUnit * (long)this.barCount > (long)sectionVolume.length) {
         throw new IllegalArgumentException("Invalid song layout");
      }
   }

   /**
    * Accepts timestamps 0 to 19999, whose slot timestamp / 100 lies in 0 to 199. Both arrays hold
    * 200 entries, so the two slot tests agree.
    */
   private void checkTimestamp(int timestamp) {
      if(timestamp < 0 || timestamp / 100 >= sectionFlag.length || timestamp / 100 >= sectionVolume.length) {
         throw new IllegalArgumentException("Invalid note timestamp");
      }
   }

   /**
    * Song length in milliseconds, using the same slots + 1 beats as the buffer. 24 slots at 0.5 s
    * per beat give 25 × 0.5 × 1000 = 12500. barCount × beatUnit is multiplied as int before the
    * conversion to double.
    */
   public final int getDurationMillis() {
      return (int)((double)(this.barCount * this.beatUnit + 1) * this.secondsPerBeat * 1000.0D);
   }

   /**
    * Returns an unstarted thread running a PlaybackRunnable built from this instance and the
    * argument 1; the caller must call start.
    */
   public final Thread createPlaybackThread() {
      return new Thread(new PlaybackRunnable(this, 1));
   }

   /**
    * Mixes the first count notes into a new buffer at their plain volume percentages through
    * readWavScaled, clipping overlaps to the 16-bit range. It reads secondsPerBeat, the layout and
    * the note arrays, so a loader must run first. A count larger than the arrays stops at the
    * first out-of-range index through the catch.
    */
   public final short[] buildSamples(int count) {
      // (slots + 1) × 88200 × secondsPerBeat shorts: 12 slots at 0.75 s per beat (tempo 80) give
      // 13 × 88200 × 0.75 = 859950.
      double sampleBase = (double)((this.beatUnit * this.barCount + 1) * 88200);
      double beatSeconds = this.secondsPerBeat;
      int length = (int)(sampleBase * beatSeconds);
      // Shorts per timestamp unit; at tempo 80, a timestamp of 100 starts at 100 × 0.75 × 882 =
      // 66150.
      double samplesPerTick = beatSeconds * 882.0D;
      short[] mixed = new short[length];

      for(int i = 0; i < length; ++i) {
         mixed[i] = 0;
      }

      int note = 0;

      // Notes are mixed in array order. Clipping at each addition means the order can change the
      // result where several notes overlap at high levels.
      while(note < count) {
         try {
            // Reads voiceRootPath + name + _ + duration + .wav at the note's volume percentage, so
            // C4 with duration 50 reads C4_50.wav under voiceRootPath.
            short[] noteSamples = readWavScaled(ExamConstants.voiceRootPath + this.noteNames[note] + "_" + this.durations[note] + ".wav", (float)this.volumes[note]);

            for(int j = 0; j < noteSamples.length; ++j) {
               // Start of the note in shorts plus its sample index; a negative timestamp gives a
               // negative index and ends mixing through the catch.
               int position = (int)((double)this.timestamps[note] * samplesPerTick + (double)j);
               // Samples past the buffer end are dropped, cutting long notes at the end of the
               // song.
               if(position >= length) {
                  break;
               }

               // Int sum, then clipped: -30000 + -5000 becomes -32768.
               int sum = mixed[position] + noteSamples[j];
               if(sum >= 32767) {
                  sum = 32767;
               } else if(sum < -32768) {
                  sum = -32768;
               }

               mixed[position] = (short)sum;
            }

            ++note;
         } catch (Exception e) {
            Log.i("prepareShortArrayList", e.toString());
            break;
         }
      }

      // May hold fewer notes than count if one failed.
      return mixed;
   }

   /**
    * Turns samples into little-endian bytes and writes them through ClapDetector.writeWavFile at
    * 44100, with WaveAnalyzer.getPlayWavePath as the destination. samples must already be built,
    * which every constructor ensures.
    */
   public final void saveSamples() {
      byte[] bytes = new byte[this.samples.length * 2];

      for(int i = 0; i < this.samples.length; ++i) {
         short sample = this.samples[i];
         // Low byte first: -2 becomes 254 then 255, and 10000 becomes 16 then 39.
         bytes[i * 2] = (byte)(sample & 255);
         bytes[i * 2 + 1] = (byte)(sample >> 8 & 255);
      }

      // Passes the byte count, twice the sample count, together with the bytes.
      ClapDetector.writeWavFile(44100, bytes.length, WaveAnalyzer.getPlayWavePath(), bytes);
   }

}
