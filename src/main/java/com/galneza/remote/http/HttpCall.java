/*
 * Wraps a Retrofit call so its answer reaches an HttpCallback. A successful body goes to deliver,
 * which checks the sign; an HTTP error or network failure goes to fail. The package-private
 * constructor means instances come only from RetrofitFactory's adapter.
 */
package com.galneza.remote.http;

import com.galneza.remote.http.bean.BaseResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A request of the SDK's services; its answer goes to an HttpCallback.
 */
public class HttpCall<T> {

    private final Call<T> call;

    HttpCall(Call<T> call) {
        this.call = call;
    }

    public void enqueue(final HttpCallback callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The cast holds because every service method returns HttpCall<BaseResponse>;
                    // any other T would throw ClassCastException here.
                    callback.deliver((BaseResponse) response.body());
                } else {
                    // A 500 answer becomes IOException("HTTP 500"), and a 200 with an empty body
                    // becomes "HTTP 200".
                    callback.fail(new IOException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // A cancelled request reports nothing.
                if (!call.isCanceled()) {
                    callback.fail(t);
                }
            }
        });
    }

    public void cancel() {
        // After cancel, onFailure sees isCanceled and skips fail, so the callback hears nothing.
        call.cancel();
    }
}
