/*
 * Event sink taking an event name with optional string parameters. EMPTY_IMPL discards every
 * event.
 */
package com.dradario.custoppromos.logger;

import java.util.Map;

public interface Analytics {
    void send(String eventName);
    void send(String eventName, Map<String,String> data);

    Analytics EMPTY_IMPL = new Analytics() {
        @Override
        public final void send(String eventName) {

        }

        @Override
        public final void send(String eventName, Map<String, String> data) {
        }
    };
}
