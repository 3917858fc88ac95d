/*
 * Simple XML mapping of a subscription's plan name, status, start date and end date. Each is an
 * optional string that is left null when absent, and unknown child elements are ignored because
 * the root is not strict.
 */
package tv.nornevan.model.profile;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "User_subs_info",strict = false)
public class User_subs_info {

    @Element (required = false)
    private String end_date;

    @Element (required = false)
    private String status;

    @Element (required = false)
    private String plan_name;

    @Element (required = false)
    private String start_date;

    public String getEnd_date(){return end_date;};

    public String getPlan_name(){return  plan_name;};

    public String getStart_date(){return start_date;};

    public String getStatus(){return status;};
}
