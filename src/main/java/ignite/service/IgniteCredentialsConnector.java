/*
 * Inert connection to the Ignite service: every status check returns false, the context and
 * service getters return null, and every callback, unbind and disconnect method does nothing. Only
 * the constructor acts, passing the config and listener to the base class.
 */
package ignite.service;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import callback.IgniteListener;
import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;

public class IgniteCredentialsConnector extends IgniteConnectionBase {
    public IgniteCredentialsConnector(IgniteConfig config, IgniteListener igniteListener) {
        super(config, igniteListener);
    }

    /**
     * Returns false whatever the config holds.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    /**
     * No Context is kept, so this is always null.
     */
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void unbindService() {

    }

    @Override
    public void onIgniteError(String error) {

    }

    @Override
    public void onCredentialsRequested(String token) {

    }

    @Override
    public void onCredentialsRequestFailed(String error) {

    }

    @Override
    public void onCredentialsError(String error) {

    }

    /**
     * The token and message are ignored; success changes no state.
     */
    @Override
    public void onCredentialsRequestSuccess(String token, String errorMsg) {

    }

    /**
     * Always null, since no binder is ever stored from onServiceConnected or onBound.
     */
    @Override
    public IIgniteServiceAPI getService() {
        return null;
    }

    @Override
    public void disconnect() {

    }

    /**
     * Stays false even after onServiceConnected, which records nothing.
     */
    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onBound(ComponentName name, IBinder boundService) {

    }
}
