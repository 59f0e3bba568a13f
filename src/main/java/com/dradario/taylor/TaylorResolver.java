package com.dradario.taylor;

/**
 * Stores whether Taylor was clicked and provides the Taylor feature.
 */
public interface TaylorResolver {

    boolean wasTaylorClicked();

    /**
     * Records whether Taylor was clicked; wasTaylorClicked reports this flag.
     */
    void setTaylorClicked(boolean clicked);

    TaylorFeature getFeature();
}
