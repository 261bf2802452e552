/*
 * Plays one of a ChordPlayer's prepared sample arrays on a new 44.1 kHz 16-bit stereo AudioTrack;
 * as a Runnable it can run on its own thread, where its writes block until the data is queued.
 * Index 0 streams mixedSamples into track1, and any other index streams firstNoteSamples into
 * track2. The task stores the new track on the ChordPlayer, writes the array in chunks of
 * minBufferSize samples, then flushes and releases the track while holding the ChordPlayer's
 * monitor.
 */
package audio;

import android.media.AudioTrack;
import android.util.Log;

public final class PlaybackTask implements Runnable {
    public final int trackIndex;
    public final ChordPlayer player;

    public PlaybackTask(ChordPlayer player, int i) {
        this.trackIndex = i;
        this.player = player;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int index = this.trackIndex;
        int i = 0;
        switch (index) {
            case 0: {
                player.track1 = new AudioTrack(3, 44100, 12, 2, player.minBufferSize, 1);
                player.track1.setStereoVolume(1.0f, 1.0f);
                player.track1.play();
                ChordPlayer chordPlayer;
                while (true) {
                    chordPlayer = player;
                    int chunkSize = chordPlayer.minBufferSize;
                    int offset = i * chunkSize;
                    short[] samples = chordPlayer.mixedSamples;
                    if (offset >= samples.length) {
                        break;
                    }
                    // Chunks are minBufferSize shorts and Math.min trims the last one; 10000
                    // samples in 4096-sample chunks are written as 4096, 4096 and 1808.
                    chordPlayer.track1.write(samples, offset, Math.min(chunkSize, samples.length - offset));
                    i++;
                }
                synchronized (chordPlayer) {
                    // Releases only while the track still reports state 1, STATE_INITIALIZED.
                    if (chordPlayer.track1.getState() == 1) {
                        Log.i("releaseAudio ", "success");
                        chordPlayer.track1.flush();
                        chordPlayer.track1.release();
                    }
                }
                return;
            }
            default: {
                // Same steps as case 0, but with track2 and firstNoteSamples.
                player.track2 = new AudioTrack(3, 44100, 12, 2, player.minBufferSize, 1);
                player.track2.setStereoVolume(1.0f, 1.0f);
                player.track2.play();
                ChordPlayer chordPlayer;
                while (true) {
                    chordPlayer = player;
                    int chunkSize = chordPlayer.minBufferSize;
                    int offset = i * chunkSize;
                    short[] samples = chordPlayer.firstNoteSamples;
                    if (offset >= samples.length) {
                        break;
                    }
                    chordPlayer.track2.write(samples, offset, Math.min(chunkSize, samples.length - offset));
                    i++;
                }
                synchronized (chordPlayer) {
                    if (chordPlayer.track2.getState() == 1) {
                        Log.i("releaseAudio2 ", "success");
                        chordPlayer.track2.flush();
                        chordPlayer.track2.release();
                    }
                }
                return;
            }
        }
    }
}
