package app.state;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved state that wraps the saved state of the parent class.
 */
public abstract class ParentSavedState implements Parcelable {
    public final Parcelable superState;

    public ParentSavedState(Parcelable superState) {
        if (superState == null) throw new IllegalArgumentException("superState must not be null");
        this.superState = superState;
    }

    public ParentSavedState(Parcel source, ClassLoader loader) {
        this.superState = source.readParcelable(loader);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(superState, flags);
    }
}
