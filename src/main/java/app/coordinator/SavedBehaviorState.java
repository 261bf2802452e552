/*
 * Saved state that carries one parcelable per child id in a SparseArray, alongside the parent's
 * state. writeToParcel writes the superstate, then the count, the key array and the value array.
 * The parcel constructor lets the parent read its part, then reads count, keys and values in that
 * same order and rebuilds the array.
 */
package app.coordinator;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import app.parcel.StateCreator;
import app.state.ParentSavedState;

public final class SavedBehaviorState extends ParentSavedState {
    public static final Parcelable.Creator<SavedBehaviorState> CREATOR = new StateCreator(2);
    public SparseArray childStates;

    public SavedBehaviorState(Parcelable parcelable) {
        super(parcelable);
    }

    public SavedBehaviorState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        int readInt = parcel.readInt();
        int[] keys = new int[readInt];
        parcel.readIntArray(keys);
        Parcelable[] readParcelableArray = parcel.readParcelableArray(classLoader);
        this.childStates = new SparseArray(readInt);
        for (int i = 0; i < readInt; i++) {
            this.childStates.append(keys[i], readParcelableArray[i]);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.superState, flags);
        SparseArray sparseArray = this.childStates;
        // A null childStates is written as zero entries, so reading it back yields an empty,
        // non-null array.
        int size = sparseArray != null ? sparseArray.size() : 0;
        parcel.writeInt(size);
        int[] keys = new int[size];
        Parcelable[] values = new Parcelable[size];
        for (int index = 0; index < size; index++) {
            keys[index] = this.childStates.keyAt(index);
            values[index] = (Parcelable) this.childStates.valueAt(index);
        }
        parcel.writeIntArray(keys);
        parcel.writeParcelableArray(values, flags);
    }
}
