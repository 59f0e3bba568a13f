/*
 * Functional helpers built on RxJava's action and function interfaces. The Wrapped classes are
 * placeholders that can be handed out before their real implementation exists and receive it later
 * through setImpl; until then they do nothing or return a fixed default. The partial overloads fix
 * leading arguments, either as values captured once or as Func0 providers called on every
 * invocation. Optional carries a value, nothing, or a wrapped error.
 */
package com.dradario.custoppromos.utils;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Action3;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

public class Functional {
    /**
     * Lets a holder receive its implementation after it has been passed around; each call uses
     * whichever implementation is set at that moment.
     */
    public interface Wrapper<T> {
        void setImpl(T impl);
    }

    public static class WrappedAction<I> implements Wrapper<Action1<I>>, Action1<I> {

        private Action1<I> mImpl;

        @Override
        public void call(I input) {
            // Calls made before setImpl are dropped without any effect.
            if (mImpl != null) {
                mImpl.call(input);
            }
        }

        @Override
        public void setImpl(Action1<I> impl) {
            mImpl = impl;
        }
    }

    public static class WrappedAction2<I1, I2> implements Wrapper<Action2<I1, I2>>, Action2<I1, I2> {
        /**
         * Volatile so an implementation set on one thread is seen by calls made on another.
         */
        private volatile Action2<I1, I2> wrapped;

        public WrappedAction2() {
        }

        public void call(I1 arg, I2 arg2) {
            if (this.wrapped != null) {
                this.wrapped.call(arg, arg2);
            }

        }

        public void setImpl(Action2<I1, I2> action) {
            this.wrapped = action;
        }
    }

    public static class WrappedFunc<O> implements Wrapper<Func0<O>>, Func0<O> {

        private volatile Func0<O> mImpl;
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
            // With no implementation this returns the default from the constructor, or throws the
            // default exception when the default result is null.
            if (mImpl == null) {
                if (defaultResult == null) {
                    throw defaultException;
                } else {
                    return defaultResult;
                }
            }
            return mImpl.call();
        }

