/*
 * Defines one pipeline step. `call` rejects input that carries an error, runs `process` on the
 * response JSON, the dependencies and the previous step's payload, and rewraps the result with the
 * same response. `with` turns the step into a flatMap function. That function resolves
 * dependencies on the Android main thread, then runs the step and its validators on the io
 * scheduler. A validator answering anything but PASS aborts the emission with a wrapped
 * ModuleOutputNotValidated, which ModulesPipe inspects when deciding to retry.
 */
package com.dradario.custoppromos;

import com.dradario.ModuleResolveStrategy;
import com.dradario.custoppromos.di.DependenciesProvider;
import com.dradario.custoppromos.di.ModuleDependencies;
import com.dradario.custoppromos.exceptions.ModuleOutputNotValidated;
import com.dradario.custoppromos.logger.Logger;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.exceptions.Exceptions;
import rx.Observable;
import rx.schedulers.Schedulers;

public abstract class Module<I, O, D extends ModuleDependencies> implements Func2<D, ModuleData<I>, ModuleData<O>> {

    private static final String TAG = "Module";

    /**
     * A HashSet, so validators run in no fixed order and an equal validator added twice runs once.
     */
    Set<ModuleOutputValidator<O, D>> mValidators = new HashSet<>();

    @Override
    public ModuleData<O> call(D dependencies, ModuleData<I> moduleData) {
        Logger logger = dependencies.getUpper().getLogger();
        if (moduleData.hasError()) {
            logger.v(TAG, "input contains error : " + moduleData.getError());
            // An upstream failure becomes a RuntimeException whose cause is the original error, so
            // the stream ends with onError instead of running process.
            throw new RuntimeException(moduleData.getError());
        }
        logger.v(TAG, "call method input : " + moduleData);
        return new ModuleData<>(process(moduleData.getJSON(), dependencies, moduleData.payload), moduleData.getResponse());
    }

    protected abstract O process(JSONObject response, D dependencies, I ancestorOutput);

    public Module<I, O, D> validateWith(ModuleOutputValidator<O, D> validator) {
        mValidators.add(validator);
        return this;
    }

    protected abstract Func0<D> mapDependencies(Func0<DependenciesProvider> dependenciesProvider);

    public Func1<ModuleData<I>, Observable<ModuleData<O>>> with(final Func0<DependenciesProvider> dependenciesProvider) {
        return new Func1<ModuleData<I>, Observable<ModuleData<O>>>() {
            @Override
            public Observable<ModuleData<O>> call(final ModuleData<I> in) {
                // mapDependencies runs as soon as this function is applied, but provider.call() is
                // deferred to the main thread by the next observeOn.
                return Observable.just(mapDependencies(dependenciesProvider))
                        .observeOn(AndroidSchedulers.mainThread())
                            .map(new Func1<Func0<D>, ModuleDependencies>() {
                                @Override
                                public ModuleDependencies call(Func0<D> provider) {
                                    return provider.call();
                                }
                            })
                            .observeOn(Schedulers.io()).
            map(new Func1<ModuleDependencies, ModuleData<O>>() {
                        @Override
                        public ModuleData<O> call(ModuleDependencies dependencies) {
                            //noinspection unchecked
                            ModuleData<O> current = Module.this.call((D) dependencies, in);

                            // The first validator returning anything other than PASS stops the
                            // loop; with none registered the output passes unchecked.
                            for(ModuleOutputValidator validator : Module.this.mValidators) {
                                ModuleResolveStrategy strategy = validator.validateOutput(current.payload, dependencies);
                                if (strategy != ModuleResolveStrategy.PASS) {
                                    // Exceptions.propagate rethrows unchecked, wrapping a checked
                                    // exception in a RuntimeException; ModulesPipe's first retry
                                    // looks for ModuleOutputNotValidated as that wrapper's cause.
                                    throw Exceptions.propagate(new ModuleOutputNotValidated(validator.getClass(), strategy));
                                }
                            }
                            return current;
                        }
                    });
            }
        };
    }
}
