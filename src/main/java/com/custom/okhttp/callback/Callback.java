package com.custom.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives a request's answer on the main thread: the parsed body, or the error of a failed call
 * or of a non-2xx answer.
 */
public abstract class Callback<T> {
    /** Runs on the calling thread, off the main thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
