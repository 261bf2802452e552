package app.base;

import android.content.Context;
import android.media.SoundPool;

/**
 * The app's short sound effects, shared by every screen. FirstPageActivity creates the one
 * instance, keeps the application context and fills the pool; the start-up steps and the About
 * screen play from it by sample id.
 */
public final class SoundPlayer {
    public static SoundPlayer instance;
    public static Context appContext;
    public static SoundPool soundPool;
    /** Sample ids: the played note (intro and About) and the "good" chime (entering the app). */
    public static int musicSoundId, goodSoundId;
}
