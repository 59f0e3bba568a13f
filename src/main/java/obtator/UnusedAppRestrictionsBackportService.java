/*
 * Binder service interface with one call, registerCallback, dispatched by Stub.onTransact.
 * Transaction code 1 reads a strong binder from the parcel, converts it with the callback's
 * Stub.asInterface and passes the result to registerCallback. INTERFACE_TRANSACTION answers with
 * the descriptor string, and other codes go to Binder.onTransact.
 */
package obtator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UnusedAppRestrictionsBackportService extends IInterface {

    /**
     * Registers a callback with the service.
     */
    void registerCallback(UnusedAppRestrictionsBackportCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements UnusedAppRestrictionsBackportService {

        public Stub() {
            attachInterface(this, "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            String descriptor = "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService";
            // Codes in the user call range must carry the matching interface token, which
            // enforceInterface checks before any argument is read.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION)
            {
                data.enforceInterface(descriptor);
            }

            switch (code)
            {
                case 1:
                    // Returns true without writing anything to reply.
                    registerCallback(UnusedAppRestrictionsBackportCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
            }

            return super.onTransact(code, data, reply, flags);
        }
    }
}
