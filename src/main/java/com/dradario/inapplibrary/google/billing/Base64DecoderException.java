package com.dradario.inapplibrary.google.billing;

/** Exception signalling a Base64 decoding error. */
public class Base64DecoderException extends Exception {
    public Base64DecoderException() {
        super();
    }

    /**
     * Carries a message describing the decoding failure, readable through getMessage().
     */
    public Base64DecoderException(String s) {
        super(s);
    }
}
