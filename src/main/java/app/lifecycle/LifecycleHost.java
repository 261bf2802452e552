package app.lifecycle;

import android.os.Bundle;

/**
 * The activity a lifecycle callback is attached to: how far it has gone (0 none, 1 created, 2
 * started, 3 resumed, 4 stopped, 5 destroyed) and its saved state.
 */
public class LifecycleHost {
    public int state;
    public Bundle savedState;
}
