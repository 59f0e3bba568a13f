/*
 * Dagger factory that makes a new BannerAdListener on each get or createSession call; getInstance
 * returns one shared factory, created when the holder class is first used.
 */
package app.ads4;

import dagger.internal.Factory;

public final class SessionProvider implements Factory<BannerAdListener> {

    public static SessionProvider getInstance() {
        return InstanceHolder.getShared();
    }

    public static BannerAdListener createSession() {
        return new BannerAdListener();
    }

    @Override
    public BannerAdListener get() {
        return createSession();
    }

    private static final class InstanceHolder {
        private static final SessionProvider INSTANCE = new SessionProvider();

        static SessionProvider getShared() {
            return INSTANCE;
        }
    }

}
