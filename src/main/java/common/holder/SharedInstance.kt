/*
 * Declares an empty singleton object that has no members or state.
 */
package common.holder

object SharedInstance
