/*
 * Runs a chain of modules over each config response and publishes the results on a replaying
 * subject. A config pushed through `call` enters a BehaviorSubject carrying its headers. The
 * Builder appends one flatMap per module to that subject and stores each module's payload under
 * the module's class as it passes. Two retry stages resubscribe the chain after failures, and a
 * failure that still remains reaches mLastObservable as an error-carrying ModuleData.
 * Dependencies, memoization and the error policy sit in wrappers shared by every stage, so they
 * can be set after build.
 */
package com.dradario.custoppromos;

import android.util.Log;

import com.dradario.ModuleResolveStrategy;
import com.dradario.custoppromos.di.DependenciesProvider;
import com.dradario.custoppromos.exceptions.ModuleNotFoundException;
import com.dradario.custoppromos.exceptions.ModuleOutputNotValidated;
import com.dradario.custoppromos.loader.LoadersUtils;
import com.dradario.custoppromos.logger.Logger;
import com.dradario.custoppromos.utils.Functional;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.BehaviorSubject;
import rx.Observable;
import rx.Observer;

public class ModulesPipe<O> implements Action1<ConfigResponse> {

    private static final String TAG = "ModulesPipe";

    /**
     * Replays the latest result to new subscribers; the subscriber below sends it onNext for both
     * results and unhandled failures.
     */
    final BehaviorSubject<ModuleData<O>> mLastObservable = BehaviorSubject.create();
    private final Observer<ModuleData<Map<String, String>>> mFirstObservable;

    final Functional.WrappedFunc2<Integer, Throwable, Boolean> mErrorHandler;
    /**
     * Latest payload per module class; a rerun after a retry overwrites the earlier entry.
     */
    Map<Class, Object> mMemoized = new HashMap<>();

    final Functional.WrappedFunc<DependenciesProvider> mDependencies;

    /**
     * Its mapped stream is empty, so completion is signalled at once, and configs pushed into its
     * first subject reach no module.
     */
    public final static ModulesPipe EMPTY = new ModulesPipe<>(
            BehaviorSubject.create(),
            Observable.<ModuleData<Object>>empty(),
            new Functional.WrappedFunc<>(new IllegalStateException("DependencyProvider wasn't initialized")),
            new Functional.WrappedAction2<Class, ModuleData>(),
            new Functional.WrappedFunc2<>(false));

    @Override
    public void call(ConfigResponse configResponse) {
        // mDependencies is resolved first, so setDependenciesImpl must be called before any config
        // arrives.
        mDependencies.call().getLogger().d(TAG, "onConfigReceived input : " + configResponse);

        if(configResponse == null || configResponse.hasError()) {
            if(configResponse == null) {
                mDependencies.call().getLogger().e(TAG, "received null as config");
                // onError terminates the BehaviorSubject: it drops later configs, and any retry
                // resubscription receives this same error.
                mFirstObservable.onError(new IllegalStateException("config is null"));
            } else {
                mDependencies.call().getLogger().e(TAG, "received config with error : " + configResponse.getError());
                mFirstObservable.onError(configResponse.getError());
            }
            return;
        } else {
            mDependencies.call().getLogger().d(TAG, "received valid config");
            mFirstObservable.onNext(new ModuleData<Map<String, String>>(
                    configResponse.getHeaders(),
                    configResponse));
        }
    }

    public Observable<ModuleData<O>> getCompletion() {
        return mLastObservable.asObservable();
    }

