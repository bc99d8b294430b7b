/*
 * Marker interface that sits between CallbackBase and AdCallback.
 */
package com.telnolor;

public interface ListenerBase extends CallbackBase {
}
