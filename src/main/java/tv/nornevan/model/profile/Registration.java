/*
 * Simple XML mapping of a customer's account and plan details, read from a data element whose
 * children become these string fields. The root is not strict, so unknown child elements are
 * ignored. Every element is optional, so any missing one is left null, except last_name.
 */
package tv.nornevan.model.profile;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "data", strict = false)
public class Registration {

    @Element(required = false)
    private String customer_id;

    @Element( required = false)
    private String first_name;

    /**
     * Starts as an empty string, so a response without last_name gives "" rather than null, unlike
     * the other fields.
     */
    @Element( required = false)
    private String last_name = "";

    @Element(required = false)
    private String customer_mobile;

    @Element( required = false)
    private String customer_email;

    /**
     * Dates and plan status are kept as raw strings; nothing here parses or checks their format.
     */
    @Element(required = false)
    private String start_date;

    @Element(required = false)
    private String expire_date;

    @Element(required = false)
    private String plan_status;

    @Element(required = false)
    private String plan_name;

    /**
     *
     * @return Customer_id
     */
    public String getCustomer_id() {
        return customer_id;
    }

    /**
     *
     * @return First name(s)
     */
    public String getFirst_name() {
        return first_name;
    }

    /**
     *
     * @return Last name(s)
     */
    public String getLast_name() {
        return last_name;
    }

    /**
     *
     * @return Mobile number
     */
    public String getCustomer_mobile() {
        return customer_mobile;
    }

    /**
     *
     * @return Email
     */
    public String getCustomer_email() {
        return customer_email;
    }

    /**
     *
     * @return Customer's package start date
     */
    public String getStart_date() {
        return start_date;
    }

    /**
     *
     * @return Customer's package expired date
     */
    public String getExpire_date() {
        return expire_date;
    }


    /**
     *
     * @return plan_name
     */

    public String getPlan_name() {
        return plan_name;
    }

    /**
     *
     * @return plan_status
     */

    public String getPlan_status() {
        return plan_status;
    }
}
