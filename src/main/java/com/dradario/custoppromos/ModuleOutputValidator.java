/*
 * Judges a module's output against its dependencies and returns a resolve strategy.
 */
package com.dradario.custoppromos;

import com.dradario.ModuleResolveStrategy;

public abstract class ModuleOutputValidator<O, D> {
    public abstract ModuleResolveStrategy validateOutput(O output, D dependencies);
}
