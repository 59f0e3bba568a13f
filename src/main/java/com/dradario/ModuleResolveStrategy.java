/*
 * Three constants naming the outcomes of a module resolve step.
 */
package com.dradario;

public enum ModuleResolveStrategy {

    PASS,
    NEED_TO_RETRY,
    PROPAGATE_ERROR;

}
