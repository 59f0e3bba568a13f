/*
 * Validator that ignores both the features output and its dependencies and always answers
 * PROPAGATE_ERROR, so any module it checks is treated as failed.
 */
package com.dradario.custoppromos.helper.validators;

import com.dradario.ModuleResolveStrategy;
import com.dradario.custoppromos.ModuleOutputValidator;
import com.dradario.custoppromos.compat.modules.FeaturesProvider;
import com.dradario.custoppromos.features.FeaturesDependencies;

public class CriticalFeaturesValidator extends ModuleOutputValidator<FeaturesProvider, FeaturesDependencies> {

    @Override
    public ModuleResolveStrategy validateOutput(FeaturesProvider output, FeaturesDependencies upper) {
        return ModuleResolveStrategy.PROPAGATE_ERROR;
    }

}
