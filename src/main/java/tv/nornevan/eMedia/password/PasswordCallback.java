/*
 * Outcomes a password prompt reports: correct entry, wrong entry, or closing without unlocking.
 */
package tv.nornevan.eMedia.password;

public interface PasswordCallback {
    public void onUnlocked();
    public void onWrongPassword();
    public void onCancelled();
}
