/*
 * Passes when the purchased set holds every expected entry: current {a,b,c} with expected [a,c]
 * passes, and with [a,d] fails. An empty expected list always passes.
 */
package com.dradario.custoppromos.segments.conditions;

import com.dradario.custoppromos.compat.modules.Condition;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

public class PurchasedItemsCondition implements Condition {

    private static final String TAG = "PurchasedItemsCondition";

    private Set<String> currentValues;
    private Set<String> expectedValues;

    PurchasedItemsCondition(Set<String> currentValues, List<String> expectedValues) {
        // The current set is kept as given, while the expected list is copied into a HashSet,
        // which drops duplicates.
        this.currentValues = currentValues;
        this.expectedValues = new HashSet<>(expectedValues);
    }

    @Override
    public boolean check() {
        // An InterruptedException or ExecutionException from checkImpl makes the condition fail
        // instead of propagating.
        try {
            return checkImpl();
        } catch (InterruptedException | ExecutionException e) {
            return false;
        }
    }

    private boolean checkImpl() throws ExecutionException, InterruptedException {
        //all expected values should be among stored values to pass condition
        return currentValues.containsAll(expectedValues);
    }
}
