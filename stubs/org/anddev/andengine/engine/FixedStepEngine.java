// Stand-in for AndEngine's fixed-step engine (org.anddev.andengine, not served here): an engine that
// would update a fixed number of steps a second; the stand-in runs no loop.
package org.anddev.andengine.engine;

public class FixedStepEngine extends GameEngine {
    private final int stepsPerSecond;

    public FixedStepEngine(EngineOptions options, int stepsPerSecond) {
        super(options);
        this.stepsPerSecond = stepsPerSecond;
    }
}
