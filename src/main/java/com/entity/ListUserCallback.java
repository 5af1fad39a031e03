/*
 * Abstract callback with a fixed parse step, so subclasses only handle the list it produces.
 */
package com.entity;

import com.custom.okhttp.callback.Callback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

/**
 * Reads the response body as a JSON array of SubmitOrderEntity.
 */
public abstract class ListUserCallback extends Callback<List<SubmitOrderEntity>>{
    @Override
    public List<SubmitOrderEntity> parseNetworkResponse(Response response, int id) throws IOException {
        String json = response.body().string();

        // string() consumes the body, so it can be read only once; an empty body gives null, and
        // JSON that is not an array makes Gson throw.
        return new Gson().fromJson(json, new TypeToken<List<SubmitOrderEntity>>() {}.getType());
    }
}
