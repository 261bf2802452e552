package com.google.android.gms.measurement.internal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.worker.AppContext;
import app.worker.EventInterceptorHolder;

/**
 * Stand-in for the measurement library's service: holds the app's measurement parts (a), whose
 * event interceptor the app may set. Binds to nothing.
 */
public final class AppMeasurementDynamiteService extends Service {

    /** The measurement parts of this service. */
    public static final class Parts {
        public final EventInterceptorHolder interceptorHolder;

        public Parts(AppContext appContext) {
            interceptorHolder = appContext.eventInterceptor;
        }
    }

    public Parts a;

    @Override
    public void onCreate() {
        super.onCreate();
        a = new Parts(new AppContext(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
