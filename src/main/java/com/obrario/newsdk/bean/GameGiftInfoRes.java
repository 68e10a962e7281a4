/*
 * Response wrapper for a gift list. It holds a result code, an error text, a count kept as a
 * string, a list of GameGiftInfo items and an sthumb string, each with a getter and setter. Unset
 * fields stay null, and result stays 0.
 */
package com.obrario.newsdk.bean;

import java.util.List;

public class GameGiftInfoRes {
    private String count;
    private List<GameGiftInfo> data;
    private String error;
    private int result;
    private String sthumb;

    public String getCount() {
        return this.count;
    }

    public List<GameGiftInfo> getData() {
        // Returns the stored list itself, not a copy, so changes made through it affect this
        // object.
        return this.data;
    }

    public String getError() {
        return this.error;
    }

    public int getResult() {
        return this.result;
    }

    public String getSthumb() {
        return this.sthumb;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setData(List<GameGiftInfo> data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSthumb(String sthumb) {
        this.sthumb = sthumb;
    }
}
