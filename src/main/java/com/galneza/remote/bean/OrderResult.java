/*
 * Read-only holder of an order id; it is null if the answer omits it.
 */
package com.galneza.remote.bean;

/**
 * The order that a main pay through an order channel made.
 */
public class OrderResult {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
