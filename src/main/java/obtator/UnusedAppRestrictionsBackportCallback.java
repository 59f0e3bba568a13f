/*
 * Binder interface for a callback, whose Stub.asInterface turns an IBinder into a callback object.
 * A null binder gives null. A binder whose local object is registered under the descriptor in this
 * process gives that object. Any other binder is wrapped in Proxy, which only keeps the binder and
 * returns it from asBinder.
 */
package obtator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface UnusedAppRestrictionsBackportCallback extends IInterface {
    static abstract class Stub extends Binder implements UnusedAppRestrictionsBackportCallback {

        public static UnusedAppRestrictionsBackportCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iInterface = binder.queryLocalInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback");
            if (iInterface != null && iInterface instanceof UnusedAppRestrictionsBackportCallback) {
                return (UnusedAppRestrictionsBackportCallback) iInterface;
            }
            return new Proxy(binder);
        }

        private static class Proxy implements UnusedAppRestrictionsBackportCallback {

            private IBinder binder;

            @Override
            public IBinder asBinder() {
                return binder;
            }

            Proxy(IBinder binder) {
                this.binder = binder;
            }
        }
    }
}
