/*
 * Binder service interface whose Stub.onTransact decodes incoming parcels, calls one of seven
 * abstract methods by transaction code and writes the result into reply. Bundles travel in
 * ParcelHelper's framing, an int presence flag before the data, so both sides must use it for
 * every Bundle argument and result. An implementation extends Stub, which attaches itself under
 * DESCRIPTOR, and supplies the seven methods. Codes it does not handle fall through to
 * Binder.onTransact.
 */
package pelvovio;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcelable;
import android.os.RemoteException;

public interface PelvoVioActivityService extends IInterface {
    // Stored with '$' separators and turned into the dotted descriptor at load time.
    public static final String DESCRIPTOR =
            "android$support$customtabs$trusted$IPelvoVioActivityService".replace('$', '.');


    Bundle getSettings() throws RemoteException;

    Bundle sendCommand(Bundle bundle) throws RemoteException;

    void notifyEvent(Bundle bundle) throws RemoteException;

    Bundle handleCommand(String name, Bundle bundle, IBinder binder) throws RemoteException;

    Bundle getStatus() throws RemoteException;

    Bundle checkPermission(Bundle bundle) throws RemoteException;

    /**
     * Every Bundle argument and result in onTransact goes through these helpers, which keeps the
     * read and write framing in step.
     */
    public class ParcelHelper {

        // Reads a parcelable preceded by a presence flag; returns null when the flag is 0.
        private static <T> T readParcelable(android.os.Parcel in, Parcelable.Creator<T> creator) {
            if (in.readInt() != 0) {
                return creator.createFromParcel(in);
            } else {
                return null;
            }
        }

        // Writes a presence flag followed by the parcelable, or only 0 for null.
        private static <T extends Parcelable> void writeParcelable(android.os.Parcel out, T value, int parcelableFlags) {
            if (value != null) {
                out.writeInt(1);
                value.writeToParcel(out, parcelableFlags);
            } else {
                out.writeInt(0);
            }
        }
    }

    public static abstract class Stub extends Binder implements PelvoVioActivityService {

        /**
         * attachInterface lets queryLocalInterface with DESCRIPTOR return this object within the
         * same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only codes in the user call range must carry the DESCRIPTOR token, which
            // enforceInterface checks before arguments are read. INTERFACE_TRANSACTION lies
            // outside that range.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION)
            {
                data.enforceInterface(descriptor);
            }

            switch (code) {
                case 2:
                    {
                        // Reply layout is the no-exception header, then a 1 and the Bundle, or a
                        // lone 0 when sendCommand returns null.
                        Bundle result = sendCommand(ParcelHelper.readParcelable(data, Bundle.CREATOR));
                        reply.writeNoException();
                        ParcelHelper.writeParcelable(reply, result, 1);
                        return true;
                    }
                case 3:
                    // Takes one flagged Bundle and writes only the no-exception header, with no
                    // result.
                    notifyEvent(ParcelHelper.readParcelable(data, Bundle.CREATOR));
                    reply.writeNoException();
                    return true;
                case 4:
                    {
                        int version = getVersion();
                        reply.writeNoException();
                        // The version is written as a plain int after the header, with no presence
                        // flag.
                        reply.writeInt(version);
                        return true;
                    }
                case 5:
                    {
                        Bundle settings = getSettings();
                        reply.writeNoException();
                        ParcelHelper.writeParcelable(reply, settings, 1);
                        return true;
                    }
                case 6:
                    {
                        // Reads one flagged Bundle in and writes one flagged Bundle back, like
                        // code 2.
                        Bundle permission = checkPermission(ParcelHelper.readParcelable(data, Bundle.CREATOR));
                        reply.writeNoException();
                        ParcelHelper.writeParcelable(reply, permission, 1);
                        return true;
                    }
                case 7:
                    {
                        Bundle status = getStatus();
                        reply.writeNoException();
                        ParcelHelper.writeParcelable(reply, status, 1);
                        return true;
                    }
                case 9:
                    {
                        // Arguments are read in the order the caller must have written them: a
                        // String, a flagged Bundle, then a strong binder. A null Bundle takes up
                        // only its 0 flag, so the binder is read right after it.
                        Bundle commandResult = handleCommand(data.readString(),
                                ParcelHelper.readParcelable(data, Bundle.CREATOR), data.readStrongBinder());
                        reply.writeNoException();
                        ParcelHelper.writeParcelable(reply, commandResult, 1);
                        return true;
                    }
                // Answers with the descriptor string and no exception header.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
            }

            // Codes 1 and 8, and any other unmatched code, are handed to Binder.onTransact.
            return super.onTransact(code, data, reply, flags);
        }

    }

    /**
     * Backs transaction code 4.
     */
    int getVersion() throws RemoteException;
}
