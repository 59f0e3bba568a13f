/*
 * Checked exception that carries an IabResult built from a response code and message; that
 * result's message becomes the exception message, with an optional cause.
 */
package com.dradario.inapplibrary.google.billing;

public class IabException extends Exception {
    IabResult result;

    private IabException(IabResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    private IabException(IabResult r, Exception cause) {
        super(r.message, cause);
        result = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }
}
