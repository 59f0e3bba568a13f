/*
 * Defines one step of a reactive processing chain: from a ModuleData carrying a config, it builds
 * a typed output out of the config's JSON, using dependencies resolved from an AppComponent.
 * asStep wraps the step as an RxJava function for flatMap. Each call resolves the dependencies on
 * the Android main thread, then runs apply on the io scheduler, which either rethrows a carried
 * error or wraps the new output together with the same config.
 */
package app.modules;

import app.di2.AppComponent;
import app.di2.AppComponentProvider;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import logging.Logger2;

import io.reactivex.Observable;

import org.json.JSONObject;

public abstract class Module<InputT, OutputT, DependenciesT extends AppComponentProvider> implements io.reactivex.functions.BiFunction<DependenciesT, ModuleData<InputT>, ModuleData<OutputT>> {

    protected abstract Callable<DependenciesT> createDependenciesProvider(Callable<AppComponent> componentSupplier);

    protected abstract OutputT buildOutput(JSONObject json, DependenciesT dependencies);

    /**
     * Unchecked casts bridge the loosely typed values coming from the stream to apply's generic
     * signature.
     */
    private ModuleData<OutputT> runWithDependencies(ModuleData moduleData, AppComponentProvider dependenciesProvider) throws Exception{
        //noinspection unchecked
        return apply((DependenciesT)dependenciesProvider, (ModuleData<InputT>)moduleData);
    }

    @Override
    public ModuleData<OutputT> apply(DependenciesT dependencies, ModuleData<InputT> moduleData) {

        final Logger2 logger = dependencies.getComponent().getLogger();
        // A carried error becomes a stream error wrapped in RuntimeException, so downstream retry
        // logic has to inspect getCause.
        if (moduleData.hasError()) {
            final Throwable error = moduleData.getError();
            logger.log("Module", "moduleData contains error : " + error);
            throw new RuntimeException(error);
        } else {
            logger.log("Module", "call method moduleData : " + moduleData);

            // The output is built from the config's JSON and the dependencies only; the incoming
            // payload is not passed to buildOutput.
            final OutputT output = buildOutput(moduleData.getJson(), dependencies);

            return new ModuleData<>(output, moduleData.getConfig());
        }
    }

    public io.reactivex.functions.Function<ModuleData<InputT>, Observable<ModuleData<OutputT>>> asStep(final Callable<AppComponent> componentSupplier) {

        return moduleData -> createStream(componentSupplier, moduleData);
    }

    private Observable<ModuleData<OutputT>> createStream(Callable<AppComponent> componentSupplier, ModuleData<InputT> moduleData) throws Exception {

        // The dependencies callable is invoked after the switch to the main thread, and the module
        // body then runs on the io scheduler.
        return Observable.just(createDependenciesProvider(componentSupplier))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(Callable::call)
                .observeOn(Schedulers.io())
                .map(dependenciesProvider -> runWithDependencies(moduleData, dependenciesProvider));
    }

}
