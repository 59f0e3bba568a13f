/*
 * Unchecked base exception for this in-app library, with or without a message.
 */
package com.dradario.inapplibrary;

public class IaException extends RuntimeException {

    public IaException() {
    }

    public IaException(String message) {
        super(message);
    }
}
