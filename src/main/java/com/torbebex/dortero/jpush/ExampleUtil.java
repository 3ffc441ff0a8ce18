package com.torbebex.dortero.jpush;

public class ExampleUtil {
	/** True for null or text that is only blanks. */
	public static boolean isEmpty(String s) {
		// trim drops every character up to a space, so text of only tabs or newlines is empty too.
		return s == null || s.trim().length() == 0;
	}
}
