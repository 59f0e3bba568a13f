// Stand-in for AndEngine's optional engine module (org.anddev.andengine, not served here) that the
// engine takes on devices that need it (DeviceChecker); the stand-in engine does nothing with it.
package org.anddev.andengine.engine;

public class ExtraModule {
}
