/*
 * Wraps one event's parameter Bundle, so an event record's log text shows the bundle's contents.
 */
package app.worker;

import android.os.Bundle;

/**
 * The parameters of one event.
 */
public final class EventParams {
    public final Bundle bundle;

    public EventParams(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public String toString() {
        return bundle.toString();
    }
}
