// Stand-in for AndEngine's audio options (org.anddev.andengine, not served here): the stand-in engine
// plays no sound, so there is nothing to set.
package org.anddev.andengine.engine;

public class AudioOptions {
}
