/*
 * A ValueEvent whose four constructor values are all zero.
 */
package app.tailer

class DefaultTailerConfig : ValueEvent(0, 0, 0, 0)
