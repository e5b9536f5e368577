package com.belleria.pay.net.http;

/**
 * Status code and body text of one HTTP exchange with the payment server.
 */
public class CommandHttpResult {
    private final int statusCode;
    private final String result;

    public CommandHttpResult(int statusCode, String result) {
        this.statusCode = statusCode;
        this.result = result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResult() {
        return result;
    }
}
