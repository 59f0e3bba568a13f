/*
 * Throwable recording the validator class that rejected a module's output and the resolve strategy
 * in effect. The message names the validator by class name, and callers read the strategy back
 * through getResolvingType. Because it extends Throwable directly, it is checked.
 */
package com.dradario.custoppromos.exceptions;

import com.dradario.ModuleResolveStrategy;
import com.dradario.custoppromos.ModuleOutputValidator;

public class ModuleOutputNotValidated extends Throwable {

    private final Class<? extends ModuleOutputValidator> validatorClass;
    private final ModuleResolveStrategy resolvingType;

    public ModuleOutputNotValidated(Class<? extends ModuleOutputValidator> validatorClass, ModuleResolveStrategy resolvingType) {
        super("Output of module not validated with validator : " + validatorClass.getName());
        this.validatorClass = validatorClass;
        this.resolvingType = resolvingType;
    }

    public ModuleResolveStrategy getResolvingType() {
        return resolvingType;
    }
}
