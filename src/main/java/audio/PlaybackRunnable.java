package audio;

import android.media.AudioTrack;
import android.util.Log;

/**
 * Streams one of a song's sample arrays through a new AudioTrack on the thread that runs this
 * task, as PlaybackTask does for a ChordPlayer. Index 0 plays the whole song (samples) on track;
 * any other index plays firstNoteSamples on secondTrack.
 */
public final class PlaybackRunnable implements Runnable {
    public final int trackIndex;
    public final PlaybackActivity song;

    public PlaybackRunnable(PlaybackActivity song, int i) {
        this.trackIndex = i;
        this.song = song;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PlaybackActivity song = this.song;
        short[] samples = this.trackIndex == 0 ? song.samples : song.firstNoteSamples;
        // Music stream (3), 44100 Hz, stereo out (12), 16-bit PCM (2), streaming mode (1).
        AudioTrack track = new AudioTrack(3, 44100, 12, 2, song.minBufferSize, 1);
        if (this.trackIndex == 0) {
            song.track = track;
        } else {
            song.secondTrack = track;
        }
        track.setStereoVolume(1.0f, 1.0f);
        track.play();
        // In streaming mode each write blocks until its block is queued; the last block may be
        // shorter than minBufferSize.
        for (int offset = 0; offset < samples.length; offset += song.minBufferSize) {
            track.write(samples, offset, Math.min(song.minBufferSize, samples.length - offset));
        }
        synchronized (song) {
            // Only an initialized track (state 1) is flushed and released.
            if (track.getState() == 1) {
                Log.i("releaseAudio ", "success");
                track.flush();
                track.release();
            }
        }
    }
}
