/*
 * Checks an answer's sign, parses its data into the type argument given by the subclass, and then
 * calls onNext and onCompleted on the main thread. Any failure, a bad sign included, ends in
 * onError alone. Callers must subclass with a concrete type argument, usually as an anonymous
 * class.
 */
package com.galneza.remote.http;

import android.os.Handler;
import android.os.Looper;

import com.galneza.remote.http.bean.BaseResponse;
import com.galneza.remote.http.response.ApiResponse;
import com.galneza.utils.AppUtils;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Turns the answer into ApiResponse of this callback's type argument once its sign checks out,
 * and calls back on the main thread.
 */
public abstract class HttpCallback<T> {

    private final String key;
    private final String token;
    private final Type dataType;

    public HttpCallback(String key, String token) {
        this.key = key;
        this.token = token;
        // This works when the object's class directly extends HttpCallback<X>; a raw anonymous
        // subclass throws ClassCastException here.
        dataType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onNext(ApiResponse<T> response);

    public abstract void onError(Throwable e);

    public abstract void onCompleted();

    void deliver(BaseResponse body) {
        final ApiResponse<T> response;
        try {
            // The JsonElement's JSON text is what gets signed; a missing data gives the text
            // "null".
            String data = String.valueOf(body.data);
            // For data {"a":1}, the digest is over {"a":1} followed by key and token, in that
            // order.
            if (!AppUtils.md5(data + key + token).equals(body.sign)) {
                throw new SecurityException("签名错误");
            }
            // Missing data or a JSON null gives a null value instead of a parse error.
            T value = body.data == null || body.data.isJsonNull() ? null
                    : new Gson().<T>fromJson(body.data, dataType);
            response = new ApiResponse<>(body.state, body.msg, value);
        } catch (RuntimeException e) {
            // A bad sign and a Gson parse error both land here, so onError gets them and onNext
            // never runs.
            fail(e);
            return;
        }
        // Parsing has already happened on the calling thread; only the callbacks are posted, so
        // they may touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onNext(response);
                onCompleted();
            }
        });
    }

    void fail(final Throwable e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onError(e);
            }
        });
    }
}
