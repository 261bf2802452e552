package app.lifecycle;

/**
 * The LifecycleHost of a support fragment activity.
 */
public final class SupportLifecycleHost extends LifecycleHost {
}
