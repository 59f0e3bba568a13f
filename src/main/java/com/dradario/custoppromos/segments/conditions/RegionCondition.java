/*
 * Passes when the given region equals any accepted entry, ignoring case, so us matches
 * ["US","ca"]; an empty list never passes.
 */
package com.dradario.custoppromos.segments.conditions;

import com.dradario.custoppromos.compat.modules.Condition;

import java.util.ArrayList;
import java.util.List;

class RegionCondition implements Condition {

    private String currentRegion;
    private ArrayList<String> regions;

    RegionCondition(String currentRegion, List<String> regions) {
        this.currentRegion = currentRegion;
        // Copies the accepted list, so later changes by the caller do not affect the check.
        this.regions = new ArrayList<>(regions);
    }

    @Override
    public boolean check() {

        for (String region : regions) {
            if (region.equalsIgnoreCase(currentRegion)) {
                return true;
            }
        }
        return false;
    }
}
