package app.worker;

/**
 * The screen sent to the service as the current screen.
 */
public final class ScreenEvent2 extends ScreenEvent {
    public ScreenEvent2(String screenName, String screenClass, long screenId) {
        super(screenName, screenClass, screenId);
    }
}
