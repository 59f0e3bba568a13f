/*
 * Unchecked exception carrying only a message, so callers need no throws clause.
 */
package com.dradario.custoppromos.exceptions;

public class MailformedConfigException extends RuntimeException {

    public MailformedConfigException(String message) {
        super(message);
    }
}
