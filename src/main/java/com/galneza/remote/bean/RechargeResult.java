package com.galneza.remote.bean;

/**
 * The answer to a balance payment; only its state is read.
 */
public class RechargeResult {
}
