/*
 * Ad configuration that AppContextHolder builds from resources: the enabled flag from BaseConfig,
 * plus the cacheDuration that isExpired compares with the time since a load ended.
 */
package com.telnolor;

public final class AdConfig extends BaseConfig {

    /** How long a loaded banner may be shown again without a new load, in ms. */
    public final long cacheDuration;

    public AdConfig(boolean enabled, long cacheDuration) {
        super(enabled);
        this.cacheDuration = cacheDuration;
    }
}
