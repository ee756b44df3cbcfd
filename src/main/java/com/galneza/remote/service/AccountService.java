/*
 * Declares the account requests as Retrofit methods, all of one shape: a form-encoded POST of the
 * given fields to a full URL passed per call. Each returns an unsent HttpCall of BaseResponse.
 * Because the URL is an argument, the interface holds no paths. It works only with a Retrofit that
 * has RetrofitFactory's HttpCall adapter; otherwise Retrofit rejects a method when it first builds
 * it. The answer's data stays raw until the HttpCallback given to enqueue checks its sign and
 * parses it.
 */
package com.galneza.remote.service;

import com.galneza.remote.http.HttpCall;
import com.galneza.remote.http.bean.BaseResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Account calls: each posts its fields to the URL it is given.
 */
public interface AccountService {

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> resetPassword(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> collectUserExt(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> getGift(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> modifyAccountBoundPhone(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> oneKeySetPassword(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> securityQuestion(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> answerChangePassword(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> register(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> phoneRegister(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> getCode(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> idCardValidation(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> boundPhone(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> getCodeBoundPhone(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> randRegister(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> cidLogin(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> getGiftCode(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> oneKeyLogon(@Url String url, @FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST
    HttpCall<BaseResponse> getFloatPoint(@Url String url, @FieldMap Map<String, String> fields);
}
