/*
 * Holds two strings, a name and an image value, set together by the constructor and read or
 * replaced through paired getters and setters.
 */
package com.brivefen.gifmaker.home;

public class DialogPojo {
    private String mTxtName;
    private String mTxtIMage;

    public DialogPojo(String mTxtName, String mTxtIMage) {
        this.mTxtName = mTxtName;
        this.mTxtIMage = mTxtIMage;
    }

    public String getmTxtName() {
        return mTxtName;
    }

    public void setmTxtName(String mTxtName) {
        this.mTxtName = mTxtName;
    }

    public String getmTxtIMage() {
        return mTxtIMage;
    }

    public void setmTxtIMage(String mTxtIMage) {
        this.mTxtIMage = mTxtIMage;
    }
}
