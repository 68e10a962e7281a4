/*
 * Carries named values to the platform screen as a Serializable Intent extra. The stored values
 * must themselves be serializable for the extra to be written. getElement returns null for an
 * unknown key, so readers that cast and unbox, like the pay screen, need the key present.
 */
package com.eltator.mobile.widget;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** 打开平台界面时带过去的参数。 */
public class TwTransferInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int viewCode;
	private final Map<String, Object> elements = new HashMap<String, Object>();

	public TwTransferInfo(int viewCode) {
		this.viewCode = viewCode;
	}

	/**
	 * A repeated key replaces the earlier value.
	 */
	public void addElement(String key, Object value) {
		elements.put(key, value);
	}

	public Object getElement(String key) {
		return elements.get(key);
	}
}
