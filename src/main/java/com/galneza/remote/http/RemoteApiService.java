/*
 * Retrofit declarations of the four pay requests. Each posts its fields form-encoded to a full URL
 * passed per call and returns an unsent HttpCall. The fields map and its values must be non-null,
 * or Retrofit throws.
 */
package com.galneza.remote.http;

import com.galneza.remote.http.bean.BaseResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RemoteApiService extends RemoteApi {

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> getPayChannels(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> getPayParams(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> getOrder(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> getBalance(@Url String url, @FieldMap Map<String, String> fields);
}
