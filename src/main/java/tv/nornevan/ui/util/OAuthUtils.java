/*
 * Builds OAuth 1.0-style HMAC-SHA1 request signatures. buildSignedParams assembles the parameter
 * string from the configured consumer key, a caller-supplied nonce and timestamp, and the section
 * name stored in HomeConfig as token. It then signs "HEAD&" plus the encoded URL and parameters
 * with the consumer secret joined to the stored section key. generateNonce and timestamp supply
 * the per-request values, and the returned signature is already URL-encoded.
 */
package tv.nornevan.ui.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import tv.nornevan.network.AppConfig;
import tv.nornevan.prefs.HomeConfig;

public class OAuthUtils {

    /**
     * 32 characters, each drawn uniformly from 62 alphanumerics, so the nonce needs no escaping
     * inside the signed string.
     */
    public static String generateNonce() {
        int NONCE_LENGTH = 32;
        final String allowedChars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        SecureRandom random = new SecureRandom();
        StringBuilder nonce = new StringBuilder(NONCE_LENGTH);
        for (int i = 0; i < NONCE_LENGTH; i++) {
            nonce.append(allowedChars.charAt(random.nextInt(allowedChars.length())));
        }
        return nonce.toString();
    }

    /**
     * Key and value bytes use the platform default charset. Base64.DEFAULT appends a line break,
     * and any failure returns "".
     */
    public static String hmacSha1Base64(String value, String key) {
        String ret = "";
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] bytes = mac.doFinal(value.getBytes());
            ret = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
        }

        return ret;

    }

    public static String buildSignedParams(String baseURL, String nonce, String timeStamp, String section, boolean addUser) {
        // Parameters are added in alphabetical order by name, as the OAuth base string requires;
        // any other order gives a different signature.
        String concatenatedString = "oauth_consumer_key=" + AppConfig.consumerKey + "&";
        String signatureValue = "";
        concatenatedString = concatenatedString + "oauth_nonce=" + nonce + "&";
        concatenatedString = concatenatedString + "oauth_signature_method=HMAC-SHA1" + "&";
        concatenatedString = concatenatedString + "oauth_timestamp=" + timeStamp + "&";
        concatenatedString = concatenatedString + "oauth_token=" + AppUtils.encodeUrl(HomeConfig.getInstance().getSectionName()) + "&";
        concatenatedString = concatenatedString + "oauth_version=1.0";
        // username is added only when addUser is true and the stored section type is non-empty,
        // and it still sorts after "oauth_version".
        if (!TextUtils.isEmpty(HomeConfig.getInstance().getSectionType()) && addUser) {
            Logger.log("is calle from signature");
            concatenatedString = concatenatedString + "&" + "username=" + AppUtils.encodeUrl(HomeConfig.getInstance().getSectionType()) + "";
        }
        // The signing secret itself is never written to the log
        Logger.log("PERMANENT KEY  " + (TextUtils.isEmpty(HomeConfig.getInstance().getSectionKey()) ? "missing" : "present"));
        Logger.log("PERMANENT TOKEN  " + HomeConfig.getInstance().getSectionName());
        // The whole parameter string is encoded again as one value, so "a=b&c" becomes
        // "a%3Db%26c", and the method part is fixed to HEAD.
        signatureValue = "HEAD&" + AppUtils.encodeUrl(baseURL) + "&" + AppUtils.encodeUrl(concatenatedString);
        Logger.log("Signature Base " + concatenatedString);
        // Even with an empty section key, the trailing "&" remains in the signing key.
        String key = AppConfig.consumerSecret + "&" + HomeConfig.getInstance().getSectionKey();

        // trim removes the line break that Base64.DEFAULT added before the signature is
        // URL-encoded for a query string.
        signatureValue = AppUtils.encodeUrl(hmacSha1Base64(signatureValue, key).trim());

        return signatureValue;
    }

    /**
     * Delegates to buildSignedParams with a null section.
     */
    public static String buildSignedParamsNoUser(String baseURL, String nonce, String timeStamp, boolean addUser) {

        return buildSignedParams(baseURL, nonce, timeStamp, null, addUser);
    }


    /**
     * Whole seconds since the Unix epoch; integer division drops the milliseconds.
     */
    public static String timestamp() {
        return Long.valueOf(System.currentTimeMillis() / 1000).toString();
    }

}
