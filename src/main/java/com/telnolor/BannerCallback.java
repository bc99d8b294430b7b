/*
 * Banner-side callback type; it adds nothing to AdCallback and is the type the helpers store by
 * key.
 */
package com.telnolor;

public interface BannerCallback extends AdCallback {
}
