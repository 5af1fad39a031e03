/*
 * Holds the state shared by request builders. T is the subclass, so url returns the builder's own
 * type and chained calls keep the subclass methods.
 */
package com.custom.okhttp.builder;

import com.custom.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What every request builder holds: url, tag, headers, params and id.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    /**
     * These maps keep headers and params in the order they were first added.
     */
    protected Map<String, String> headers = new LinkedHashMap<>();
    protected Map<String, String> params = new LinkedHashMap<>();
    protected int id;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public abstract RequestCall build();
}
