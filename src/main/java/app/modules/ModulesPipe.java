/*
 * Feeds a received config through a chain of Module steps built with PipeBuilder and republishes
 * the final results. accept turns a config into either an error or a ModuleData of its headers on
 * an input BehaviorSubject; each step's output is flatMapped into the next step and memoized by
 * module class. Failed runs are retried by resubscribing, which replays the latest config held by
 * the BehaviorSubject, and results or unresolved errors are delivered as values on an output
 * subject. Dependencies, retry policy and memo storage live in delegate objects shared by every
 * step, so the pipe's setters affect all steps.
 */
package app.modules;

import android.util.Log;

import com.dradario.custompromos.loader.ConfigResponse;

import app.di2.AppComponent;

import checks.EnvironmentCheck;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.subjects.BehaviorSubject;

import json.exception.ModuleNotFoundException;
import json.exception.ModuleOutputNotValidatedException;

import logging.Logger2;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.functions.BiFunction;

import ui2.Delegates;

public class ModulesPipe<O> implements io.reactivex.functions.Consumer<ConfigResponse> {

    private final Delegates.BiFunctionDelegate<Integer, Throwable, Boolean> resolvingStrategy;
    private final Delegates.CallableDelegate<AppComponent> configSupplier;
    private final BehaviorSubject<ModuleData<O>> subject = BehaviorSubject.create();
    private final Observer<ModuleData<Map<String, String>>> configSubject;
    /**
     * Filled by the memoization listener and keyed by module class, so a module that emits again
     * replaces its earlier payload.
     */
    private Map<Class, Object> moduleOutputs = new HashMap<>();


    public static <O> PipeBuilder<O> builder(Module<Map<String, String>, O, ?> module) {
        return new PipeBuilder<O>(module);
    }

    private Logger2 getLogger() {
        return configSupplier.call().getLogger();
    }

    /**
     * Only the payload is stored; the config attached to the ModuleData is dropped.
     */
    private <O> void subscribeMemoization(Delegates.Memoizer<Class, ModuleData> memoizer) {
        memoizer.setListener(new io.reactivex.functions.BiConsumer<Class, ModuleData>() {
            @Override
            public void accept(Class aClass, ModuleData moduleData) {
                configSupplier.call().getLogger().d("ModulesPipe", "memoization class : " + aClass + " , " + moduleData);
                moduleOutputs.put(aClass, moduleData.payload);
            }
        });
    }

    @Override
    public void accept(ConfigResponse config) {
        final Logger2 logger = configSupplier.call().getLogger();
        logger.d("ModulesPipe", "onConfigReceived input : " + config);

        // A null config and an errored config both end the input subject with onError; once a
        // subject has terminated, later onNext calls on it are ignored.
        if (config == null || config.hasError()) {
            if (config == null) {
                logger.e("ModulesPipe", "received null as config");
                configSubject.onError(new IllegalStateException("config is null"));
            } else {
                logger.e("ModulesPipe", "received config with error : " + config.getError());
                configSubject.onError(config.getError());
            }
        } else {
            logger.d("ModulesPipe", "received valid config");
            // The config's headers become the first module's input payload, and the config stays
            // attached so each module can read its JSON.
            configSubject.onNext(new ModuleData<>(config.getHeaders(), config));
        }
    }

