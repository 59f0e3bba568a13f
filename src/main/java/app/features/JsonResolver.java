/*
 * Base contract ParseContext drives: parseObject produces a map and populateObject fills an
 * existing instance, alongside static helpers for classifying types and matching enum names.
 */
package app.features;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.annotations.NameMatch;
import com.dradario.custompromos.annotations.model.EnumNameChecker;
import types.PrimitiveTypes;

public abstract class JsonResolver {
    public abstract Map<String, Object> parseObject(JSONObject object, ParseContext context);

    public abstract void populateObject(Object instance, ParseContext context);

    /**
     * Simple means primitive, wrapper or String as judged by PrimitiveTypes; these types get stock
     * readers rather than reflective ones.
     */
    public static boolean isSimpleType(Class cls) {
        return PrimitiveTypes.isPrimitive(cls) || PrimitiveTypes.isWrapper(cls) || cls == String.class;
    }

    /**
     * The checker comes from a NameMatch annotation, or else from the enum's first constant if the
     * enum implements EnumNameChecker; otherwise the name must match exactly via Enum.valueOf,
     * which throws IllegalArgumentException for an unknown name. With a checker, the first
     * constant it accepts wins, and none gives JSONException.
     */
    public static <T extends Enum<T>> T findEnumConstant(Class<T> enumType, String value) throws JSONException {
        EnumNameChecker checker = null;
        if (enumType.isAnnotationPresent(NameMatch.class)) {
            NameMatch enumCheck = enumType.getAnnotation(NameMatch.class);
            checker = enumCheck.value();
        } else if (EnumNameChecker.class.isAssignableFrom(enumType)) {
            checker = (EnumNameChecker)enumType.getEnumConstants()[0];
        } else {
            return Enum.valueOf(enumType, value);
        }
        for (T constant : enumType.getEnumConstants()) {
            if (checker.check(constant, value)) {
                return constant;
            }
        }
        throw new JSONException("can't find enum item with name " + value);
    }
}
