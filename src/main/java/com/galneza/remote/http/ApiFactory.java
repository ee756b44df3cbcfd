/*
 * Creates pay service implementations from RetrofitFactory's Retrofit number 2, so they share its
 * HTTP client and HttpCall adapter.
 */
package com.galneza.remote.http;

/**
 * Creates the pay services through RetrofitFactory.
 */
public class ApiFactory {

    private static final ApiFactory INSTANCE = new ApiFactory();

    public static ApiFactory getInstance() {
        return INSTANCE;
    }

    public <T> T create(Class<T> service) {
        return RetrofitFactory.getInstance().getRetrofit(2).create(service);
    }
}
