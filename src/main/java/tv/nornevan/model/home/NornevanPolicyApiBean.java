/*
 * Holds the two policy link strings from the nornevan_policies block nested in DataBean, and
 * setters let callers replace them after parsing.
 */
package tv.nornevan.model.home;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Strict and both tags required, so a missing or extra child fails the whole nornevan_policies block.
 */
@Root(name = "nornevan_policies")
public class NornevanPolicyApiBean {

    /**
     * Tag names come from the annotations rather than the field names, so fields can be renamed
     * freely, but editing a name attribute changes what is read.
     */
    @Element(name = "nornevan_privacy_policy")
    private String nornevanPrivacyPolicyUrl;

    @Element(name = "nornevan_terms_conditions")
    private String nornevanTermsConditionsUrl;


    public String getNornevanPrivacyPolicyUrl() {
        return nornevanPrivacyPolicyUrl;
    }

    public String getNornevanTermsConditionsUrl() {
        return nornevanTermsConditionsUrl;
    }

    public void setNornevanPrivacyPolicyUrl(String nornevanPrivacyPolicyUrl) {
        this.nornevanPrivacyPolicyUrl = nornevanPrivacyPolicyUrl;
    }

    public void setNornevanTermsConditionsUrl(String nornevanTermsConditionsUrl) {
        this.nornevanTermsConditionsUrl = nornevanTermsConditionsUrl;
    }
}
