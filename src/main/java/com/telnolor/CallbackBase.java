/*
 * Marker type for the callback that loadAdFor accepts.
 */
package com.telnolor;

public interface CallbackBase {
}
