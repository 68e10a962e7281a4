/*
 * One shared Observable; updateRate marks it changed, since notifyObservers does nothing
 * otherwise, and then passes the rate text to each observer.
 */
package com.obrario.newsdk.account;

import java.util.Observable;

/**
 * 折扣变化通知：观察者收到折扣文本（String）
 */
public class UpdateNotifier extends Observable {
    private static final UpdateNotifier INSTANCE = new UpdateNotifier();

    public static UpdateNotifier getInstance() {
        return INSTANCE;
    }

    public void updateRate(String rate) {
        setChanged();
        notifyObservers(rate);
    }
}
