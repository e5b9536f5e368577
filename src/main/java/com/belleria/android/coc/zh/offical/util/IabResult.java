/*
 * A response code paired with a message that has the code appended. For example, "Success" with 0
 * reads "Success (response: 0)". Only code 0 is a success; every other code, negative ones
 * included, is a failure.
 */
package com.belleria.android.coc.zh.offical.util;

/**
 * Outcome of an in-app billing operation: the response code and a readable message.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message + " (response: " + response + ")";
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
