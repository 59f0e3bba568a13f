/*
 * Checked exception carrying a response body and numeric code, both exposed as final fields and
 * folded into the message.
 */
package app.loader;

public class LoaderException extends Exception {

	public final String body;
	public final int code;

	public LoaderException(final String body, final int code) {
		super("LoaderError: code: " + code + ", body: " + body);

		this.body = body;
		this.code = code;
	}

}
