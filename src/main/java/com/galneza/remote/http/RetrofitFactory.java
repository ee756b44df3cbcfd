/*
 * Keeps one Retrofit per type number, built on first request. All of them share one OkHttpClient
 * and the HttpCall adapter, which lets service methods return HttpCall instead of Call.
 * getRetrofit is synchronized, so two threads asking for the same number get the same instance.
 */
package com.galneza.remote.http;

import android.util.SparseArray;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of each service, all over one HTTP client. Every request names its full
 * URL, so the base URL is never used.
 */
public class RetrofitFactory {

    private static RetrofitFactory instance;
    /**
     * Every entry is built alike, so the number only keeps instances apart.
     */
    private final SparseArray<Retrofit> retrofits = new SparseArray<>();
    /**
     * One client for all services, so they share its connection pool and threads.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized RetrofitFactory getInstance() {
        if (instance == null) {
            instance = new RetrofitFactory();
        }
        return instance;
    }

    public synchronized Retrofit getRetrofit(int type) {
        Retrofit retrofit = retrofits.get(type);
        if (retrofit == null) {
            // Retrofit requires a non-null base URL ending in a slash even when every call passes
            // @Url.
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://localhost/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(new HttpCallAdapterFactory())
                    .build();
            retrofits.put(type, retrofit);
        }
        return retrofit;
    }

    static class HttpCallAdapterFactory extends CallAdapter.Factory {

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null lets Retrofit fall back to its other adapters, such as the default
            // one for Call.
            if (getRawType(returnType) != HttpCall.class) {
                return null;
            }
            // For HttpCall<BaseResponse> this gives BaseResponse, the type the Gson converter
            // parses the body into; a wildcard resolves to its upper bound.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, HttpCall<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public HttpCall<Object> adapt(Call<Object> call) {
                    // The call is wrapped unsent; nothing goes out until HttpCall.enqueue.
                    return new HttpCall<>(call);
                }
            };
        }
    }
}
