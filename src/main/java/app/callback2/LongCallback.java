package app.callback2;

/**
 * Receives a long value.
 */
public interface LongCallback {

    /**
     * @param value received value
     */
    void onValue(long value);

}
