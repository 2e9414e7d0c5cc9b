/*
 * Picks the algorithm from the static encryptType, which is AES here, so both calls delegate to
 * AesCipher; any other type reaches default and returns null.
 */
package cn.com.qualezo.sdk.base.util;

public class MEncryptUtil {
	private static EncryptType encryptType = EncryptType.AES;
	
	public enum EncryptType{
		AZIP,
		AES
	}
	
	public static byte[] encrypt(byte[] data){
		byte[] out = null;
		switch(encryptType){
		case AES:
			out = AesCipher.encrypt(data);
			break;
		default:
			break;
		}
		return out;
	}
	
	public static byte[] decrypt(byte[] data){
		byte[] out = null;
		switch(encryptType){
		case AES:
			out = AesCipher.decrypt(data);
			break;
		default:
			break;
		}
		return out;
	}
}
