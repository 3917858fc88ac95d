/*
 * Plain mutable holder for one vcode string, with no serialization annotations.
 */
package tv.nornevan.model.home.login;

public class OtpPostReq {

    private String vcode;

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

}
