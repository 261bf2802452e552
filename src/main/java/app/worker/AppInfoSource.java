package app.worker;

import android.content.Context;

/**
 * The package name of the app that events are uploaded for.
 */
public final class AppInfoSource {
    public final String packageName;

    public AppInfoSource(Context context) {
        this.packageName = context.getPackageName();
    }
}
