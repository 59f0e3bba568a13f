/*
 * Turns a JSON description of segments into condition objects and reports which segments the
 * current user matches. Each top-level entry is read as a JSON object and parsed recursively: a
 * value that is itself an object becomes a composite of its inner entries. Any other value maps
 * through ConditionType to a single condition, built from the value and from the user's data in
 * SegmentDependencies, the region argument, or purchases read from ConfigurationProvider. Each
 * condition is checked as soon as it is built, and every step is logged under one tag.
 */
package com.dradario.custoppromos.segments.conditions;

import com.dradario.custoppromos.compat.modules.Condition;
import com.dradario.custoppromos.configure.ConfigurationProvider;
import com.dradario.custoppromos.logger.Logger;
import com.dradario.custoppromos.segments.SegmentDependencies;
import com.dradario.custoppromos.segments.conditions.version.Version;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.observables.BlockingObservable;

public class ConditionParser {

    private static final String TAG = "CONDITION";

    private SegmentDependencies mDependencies;
    private ConfigurationProvider mConfiguration;
    private Logger mLogger;

    public ConditionParser(ConfigurationProvider configurationProvider, SegmentDependencies dependencies) {
        mDependencies = dependencies;
        mConfiguration = configurationProvider;

        // The logger is taken from the dependencies once, so they must already provide it when the
        // parser is built.
        mLogger = mDependencies.getUpper().getLogger();
    }

    /**
     * Returns the keys of top-level entries whose conditions pass; for example,
     * {"promoA":{"lang":["en"]}} yields [promoA] when the user's language is en. A top-level value
     * that is not a JSON object makes getJSONObject throw, and that JSONException leaves this
     * method.
     */
    public List<String> getCorrectConditionsFromJson(JSONObject jsonObject, String googleRegion) throws JSONException {
        Iterator<String> iterator = jsonObject.keys();
        List<String> correctSegments = new ArrayList<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // The value string is an object, so ConditionType classifies it as composite and the
            // entry's inner keys become its parts.
            Condition condition = parseConditionFromJson(key, jsonObject.getJSONObject(key).toString(), googleRegion);
            boolean result = condition.check();
            if (result) {
                correctSegments.add(key);
            }

            mLogger.d(TAG, "RESULT: " + result);
        }

