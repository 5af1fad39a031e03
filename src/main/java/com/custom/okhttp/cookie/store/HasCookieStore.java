/*
 * Lets an object hand out the CookieStore it uses.
 */
package com.custom.okhttp.cookie.store;

public interface HasCookieStore {
    public CookieStore getCookieStore();
}
