/*
 * Stores per-user facts in a private SharedPreferences file named by a string resource: a random
 * user number, install time, session time, launched app versions, paid flag, purchased items and
 * types, and a banner name. Several getters write on first read: the user number, install date and
 * launched versions are created or extended lazily, so later reads return the same data. Writes
 * use commit, which blocks until stored, except for the user number and banner name, which use
 * apply.
 */
package com.dradario.custoppromos.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dradario.custoppromos.R;
import com.dradario.custoppromos.segments.conditions.version.Version;
import com.google.gson.e;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class UserOptionsUtil {
    private static final String INSTALL_DATE = "INSTALL_DATE";
    private static final String PAID_USER = "PAID_USER";
    private static final String USER_NUMBER = "USER_NUMBER";
    private static final String USER_SESSION_KEY = "USER_SESSION";
    /**
     * -1 marks a session that was never reset.
     */
    private static final Long DEFAULT_SESSION_TIME = -1L;
    private static final String LAUNCHED_VERSIONS = "LAUNCHED_VERSIONS";
    private static final String VERSIONS_SEPARATOR = ",";
    private static final String EMPTY_STRING = "";
    /**
     * -1 means no user number has been assigned yet; generated numbers run from 1 to 100, so they
     * never equal it.
     */
    private static final int USER_NUMBER_DEFAULT = -1;
    /**
     * 0 means no install date has been stored yet.
     */
    private static final int INSTALL_DATE_DEFAULT = 0;
    private static final String PURCHASED_ITEMS_KEY = "PURCHASED_ITEMS_KEY";
    private static final String PURCHASED_TYPES_MAP_KEY = "PURCHASED_TYPES_MAP_KEY";
    private static final String HTML_BANNER_NAME_KEY = "HTML_BANNER_NAME_KEY";


    public static int getUserNumber(Context context) {
        SharedPreferences shP = getSharedPreferences(context);
        // The first call generates and stores a number; later calls return the same one unless the
        // preferences are cleared.
        int userNumber = shP.getInt(USER_NUMBER, USER_NUMBER_DEFAULT);
        if (userNumber == -1) {
            userNumber = getRandomUserNumber();
            setUserNumber(context, userNumber);
        }
        return userNumber;
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        int key = R.string.preference_file_key;
        return context.getSharedPreferences(context.getString(key), Context.MODE_PRIVATE);
    }

    private static void setUserNumber(Context context, int userNumber) {
        SharedPreferences shP = getSharedPreferences(context);
        SharedPreferences.Editor editor = shP.edit();
        editor.putInt(USER_NUMBER, userNumber);
        editor.apply();
    }

    private static int getRandomUserNumber() {
        Random random = new Random();
        int maxValue = 100;
        int minValue = 1;
        // nextInt(100) yields 0 to 99, so the result is 1 to 100.
        return random.nextInt(maxValue) + minValue;
    }

    public static String getUserRegionISO(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getCountry();
    }

    public static String getUserLanguageISO(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    public static List<Version> getLaunchedVersions(Context context) {
        // Reading also records the current version. With nothing stored and no version name, the
        // string is empty and the list holds one empty Version.
        String[] versions = getLaunchedVersionsString(context).split(VERSIONS_SEPARATOR);
        List<Version> list = new ArrayList<>();
        for (String version : versions) {
            list.add(new Version(version));
        }
        return list;
    }

    private static String getLaunchedVersionsString(Context context) {
        String currentVersion = getCurrentAppVersionString(context);
        String launchedVersionsString = getSharedPreferences(context).getString(LAUNCHED_VERSIONS, EMPTY_STRING);
        // Only a non-empty version that is not already listed is appended; e.g. stored "1.0,1.1"
        // with current "1.2" becomes "1.0,1.1,1.2", while current "1.1" leaves it unchanged.
        if (!currentVersion.equals(EMPTY_STRING)
                && !Arrays.asList(launchedVersionsString.split(VERSIONS_SEPARATOR)).contains(currentVersion)) {
            return addLaunchedVersion(context, launchedVersionsString, currentVersion);
        }

        return launchedVersionsString;
    }

    public static boolean isSessionExpired(Context context, long sessionPeriodMillis) {
        long lastCheckTime = getSharedPreferences(context).getLong(USER_SESSION_KEY, DEFAULT_SESSION_TIME);
        // A session that was never reset counts as expired, so the first check reports expiry.
        if (lastCheckTime == DEFAULT_SESSION_TIME) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        // Expired once at least sessionPeriodMillis have passed; e.g. reset at 1000 with a period
        // of 500 counts as expired from 1500 on.
        return (currentTime - lastCheckTime) >= sessionPeriodMillis;
    }

    public static void resetSessionTime(Context context) {
        long currentTime = System.currentTimeMillis();
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(USER_SESSION_KEY, currentTime);
        editor.commit();
    }

    private static String addLaunchedVersion(Context context, String launchedVersionsString, String currentVersion) {
        // The first version is stored without a separator, so the list never starts with a comma.
        String newVersions = launchedVersionsString.equals(EMPTY_STRING)
                ? currentVersion
                : launchedVersionsString + VERSIONS_SEPARATOR + currentVersion;

        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LAUNCHED_VERSIONS, newVersions);
        editor.commit();
        return newVersions;
    }

    public static String getCurrentAppVersionString(Context context) {
        Context appContext = context.getApplicationContext();
        PackageManager packageManager = appContext.getPackageManager();
        String packageName = appContext.getPackageName();
        // Stays empty when the package lookup fails, which getLaunchedVersionsString treats as no
        // version to record.
        String version = EMPTY_STRING;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return version;
    }

    public static Version getCurrentAppVersion(Context context) {
        return new Version(getCurrentAppVersionString(context));
    }

    private static long saveInstallDate(Context context) {
        long currentTime = System.currentTimeMillis();
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(INSTALL_DATE, currentTime);
        editor.commit();
        return currentTime;
    }

    private static long getInstallDate(Context context) {
        // Once stored, the date is kept; only clearing the preferences makes it be stored again.
        long savedDate = getSharedPreferences(context).getLong(INSTALL_DATE, INSTALL_DATE_DEFAULT);
        if (savedDate == INSTALL_DATE_DEFAULT) {
            savedDate = saveInstallDate(context);
        }
        return savedDate;
    }

    /**
     * The install date is taken as the time of the first call, when it is stored.
     *
     * @param context the Environment
     * @return the number of whole days since the install date, 0 on the first day
     */
    public static int getDaysAfterInstall(Context context) {
        long currentTime = System.currentTimeMillis();
        long installDate = getInstallDate(context);
        long dateDiff = currentTime - installDate;
        // Integer division rounds down to whole days: 36 hours gives 1, and 23 hours gives 0.
        long diffDays = dateDiff / (TimeUnit.DAYS.toMillis(1));
        return (int) diffDays;
    }

    public static boolean checkPaid(Context context) {
        // False until savePaid stores a value.
        return getSharedPreferences(context).getBoolean(PAID_USER, false);
    }

    public static void savePaid(Context context, Boolean isPaid) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PAID_USER, isPaid);
        editor.commit();
    }

    public static List<String> getCachedPurchasedItems(Context context) {
        Set<String> itemsSet = getSharedPreferences(context).
                getStringSet(PURCHASED_ITEMS_KEY, new HashSet<String>());
        // Copied into a list in the set's iteration order.
        return new ArrayList<>(itemsSet);
    }

    public static void cachePurchaseItems(Context context, Set<String> purchasedItems) {
        // A fresh copy is stored, so the caller's set is not the instance handed to the editor.
        Set<String> cachedSet = new HashSet<>(purchasedItems);
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putStringSet(PURCHASED_ITEMS_KEY, cachedSet).commit();
    }

    public static void cachePurchaseTypesMap(Context context, Map<String, String> purchasedTypesMap) {
        // A null map throws before anything is written.
        if (purchasedTypesMap == null) {
            throw new IllegalArgumentException("map can't be null");
        }
        e gson = new e();
        String jsonMap = gson.a(purchasedTypesMap);
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PURCHASED_TYPES_MAP_KEY, jsonMap).commit();
    }

    public static Map<String, String> getPurchaseTypesMap(Context context) {
        // Returns null when nothing was cached, so callers must handle null apart from an empty
        // map.
        String jsonMap = getSharedPreferences(context).getString(PURCHASED_TYPES_MAP_KEY, null);
        if (jsonMap == null) {
            return null;
        }
        e gson = new e();
        return gson.a(jsonMap, Map.class);
    }

    public static void saveHtmlBannerName(Context context, String bannerName) {
        // apply writes in the background, unlike the commit calls above.
        getSharedPreferences(context).edit().putString(HTML_BANNER_NAME_KEY, bannerName).apply();
    }

    public static String getHtmlBannerName(Context context) {
        // Null until a banner name has been saved.
        return getSharedPreferences(context).getString(HTML_BANNER_NAME_KEY, null);
    }
}
