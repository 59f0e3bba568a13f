package result;

/**
 * Outcomes of reading one value.
 */
public final class Result {

    private Result() {
    }

    /**
     * A value that was read, or the exception that kept it from being read.
     */
    public static final class Value<T> {
        private final T value;
        private final Exception error;

        private Value(T value, Exception error) {
            this.value = value;
            this.error = error;
        }

        public static <T> Value<T> success(T value) {
            return new Value<>(value, null);
        }

        public static <T> Value<T> failure(Exception error) {
            return new Value<>(null, error);
        }

        /**
         * The value; a failure is thrown as a RuntimeException carrying its cause.
         */
        public T getOrThrow() {
            if (error != null) {
                throw new RuntimeException(error);
            }
            return value;
        }
    }
}
