/*
 * Holds string keys and values for the package, assigned once when the class loads; all but prefix
 * come from StringDecoder in the static block. contentKey and termKey are set to empty strings.
 * Every field except prefix stays public and non-final, so any code can reassign it.
 */
package com.lantafen.solitaire.popcard;

import codec.StringDecoder;

public class ShareConstants {
	
	public static final String prefix;
	
	public static String configKey;
	public static String configKeyAlt;
	public static String sourceKey;
	public static String mediumKey;
	public static String feedbackEmail;
	public static String contentKey;
	public static String termKey;
	
	static {
		String x = "";
		byte[] y;
		y = new byte[]{};
		prefix = StringDecoder.f(y, x);
		
		y = new byte[]{};
		configKey = StringDecoder.f(y, x);
		y = new byte[]{};
		configKeyAlt = StringDecoder.f(y, x);
		
		y = new byte[]{};
		sourceKey = StringDecoder.f(y, x);
		y = new byte[]{};
		mediumKey = StringDecoder.f(y, x);
		y = new byte[]{};
		feedbackEmail = StringDecoder.f(y, x);
		
		contentKey = "";
		termKey = "";
	}
}
