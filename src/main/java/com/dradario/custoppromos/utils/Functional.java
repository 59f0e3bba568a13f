package com.dradario.custoppromos.utils;

import rx.b.a_2;
import rx.b.b_2;
import rx.b.c;
import rx.b.d;
import rx.b.g;
import rx.b.h;
import rx.b.i;
import rx.b.j;

public class Functional {
    /**
     * Implementations stay callable before setImpl, falling back to a no-op or default, so they
     * can be handed out before the real implementation exists.
     */
    public interface Wrapper<T> {
        void setImpl(T impl);
    }

    /**
     * Calls made before setImpl, or after setImpl(null), do nothing.
     */
    public static class WrappedAction<I> implements Wrapper<b_2<I>>, b_2<I> {

        private b_2<I> mImpl;

        @Override
        public void call(I input) {
            if (mImpl != null) {
                mImpl.call(input);
            }
        }

        @Override
        public void setImpl(b_2<I> impl) {
            mImpl = impl;
        }
    }

    /**
     * Calls do nothing while no implementation is set.
     */
    public static class WrappedAction2<I1, I2> implements Wrapper<c<I1, I2>>, c<I1, I2> {
        private volatile c<I1, I2> wrapped;

        public WrappedAction2() {
        }

        public void call(I1 arg, I2 arg2) {
            if (this.wrapped != null) {
                this.wrapped.call(arg, arg2);
            }

        }

        public void setImpl(c<I1, I2> action) {
            this.wrapped = action;
        }
    }

    /**
     * While unset, returns the default result, or throws the default exception when no default
     * result was given.
     */
    public static class WrappedFunc<O> implements Wrapper<g<O>>, g<O> {

        private volatile g<O> mImpl;
        private O defaultResult;
        private RuntimeException defaultException;

        public WrappedFunc(O defaultResult) {
            this.defaultResult = defaultResult;
        }

        public WrappedFunc(RuntimeException defaultException) {
            this.defaultException = defaultException;
        }

        @Override
        public O call() {
            if (mImpl == null) {
                if (defaultResult == null) {
                    // With the result constructor and a null result, defaultException is also
                    // null, so this throws NullPointerException.
                    throw defaultException;
                } else {
                    return defaultResult;
                }
            }
            return mImpl.call();
        }

        @Override
        public void setImpl(g<O> impl) {
            this.mImpl = impl;
        }
    }

    /**
     * Returns defaultResult until an implementation is set.
     */
    public static class WrappedFunc2<I1, I2, O> implements Wrapper<i<I1, I2, O>>, i<I1, I2, O> {

        private volatile i<I1, I2, O> wrapped;
        private Exception e;
        private O defaultResult;

        public WrappedFunc2(O defaultResult) {
            this.defaultResult = defaultResult;
        }

        @Override
        public O call(I1 input1, I2 input2) {
            if (wrapped == null) {
                return defaultResult;
            }
            return wrapped.call(input1, input2);
        }

        @Override
        public void setImpl(i<I1, I2, O> impl) {
            wrapped = impl;
        }
    }

    /**
     * Returns defaultResult until an implementation is set.
     */
    public static class WrappedFunc1<I, O> implements Wrapper<h<I, O>>, h<I, O> {
        private volatile h<I, O> wrapped;
        private O defaultResult;

        public WrappedFunc1(O defaultResult) {
            this.defaultResult = defaultResult;
        }

        @Override
        public O call(I i) {
            if (wrapped == null) {
                return defaultResult;
            }
            return wrapped.call(i);
        }

        @Override
        public void setImpl(h<I, O> impl) {
            wrapped = impl;
        }
    }

    public interface Predicate<T> {
        boolean invoke(T... arg);
    }

    public interface Comparator {
        boolean invoke(int a, int b);
    }

    /**
     * The partial overloads bind leading arguments. Plain values are captured once, here, and
     * reused on every call.
     */
    public static <I1, I2> b_2<I2> partial(final c<I1, I2> action, final I1 input) {
        return new b_2<I2>() {
            @Override
            public void call(final I2 i) {
                action.call(input, i);
            }
        };
    }

    public static <I> a_2 partial(final b_2<I> action, final I input) {
        return new a_2() {
            @Override
            public void call() {
                action.call(input);
            }
        };
    }

    public static <I1, I2, O> h<I2, O> partial(final i<I1, I2, O> fn, final I1 input) {
        return new h<I2, O>() {
            @Override
            public O call(final I2 i) {
                return fn.call(input, i);
            }
        };
    }

