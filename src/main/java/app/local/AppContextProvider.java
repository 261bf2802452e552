/*
 * Each call to get builds a new DataCollectionConfig from the held Context and the storage key
 * that the wrapped AppContextProvider2 reports at that moment.
 */
package app.local;

import android.content.Context;

import app.firebase.DataCollectionConfig;
import providers.Provider;
import services.ServiceKey;

public final class AppContextProvider implements Provider {
    public final AppContextProvider2 app;
    public final Context context;

    public AppContextProvider(AppContextProvider2 app, Context context) {
        this.app = app;
        this.context = context;
    }

    @Override
    public final Object get() {
        Object obj = AppContextProvider2.lock;
        AppContextProvider2 app = this.app;
        // The key is read on every call, so a later change to the app's key shows up in configs
        // built after it.
        String key = app.getStorageKey();
        ServiceKey serviceKey = (ServiceKey) app.components.get(ServiceKey.class);
        return new DataCollectionConfig(this.context, key);
    }
}
