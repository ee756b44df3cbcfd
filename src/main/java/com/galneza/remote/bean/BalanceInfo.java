/*
 * Read-only holder of a balance, which stays 0 if the answer omits it.
 */
package com.galneza.remote.bean;

/**
 * The platform balance.
 */
public class BalanceInfo {

    private float balance;

    public float getBalance() {
        return balance;
    }
}
