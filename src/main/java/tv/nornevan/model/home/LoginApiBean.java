/*
 * Binds the login_api block of the initial data into four URL strings, which are read through
 * getters and can be replaced through setters after parsing.
 */
package tv.nornevan.model.home;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

// Server end URL for login screen
@Root(name = "login_api")
public class LoginApiBean {

    /**
     * All four elements are required and the root is strict by default. Inside DataBean, a
     * login_api block that lacks any of them or carries another child therefore fails the whole
     * parse, even though the block itself is optional there.
     */
    @Element(name = "forgot_password_url")
    private String forgotPasswordUrl;

    @Element(name = "logout_url")
    private String logoutUrl;

    @Element(name = "resource_owner_authorization_url")
    private String resourceOwnerAuthorizationUrl;

    @Element(name = "temporary_credentials_url")
    private String temporaryCredentialsUrl;

    public String getForgotPasswordUrl() {
        return forgotPasswordUrl;
    }

    public String getLogoutUrl() {
        return logoutUrl;
    }

    public String getResourceOwnerAuthorizationUrl() {
        return resourceOwnerAuthorizationUrl;
    }

    public String getTemporaryCredentialsUrl() {
        return temporaryCredentialsUrl;
    }

    public void setForgotPasswordUrl(String forgotPasswordUrl) {
        this.forgotPasswordUrl = forgotPasswordUrl;
    }

    public void setLogoutUrl(String logoutUrl) {
        this.logoutUrl = logoutUrl;
    }

    public void setResourceOwnerAuthorizationUrl(String resourceOwnerAuthorizationUrl) {
        this.resourceOwnerAuthorizationUrl = resourceOwnerAuthorizationUrl;
    }

    public void setTemporaryCredentialsUrl(String temporaryCredentialsUrl) {
        this.temporaryCredentialsUrl = temporaryCredentialsUrl;
    }
}
