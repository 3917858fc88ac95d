package tv.nornevan.model.youtube;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "contentDetails" of a playlist item. Nothing of it is read, so it holds and parcels nothing.
 */
public class ContentDetails implements Parcelable {

    public final static Parcelable.Creator<ContentDetails> CREATOR = new Creator<ContentDetails>() {
        @Override
        public ContentDetails createFromParcel(Parcel source) {
            return new ContentDetails();
        }

        @Override
        public ContentDetails[] newArray(int size) {
            return new ContentDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
