/*
 * Data-binding observable holding a TabLabels value and an active flag, exposed only through
 * getters.
 */
package tv.nornevan.eMedia.session;

public class MediaState extends android.databinding.BaseObservable {
    public TabLabels getSession() {
        return this.session;
    }

    public boolean isActive() {
        return this.active;
    }

    private TabLabels session;
    private boolean active;
}
