/*
 * Rewrites a stream URL into a signed, time-limited form according to a caller-chosen token type.
 * start stores the arguments and either reports a missing client IP or resolves at once. onEvent
 * repeats the resolution once ClientIpProvider reports an address. resolveUrl dispatches to one
 * builder per scheme, each hashing or encrypting the key with the path, an expiry and often the
 * client IP. Results go out through TokenCallback.
 */
package tv.nornevan.eMedia.security;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import tv.nornevan.R;
import tv.nornevan.eMedia.publicip.ClientIpProvider;

/**
 * The fields hold the arguments of the last start call so that onEvent can repeat the work.
 */
public class TokenUrlSigner implements ClientIpProvider.IpChangeListener {
    private Context context;
    private TokenCallback callback;
    private String url;
    private String token;
    private String tokenType;
    private String key;
    private String clientIp;

    /**
     * The plaintext is "ec_expire=<ms>&ec_clientip=<ip>", with an expiry 21,600,000 ms (six hours)
     * ahead. Returns an empty string on failure.
     */
    private String buildEcToken(String key) {

        long expireMillies = System.currentTimeMillis() + 6 * 3600 * 1000;
        String ec_expire = expireMillies + "";
        String ec_clientip = clientIp;

        String encrypted = "";
        try {
            encrypted = AesEncryptor.encrypt(key, "ec_expire=" + ec_expire + "&" + "ec_clientip=" + ec_clientip);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    private String buildSignedUrl(String url, String key) {
        try {
            int expire = (int) (System.currentTimeMillis() / 1000) + 6 * 3600;
            String path = url.replace("http://", "");
            String[] firstSlash = path.split("/", 2);
            path = firstSlash[0];
            String file = '/' + firstSlash[1];

            byte[] hashBytes = md5Bytes(key + file + expire);
            byte[] base64 = Base64.encode(hashBytes, Base64.DEFAULT);
            // The 16-byte MD5 gives 24 Base64 characters; swapping '+' and '/' and dropping "=="
            // and the newline leaves 22 URL-safe characters.
            String hash = new String(base64, "UTF-8").replaceAll(Pattern.quote("+"), "-").replaceAll("/", "_").replaceAll("=", "").replaceAll("\n", "");
            String urlToInject = "http://" + path + file + "?st=" + hash + "&e=" + expire;
            return urlToInject;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String buildCdn77Url(String url, String key, long expire) {

        if (url == null)
            return "";

        URL uri;
        String host, file;
        try {
            uri = new URL(url);
            host = uri.getHost();
            file = uri.getFile();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            return "";
        }

        String encodedFile = "";

        try {
            // remove file name
            String path = file.substring(0, file.lastIndexOf("/"));
            if(!path.startsWith("/"))
                path = "/" + path;
            String filePath = path;
            if(filePath.contains("?"))
                filePath = filePath.substring(0, filePath.indexOf("?"));
            filePath = filePath.concat(key);
            filePath = expire + filePath;

            byte[] hashBytes = md5Bytes(filePath);
            byte[] base64 = Base64.encode(hashBytes, Base64.DEFAULT);
            // trim removes the trailing newline of default encoding but keeps any '=' padding.
            encodedFile = "http://" + host + "/" + new String(base64, "UTF-8").replace("+", "-").replace("/", "_").trim() + "," + expire + file;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }


        return encodedFile;
    }


    /**
     * Returns null for an empty URL or an unknown client IP. Returns the trimmed URL untouched
     * when the token or key is absent, when the token is "NO", or when the type is not listed.
     * Otherwise returns the URL rewritten for its type.
     */
    private String resolveUrl(String url, String token, String tokenType, String key) {
        ClientIpProvider ipProvider = ClientIpProvider.getInstance(context);
        clientIp = ipProvider.getIp();

        if (url == null || url.isEmpty())
            return null;

        if (token == null || token.isEmpty() || token.equalsIgnoreCase("NO") || key == null || key.isEmpty()) {
            return url.trim();
        } else {

            token = token.trim();
            key = key.trim();

            // The IP check comes after the unsigned case, so URLs that need no signing resolve
            // even without an address.
            if (clientIp == null) {
                // no client IP yet: request it and wait for it unless a request is already running
                if (!ipProvider.isInProgress()) {
                    ipProvider.requestIp();
                    ipProvider = ClientIpProvider.getInstance(context);
                    // Registers so that onEvent resolves again when the address arrives; if a
                    // request is already running, nothing is registered here.
                    ipProvider.onIpReceived(this);
                }
                return null;
            }
            if (tokenType.equalsIgnoreCase("EC")) {
                // The encrypted text replaces the whole "token=ec_hls_token" placeholder, so no
                // "token=" prefix remains.
                url = url.replace("token=ec_hls_token", buildEcToken(key));
            } else if (tokenType.equalsIgnoreCase("LW")) {
                // Drops the "?token=w" marker so the signature covers the bare path.
                url = url.replace("?token=w", "");
                url = buildSignedUrl(url, key);
            } else if (tokenType.equalsIgnoreCase("CDN77_P")) {
                // 6 * 3600 = 21,600 seconds, added to the current epoch seconds.
                long CDN77_VALIDITY_SEC = 6 * 3600;
                long expireSec = CDN77_VALIDITY_SEC + (System.currentTimeMillis() / 1000);
                url = buildCdn77Url(url, key, expireSec);
            } else if (tokenType.equalsIgnoreCase("HW")) {
                URL newURL;

                try {
                    newURL = new URL(url);
                } catch (MalformedURLException e1) {
                    return url;
                }


                String uri = newURL.getPath();

                String tokenUrl = buildHwToken(uri, key);

                try {
                    URL urlNew = new URL(tokenUrl);
                    // buildHwToken returns a bare query such as "ttl=...", which new URL rejects
                    // for lacking a protocol. The exception path therefore keeps the full string
                    // for the replacement.
                    tokenUrl = urlNew.getQuery();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                url = url.replace("token=hw_token", tokenUrl);
            } else if (tokenType.equalsIgnoreCase("L3") && token.equalsIgnoreCase("l3_token")) {
                // Only the text "l3_token" is replaced, so any "token=" in front of it stays.
                url = url.replace("l3_token", buildL3Token(url, key));
            } else if (tokenType.equalsIgnoreCase("L3") && token.equalsIgnoreCase("l3_hls_token")) {
                URL newURL;

                try {

                    newURL = new URL(url);
                } catch (MalformedURLException e1) {
                    return url;
                }

                String uri = newURL.getPath();
                // As in the HW branch, the returned query is not a valid URL and is used whole.
                String tokenUrl = buildNvbToken(uri, key);

                try {
                    URL urlNew = new URL(tokenUrl);
                    tokenUrl = urlNew.getQuery();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                url = url.replace("token=l3_hls_token", tokenUrl);
            } else if (tokenType.equalsIgnoreCase("DAG")) {
                String user = "";
                String pass = "";
                try {
                    URL newURL = new URL(url);
                    // Expects a query like "x=user!pass": the text after the first '=' splits at
                    // '!' into user and password. A missing query or part throws, and the URL
                    // comes back unsigned.
                    String query = newURL.getQuery();
                    query = query.split("=")[1];
                    String userPass[] = query.split("!");
                    user = userPass[0];
                    pass = userPass[1];
                } catch (Exception e) {
                    return url;
                }
                url = url + "&auth=" + buildAuthValue(user, pass, null, key);
            }
            return url != null ? url.trim() : null;
        }
    }


    /**
     * nvb is the current UTC time as a yyyyMMddHHmmss number, and nva adds 30, so a time ending in
     * 1200 gives nva ending in 1230. The token is "0" followed by the first 20 of the 40 hex
     * digits of HMAC-SHA1 over "<path>?nvb=..&nva=..".
     */
    private String buildNvbToken(String uri, String key) {
        try {
            Calendar now = Calendar.getInstance();
            Long nva = 30L;
            Long nvb = Long.parseLong(org.apache.commons.lang3.time.DateFormatUtils.format(now.getTimeInMillis(), "yyyyMMddHHmmss", TimeZone.getTimeZone("GMT+00")));

            String toEncode = uri + "?nvb=" + nvb + "&nva=" + (nvb + nva);
            return "nvb=" + nvb + "&nva=" + (nvb + nva) + "&token="
                    + String.format("%1.1s%20.20s", "0", hmacSha1Hex(toEncode, key));
        } catch (Exception e) {
            return "";
        }
    }

    private String buildAuthValue(String username, String password, String fileType, String key) {
        String clientIP = clientIp;
        String conf = "p0";
        if (fileType == null || fileType.isEmpty())
            conf = "p" + 0;
        else
            conf = "p" + 1;
        int timeStamp = (int) (System.currentTimeMillis() / 1000);

        // Because clientIP is a String, each following + appends, so timeStamp + 5 adds the digit
        // "5" rather than summing.
        String accessString = clientIP + (conf.charAt(1) == '1' ? fileType : "") + username + password + timeStamp + 5 + conf + key;
        String encoded = "";
        try {
            encoded = "stime=" + timeStamp + "&validity=5&agn=0&conf=" + conf + "&sign=" + md5Hex(new String(accessString.getBytes(), "UTF-8"));
            encoded = new String(Base64.encode(encoded.getBytes(), Base64.DEFAULT), "UTF-8");
            encoded = encoded.replaceAll("\n", "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return encoded;
    }

    /**
     * Returns the 16-byte digest of the string's default-charset bytes, or null if MD5 is
     * unavailable.
     */
    private byte[] md5Bytes(String string) {
        byte[] digest = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(string.getBytes());
            digest = md5.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    private String md5Hex(String string) {
        String digest = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(string.getBytes());
            byte[] digestBytes = md5.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (byte digestByte : digestBytes) {
                String intString = Integer.toHexString(0xFF & digestByte);
                // Pads single-digit bytes, so 0x0a gives "0a" and 16 bytes give 32 hex characters.
                for (; intString.length() < 2; intString = "0" + intString)
                    ;
                hexString.append(intString);
            }
            digest = (hexString.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    /////////////////////////////////// L3 ///////////////////////////////////////////

    private String buildL3Token(String url, String key) {
        // Uses the same time window as buildNvbToken, but the digest is MD5 hex of
        // "<path>?start_time=<nvb>&end_time=<nva>#<key>". The whole query is returned
        // Base64-encoded on one line, or "" on failure.
        long nva = 1;
        long nvb = 0;
        try {
            Calendar now = Calendar.getInstance();
            nvb = Long.parseLong(org.apache.commons.lang3.time.DateFormatUtils.format(now.getTimeInMillis(), "yyyyMMddHHmmss", TimeZone.getTimeZone("GMT+00")));
            nva = 30L + nvb;
        } catch (Exception ex) {
            return "";
        }
        URL uri;
        try {
            uri = new URL(url);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            return "";
        }

        String toEncode = "start_time=" + nvb + "&end_time="
                + nva + "&digest="
                + md5Hex(uri.getPath()
                + "?start_time=" + nvb + "&end_time="
                + nva + "#" + key);
        String encoded = "";
        try {
            encoded = new String(Base64.encode(toEncode.getBytes(), Base64.DEFAULT), "UTF-8").replaceAll("\n", "");
        } catch (Exception ex) {
            encoded = "";
        }
        return encoded;
    }

    /**
     * Strips the last path segment, appends ttl (21,600 seconds ahead), IP, l=0 and the key, and
     * takes the MD5 hex. Returns "ttl=..&ip=..&l=0&token=<md5>" without the key.
     */
    private String buildHwToken(String uri, String key) {
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        String ttl = String.valueOf(currentTime + 6 * 3600);
        String l = "0";
        String ip = clientIp;

        String toEncode = uri;
        String[] uriSplit = uri.split("/");
        String lastPart = uriSplit[uriSplit.length - 1];
        lastPart = lastPart.split("\\?")[0];
        // replace removes every occurrence of that text, so "/live/index.m3u8" becomes "/live/".
        toEncode = toEncode.replace(lastPart, "");

        String pass = key;

        toEncode += "?ttl=" + ttl + "&ip=" + ip + "&l=" + l + "&pass=" + pass;
        String token = md5Hex(toEncode);

        toEncode = "ttl=" + ttl + "&ip=" + ip + "&l=" + l + "&token=" + token;
        return toEncode;
    }

    /**
     * Returns the 40 lowercase hex digits of HMAC-SHA1, or null if key setup fails.
     */
    private String hmacSha1Hex(String string, String key) {
        String hmac1 = null;
        try {
            byte[] keyBytes = key.getBytes();
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");


            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);

            byte[] rawHmac = mac.doFinal(string.getBytes());


            hmac1 = org.apache.commons.codec.binary.Hex.encodeHexString(rawHmac).toLowerCase();
        } catch (NoSuchAlgorithmException | InvalidKeyException | NullPointerException e) {
            e.printStackTrace();
        }
        return hmac1;
    }

    /**
     * Without a callback set, results are dropped.
     */
    private void notifyListener(String url, String error) {
        if (callback != null)
            callback.onResult(url, error);
    }


    /**
     * Receives either a URL with a null error, or a null URL with the ip_not_set string. A URL
     * result may itself be null or "" when resolution fails.
     */
    public interface TokenCallback {
        void onResult(String url, String error);
    }


    /**
     * Calls the callback synchronously, so setCallback must come first. An empty IP counts as
     * missing here, though resolveUrl checks only for null.
     */
    public void start(Context context, String url, String tokenType, String token, String key) {
        this.context = context;
        this.url = url;
        this.tokenType = tokenType;
        this.token = token;
        this.key = key;
        clientIp = ClientIpProvider.getInstance(this.context).getIp();
        if (clientIp == null || clientIp.isEmpty()) {
            // Only registers for IP updates; requestIp is issued from resolveUrl, not from here.
            ClientIpProvider.getInstance(this.context).onIpReceived(this);
            String error = context.getResources().getString(R.string.ip_not_set);
            notifyListener(null, error);
        } else {
            String resolvedUrl = resolveUrl(url, token, tokenType, key);
            notifyListener(resolvedUrl, null);
        }

    }


    /**
     * Ignores its arguments and resolves again from the fields stored by start, delivering a fresh
     * result each time it fires.
     */
    @Override
    public void onEvent(String url, Object... data) {
        // Ip has changed
        String resolvedUrl = resolveUrl(this.url, token, tokenType, key);
        notifyListener(resolvedUrl, null);
    }

    public void setCallback(TokenCallback callback) {
        this.callback = callback;
    }
}
