/*
 * Read-only holder for one gift package: snid, name and description strings plus the counts unused
 * and amount, exposed only through getters, with no setters or constructor.
 */
package com.obrario.newsdk.bean;

/**
 * Gson-mapped gift package; unused of amount codes are still left.
 */
public class GameGiftInfo {
    private String snid;
    private String name;
    private int unused;
    private int amount;
    private String description;

    public String getSnid() {
        return this.snid;
    }

    public String getName() {
        return this.name;
    }

    public int getUnused() {
        return this.unused;
    }

    public int getAmount() {
        return this.amount;
    }

    public String getDescription() {
        return this.description;
    }
}
