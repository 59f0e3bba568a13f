/*
 * Builds a PlatformInfo as an AppRuntimeInfo from the context, the process Runtime and a
 * package-manager source.
 */
package app.platform;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicReference;

public class PlatformFactory {

    /**
     * Starts holding null, and this one reference is handed to every instance that create builds,
     * so they all share it.
     */
    private final static AtomicReference<Boolean> initialized = new AtomicReference<>( null);

    @NonNull
    public static PlatformInfo create(@NonNull Context context) {
        return new AppRuntimeInfo(
                context,
                Runtime.getRuntime(),
                new PackageInfoSource(context,context.getPackageManager()),
                initialized);
    }
}
