/*
 * Mutable holder for a payment outcome: a status code, a memo text and a canSkip flag.
 */
package com.belleria.pay.entity;

public class PayResult {

    public int statusCode;
    public String memo;
    public boolean canSkip;

}
