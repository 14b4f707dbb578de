/*
 * Turns a package name into an activity start. openApp asks the package manager for a launch
 * intent and falls back to openAppPage, which, like openMoreApps, builds a URL and hands it to
 * openUrl as an ACTION_VIEW intent.
 */
package wink.brain.test.prank.MitUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import wink.brain.test.prank.utils.DeveloperLinks;

/**
 * Opens other apps: the app itself when it is installed, else its store page, or the developer's
 * page of more apps.
 */
public class AppLauncher {

    public static void openApp(Activity activity, String packageName) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // No launch intent means the package isn't installed or has no launcher activity, so its
        // store page opens instead.
        if (launch != null) {
            activity.startActivity(launch);
        } else {
            openAppPage(activity, packageName);
        }
    }

    public static void openAppPage(Activity activity, String packageName) {
        openUrl(activity, "https://play.google.com/store/apps/details?id=" + packageName);
    }

    public static void openMoreApps(Activity activity) {
        openUrl(activity, DeveloperLinks.developerUrl);
    }

    private static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
