/*
 * Maps a category-selection response into one object that can also pass between Android components
 * as a Parcelable. Simple annotations read it from XML and Gson annotations read it from JSON.
 * Every bound element is optional and the root is lenient, so a missing element keeps the field's
 * initial value and an unknown element is skipped. Only view, title, tier info and the item list
 * go through a Parcel. Every other field comes back at its initial value after the trip, so code
 * that receives an instance from a Parcel must not rely on those fields.
 */
package tv.nornevan.model.categoryselection;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import tv.nornevan.eMedia.tiers.TierInfo;
import tv.nornevan.model.dailymotion.DailyMotionItem;
import tv.nornevan.model.youtube.YouTubeItem;

@Root(name = "xml", strict = false)
public class LanguagesAPIResponse implements Parcelable {

    /**
     * Separate from the items list below; stays null when the response has no ini_items element.
     */
    @Element(name = "ini_items", required = false)
    private SectionGenreItemBean iniItems;

	
	@Element(name = "page", required = false)
	private PageBean page;
	
	@Expose
	@SerializedName("title")
	@Element(name = "title", required = false)
	private String title;

	@Expose
	@SerializedName("view")
	@Element(name = "view", required = false)
	private String view;
	
	@Expose
	@SerializedName("tier_info")
	@Element(name = "tier_info", required = false)
	private TierInfo tierInfoBean;
	
	@Element(required = false)
	private String type;

    /**
     * Has no setter, so only deserialization fills it; it stays null when the element is missing.
     */
    @Expose
	@SerializedName("refresh_type")
	@Element(name = "refresh_type", required = false)
	protected String refreshType = null;

    /**
     * This value is kept when refresh_time is absent from the response.
     */
    @Expose
	@SerializedName("refresh_time")
	@Element(name = "refresh_time", required = false)
	protected long refreshDelay = 86400L;
	
	@Expose
	@SerializedName("items")
	@ElementList(name = "items", required = false)
	private ArrayList<SectionGenreItemBean> eMediaItems = null;

    @Element(required = false)
    private List<YouTubeItem> youTubeItemList;

    @Element(required = false)
    private List<DailyMotionItem> dailyMotionItemList;

    /**
     * Read-only like refreshType: only the XML binding can set it.
     */
    @Element(name = "execution_time", required = false)
    private String executionTime;

    //To track current category
    @Element(required = false)
    private String categoryType = "";

    @Element(required = false)
    private String nextPageToken = "";

    /**
     * No Simple annotation binds these two fields, so they stay null until their setters are
     * called.
     */
    private String parentCategoryLink;
    private List<String> nameStringList;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public TierInfo getTierInfoBean() {
        return tierInfoBean;
    }

    public void setTierInfoBean(TierInfo tierInfoBean) {
        this.tierInfoBean = tierInfoBean;
    }

    public LanguagesAPIResponse(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: view, title, tier info, then
     * items. Changing one side without the other shifts every later read.
     */
    public LanguagesAPIResponse(Parcel p){
        this.view=p.readString();
        this.title=p.readString();
        // Passing TierInfo's class loader lets the Parcel find the concrete class named in the
        // stream.
        this.tierInfoBean=p.readParcelable(TierInfo.class.getClassLoader());
        // readTypedList fills an existing list in place and needs it to be non-null, so the list
        // is prepared before reading.
        if(eMediaItems==null) {
			eMediaItems = new ArrayList<>();
        } else {
			eMediaItems.clear();
        }
        // A null list, which writeTypedList writes as -1, reads back here as an empty list rather
        // than null.
        p.readTypedList(eMediaItems, SectionGenreItemBean.CREATOR);
    }

    public String getView() {
		return view;
	}

	
	public void setView(String view) {
		this.view = view;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<SectionGenreItemBean> getEMediaItems() {
		return eMediaItems;
	}

	public void setEMediaItems(ArrayList<SectionGenreItemBean> eMediaItems) {
		this.eMediaItems = eMediaItems;
	}

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRefreshType() {
        return refreshType;
    }

    public List<YouTubeItem> getYouTubeItemList() {
        return youTubeItemList;
    }

    public void setYouTubeItemList(List<YouTubeItem> youTubeItemList) {
        this.youTubeItemList = youTubeItemList;
    }

    public List<DailyMotionItem> getDailyMotionItemList() {
        return dailyMotionItemList;
    }

    public void setDailyMotionItemList(List<DailyMotionItem> dailyMotionItemList) {
        this.dailyMotionItemList = dailyMotionItemList;
    }

    public String getExecutionTime() {
        return executionTime;
    }

    public SectionGenreItemBean getIniItems() {
        return iniItems;
    }

    public void setIniItems(SectionGenreItemBean iniItems) {
        this.iniItems = iniItems;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public String getParentCategoryLink() {
        return parentCategoryLink;
    }

    public void setParentCategoryLink(String parentCategoryLink) {
        this.parentCategoryLink = parentCategoryLink;
    }

    public List<String> getNameStringList() {
        return nameStringList;
    }

    public void setNameStringList(List<String> nameStringList) {
        this.nameStringList = nameStringList;
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel and to size arrays of
     * them.
     */
    public static final Creator<LanguagesAPIResponse> CREATOR = new Creator<LanguagesAPIResponse>() {
        @Override
        public LanguagesAPIResponse createFromParcel(Parcel in) {
            return new LanguagesAPIResponse(in);
        }

        @Override
        public LanguagesAPIResponse[] newArray(int size) {
            return new LanguagesAPIResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(view);
        dest.writeString(title);
        dest.writeParcelable(tierInfoBean,flags);
        // Each item must be Parcelable and must match the SectionGenreItemBean.CREATOR used when
        // reading.
        dest.writeTypedList(eMediaItems);
    }

}
