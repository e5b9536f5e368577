/*
 * Unchecked exception that carries only a message, so callers can throw it without declaring it.
 */
package com.belleria.pay.exception;

public class BelleriaPayException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BelleriaPayException(String detailMessage) {
        super(detailMessage);
    }

}