        @Override
        public void setImpl(Func0<O> impl) {
            this.mImpl = impl;
        }
    }

    public static class WrappedFunc2<I1, I2, O> implements Wrapper<Func2<I1, I2, O>>, Func2<I1, I2, O> {

        private volatile Func2<I1, I2, O> wrapped;
        private Exception e;
        private O defaultResult;

        public WrappedFunc2(O defaultResult) {
            this.defaultResult = defaultResult;
        }

        @Override
        public O call(I1 input1, I2 input2) {
            // Without an implementation the default result is returned, which may be null.
            if (wrapped == null) {
                return defaultResult;
            }
            return wrapped.call(input1, input2);
        }

        @Override
        public void setImpl(Func2<I1, I2, O> impl) {
            wrapped = impl;
        }
    }

    public static class WrappedFunc1<I, O> implements Wrapper<Func1<I, O>>, Func1<I, O> {
        private volatile Func1<I, O> wrapped;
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
        public void setImpl(Func1<I, O> impl) {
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
     * Fixes the first argument of a two-argument action; input is captured once and reused on
     * every call.
     */
    public static <I1, I2> Action1<I2> partial(final Action2<I1, I2> action, final I1 input) {
        return new Action1<I2>() {
            @Override
            public void call(final I2 i) {
                action.call(input, i);
            }
        };
    }

    /**
     * Binds the only argument, turning the action into a no-argument one that can run later.
     */
    public static <I> Action0 partial(final Action1<I> action, final I input) {
        return new Action0() {
            @Override
            public void call() {
                action.call(input);
            }
        };
    }

    public static <I1, I2, O> Func1<I2, O> partial(final Func2<I1, I2, O> fn, final I1 input) {
        return new Func1<I2, O>() {
            @Override
            public O call(final I2 i) {
                return fn.call(input, i);
            }
        };
    }

    public static <I, O> Func0<O> partial(final Func1<I, O> func, final I input) {
        return new Func0<O>() {
            @Override
            public O call() {
                return func.call(input);
            }
        };
    }

    public static <I1, I2, I3> Action2<I2, I3> partial(final Action3<I1, I2, I3> fun, final I1 input) {
        return new Action2<I2, I3>() {
            @Override
            public void call(final I2 i2, final I3 i3) {

            }
        };
    }

    public static <I1, I2, I3, O> Func2<I2, I3, O> partial(final Func3<I1, I2, I3, O> fun, final I1 input) {
        return new Func2<I2, I3, O>() {
            @Override
            public O call(final I2 i2, final I3 i3) {
                return fun.call(input, i2, i3);
            }
        };
    }

    public static <I1, I2, I3, O> Func1<I3, O> partial(final Func3<I1, I2, I3, O> fun, final I1 input1, final I2 input2) {
        return new Func1<I3, O>() {
            @Override
            public O call(final I3 i3) {
                return fun.call(input1, input2, i3);
            }
        };
    }

    /**
     * Unlike the value overloads, provider is called anew on each invocation, so the first
     * argument reflects state at call time rather than at binding time.
     */
    public static <I1, I2, O> Func1<I2, O> partial(final Func2<I1, I2, O> fn, final Func0<I1> provider) {
        return new Func1<I2, O>() {
            @Override
            public O call(final I2 i) {
                return fn.call(provider.call(), i);
            }
        };
    }

    /**
     * On each invocation provider1 is called first, then provider2.
     */
    public static <I1, I2, I3, O> Func1<I3, O> partial(final Func3<I1, I2, I3, O> fun, final Func0<I1> provider1, final Func0<I2> provider2) {
        return new Func1<I3, O>() {
            @Override
            public O call(final I3 i) {
                return fun.call(provider1.call(), provider2.call(), i);
            }
        };
    }

    public static <I1, I2> Action1<I2> partial(final Action2<I1, I2> action, final Func0<I1> provider) {
        return new Action1<I2>() {
            @Override
            public void call(final I2 i) {
                action.call(provider.call(), i);
            }
        };
    }

    public interface Disposable {
        /**
         * Shared no-op instance for when there is nothing to release.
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
     * Holds a value, no value, or an error; each private constructor sets only one of the two
     * fields, so an error instance has no value.
     */
    public static final class Optional<T> {
        /**
         * Shared empty instance returned by nil and by map on an Optional without a value.
         */
        public static Optional NULL = new Optional<>(null);
        private T value;
        private RuntimeException error;

        @SuppressWarnings("unchecked")
        public static final <T> Optional<T> nil() {
            return (Optional<T>) NULL;
        }

        @SuppressWarnings("unchecked")
        public static final <T> Optional<T> error(Throwable e) {
            // The cause is wrapped in IllegalStateException so get can rethrow it as an unchecked
            // exception.
            return new Optional<T>(new IllegalStateException(e));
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
         * Runs action only when a value is present; errors and empty instances are ignored, but a
         * null action throws.
         */
        public final void let(Action1<T> action) {
            if (action == null) {
                throw new IllegalArgumentException();
            }
            if (value != null) {
                action.call(value);
            }
        }

        public final T get() {
            // Only a stored error is thrown; an empty Optional returns null.
            if (value == null && error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Any exception, including a stored error, becomes null, so callers cannot tell an empty
         * instance from a failed one.
         */
        public final T getSilently() {
            try {
                return get();
            }
            catch (Exception ignored) {
                return null;
            }
        }

        /**
         * Stored errors are ignored here, so an error instance yields def; a null def throws, so
         * the result is never null.
         */
        public final T withDefault(T def) {
            if (def == null) {
                throw new IllegalArgumentException("Default value can't be null");
            }
            return value != null ? value : def;
        }

        @SuppressWarnings("unchecked")
        public final <V> Optional<V> map(Func1<T, V> func) {
            if (func == null) {
                throw new IllegalArgumentException();
            }
            // An error instance maps to NULL and its error is dropped; if func returns null, the
            // new Optional's get returns null.
            return value != null ? new Optional<>(func.call(value)) : (Optional<V>) NULL;
        }
    }
}
