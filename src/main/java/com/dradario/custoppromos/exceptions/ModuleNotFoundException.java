/*
 * Checked exception whose message names the module class through its toString form.
 */
package com.dradario.custoppromos.exceptions;

import com.dradario.custoppromos.Module;

public class ModuleNotFoundException extends Exception {
    public ModuleNotFoundException(Class<? extends Module> moduleClass) {
        super("Can't find module with class " + moduleClass);
    }
}