        return correctSegments;
    }

    private Condition parseConditionFromJson(String key, String value, String googleRegion) {
        // The value's shape decides first; the key matters only when the value is not a JSON
        // object.
        ConditionType conditionType = ConditionType.getConditionType(key, value);
        Condition currentCondition;
        try {
            switch (conditionType) {

                case PERCENT_FROM:
                    logCondition(conditionType, String.valueOf(mDependencies.getUserNumber()), value);
                    // Integer.valueOf throws NumberFormatException on a non-numeric value, and
                    // only JSONException is caught below, so such a value does not become an
                    // unknown condition.
                    currentCondition = new PercentFromCondition(mDependencies.getUserNumber(),
                            Integer.valueOf(value));
                    break;

                case PERCENT_TO:
                    logCondition(conditionType, String.valueOf(mDependencies.getUserNumber()), value);
                    currentCondition = new PercentToCondition(mDependencies.getUserNumber(),
                            Integer.valueOf(value));
                    break;

                case PERCENT:
                    logCondition(conditionType, String.valueOf(mDependencies.getUserNumber()), value);
                    currentCondition = new PercentCondition(mDependencies.getUserNumber(),
                            Integer.valueOf(value));
                    break;

                case LANGUAGE:
                    // The list is parsed twice, once for the log and once for the condition, and a
                    // bare string becomes a one-element list.
                    logCondition(conditionType, mDependencies.getLanguage(), Arrays.toString(getListOfStringsFromJson(value).toArray()));
                    currentCondition = new LanguageCondition(mDependencies.getLanguage(), getListOfStringsFromJson(value));
                    break;

                case REGION:
                    logCondition(conditionType, googleRegion, Arrays.toString(getListOfStringsFromJson(value).toArray()));
                    currentCondition = new RegionCondition(googleRegion, getListOfStringsFromJson(value));
                    break;

                case PLATFORM:
                    logCondition(conditionType, mDependencies.getPlatform().name(), value);
                    currentCondition = new PlatformCondition(mDependencies.getPlatform().name(), value);
                    break;

                case NEW_USER_IN_VERSION:
                    logCondition(conditionType, Arrays.toString(mDependencies.getLaunchedVersions().toArray()), value);
                    currentCondition = new NewUserInVersionCondition(mDependencies.getLaunchedVersions(), new Version(value));
                    break;

                case VERSION_EQUALS:
                    logCondition(conditionType, mDependencies.getVersion().toString(), value);
                    currentCondition = new VersionEqualCondition(mDependencies.getVersion(), new Version(value));
                    break;

                case VERSION_GREATER_OR_EQUALS:
                    logCondition(conditionType, mDependencies.getVersion().toString(), value);
                    currentCondition = new VersionGreaterOrEqualCondition(mDependencies.getVersion(), new Version(value));
                    break;

                case VERSION_LESS_OR_EQUALS:
                    logCondition(conditionType, mDependencies.getVersion().toString(), value);
                    currentCondition = new VersionLessOrEqualCondition(mDependencies.getVersion(), new Version(value));
                    break;

                case PURCHASE_ITEMS:
                    // Blocks the calling thread until the observable emits its first set of
                    // purchased items.
                    Set<String> value1 = BlockingObservable.from(mConfiguration.getPurchasedItemsObs()).first();
                    logCondition(conditionType, value1.toString(), value);
                    currentCondition = new PurchasedItemsCondition(value1, getListOfStringsFromJson(value));
                    break;

                case PURCHASE_TYPES:
                    Set<String> value2 = BlockingObservable.from(mConfiguration.getPurchasedTypesObs()).first();
                    logCondition(conditionType, value2.toString(), value);
                    currentCondition = new PurchasedTypesCondition(value2, getListOfStringsFromJson(value));
                    break;

                // Recurses through parseInnerConditions, so nested objects build nested composites
                // named by their keys.
                case COMPOSITE:
                    List<Condition> conditions = parseInnerConditions(new JSONObject(value), key, googleRegion);
                    currentCondition = new CompositeCondition(key, conditions);
                    break;

                // The default label falls through to UNKNOWN, so any type without its own case
                // yields an UnknownCondition.
                default:
                case UNKNOWN:
                    logUnknownCondition();
                    currentCondition = new UnknownCondition();
                    break;
            }
        } catch (JSONException e) {
            logUnknownCondition();
            currentCondition = new UnknownCondition();
        }

        return currentCondition;
    }

    /**
     * Builds one condition per key. Each value is first read as an array and passed on as its JSON
     * text. When that throws, optString passes it as plain text; for a nested object that text is
     * JSON, so it is parsed as a composite again. For {"lang":["en","de"],"version_equal":"1.2"},
     * the parts get ["en","de"] and 1.2.
     */
    private List<Condition> parseInnerConditions(JSONObject objectFromJson, String name, String googleRegion) throws JSONException {
        logComposeConditionSteps(name, true);
        List<Condition> conditions = new ArrayList<>();
        Iterator<String> iterator = objectFromJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                //try parse condition as an array
                conditions.add(parseConditionFromJson(key, objectFromJson.getJSONArray(key).toString(), googleRegion));
            } catch (JSONException e) {
                //try parse condition as a primitive string
                conditions.add(parseConditionFromJson(key, objectFromJson.optString(key), googleRegion));
            }
        }
        logComposeConditionSteps(name, false);
        return conditions;
    }

    /**
     * Reads a JSON array of strings; a value that fails to parse as an array becomes a one-element
     * list of its raw text, so en yields [en] and ["en","fr"] yields [en, fr].
     */
    private List<String> getListOfStringsFromJson(String value) {
        List<String> result = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(value);
            for (int i = 0; i < array.length(); i++) {
                result.add(array.getString(i));
            }
        } catch (JSONException e) {
            result.add(value);
        }

        return result;
    }

    /**
     * Logs the type, the user's current value and the configured expected value on separate lines.
     */
    private void logCondition(ConditionType conditionType, String currentValue, String expected) {
        mLogger.d(TAG,
                ": " + conditionType.name()
                        + "\ncurrentValue"
                        + " -> "
                        + currentValue + "\n"
                        + "expected " + "-> "
                        + expected);
    }

    private void logUnknownCondition() {
        mLogger.d(TAG, " UNKNOWN");
    }

    /**
     * Marks the start and end of a composite's inner parsing, so nested composites can be followed
     * in the log.
     */
    private void logComposeConditionSteps(String name, boolean isStarted) {
        mLogger.d(TAG,
                " " + ConditionType.COMPOSITE.name()
                        + " with name : "
                        + name + " "
                        + (isStarted ? " START" : " END"));
    }
}
