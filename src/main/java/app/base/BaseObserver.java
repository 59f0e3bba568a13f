/*
 * Observer base whose final empty onComplete ignores completion, leaving onNext and onError to
 * subclasses.
 */
package app.base;

import io.reactivex.observers.DefaultObserver;

public abstract class BaseObserver<T> extends DefaultObserver<T> {

    /**
     * 忽略完成事件
     */
    @Override
    public final void onComplete() {

    }

}
