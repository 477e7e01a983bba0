/*
 * Keeps timestamps and flags in four named SharedPreferences files and turns the minutes or days
 * elapsed since a stored time into yes/no answers for promotions, messaging bonuses, help requests
 * and interstitial ads. The save methods for the promo stamp, messaging bonus stamp, group and
 * help stamp write to whatever SharedPreferences the caller passes. Their readers open a named
 * file from the Activity, so the caller must pass the file named by the matching *_PREF constant
 * or the read will not see the write. The interstitial and subscribe methods open their file
 * themselves on both sides. Absent values read back as -1, an empty string or false.
 */
package br.com.lorvitix.quizcatolico.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

public class QCPreferences {

    public static final String PROMO_PREF = "PROMO_PREFERENCES";
    public static final String PROMO_TIME_POINTS_MULT_BY_2 = "PROMO_TIME_POINTS_MULT_BY_2";

    public static final String MESSAGING_PREF = "MESSAGING_PREFERENCES";
    public static final String MESSAGING_PREF_SUBSCRIBE_GERAL = "MESSAGING_PREF_SUBSCRIBE_GERAL";
    public static final String MESSAGING_PREF_TIME_POINTS_MULT_BY_5 = "MESSAGING_PREF_TIME_POINTS_MULT_BY_5";
    public static final String MESSAGING_PREF_GROUP = "MESSAGING_PREF_GROUP";

    public static final String HELP_ME_WITH_MONEY_PREF = "HELP_ME_WITH_MONEY_PREF";
    public static final String HELP_ME_WITH_MONEY_SUBSCRIPTION = "HELP_ME_WITH_MONEY";

    public static final String INTERSTITIAL_PREF = "INTERSTITIAL_PREFERENCES";
    public static final String INTERSTITIAL_LAST = "INTERSTITIAL_LAST";

    /**
     * Smallest gap, in whole minutes, that showInterstitial allows between two interstitials.
     */
    private static final int MINUTES = 10;

    /**
     * Returns the epoch millis of the last help stamp, or -1 when the HELP_ME_WITH_MONEY_PREF file
     * holds none.
     */
    public long readHelpMeUnitMoneySubscription(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(HELP_ME_WITH_MONEY_PREF, Context.MODE_PRIVATE);
        long millis = sharedPreferences.getLong(HELP_ME_WITH_MONEY_SUBSCRIPTION, -1);
        return millis;
    }

    /**
     * commit writes synchronously, and its success flag is ignored.
     */
    public void saveHelpMeUnitMoneySubscription(SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(HELP_ME_WITH_MONEY_SUBSCRIPTION, System.currentTimeMillis());
        editor.commit();
    }


    /**
     * toDays truncates, so the stamp must be at least 31 whole days old: 30 days 23 hours gives 30
     * and false. The -1 returned when nothing was saved makes the difference about the whole
     * epoch, so that case yields true.
     */
    public boolean isLastHelpRequestAfter30Days(Activity activity, long millis) {
        boolean result = false;

        final long now = System.currentTimeMillis();
        long daysInMilli = now - millis;

        long days = TimeUnit.MILLISECONDS.toDays(daysInMilli);
        if (days > 30) {
            result = true;
        }
        return result;
    }


    public void saveMessagingPrefTimePointsMultBy5(SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(MESSAGING_PREF_TIME_POINTS_MULT_BY_5, System.currentTimeMillis());
        editor.commit();
    }

    private long readMessagingPrefTimePointsMultBy5(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(MESSAGING_PREF, Context.MODE_PRIVATE);
        long l = sharedPreferences.getLong(MESSAGING_PREF_TIME_POINTS_MULT_BY_5, -1);
        return l;
    }

    /**
     * readMessagingPrefGroup only finds this value if the caller passes the MESSAGING_PREF file.
     */
    public void saveMessagingPrefGroup(SharedPreferences sharedPreferences, String messaging) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(MESSAGING_PREF_GROUP, messaging);
        editor.commit();
    }

    public String readMessagingPrefGroup(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(MESSAGING_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getString(MESSAGING_PREF_GROUP, "");
    }


    /**
     * Open for 31 minutes after the stamp: toMinutes truncates, so 30 min 59 s gives 30 and true,
     * while 31 min gives false. A stamp later than now gives negative minutes and also true.
     */
    public boolean isMessagingPrefTimePointsMultBy5Available(Activity activity) {
        boolean result = false;
        long start = readMessagingPrefTimePointsMultBy5(activity);
        if (start == -1) {
            result = false;
        } else {
            final long now = System.currentTimeMillis();
            long millis = now - start;
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
            if (minutes < 31) {
                result = true;
            }
        }
        return result;
    }

    public void savePromoTimePointsMultBy2(SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(PROMO_TIME_POINTS_MULT_BY_2, System.currentTimeMillis());
        editor.commit();
    }

    private long readPromoTimePointsMultBy2(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(PROMO_PREF, Context.MODE_PRIVATE);
        long l = sharedPreferences.getLong(PROMO_TIME_POINTS_MULT_BY_2, -1);
        return l;
    }

    /**
     * Same rule as the messaging bonus with a shorter window: 20 min 59 s after the stamp gives 20
     * and true, 21 min gives false.
     */
    public boolean isPromoTimePointsMultBy2Available(Activity activity) {
        boolean result = false;
        long start = readPromoTimePointsMultBy2(activity);
        if (start == -1) {
            result = false;
        } else {
            final long now = System.currentTimeMillis();
            long millis = now - start;
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
            if (minutes < 21) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Unlike the check above, there is no -1 guard: with no stamp, now minus -1 is a huge span and
     * the answer is true. Otherwise it needs at least 41 whole minutes, so between 21 and 40
     * minutes the promo is neither active nor offered again.
     */
    public boolean offerMultiplicationPointsAgain(Activity activity) {
        boolean result;

        long start = readPromoTimePointsMultBy2(activity);
        final long now = System.currentTimeMillis();
        long millis = now - start;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);

        if (minutes > 40) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Only ever sets the flag to true; nothing in this class clears it.
     */
    public void saveSubscribeGeral(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(MESSAGING_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(MESSAGING_PREF_SUBSCRIBE_GERAL, true);
        editor.commit();
    }

    public boolean isSubscribedGeral(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(MESSAGING_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(MESSAGING_PREF_SUBSCRIBE_GERAL, false);
    }


    private long readInterstitial(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(INTERSTITIAL_PREF, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(INTERSTITIAL_LAST, -1);
    }

    private void saveInterstitial(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(INTERSTITIAL_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(INTERSTITIAL_LAST, System.currentTimeMillis());
        editor.commit();
    }

    /**
     * The first call only records now and returns false, so the earliest interstitial comes
     * MINUTES later. Each true result restamps the time and restarts the window: 9 min 59 s after
     * the stamp gives 9 and false, 10 min gives true.
     */
    public boolean showInterstitial(Activity activity) {
        boolean result = false;

        long previous = readInterstitial(activity);
        if (previous == -1) {
            saveInterstitial(activity);
            result = false;
        } else {
            final long now = System.currentTimeMillis();
            long millis = now - previous;
            long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
            if (minutes >= MINUTES) {
                saveInterstitial(activity);
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

}
