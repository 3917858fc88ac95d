/*
 * Section item that marks itself as eMedia in both constructors. Its setters write the inherited
 * fields directly.
 */
package tv.nornevan.eMedia.link.item;

import android.os.Parcel;

import tv.nornevan.model.categoryselection.SectionGenreItemBean;

public class EMediaSectionItem extends SectionGenreItemBean {
    public EMediaSectionItem() {
        isEMedia = true;
    }

    /**
     * Set after super(in), so whatever the parcel restored is replaced with true.
     */
    public EMediaSectionItem(Parcel in) {
        super(in);
        isEMedia = true;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void setView(String viw) {
        this.view = viw;
    }

    public void setItemsLink(String itemsLink) {
        this.itemsLink = itemsLink;
    }

    @Override
    public boolean isEMedia() {
        return isEMedia;
    }

    @Override
    public void setPlayLink_OR_Link(String playLink_OR_Link) {
        this.playLink_OR_Link = playLink_OR_Link;
    }

    @Override
    public void setPlaylistId(String playlist_id) {
        this.playlist_id = playlist_id;
    }
}
