/*
 * Builds event key strings made of a fixed prefix and an integer index, and tests strings against
 * those forms with patterns compiled once in the static initializer.
 */
package app.event.keys;

import java.util.Locale;
import java.util.regex.Pattern;

public final class EventKeys {

    private static final Pattern adPerformedInterPattern;
    private static final Pattern sessionsStartPattern;
    private static final Pattern onboardingBoardingPattern;

    /**
     * Locale.US keeps the digits ASCII so the patterns accept them; index -3 gives
     * "ad_performed_inter_-3", which isAdPerformedInterKey rejects.
     */
    public static String adPerformedInterKey(int index) {
        return String.format(Locale.US, "ad_performed_inter_%d", index);
    }
    public static String onboardingBoardingKey(int index) {
        return String.format(Locale.US, "onboarding_boarding_%d", index);
    }
    public static String sessionsStartKey(int index) {
        return String.format(Locale.US, "sessions_start_%d", index);
    }


    public static boolean isAdPerformedInterKey(String key) {
        // matches() must cover the whole string, so a bare prefix or a trailing suffix fails.
        return adPerformedInterPattern.matcher(key).matches();
    }
    public static boolean isSessionsStartKey(String key) {
        return sessionsStartPattern.matcher(key).matches();
    }



    static {
        adPerformedInterPattern = Pattern.compile("ad_performed_inter_[\\d]+");
        sessionsStartPattern = Pattern.compile("sessions_start_[\\d]+");
        onboardingBoardingPattern = Pattern.compile("onboarding_boarding_[\\d]+");
    }
}