    private ModulesPipe(Observer<ModuleData<Map<String, String>>> configSubject,
                        Observable<ModuleData<O>> observable,
                        Delegates.CallableDelegate<AppComponent> configSupplier,
                        Delegates.Memoizer<Class, ModuleData> memoizer,
                        Delegates.BiFunctionDelegate<Integer, Throwable, Boolean> resolvingStrategy) {
        EnvironmentCheck.verify();

        this.resolvingStrategy = resolvingStrategy;
        this.configSupplier = configSupplier;
        this.configSubject = configSubject;


        // First retry stage: a ModuleOutputNotValidatedException asking for NEED_TO_RETRY
        // resubscribes at once; any other action rethrows, and all other errors return false so
        // they pass to the next stage.
        observable.retry(new io.reactivex.functions.BiPredicate<Integer, Throwable>() {
            @Override
            public boolean test(Integer retryCount, Throwable throwable) {
                if (throwable instanceof RuntimeException && throwable.getCause() instanceof ModuleOutputNotValidatedException) {
                    getLogger().d("ModulesPipe", "process ModuleOutputNotValidated");
                    final ModuleOutputNotValidatedException cause = (ModuleOutputNotValidatedException) throwable.getCause();
                    switch (cause.getAction()) {
                        case NEED_TO_RETRY:
                            return true;
                        default:
                            throw (RuntimeException) throwable;
                    }
                } else {
                    getLogger().d("ModulesPipe", "propagate error to next retry");
                    return false;
                }
            }
        }).retry(new io.reactivex.functions.BiPredicate<Integer, Throwable>() {
            // Second retry stage: resolvingStrategy gets the attempt count and the error and
            // decides whether to resubscribe; if the strategy itself throws, the pipe does not
            // retry.
            @Override
            public boolean test(Integer count, Throwable throwable) {
                try {
                    getLogger().d("ModulesPipe", "error occurred "+ throwable.getClass() +" trying to handle error");
                    getLogger().d("ModulesPipe", "stackTrace:\n" + Log.getStackTraceString(throwable));
                    return resolvingStrategy.apply(count, throwable);
                } catch (Exception error) {
                    getLogger().e("ModulesPipe", "error occurred in call of resolvingStrategy error : " + error);
                    return false;
                }

            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver<ModuleData<O>>() {
                    @Override
                    public void onNext(ModuleData<O> value) {
                        subject.onNext(value);
                    }

                    @Override
                    public void onComplete() {
                        subject.onComplete();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        getLogger().e("ModulesPipe", "can't handle error "+ throwable.getClass()  +" stackTrace:\n" + Log.getStackTraceString(throwable));
                        // An error that no stage resolved is sent as an error ModuleData through
                        // onNext, so the output subject stays open and subscribers to getOutput
                        // receive it as a value.
                        subject.onNext(new ModuleData<O>(throwable));
                    }
                });
        subscribeMemoization(memoizer);
    }

    public Observable<ModuleData<O>> getOutput() {
        // hide keeps callers from casting the result back to the subject and pushing values into
        // it.
        return subject.hide();
    }

    public <O> O getModuleOutput(Class<? extends Module<?, O, ?>> moduleClass) throws ModuleNotFoundException {
        // A module has an entry only after it has emitted at least once; before that this lookup
        // throws.
        if (moduleOutputs.containsKey(moduleClass)) {
            final O output = (O) moduleOutputs.get(moduleClass);
            configSupplier.call().getLogger().d("ModulesPipe", "getModuleOutput result : " + output);
            return output;
        } else {
            configSupplier.call().getLogger().e("ModulesPipe", "pipe doesn't contains module : " + moduleClass);
            throw new ModuleNotFoundException(moduleClass);
        }
    }

    public void setConfigSupplier(Callable<AppComponent> newConfigSupplier) {
        // The delegate object is shared with every step, so all of them use the new supplier on
        // their next call.
        configSupplier.set(newConfigSupplier);
    }

    public void setResolvingStrategy(BiFunction<Integer, Throwable, Boolean> strategy) {
        resolvingStrategy.set(strategy);
    }


    public static class PipeBuilder<O> {
        private Delegates.BiFunctionDelegate<Integer, Throwable, Boolean> resolvingStrategy;
        private Delegates.Memoizer<Class, ModuleData> memoizer;
        private Delegates.CallableDelegate<AppComponent> supplier;
        private BehaviorSubject<ModuleData<Map<String, String>>> subject;
        private Observable<ModuleData<O>> output;

        private PipeBuilder(Module<Map<String, String>, O, ?> module) {
            resolvingStrategy = new Delegates.BiFunctionDelegate<>(false);
            memoizer = new Delegates.Memoizer<>();
            supplier = Delegates.CallableDelegate.create();
            subject = BehaviorSubject.create();

            // The first step logs each input, runs the module through asStep with the shared
            // supplier, and memoizes its output under the module's class.
            output = subject.doOnNext(new io.reactivex.functions.Consumer<ModuleData<Map<String, String>>>() {
                @Override
                public void accept(ModuleData<Map<String, String>> mapModuleData) {
                    supplier.call().getLogger().d("ModulesPipe", "ModulePipe onNext value : " + mapModuleData);
                }
            })
                    .flatMap(module.asStep(supplier))
                    .doOnNext(Delegates.memoize(memoizer, module.getClass()));
        }

        /**
         * Chaining constructor: it reuses the previous builder's delegates and input subject and
         * extends its output with one more module step.
         */
        private <I> PipeBuilder(PipeBuilder<I> builder,
                                Module<I, O, ?> module) {

            supplier = builder.supplier;
            memoizer = builder.memoizer;
            resolvingStrategy = builder.resolvingStrategy;
            subject = builder.subject;


            final io.reactivex.functions.Function<ModuleData<I>, Observable<ModuleData<O>>> function = module.asStep(supplier);

            output = builder
                    .output
                    .flatMap(function)
                    .doOnNext(Delegates.memoize(memoizer, module.getClass()));
        }

        public <O2> PipeBuilder<O2> then(Module<O, O2, ?> module) {
            return new PipeBuilder<>(this, module);
        }

        public ModulesPipe<O> build() {
            // The input subject becomes the pipe's config sink, and the composed output becomes
            // the stream that the pipe subscribes to with its retry stages.
            return new ModulesPipe<>(subject, output, supplier, memoizer, resolvingStrategy);
        }
    }
}
