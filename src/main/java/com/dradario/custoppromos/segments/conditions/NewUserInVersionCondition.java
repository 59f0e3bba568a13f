package com.dradario.custoppromos.segments.conditions;

import com.dradario.custoppromos.compat.modules.Condition;
import com.dradario.custoppromos.segments.conditions.version.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes only when the target is among the launched versions and none compares as -1 against it.
 */
class NewUserInVersionCondition implements Condition {

    private List<Version> launchedVersions;
    private Version targetVersion;

    NewUserInVersionCondition(List<Version> launchedVersions, Version target) {
        this.launchedVersions = new ArrayList<>(launchedVersions);
        this.targetVersion = target;
    }

    @Override
    public boolean check() {
        // An empty launch history or an empty target puts no restriction on the user.
        if (launchedVersions.isEmpty() || targetVersion.isEmpty()) {
            return true;
        } else {
            //if targetVersion set and user not launched this version -> condition don't passed
            if (!launchedVersions.contains(targetVersion)) {
                return false;
            }

            //if any launched version compares as -1 against target -> condition don't passed
            for (Version version : launchedVersions) {
                if (version.compare(targetVersion) == -1) {
                    return false;
                }
            }

            return true;
        }
    }
}
