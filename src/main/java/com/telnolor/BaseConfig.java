/*
 * Base of the ad configurations, holding only whether ads are on.
 */
package com.telnolor;

public class BaseConfig {

    public final boolean enabled;

    public BaseConfig(boolean enabled) {
        this.enabled = enabled;
    }
}
