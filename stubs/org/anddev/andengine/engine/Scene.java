// Stand-in for AndEngine's scene (org.anddev.andengine, not served here): what the engine shows; the
// stand-in draws nothing, so a scene holds nothing.
package org.anddev.andengine.engine;

public class Scene {
}
