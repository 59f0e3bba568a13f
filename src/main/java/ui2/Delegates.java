package ui2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

/**
 * Replaceable holders that a module pipe hands to all its steps: a supplier, a strategy with a
 * default answer, and a memoizer that keeps the latest value per key.
 */
public final class Delegates {

    private Delegates() {
    }

    /**
     * A consumer that stores each value in the memoizer under the given key.
     */
    public static <K, V> Consumer<V> memoize(final Memoizer<K, ? super V> memoizer, final K key) {
        return value -> memoizer.put(key, value);
    }

    public static class CallableDelegate<T> implements Callable<T> {
        private Callable<T> delegate;

        public static <T> CallableDelegate<T> create() {
            return new CallableDelegate<>();
        }

        public void set(Callable<T> delegate) {
            this.delegate = delegate;
        }

        /**
         * Fails with IllegalStateException until a supplier is set; the supplier's own exception is
         * rethrown wrapped.
         */
        @Override
        public T call() {
            if (delegate == null) {
                throw new IllegalStateException("no supplier set");
            }
            try {
                return delegate.call();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static class BiFunctionDelegate<A, B, R> implements BiFunction<A, B, R> {
        private final R defaultValue;
        private BiFunction<A, B, R> delegate;

        public BiFunctionDelegate(R defaultValue) {
            this.defaultValue = defaultValue;
        }

        public void set(BiFunction<A, B, R> delegate) {
            this.delegate = delegate;
        }

        /**
         * The default value answers while no function is set.
         */
        @Override
        public R apply(A a, B b) throws Exception {
            return delegate == null ? defaultValue : delegate.apply(a, b);
        }
    }

    public static class Memoizer<K, V> {
        private final Map<K, V> values = new LinkedHashMap<>();
        private BiConsumer<K, V> listener;

        /**
         * The listener first receives every value stored so far, then each new one.
         */
        public synchronized void setListener(BiConsumer<K, V> listener) {
            this.listener = listener;
            for (Map.Entry<K, V> entry : values.entrySet()) {
                notify(entry.getKey(), entry.getValue());
            }
        }

        public synchronized void put(K key, V value) {
            values.put(key, value);
            notify(key, value);
        }

        private void notify(K key, V value) {
            if (listener == null) {
                return;
            }
            try {
                listener.accept(key, value);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
