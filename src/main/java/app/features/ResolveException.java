/*
 * Checked error for failed reflective construction; it extends Throwable directly, so
 * catch(Exception) misses it.
 */
package app.features;

public class ResolveException extends Throwable {
    public ResolveException(String message) {
        super(message);
    }
}
