/*
 * Checked exception whose message names the Module class that could not be found.
 */
package json.exception;

import app.modules.Module;

public class ModuleNotFoundException extends Exception {

	public ModuleNotFoundException(Class<? extends Module> moduleClass) {
		super("Can't find module with class " + moduleClass);
	}
}
