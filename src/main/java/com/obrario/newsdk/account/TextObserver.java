/*
 * Adapts java.util.Observer to a string callback: each notification's data is cast to String and
 * passed to onMessage.
 */
package com.obrario.newsdk.account;

import java.util.Observable;
import java.util.Observer;

public abstract class TextObserver implements Observer{

	public abstract void onMessage(String text);

	@Override
	public void update(Observable observable, Object data) {
		onMessage((String) data);
	}

}
