package com.galneza.remote;

/**
 * Lock for creating the API client singletons.
 */
class ApiClientLock {
}
