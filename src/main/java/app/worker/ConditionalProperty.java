package app.worker;

/**
 * A user property that is set only once its trigger event is logged.
 */
public final class ConditionalProperty {
    public final String triggerEventName;
    public final UserProperty property;

    public ConditionalProperty(String triggerEventName, UserProperty property) {
        this.triggerEventName = triggerEventName;
        this.property = property;
    }
}
