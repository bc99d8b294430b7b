// Stand-in for Google Mobile Ads' LoadAdError (not served by the registries here); the cause and
// response info that the real one carries are left untyped, as callers pass null.
package com.google.android.gms.ads;

public class LoadAdError {

    private final int code;

    public LoadAdError(int code, String message, String domain, Object cause, Object responseInfo) {
        // Only the code is kept; the message and domain are dropped.
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
