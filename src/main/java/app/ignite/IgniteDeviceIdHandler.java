/*
 * Acts as the Listener for the EncryptedStorage it creates and forwards work to the LimitMapper.
 * Log messages go to the mapper's logger. A received value is reported as an error when empty.
 * Otherwise it is cached in encrypted form on API 23 and newer, then mapped and handed to the
 * mapper. Every callback does nothing while limitMapper is null.
 */
package app.ignite;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;

import app.error.ErrorDetails;

import cache.DtCache;

import ignite.service.LimitMapper;

import listeners.Listener;

import logging.Logger;

import reporting.ErrorReporter;
import reporting.ErrorSource;
import reporting.ErrorType;

import storage.EncryptedStorage;

public class IgniteDeviceIdHandler implements Listener {
    
    public LimitMapper limitMapper;
    public EncryptedStorage encryptedStorage;
    public IIgniteServiceAPI igniteService;
    
    public IgniteDeviceIdHandler(IIgniteServiceAPI igniteService, LimitMapper limitMapper) {
        this.limitMapper = limitMapper;
        encryptedStorage = new EncryptedStorage(this);
        this.igniteService = igniteService;
    }
    
    @Override
    public void onLog(String message) {
        if (limitMapper != null) {
            limitMapper.logMessage(message);
        }
    }
    
    @Override
    public void storeOneDt(String oneDt) {
        if (limitMapper != null) {
            if (TextUtils.isEmpty(oneDt)) {
                limitMapper.logMessage("One DT is empty");
                ErrorReporter.reportError(ErrorType.RAW_ONE_DT_ERROR, ErrorSource.ONE_DT_EMPTY_ENTITY);
            } else {
                DtCache cache = limitMapper.oneDtCache;
                // the encrypted value is only cached on API 23 and newer
                if (Build.VERSION.SDK_INT < 23) {
                    Logger.log("Won't cache - low Android version");
                } else {
                    try {
                        // encrypt returns a Pair, and its two parts are written in order as a
                        // two-element JSON array, [first, second]. Code reading the "odt" entry
                        // must take element 0 and element 1 in that order.
                        Pair pair = cache.encryptor.encrypt(oneDt);
                        JSONArray array = new JSONArray();
                        array.put(pair.first).put(pair.second);
                        cache.preferences.edit().putString("odt", array.toString()).apply();
                    } catch (IOException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
                        // Checked encryption failures and any other Exception are only reported.
                        // Control then still reaches the mapping below, so the value is handled
                        // even when it could not be cached.
                        ErrorReporter.reportException(ErrorType.ENCRYPTION_EXCEPTION, ErrorDetails.describe(e, ErrorSource.FAILED_STORE_ENCRYPTED_DATA));
                    } catch (Exception e) {
                        ErrorReporter.reportException(ErrorType.ENCRYPTION_EXCEPTION, ErrorDetails.describe(e, ErrorSource.FAILED_STORE_ENCRYPTED_DATA));
                    }
                }
                // Runs on every API level, including below 23, where nothing was cached.
                limitMapper.oneDt = limitMapper.oneDtMapper.map(oneDt);
                limitMapper.handleOneDt(limitMapper.oneDt);
            }
        }
    }
}
