/*
 * Wraps an int error code, which the listeners copy from LoadAdError.getCode(); the tests expect 5
 * for a preload made while offline.
 */
package com.telnolor;

public final class AdError {

    public final int code;

    public AdError(int code) {
        this.code = code;
    }
}
