package app.base;

import reactive.ObserverBase;

/**
 * onComplete is final and empty, so subclasses cannot react to completion.
 */
public abstract class BaseObserver<T> extends ObserverBase<T> {

    /**
     * 忽略完成事件
     */
    @Override
    public final void onComplete() {

    }

}
