/*
 * Sends one OtherRequest asynchronously on the client from OkHttpUtils.getInstance() and routes
 * its outcome to a Callback method. A transport failure, a non-2xx status and an exception from
 * parseNetworkResponse all end in onError; only a parsed 2xx body reaches onResponse. The
 * request's id rides along with every call back, so one Callback can tell several requests apart.
 */
package com.custom.okhttp.request;

import com.custom.okhttp.OkHttpUtils;
import com.custom.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Sends a built request and hands its answer to a Callback on the main thread.
 */
public class RequestCall {
    private final OtherRequest request;

    public RequestCall(OtherRequest request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final int id = request.getId();
        utils.getOkHttpClient().newCall(request.generateRequest()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                utils.deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // Throwing here reuses the catch below: a 404, say, becomes onError with
                    // "request failed, response code: 404", and parseNetworkResponse is never
                    // called.
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code: " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    utils.deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (final Exception e) {
                    utils.deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, id);
                        }
                    });
                } finally {
                    // Runs on every path once parsing is done, so parseNetworkResponse must read
                    // all it needs before returning; the posted Runnables hold only the parsed
                    // result.
                    response.close();
                }
            }
        });
    }
}
