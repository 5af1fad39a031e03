/*
 * Gathers params in the inherited map, then passes them with url, tag, headers and id to an
 * OtherRequest with method POST.
 */
package com.custom.okhttp.builder;

import com.custom.okhttp.request.OtherRequest;
import com.custom.okhttp.request.RequestCall;

import java.util.Map;

/**
 * A POST request; its params go into a form body.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> implements HasParamsable {
    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "POST", url, tag, params, headers, id).build();
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        // A repeated key replaces the earlier value and keeps that key's first position in the
        // order.
        params.put(key, val);
        return this;
    }
}
