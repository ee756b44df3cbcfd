package com.galneza.remote.bean;

/**
 * The answer to a plain pay request; only its message is shown.
 */
public class PayParamResult {
}
