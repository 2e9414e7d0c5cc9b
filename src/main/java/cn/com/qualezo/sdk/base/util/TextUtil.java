/*
 * Static string helpers: null-or-empty checks, integer parsing with a fallback, and concatenation.
 */
package cn.com.qualezo.sdk.base.util;

import java.util.Collection;

public class TextUtil {
	public static boolean isEmpty(String text){
		return text == null || text.length() == 0;
	}
	
	public static boolean isEmpty(Collection container){
		return container == null || container.isEmpty();
	}

	public static int parseIntOrDefault(String str, int defaultVal){
		int res = defaultVal;
		try{
			// Examples: "42" gives 42; null or "" gives defaultVal; "4x", " 42" or "99999999999"
			// throws NumberFormatException, which is swallowed, also giving defaultVal.
			if(!TextUtil.isEmpty(str)){
				res = Integer.valueOf(str);
			}
		}catch(Exception ignore) {
			
		}
		
		return res;
	}

	/**
	 * Concatenates an array of Objects using StringBuffer.
	 */
	public static String concat(Object... texts){
		// A null or zero-length array returns "" without building a buffer.
		if(texts == null || texts.length == 0){
			return "";
		}

		StringBuffer sb = new StringBuffer();
		for(int i=0; i<texts.length; i++){
			// A null element is appended as the text "null", so concat("a", null) returns "anull".
			sb.append(texts[i]);
		}

		return sb.toString();
	}
}
