package com.dradario.custoppromos;

import com.dradario.ModuleResolveStrategy;
import com.dradario.custoppromos.di.DependenciesProvider;
import com.dradario.custoppromos.di.ModuleDependencies;
import com.dradario.custoppromos.exceptions.ModuleOutputNotValidated;
import com.dradario.custoppromos.logger.Logger;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import rx.a.b.a_2;
import rx.b.g;
import rx.b.h;
import rx.b.i;
import rx.exceptions.e;
import rx.n;
import rx.schedulers.Schedulers;

public abstract class Module<I, O, D extends ModuleDependencies> implements i<D, ModuleData<I>, ModuleData<O>> {

    private static final String TAG = "Module";

    /**
     * This is a HashSet, so adding the same validator twice keeps one copy, and validators run in
     * no fixed order.
     */
    Set<ModuleOutputValidator<O, D>> mValidators = new HashSet<>();

    @Override
    public ModuleData<O> call(D dependencies, ModuleData<I> moduleData) {
        Logger logger = dependencies.getUpper().getLogger();
        // An error carried in from an earlier stage is rethrown, so process never sees errored
        // data.
        if (moduleData.hasError()) {
            logger.v(TAG, "input contains error : " + moduleData.getError());
            throw new RuntimeException(moduleData.getError());
        }
        logger.v(TAG, "call method input : " + moduleData);
        // The output keeps the incoming ConfigResponse, so every later module reads the same JSON.
        return new ModuleData<>(process(moduleData.getJSON(), dependencies, moduleData.payload), moduleData.getResponse());
    }

    protected abstract O process(JSONObject response, D dependencies, I ancestorOutput);

    public Module<I, O, D> validateWith(ModuleOutputValidator<O, D> validator) {
        mValidators.add(validator);
        return this;
    }

    protected abstract g<D> mapDependencies(g<DependenciesProvider> dependenciesProvider);

    public h<ModuleData<I>, n<ModuleData<O>>> with(final g<DependenciesProvider> dependenciesProvider) {
        return new h<ModuleData<I>, n<ModuleData<O>>>() {
            @Override
            public n<ModuleData<O>> call(final ModuleData<I> in) {
                // mapDependencies runs for each incoming item, not once when with() is called.
                return n.a(mapDependencies(dependenciesProvider))
                        .a(a_2.a())
                            .c(new h<g<D>, ModuleDependencies>() {
                                @Override
                                public ModuleDependencies call(g<D> provider) {
                                    return provider.call();
                                }
                            })
                            .a(Schedulers.io()).
            c(new h<ModuleDependencies, ModuleData<O>>() {
                        @Override
                        public ModuleData<O> call(ModuleDependencies dependencies) {
                            //noinspection unchecked
                            ModuleData<O> current = Module.this.call((D) dependencies, in);

                            // Every validator must return PASS. The first other strategy fails
                            // this stage, and ModulesPipe finds its ModuleOutputNotValidated as
                            // the cause of a RuntimeException.
                            for(ModuleOutputValidator validator : Module.this.mValidators) {
                                ModuleResolveStrategy strategy = validator.validateOutput(current.payload, dependencies);
                                if (strategy != ModuleResolveStrategy.PASS) {
                                    throw e.a(new ModuleOutputNotValidated(validator.getClass(), strategy));
                                }
                            }
                            return current;
                        }
                    });
            }
        };
    }
}
