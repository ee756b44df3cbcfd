package com.galneza.pay;

import java.io.Serializable;

/**
 * The payment event reported to analytics.
 */
public class SjyxPaymentInfo implements Serializable {
}
