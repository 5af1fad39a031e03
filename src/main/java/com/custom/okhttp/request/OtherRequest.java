package com.custom.okhttp.request;

import com.common.Constant;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request of any method. A relative url gets Constant.BASE_URL in front; a POST or PUT sends
 * its params as a form body (or the given body or content), any other method adds them to the
 * url's query.
 */
public class OtherRequest {
    private final RequestBody requestBody;
    private final String content;
    private final String method;
    private final String url;
    private final Object tag;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final int id;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers, int id) {
        this.requestBody = requestBody;
        this.content = content;
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }

    int getId() {
        return id;
    }

    Request generateRequest() {
        String full = url.startsWith("http://") || url.startsWith("https://") ? url : Constant.BASE_URL + url;
        HttpUrl.Builder urlBuilder = HttpUrl.get(full).newBuilder();
        RequestBody body = requestBody;
        boolean hasBody = method.equals("POST") || method.equals("PUT");
        if (hasBody && body == null && content != null) {
            body = RequestBody.create(MediaType.get("text/plain;charset=utf-8"), content);
        }
        if (hasBody && body == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            body = form.build();
        } else if (!hasBody) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag).method(method, body);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
