package app.worker;

/**
 * The screen the user is on: its name, class and id.
 */
public class ScreenEvent {
    public final String screenName;
    public final String screenClass;
    public final long screenId;

    public ScreenEvent(String screenName, String screenClass, long screenId) {
        this.screenName = screenName;
        this.screenClass = screenClass;
        this.screenId = screenId;
    }
}