    public static <I, O> g<O> partial(final h<I, O> func, final I input) {
        return new g<O>() {
            @Override
            public O call() {
                return func.call(input);
            }
        };
    }

    public static <I1, I2, I3> c<I2, I3> partial(final d<I1, I2, I3> fun, final I1 input) {
        return new c<I2, I3>() {
            @Override
            public void call(final I2 i2, final I3 i3) {

            }
        };
    }

    public static <I1, I2, I3, O> i<I2, I3, O> partial(final j<I1, I2, I3, O> fun, final I1 input) {
        return new i<I2, I3, O>() {
            @Override
            public O call(final I2 i2, final I3 i3) {
                return fun.call(input, i2, i3);
            }
        };
    }

    public static <I1, I2, I3, O> h<I3, O> partial(final j<I1, I2, I3, O> fun, final I1 input1, final I2 input2) {
        return new h<I3, O>() {
            @Override
            public O call(final I3 i3) {
                return fun.call(input1, input2, i3);
            }
        };
    }

    /**
     * The provider is called on every invocation, so the first argument is read fresh each time
     * rather than at bind time.
     */
    public static <I1, I2, O> h<I2, O> partial(final i<I1, I2, O> fn, final g<I1> provider) {
        return new h<I2, O>() {
            @Override
            public O call(final I2 i) {
                return fn.call(provider.call(), i);
            }
        };
    }

    public static <I1, I2, I3, O> h<I3, O> partial(final j<I1, I2, I3, O> fun, final g<I1> provider1, final g<I2> provider2) {
        return new h<I3, O>() {
            @Override
            public O call(final I3 i) {
                // provider1 is called before provider2 on each invocation.
                return fun.call(provider1.call(), provider2.call(), i);
            }
        };
    }

    /**
     * The provider is queried on each call, not when the action is built.
     */
    public static <I1, I2> b_2<I2> partial(final c<I1, I2> action, final g<I1> provider) {
        return new b_2<I2>() {
            @Override
            public void call(final I2 i) {
                action.call(provider.call(), i);
            }
        };
    }

    public interface Disposable {
        /**
         * Shared no-op instance for callers that must return a Disposable but hold nothing to
         * release.
         */
        Disposable EMPTY = new Disposable() {
            @Override
            public void dispose() {

            }
        };

        void dispose();
    }

    public interface Named {
        String getName();
    }

    /**
     * Holds a value, an error, or neither. All empty results from nil() and map() share the NULL
     * instance.
     */
    public static final class Optional<T> {
        public static Optional NULL = new Optional<>(null);
        private T value;
        private RuntimeException error;

        @SuppressWarnings("unchecked")
        public static final <T> Optional<T> nil() {
            return (Optional<T>) NULL;
        }

        @SuppressWarnings("unchecked")
        public static final <T> Optional<T> error(Throwable e) {
            // Any Throwable is wrapped in IllegalStateException, so get() can rethrow it
            // unchecked.
            return (Optional<T>) new Optional<T>(new IllegalStateException(e));
        }

        @SuppressWarnings("unchecked")
        public static <T> Optional<T> opt(T value) {
            return new Optional<>(value);
        }

        private Optional(T value) {
            this.value = value;
        }

        private Optional(RuntimeException e) {
            this.error = e;
        }

        /**
         * The action runs only when a value is present. The error state is skipped silently, but a
         * null action throws even when empty.
         */
        public final void let(b_2<T> action) {
            if (action == null) {
                throw new IllegalArgumentException();
            }
            if (value != null) {
                action.call(value);
            }
        }

        public final T get() {
            // An empty Optional without an error returns null instead of throwing.
            if (value == null && error != null) {
                throw error;
            }
            return value;
        }

        public final T getSilently() {
            try {
                return get();
            }
            catch (Exception ignored) {
                return null;
            }
        }

        public final T withDefault(T def) {
            // def must be non-null even when a value is present. The error state returns def
            // rather than throwing.
            if (def == null) {
                throw new IllegalArgumentException("Default value can't be null");
            }
            return value != null ? value : def;
        }

        @SuppressWarnings("unchecked")
        public final <V> Optional<V> map(h<T, V> func) {
            if (func == null) {
                throw new IllegalArgumentException();
            }
            // An error is dropped here: the result is plain NULL. If func returns null, the result
            // is a new empty Optional, not the shared NULL instance.
            return value != null ? new Optional<>(func.call(value)) : (Optional<V>) NULL;
        }
    }
}
