/*
 * Turns the whole response body into one String, which RequestCall then delivers to onResponse.
 */
package com.custom.okhttp.callback;

import okhttp3.Response;

/**
 * Delivers the body as text.
 */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
