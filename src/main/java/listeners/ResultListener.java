/*
 * Callback with two events: completion with no data, and a String message.
 */
package listeners;

public interface ResultListener {

    void onCompleted();

    void onMessage(String content);
}
