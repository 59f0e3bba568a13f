/*
 * Sends an Event either directly or through a given ServiceImpl.
 */
package transport;

public interface EventSender<T> {

  void send(Event<T> event);

  void sendTransformed(Event<T> event, ServiceImpl transportService);
}
