/*
 * Encrypts and decrypts byte arrays with AES in ECB mode with PKCS7 padding, under a key built
 * from a fixed string. Each call returns the result, or null after printing the stack trace if
 * anything fails.
 */
package cn.com.qualezo.sdk.base.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	
	public static byte[] encrypt(byte[] data){
		byte[] out = null;
		try{
			String key = "REPLACE_WITH_32_BYTE_AES_KEY_000";
			// getBytes uses the platform default charset, and AES accepts only 16-, 24- or 32-byte
			// keys; any other length makes init throw, so the method returns null.
			byte[] raw = key.getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			// 使用加密模式 算法 补码方式
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			// Output grows to the next whole 16-byte block: 20 input bytes give 32, and 16 also
			// give 32, because padding always adds at least one byte.
			byte[] encrypted = cipher.doFinal(data);
			
			out = encrypted;
		}catch(Exception e){
			e.printStackTrace();
		}
		return out;
	}
	
	public static byte[] decrypt(byte[] data){
		byte[] out = null;
		try{
			String key = "REPLACE_WITH_32_BYTE_AES_KEY_000";
			byte[] raw = key.getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			// 使用加密模式 算法 补码方式
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			// Input whose length is not a multiple of 16, or whose padding is wrong for this key,
			// throws here and ends as a null return.
			byte[] encrypted = cipher.doFinal(data);
			
			out = encrypted;
		}catch(Exception e){
			e.printStackTrace();
		}
		return out;
	}
}
