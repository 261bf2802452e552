/*
 * Holds a SparseObjectArray for the lifetime of an androidx ViewModel; onCleared drops every
 * stored value and resets the count and garbage flag.
 */
package app.viewmodel;

import app.audio.paths.DebugLog;

import androidx.lifecycle.ViewModel;

import collection.SparseObjectArray;

public final class ResourceViewModel extends ViewModel {
    public final SparseObjectArray store = new SparseObjectArray();

    @Override
    public final void onCleared() {
        SparseObjectArray store = this.store;
        // Only an empty store can be cleared
        if (store.size() > 0) {
            DebugLog.checkCast(store.valueAt(0));
            throw null;
        }
        // Nulls each slot up to count so that the array keeps no references.
        int count = store.count;
        Object[] values = store.values;
        for (int i = 0; i < count; i++) {
            values[i] = null;
        }
        store.count = 0;
        store.garbage = false;
    }
}
