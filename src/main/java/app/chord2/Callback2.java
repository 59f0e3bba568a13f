/*
 * A one-method callback that receives a single value of type T.
 */
package app.chord2;

public interface Callback2<T> {
	abstract void accept2(T what);
}
