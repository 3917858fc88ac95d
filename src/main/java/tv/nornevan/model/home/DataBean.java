/*
 * Maps the data block of the initial reply: location fields, account and subscription messages
 * with their links, a base URL, a free-play setting, and nested policy, login and
 * preferred-content blocks. Because the root is not strict, unknown children are skipped. Each tag
 * name is the field name unless the annotation gives one, so renaming an unannotated field changes
 * the tag it reads. Getters return the parsed values, and registration_message is the only field
 * with a setter.
 */
package tv.nornevan.model.home;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "data", strict = false)
public class DataBean {

    @Element(required = false)
    private String regionName;

    @Element(required = false)
    private String cityName;

    @Element(required = false)
    private String zipCode;

    /**
     * This element is required, so a data block without countryCode makes the whole
     * InitialAPIResponse fail to parse, since data is itself required there.
     */
    @Element
    private String countryCode;

    @Element(required = false)
    private String countryName;

    @Element(required = false)
    private String latitude;

    @Element(required = false)
    private String longitude;

    @Element(required = false)
    private String user_preferred_content;

    @Element(required = false)
    private String user_detail_info;

    @Element(required = false)
    private String subscription_message;

    @Element(required = false)
    private String subscription_url;

    @Element(required = false)
    private String user_verify_code_link;

    @Element(required = false)
    private String registration_message;

    @Element(required = false)
    private String resend_verification_code_url;

    @Element(required = false)
    private String preferred_content_link;

    /**
     * This is also required and is a separate tag from countryCode, so the XML must carry both
     * country_code and countryCode.
     */
    @Element
    private String country_code;

    /**
     * The tag is baseurl and the field is spelled differently, so the name attribute must stay if
     * the field is renamed.
     */
    @Element(name = "baseurl", required = false)
    private String baseURl;

    /**
     * When the tag is absent the field keeps its initial 0; when the tag is present its text has
     * to read as an integer for parsing to succeed.
     */
    @Element(required = false)
    private int free_play_allowed = 0;

    /**
     * The block is optional here, but if it appears, NornevanPolicyApiBean's own strict, required
     * children decide whether the whole data block parses.
     */
    @Element(name = "nornevan_policies", required = false)
    private NornevanPolicyApiBean nornevanPolicyApiBean;

    /**
     * Parsed through Preferred_content_options, whose item entries become Country objects holding
     * name_pc and value_pc texts.
     */
    @Element(name = "preferred_content_options", required = false)
    private Preferred_content_options preferred_content_options;

    @Element(name = "subscribe_panel_reg_url", required = false)
    private String subscribePanelRegUrl;

    public String getBaseURl() {
        return baseURl;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountry_code() {
        return country_code;
    }

    public int getFree_play_allowed() {
        return free_play_allowed;
    }

    public NornevanPolicyApiBean getNornevanPolicyApiBean() {
        return nornevanPolicyApiBean;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * The same rule as the policy block applies: the block is optional as a whole, yet
     * LoginApiBean demands all four URL tags once login_api is present.
     */
    @Element(name = "login_api", required = false)
    private LoginApiBean loginApi;
    public LoginApiBean getLoginApi() {
        return loginApi;
    }

    public String getPreferred_content_link() {
        return preferred_content_link;
    }

    public Preferred_content_options getPreferred_content_options() {
        return preferred_content_options;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getRegistration_message() {
        return registration_message;
    }

    public String getResend_verification_code_url() {
        return resend_verification_code_url;
    }

    public String getSubscribePanelRegUrl() {
        return subscribePanelRegUrl;
    }

    public String getSubscription_message() {
        return subscription_message;
    }

    public String getSubscription_url() {
        return subscription_url;
    }

    public String getUser_detail_info() {
        return user_detail_info;
    }

    public String getUser_preferred_content() {
        return user_preferred_content;
    }

    public String getUser_verify_code_link() {
        return user_verify_code_link;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * This is the only setter, so registration_message is the one value callers can replace after
     * parsing.
     */
    public void setRegistration_message(String registration_message) {
        this.registration_message = registration_message;
    }


}
