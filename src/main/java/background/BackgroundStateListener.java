package background;

/**
 * Told when the app moves to or from the background.
 */
public interface BackgroundStateListener {
    void onBackgroundStateChanged(boolean inBackground);
}
