/*
 * Holds the four strings of one eMedia link and carries them between components as a Parcelable.
 * Equality and hashing cover all four fields, so links can be compared or used as keys.
 */
package tv.nornevan.eMedia.browse;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * One items link of an eMedia category: the link to fetch and the category (name and source path)
 * that its cached copy belongs to.
 */
public class EMediaLink implements Parcelable {

	public String name;
	public String itemsLink;
	public String baseCategoryName;
	public String categorySourcePath;

	public EMediaLink(String name, String itemsLink, String baseCategoryName, String categorySourcePath) {
		this.name = name;
		this.itemsLink = itemsLink;
		this.baseCategoryName = baseCategoryName;
		this.categorySourcePath = categorySourcePath;
	}

	protected EMediaLink(Parcel in) {
		// Reads the strings in the same order writeToParcel writes them; changing one order
		// without the other would swap fields.
		this(in.readString(), in.readString(), in.readString(), in.readString());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(itemsLink);
		dest.writeString(baseCategoryName);
		dest.writeString(categorySourcePath);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<EMediaLink> CREATOR = new Creator<EMediaLink>() {
		@Override
		public EMediaLink createFromParcel(Parcel in) {
			return new EMediaLink(in);
		}

		@Override
		public EMediaLink[] newArray(int size) {
			return new EMediaLink[size];
		}
	};

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof EMediaLink)) {
			return false;
		}
		EMediaLink other = (EMediaLink) o;
		// Arrays.equals compares element by element and treats two nulls as equal, so links with
		// the same missing fields still match.
		return Arrays.equals(new String[]{name, itemsLink, baseCategoryName, categorySourcePath},
				new String[]{other.name, other.itemsLink, other.baseCategoryName, other.categorySourcePath});
	}

	@Override
	public int hashCode() {
		// Built from the same four fields as equals, so equal links always get equal hash codes.
		return Arrays.hashCode(new String[]{name, itemsLink, baseCategoryName, categorySourcePath});
	}
}
