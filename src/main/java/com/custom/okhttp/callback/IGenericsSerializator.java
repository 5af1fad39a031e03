/*
 * Converts a response string into an object of the requested class.
 */
package com.custom.okhttp.callback;

public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT);
}
