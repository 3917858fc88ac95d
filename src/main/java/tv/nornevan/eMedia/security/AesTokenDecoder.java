/*
 * Decodes a token of the form <key>:-:<payload>. RsaDecryptor turns the first part into an AES key
 * string, setKey installs it, and decrypt then opens the Base64 payload with it.
 */
package tv.nornevan.eMedia.security;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesTokenDecoder {
	
	private Context context;
	private SecretKeySpec aesKey;
	
	private String token;
	private String encryptedKey;
	private String payload;
	
	
	
	public AesTokenDecoder(Context context){
		this.context = context;
	}
	
	// token format: <RSA-encrypted AES key>:-:<AES-encrypted payload>
	public String decode(String token){
		// A token that does not split into exactly two parts is returned unchanged, and any
		// exception yields null.
		try {
			this.token = token;
			String[] split = this.token.split(":-:");
			if(split.length == 2){
				encryptedKey = split[0];
				payload = split[1];
				
				String mKey = RsaDecryptor.decrypt(context, encryptedKey);
				setKey(mKey);
				token = decrypt(payload);
				
			}
			
		} catch (Exception ex){
			ex.printStackTrace();
			token = null;
		}
		
		return token;
	}
	
	
	
	public void setKey(String key){
        byte[] keyBytes;
		try {
			// The key string's UTF-8 bytes are the raw AES key, so they must be 16, 24 or 32 bytes
			// long, or decrypt fails at init and returns null.
			keyBytes = key.getBytes("UTF-8");
	        aesKey = new SecretKeySpec(keyBytes, "AES");
	        
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    }
    public String decrypt(String encryptedText){
    	Cipher cipher;
		String output = null;
		byte[] encrypt;
    	try {
			cipher = Cipher.getInstance("AES/ECB/NOPADDING");
			byte[] encryptedMessageBytes = Base64.decode(encryptedText, Base64.DEFAULT);
			cipher.init(Cipher.DECRYPT_MODE, aesKey);
			encrypt = cipher.doFinal(encryptedMessageBytes);
			output = new String(encrypt);	
			// trim drops characters at or below space from both ends, including zero bytes that
			// fill out the last 16-byte block.
			output = org.apache.commons.lang3.StringUtils.trim(output);
		} catch (Exception e) {
			e.printStackTrace();
			output = null;
		}
		return output;
    }
}
