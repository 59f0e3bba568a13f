/*
 * Supplies a new DeferredEventQueue on every get through a Dagger Factory; the factory itself is a
 * single shared instance held in a nested class.
 */
package analytics4;

import dagger.internal.Factory;

public final class HolderFactory implements Factory<DeferredEventQueue> {
    /**
     * The JVM initializes this holder, and so the instance, only on the first getInstance call.
     */
    private static final class SingletonHolder {
        private static final HolderFactory instance = new HolderFactory();

        static HolderFactory getHolderInstance() { return SingletonHolder.instance; }
    }

    public static HolderFactory getInstance() { return SingletonHolder.getHolderInstance(); }

    public static DeferredEventQueue createHolder() { return new DeferredEventQueue(); }

    @Override
    public DeferredEventQueue get() { return createHolder(); }
}
