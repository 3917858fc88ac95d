/*
 * Decrypts RSA-encrypted Base64 text with a private key that is built once from KeyData and kept
 * in a static field for later calls. decrypt loads the key on first use. rsaDecrypt then
 * Base64-decodes the input and applies RSA with PKCS#1 padding through the "BC" provider.
 */
package tv.nornevan.eMedia.security;

import android.content.Context;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

import tv.nornevan.eMedia.loader.DimensionUtils;

public class RsaDecryptor {
	private static PrivateKey privateKey = null;


	public static String decrypt(Context context, String textToDecrypt){
		// If loading fails the field stays null, so each later call tries to load the key again.
		if(privateKey == null)
			loadPrivateKey(context);
		return rsaDecrypt(textToDecrypt.getBytes());
	}


	private static String rsaDecrypt(byte[] data)  {
		String ret = null;
		try {

			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			
			byte[] arrayDecoded = Base64.decode(data, Base64.DEFAULT);
			data = arrayDecoded;
			ret = new String( data );
			byte[] encrypted = cipher.doFinal(data);
			ret = new String( encrypted );		

		} catch (Exception e){
			e.printStackTrace();
		}


		// Returns null on any failure, including a missing key, because init then throws.
		return ret;

	}

	private static void loadPrivateKey(Context context){
		try{
			// The key text is turned into bytes with the platform default charset before
			// decodeBytes produces the encoded key.
			byte[] privateKeyBytes = KeyData.buildKey().getBytes();
			privateKeyBytes = DimensionUtils.decodeBytes(privateKeyBytes);

			//getting private key
			KeyFactory factory = KeyFactory.getInstance("RSA");

			PKCS8EncodedKeySpec privKeySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
			privateKey = factory.generatePrivate(privKeySpec);
		}catch(NoSuchAlgorithmException ex){
			ex.printStackTrace();
			privateKey = null; 
		}catch(InvalidKeySpecException ex){
			ex.printStackTrace();
			privateKey = null;
		}catch (Exception ex){
			ex.printStackTrace();
			privateKey = null;
		}
	}


}
