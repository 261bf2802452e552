package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.coordinator.SavedBehaviorState;

/**
 * Recreates saved states from parcels; kind 2 makes SavedBehaviorState.
 */
public final class StateCreator implements Parcelable.ClassLoaderCreator<SavedBehaviorState> {
    public final int kind;

    public StateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public SavedBehaviorState createFromParcel(Parcel source, ClassLoader loader) {
        return new SavedBehaviorState(source, loader);
    }

    @Override
    public SavedBehaviorState createFromParcel(Parcel source) {
        return new SavedBehaviorState(source, null);
    }

    @Override
    public SavedBehaviorState[] newArray(int size) {
        return new SavedBehaviorState[size];
    }
}
