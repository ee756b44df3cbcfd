/*
 * Read-only holder of a balance, which stays 0 if the answer omits it.
 */
package com.galneza.remote.bean;

/**
 * The balance left after a main pay from the balance.
 */
public class BalanceResult {

    private float balance;

    public float getBalance() {
        return balance;
    }
}
