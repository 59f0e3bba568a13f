/*
 * Checked exception carrying a message and an integer code as public final fields.
 */
package com.dradario.custompromos.loader;

public class LoaderError extends Exception {

	public final String message;
	public final int code;

    public LoaderError(String message, int code) {
        this.message = message;
        this.code = code;
    }
}
