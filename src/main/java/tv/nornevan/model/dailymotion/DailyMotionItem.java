/*
 * Holds one Dailymotion video that Gson fills from JSON through the @SerializedName keys, and
 * presents it as a ChannelItem. The overridden getters map the item onto the ChannelItem contract:
 * getName reuses title and getType returns a fixed string. The id and isFavorite values are
 * inherited ChannelItem fields, not keys declared here.
 */
package tv.nornevan.model.dailymotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tv.nornevan.eMedia.base2.ChannelItem;

public class DailyMotionItem extends ChannelItem {

	/**
	 * Primitive fields such as this one and duration stay false or 0 when their key is missing
	 * from the JSON.
	 */
	@Expose
	@SerializedName("allow_embed")
	private boolean allowEmbed;

	@Expose
	@SerializedName("duration")
	private int duration;

	@Expose
	@SerializedName("channel")
	private String channel = null;

	@Expose
	@SerializedName("description")
	private String description = null;

	@Expose
	@SerializedName("genre")
	private String genre = null;

	@Expose
	@SerializedName("owner")
	private String owner = null;

	@Expose
	@SerializedName("thumbnail_240_url")
	private String thumbnail240Url = null;

	@Expose
	@SerializedName("thumbnail_360_url")
	private String thumbnail360Url = null;

	@Expose
	@SerializedName("thumbnail_480_url")
	private String thumbnail480Url = null;

	@Expose
	@SerializedName("title")
	private String title = null;

	public String getChannel() {
		return channel;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public int getDuration() {
		return duration;
	}

	public String getGenre() {
		return genre;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getName() {
		return title;
	}

	public String getOwner() {
		return owner;
	}

	public String getThumbnail240Url() {
		return thumbnail240Url;
	}

	public String getThumbnail360Url() {
		return thumbnail360Url;
	}

	public String getThumbnail480Url() {
		return thumbnail480Url;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Constant for every instance, not read from the JSON.
	 */
	@Override
	public String getType() {
		return "dailyMotionSingleVideo";
	}

	public boolean isAllowEmbed() {
		return allowEmbed;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

}
