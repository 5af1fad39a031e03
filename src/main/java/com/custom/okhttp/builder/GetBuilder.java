/*
 * Gathers params, then passes them with url, tag, headers and id to an OtherRequest with method
 * GET. It returns the RequestCall that its build makes.
 */
package com.custom.okhttp.builder;

import com.custom.okhttp.request.OtherRequest;
import com.custom.okhttp.request.RequestCall;

import java.util.Map;

/**
 * A GET request; its params go into the url's query.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {
    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "GET", url, tag, params, headers, id).build();
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        // Entries are copied in, and a null map throws. A repeated key takes the new value but
        // keeps its first place.
        this.params.putAll(params);
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }
}
