package tv.nornevan.eMedia.session;

/** The type and the active/inactive images of one tab header (see MediaState). */
public class TabLabels {
    private String type;
    private String imageActive;
    private String imageInactive;

    public String getType() {
        return type;
    }

    public String getImageActive() {
        return imageActive;
    }

    public String getImageInactive() {
        return imageInactive;
    }
}
