/*
 * Binder interface for a callback object that Stub.asInterface obtains from an IBinder. A null
 * binder returns null, and a local object registered under DESCRIPTOR is returned directly. Any
 * other binder is wrapped in Proxy, which only holds the binder for asBinder.
 */
package pelvovio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface PelvoVioActivityCallback extends IInterface {
    // Stored with '$' separators and turned into the dotted descriptor at load time.
    public static final String DESCRIPTOR =
            "android$support$customtabs$trusted$IPelvoVioActivityCallback".replace('$', '.');


    public static abstract class Stub extends Binder implements PelvoVioActivityCallback {

        public static PelvoVioActivityCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            // queryLocalInterface looks up an object attached under DESCRIPTOR in this process,
            // and the instanceof check guards the cast.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof PelvoVioActivityCallback) {
                return (PelvoVioActivityCallback) iInterface;
            }
            return new Proxy(binder);
        }

        private static class Proxy implements PelvoVioActivityCallback {

            private IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        }
    }
}
