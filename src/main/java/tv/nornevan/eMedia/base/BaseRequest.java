package tv.nornevan.eMedia.base;

/**
 * What an eMedia screen is opened for: its name, its tier view ("1-tierview"...), and the base URL
 * and extra value of its request, when it has them.
 */
public class BaseRequest {
    private final String name;
    private final String view;
    private final String url;
    private final String extra;

    public BaseRequest(String name, String view, String url, String extra) {
        this.name = name;
        this.view = view;
        this.url = url;
        this.extra = extra;
    }
}
