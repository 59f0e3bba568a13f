// Stand-in for com.applovin.mediation.MaxError (AppLovin MAX, not served here): a load or display error.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
