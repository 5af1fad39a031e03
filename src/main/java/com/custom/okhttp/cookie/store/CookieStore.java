/*
 * Holds OkHttp cookies per URL: add a batch, fetch them for a URL, remove one or all, or list
 * every cookie.
 */
package com.custom.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    public void add(HttpUrl uri, List<Cookie> cookie);

    public List<Cookie> get(HttpUrl uri);

    public boolean remove(HttpUrl uri, Cookie cookie);

    public boolean removeAll();

    List<Cookie> getCookies();
}
