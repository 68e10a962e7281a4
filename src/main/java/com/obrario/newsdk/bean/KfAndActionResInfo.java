/*
 * Response holder with a result code and four URL strings, each with a getter and setter. No
 * constructor sets them, so each stays null until its setter runs.
 */
package com.obrario.newsdk.bean;

public class KfAndActionResInfo {
    private String curl;
    private String hurl;
    private String kurl;
    private String lurl;
    /**
     * result is a primitive, so it reads 0 rather than null when never set.
     */
    private int result;

    public String getCurl() {
        return this.curl;
    }

    public String getHurl() {
        return this.hurl;
    }

    public String getKurl() {
        return this.kurl;
    }

    public String getLurl() {
        return this.lurl;
    }

    public int getResult() {
        return this.result;
    }

    public void setCurl(String curl) {
        this.curl = curl;
    }

    public void setHurl(String hurl) {
        this.hurl = hurl;
    }

    public void setKurl(String kurl) {
        this.kurl = kurl;
    }

    public void setLurl(String lurl) {
        this.lurl = lurl;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
