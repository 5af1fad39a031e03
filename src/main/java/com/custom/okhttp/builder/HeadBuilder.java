/*
 * Takes the URL, tag, params, headers and id gathered by GetBuilder and builds the call through
 * OtherRequest with the method "HEAD".
 */
package com.custom.okhttp.builder;

import com.custom.okhttp.request.OtherRequest;
import com.custom.okhttp.request.RequestCall;

public class HeadBuilder extends GetBuilder {
    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers,id).build();
    }
}
