/*
 * The sizes a banner can be asked for; ADAPTIVE is the only one.
 */
package com.telnolor;

public enum AdSizeType {
    ADAPTIVE(3);

    public final int code;

    AdSizeType(int code) {
        this.code = code;
    }
}
