package com.galneza.remote.http;

/**
 * The pay service, as the presenters hold it; RemoteApiService declares its calls.
 */
public interface RemoteApi {
}
