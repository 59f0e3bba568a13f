// Stand-in for com.google.android.gms.tasks.Tasks (Play services, not served here): makes tasks
// that are already complete, with a result or with an exception.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Done<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Done<>(null, e);
    }

    private static final class Done<TResult> extends Task<TResult> {
        private final TResult result;
        private final Exception exception;

        Done(TResult result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public boolean isComplete() {
            return true;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null;
        }

        @Override
        public TResult getResult() {
            // The library throws RuntimeExecutionException wrapping the failure here; this stub
            // throws IllegalStateException instead.
            if (exception != null) throw new IllegalStateException(exception);
            return result;
        }

        @Override
        public Exception getException() {
            return exception;
        }
    }
}
