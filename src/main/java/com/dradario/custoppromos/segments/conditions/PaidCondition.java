/*
 * Passes only when the current boolean equals the expected one, so false against false passes and
 * true against false fails.
 */
package com.dradario.custoppromos.segments.conditions;

import com.dradario.custoppromos.compat.modules.Condition;

@Deprecated
public class PaidCondition implements Condition {

    private boolean currentValue;
    private boolean expectedValue;

    PaidCondition(boolean currentValue, boolean expectedValue) {
        this.currentValue = currentValue;
        this.expectedValue = expectedValue;
    }

    @Override
    public boolean check() {
        return currentValue == expectedValue;
    }

}
