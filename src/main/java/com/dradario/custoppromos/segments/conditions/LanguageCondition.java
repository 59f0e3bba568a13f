/*
 * Passes when the current language equals any accepted entry, ignoring case, so en matches
 * ["EN","de"]; an empty list never passes.
 */
package com.dradario.custoppromos.segments.conditions;

import com.dradario.custoppromos.compat.modules.Condition;

import java.util.ArrayList;
import java.util.List;

class LanguageCondition implements Condition {

    private String currentLanguage;
    private List<String> languages;

    LanguageCondition(String currentLanguage, List<String> languages) {
        this.currentLanguage = currentLanguage;
        // Copies the accepted list, so later changes by the caller do not affect the check.
        this.languages = new ArrayList<>(languages);
    }

    @Override
    public boolean check() {
        for (String lang : languages) {
            if (lang.equalsIgnoreCase(currentLanguage)) {
                return true;
            }
        }
        return false;
    }
}
