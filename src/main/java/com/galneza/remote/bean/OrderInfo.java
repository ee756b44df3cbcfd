/*
 * Read-only holder of an order id; it is null if the answer omits it.
 */
package com.galneza.remote.bean;

/**
 * The order made for a bill that has no number.
 */
public class OrderInfo {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
