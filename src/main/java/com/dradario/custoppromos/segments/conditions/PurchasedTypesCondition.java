/*
 * Passes when the purchased types include every expected type: current {sub,one} with expected
 * [sub] passes, and with [sub,gift] fails. An empty expected list always passes.
 */
package com.dradario.custoppromos.segments.conditions;

import com.dradario.custoppromos.compat.modules.Condition;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

public class PurchasedTypesCondition implements Condition {

    private static final String TAG = "PurchasedTypesCondition";

    private Set<String> purchasedTypes;
    private Set<String> expectedValues;

    PurchasedTypesCondition(Set<String> currentValues, List<String> expectedValues) {
        // The current set is kept as given, while the expected list is copied into a HashSet,
        // which drops duplicates.
        this.purchasedTypes = currentValues;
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
        return purchasedTypes.containsAll(expectedValues);
    }
}
