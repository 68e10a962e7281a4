/*
 * Null-safe test that treats null, empty and whitespace-only strings (after trim) alike as blank.
 */
package com.eltator.mobile.utilss;

public class StringHelper {

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
