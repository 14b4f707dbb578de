/*
 * Reads and writes four int values in the app's private preferences file, which is named after the
 * package. Each value has its own key and defaults to 0. Setters use apply, so the next get sees
 * the new value at once while the disk write happens later. The three interval fields are public
 * mutable statics and are not stored in preferences.
 */
package wink.brain.test.prank.MitUtils;

import android.app.Activity;
import android.content.Context;

public class RewardPrefs {

    public static int intervalA = 3;
    public static int intervalB = 5;
    public static int intervalC = 3;
    /**
     * This is the same prefs file that holds the ad loaders' install flag, so these keys have to
     * stay distinct from install_pref.
     */
    private static String rewardKey = "reward";
    private static String rewardGKey = "rewardg";
    private static String mitSplashKey = "mitusplash";
    private static String splashKey = "splash";

    /**
     * Overwrites any earlier value. There is no range check, so a negative value is stored as
     * given.
     */
    public static void setReward(Context mContext, int reward) {
        mContext.getSharedPreferences(mContext.getPackageName(),
                Activity.MODE_PRIVATE).edit()
                .putInt(rewardKey, reward)
                .apply();
    }

    /**
     * Returns 0 until setReward has first been called, for example on a fresh install.
     */
    public static int getReward(Context mContext) {
        return mContext.getSharedPreferences(mContext.getPackageName(),
                Activity.MODE_PRIVATE).getInt(rewardKey, 0);
    }

    public static void setRewardG(Context mContext, int reward) {
        mContext.getSharedPreferences(mContext.getPackageName(),
                Activity.MODE_PRIVATE).edit()
                .putInt(rewardGKey, reward)
                .apply();
    }

    public static int getRewardG(Context mContext) {
        return mContext.getSharedPreferences(mContext.getPackageName(),
                Activity.MODE_PRIVATE).getInt(rewardGKey, 0);
    }

    public static void setMitSplash(Context mContext, int pos) {
        mContext.getSharedPreferences(
                mContext.getPackageName(), Activity.MODE_PRIVATE).edit()
                .putInt(mitSplashKey, pos)
                .apply();
    }

    /**
     * The key is mitusplash, separate from the splash key used by getSplash, so the two positions
     * are stored independently.
     */
    public static int getMitSplash(Context mContext) {
        return mContext.getSharedPreferences(
                mContext.getPackageName(), Activity.MODE_PRIVATE).getInt(
                mitSplashKey, 0);
    }

    public static void setSplash(Context mContext, int pos) {
        mContext.getSharedPreferences(
                mContext.getPackageName(), Activity.MODE_PRIVATE).edit()
                .putInt(splashKey, pos)
                .apply();
    }

    public static int getSplash(Context mContext) {
        return mContext.getSharedPreferences(
                mContext.getPackageName(), Activity.MODE_PRIVATE).getInt(
                splashKey, 0);
    }

}