    ModulesPipe(
            Observer<ModuleData<Map<String, String>>> firstObservable,
            Observable<ModuleData<O>> mappedObservable,
            Functional.WrappedFunc<DependenciesProvider> dependenciesProvider,
            Functional.WrappedAction2<Class, ModuleData> memoizationStrategy,
            Functional.WrappedFunc2<Integer, Throwable, Boolean> errorStrategy) {

        LoadersUtils.ensureMainLooper();

        mErrorHandler = errorStrategy;
        mDependencies = dependenciesProvider;
        mFirstObservable = firstObservable;

        // The first stage handles only validation failures. Returning true resubscribes, and the
        // BehaviorSubject replays the last config through every module again. For example, if a
        // validator returns NEED_TO_RETRY, this returns true and all modules rerun on the same
        // config.
        mappedObservable.retry(new Func2<Integer, Throwable, Boolean>() {
            @Override
            public Boolean call(Integer integer, Throwable throwable) {
                if (throwable instanceof RuntimeException && throwable.getCause() instanceof ModuleOutputNotValidated) {
                    getLogger().d(TAG, "process ModuleOutputNotValidated");
                    final ModuleOutputNotValidated error = (ModuleOutputNotValidated) throwable.getCause();
                    final ModuleResolveStrategy resolveStrategy = error.getResolvingType();

                    switch (resolveStrategy) {
                        case NEED_TO_RETRY:
                            return true;
                        default:
                            // Any other strategy rethrows the wrapper from inside the predicate
                            // instead of answering false.
                            throw (RuntimeException) throwable;
                    }
                } else {
                    getLogger().d(TAG, "propagate error to next retry");
                    return false;
                }
            }
        }).retry(new Func2<Integer, Throwable, Boolean>() {
            @Override
            public Boolean call(Integer integer, Throwable throwable) {
                try {
                    getLogger().d(TAG, "error occurred " + throwable.getClass() + " trying to handle error");
                    getLogger().d(TAG, "stackTrace:\n" + Log.getStackTraceString(throwable));
                    return mErrorHandler.call(integer, throwable);
                } catch (Exception e) {
                    getLogger().e(TAG, "error occurred in call of resolvingStrategy error : " + e);
                    return false;
                }
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ModuleData<O>>() {
            @Override
            public void onCompleted() {
                mLastObservable.onCompleted();
            }

            @Override
            public void onError(Throwable throwable) {
                getLogger().e(TAG, "can't handle error " + throwable.getClass() + " stackTrace:\n" + Log.getStackTraceString(throwable));
                // The failure becomes a value, so completion subscribers see it through hasError
                // instead of a terminated stream.
                mLastObservable.onNext(new ModuleData<O>(throwable));
            }

            @Override
            public void onNext(ModuleData<O> moduleData) {
                mLastObservable.onNext(moduleData);
            }
        });
        // Points the shared memoization wrapper at mMemoized, so the doOnNext steps the Builder
        // placed after each module start storing payloads.
        setMemoizeImpl(memoizationStrategy);
    }

    public static <O> Builder<O> create(Module<Map<String, String>, O, ?> header) {
        return new Builder<>(header);
    }

    final Logger getLogger() {
        return mDependencies.call().getLogger();
    }

    private <O> void setMemoizeImpl(Functional.WrappedAction2<Class, ModuleData> impl) {
        impl.setImpl(new Action2<Class, ModuleData>() {
            @Override
            public void call(Class aClass, ModuleData moduleData) {
                mDependencies.call().getLogger().d(TAG, "memoization class : " + aClass + " , " + moduleData);
                mMemoized.put(aClass, moduleData.payload);
            }
        });
    }

    /**
     * Sets the provider inside the wrapper every module's `with` captured, so modules pick it up
     * on their next emission.
     */
    public void setDependenciesImpl(Func0<DependenciesProvider> impl) {
        mDependencies.setImpl(impl);
    }

    public void setErrorPolicy(Func2<Integer, Throwable, Boolean> policy) {
        mErrorHandler.setImpl(policy);
    }

    public <O> O getModuleOutput(Class<? extends Module<?, O, ?>> clazz) throws ModuleNotFoundException {
        // Uses containsKey rather than a null check, so a module that emitted null is found and
        // returns null.
        if (mMemoized.containsKey(clazz)) {
            //noinspection unchecked
            O result = (O) mMemoized.get(clazz);
            mDependencies.call().getLogger().d(TAG, "getModuleOutput result : " + result);
            return result;
        } else {
            mDependencies.call().getLogger().e(TAG, "pipe doesn't contains module : " + clazz);
            // A lookup matches only the exact runtime class the module was stored under, and fails
            // for a module that has not emitted yet.
            throw new ModuleNotFoundException(clazz);
        }
    }

    /**
     * Every builder in a chain shares one first subject and the same dependency, memoization and
     * error wrappers, so the built pipe controls all stages.
     */
    public static class Builder<O> {

        Functional.WrappedFunc<DependenciesProvider> dependencies = new Functional.WrappedFunc<>(new IllegalStateException("DependencyProvider wasn't initialized"));
        private Functional.WrappedFunc2<Integer, Throwable, Boolean> errorStrategy = new Functional.WrappedFunc2<>(false);
        private Functional.WrappedAction2<Class, ModuleData> memoizationStrategy = new Functional.WrappedAction2<>();

        private BehaviorSubject<ModuleData<Map<String, String>>> firstObservable = BehaviorSubject.create();
        private Observable<ModuleData<O>> mappedObservable;


        Builder(Module<Map<String, String>, O, ?> header) {
            // Logs each config item, runs the header module, then memoizes its payload under the
            // header's class.
            mappedObservable = firstObservable.doOnNext(new Action1<ModuleData<Map<String, String>>>() {
                @Override
                public void call(ModuleData<Map<String, String>> mapModuleData) {
                    dependencies.call().getLogger().d(TAG, "ModulePipe onNext value : " + mapModuleData);
                }
            })
            .flatMap(header.<O>with(dependencies))
            .doOnNext(Functional.partial(memoizationStrategy, header.getClass()));
        }

        /**
         * Appends tail after the parent's stream and leaves the parent unchanged, so two `with`
         * calls on one builder give two branches over the same first subject.
         */
        private <I> Builder(Builder<I> parent, Module<I, O, ?> tail) {
            dependencies = parent.dependencies;
            memoizationStrategy = parent.memoizationStrategy;
            errorStrategy = parent.errorStrategy;
            firstObservable = parent.firstObservable;

            Func1<ModuleData<I>, Observable<ModuleData<O>>> headerTransformer = tail.<O>with(dependencies);

            mappedObservable = parent.mappedObservable
                    .flatMap(headerTransformer)
                    .doOnNext(Functional.partial(memoizationStrategy, tail.getClass()));
        }

        /**
         * For example, create(a).with(b).build() feeds each config to a, stores a's payload, feeds
         * it to b, stores that, and publishes b's output.
         */
        public <O2> Builder<O2> with(Module<O, O2, ?> module) {
            return new Builder<>(this, module);
        }

        public ModulesPipe<O> build() {
            return new ModulesPipe<>(firstObservable, mappedObservable, dependencies, memoizationStrategy, errorStrategy);
        }
    }
}
