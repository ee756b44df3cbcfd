/*
 * An immutable result handed to HttpCallback.onNext: the answer's state and message, with data
 * already parsed and possibly null.
 */
package com.galneza.remote.http.response;

public class ApiResponse<T> {

    private final int state;
    private final String message;
    private final T data;

    public ApiResponse(int state, String message, T data) {
        this.state = state;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        // Any state other than 1 counts as failure, e.g. 0 or 2.
        return state == 1;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
