/*
 * Holds paging data for a tier, a start index and a total item count. Gson fills it from JSON or
 * Simple XML from XML, and it travels between Android components as a Parcelable.
 */
package tv.nornevan.eMedia.tiers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "tier_info", strict = false)
public class TierInfo implements Parcelable {

	/**
	 * A missing element leaves the field at 0, since required is false.
	 */
	@Expose
	@SerializedName(value = "item_startidx")
	@Element(name = "item_startidx", required = false)
	private int itemStartIndex;

	@Expose
	@SerializedName(value = "total_items")
	@Element(name = "total_items", required = false)
	private int totalItems;

	public TierInfo() {}

	/**
	 * Reads must follow the order writeToParcel writes: start index, then total.
	 */
	protected TierInfo(Parcel in) {
		itemStartIndex = in.readInt();
		totalItems = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(itemStartIndex);
		dest.writeInt(totalItems);
	}

	public static final Creator<TierInfo> CREATOR = new Creator<TierInfo>() {
		@Override
		public TierInfo createFromParcel(Parcel in) {
			return new TierInfo(in);
		}

		@Override
		public TierInfo[] newArray(int size) {
			return new TierInfo[size];
		}
	};

}
