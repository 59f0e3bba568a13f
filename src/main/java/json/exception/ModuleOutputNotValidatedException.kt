package json.exception

import app.modules.RetryResult

/**
 * A module's output failed its check; [action] tells the pipe whether to parse again or to pass
 * the error on.
 */
class ModuleOutputNotValidatedException(val action: RetryResult) :
    Exception("Module output not validated. Action: $action")
