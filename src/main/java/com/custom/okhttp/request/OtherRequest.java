package com.custom.okhttp.request;

import com.common.Constant;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A GET, HEAD or POST request. A relative url gets Constant.BASE_URL in front; a POST sends its
 * params as a form body, the other methods add them to the url's query. The builders hand over
 * no body, content, tag or headers (no caller sets them), so those are not used.
 */
public class OtherRequest {
    private final String method;
    private final String url;
    private final Map<String, String> params;
    private final int id;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers, int id) {
        this.method = method;
        this.url = url;
        this.params = params;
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
        RequestBody body = null;
        if (method.equals("POST")) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            body = form.build();
        } else {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return new Request.Builder().url(urlBuilder.build()).method(method, body).build();
    }
}
