package com.google.android.gms.internal.measurement;

import android.os.IBinder;

import app.binder.ParcelProxy;

/**
 * Stand-in for an obfuscated class of the measurement library: the binder proxy of the install
 * referrer service.
 */
public final class m0_2 extends ParcelProxy implements t1_2 {
    public m0_2(IBinder remote) {
        super(remote, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }
}
