/*
 * Gson fills these fields by name; data stays raw JSON so its text can be signed before it is
 * parsed.
 */
package com.galneza.remote.http.bean;

import com.google.gson.JsonElement;

/**
 * The body of every answer, as read: state 1 for success, and the sign of data.
 */
public class BaseResponse {

    public int state;
    public String msg;
    public JsonElement data;
    public String sign;
}
