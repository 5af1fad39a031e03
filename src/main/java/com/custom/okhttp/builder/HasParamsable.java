/*
 * Builders take request parameters as a whole map or as one pair, returning a builder for
 * chaining.
 */
package com.custom.okhttp.builder;

import java.util.Map;

public interface HasParamsable {
     OkHttpRequestBuilder params(Map<String, String> params);

     OkHttpRequestBuilder addParams(String key, String val);
}
