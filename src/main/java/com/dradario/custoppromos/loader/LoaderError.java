package com.dradario.custoppromos.loader;

/**
 * Carries the failed response body and its error code as public fields.
 */
public class LoaderError extends Exception {

    public final String errorBody;
    public final int errorCode;

    public LoaderError(String errorBody, int errorCode) {
        this.errorBody = errorBody;
        this.errorCode = errorCode;
    }

}
