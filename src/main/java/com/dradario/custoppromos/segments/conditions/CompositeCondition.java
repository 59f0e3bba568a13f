/*
 * Groups several conditions under one name and passes only when every one of them passes. It
 * checks them in order and stops at the first failure, so an empty group passes.
 */
package com.dradario.custoppromos.segments.conditions;

import com.dradario.custoppromos.compat.modules.Condition;

import java.util.ArrayList;
import java.util.List;

class CompositeCondition implements Condition {

    private final List<Condition> conditions;
    private final String name;

    CompositeCondition(String name, List<Condition> conditions) {
        // Copies the list, so later changes to the caller's list do not alter this group.
        this.conditions = new ArrayList<>(conditions);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean check() {
        for (Condition condition : conditions) {
            if (!condition.check()) {
                return false;
            }
        }
        return true;
    }
}
