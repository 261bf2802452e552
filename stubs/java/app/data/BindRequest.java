package app.data;

import android.content.Intent;

import app.tasks.TaskSignal;

/**
 * Stand-in for the push messaging library's BindRequest, its request to its service (not served
 * in a form the app can reach): intent is the message handed over, and completion is completed
 * once it has been handled or has taken too long (DelayedStep step 1).
 */
public final class BindRequest {
    public final Intent intent;
    public final TaskSignal completion = new TaskSignal();

    public BindRequest(Intent intent) {
        this.intent = intent;
    }
}
