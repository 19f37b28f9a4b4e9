/*
 * Wraps the PackageManager to list installed applications and to look up their labels, icons,
 * launch intents and ApplicationInfo. The listing methods each fetch the full installed list
 * through getPackages, skip this app's own package, and keep only entries that pass a filter:
 * either a launch intent plus no system flags, or a match against a comma-separated name list. The
 * single-package lookups catch failures, print the stack trace and return an empty label or null,
 * so getApp can build an App with missing fields instead of throwing.
 */
package solralix.cardboard.vr.video.player.framework.os;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class Apps {

    private PackageManager packageManager;

    /**
     * A package counts as a user app only when neither flag is set, so a system app that received
     * an update is excluded too.
     */
    private int userAppMask = ApplicationInfo.FLAG_UPDATED_SYSTEM_APP | ApplicationInfo.FLAG_SYSTEM;

    private Context ctx;

    private String ownPackageName;

    public Apps(Context ctx) {
        this.ctx = ctx;
        packageManager = this.ctx.getPackageManager();
        ownPackageName = this.ctx.getPackageName();
    }

    public List<ApplicationInfo> getPackages() throws Exception {

        return packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
    }

    public List<ApplicationInfo> getLaunchableApps() throws Exception {

        List<ApplicationInfo> packagesList = getPackages();

        List<ApplicationInfo> launchAbleApps = new ArrayList<>();

        for (int i=0; i<packagesList.size(); i++) {

            ApplicationInfo appInfo = packagesList.get(i);

            // Skips the host app so it never lists itself.
            if (appInfo.packageName.equals(ownPackageName)) continue;

            Intent launchIntent = packageManager.getLaunchIntentForPackage(packagesList.get(i).packageName);

            // Both tests must pass: an app with a launcher entry but a system flag set is dropped.
            if (launchIntent != null && (appInfo.flags & userAppMask) == 0)
                launchAbleApps.add(appInfo);
        }

        return launchAbleApps;
    }

    public List<ApplicationInfo> getNewApps(String appsString) throws Exception {

        // Names are compared exactly, with no trimming, so "a, b" matches package "a" but not "b"
        // because of the leading space.
        String[] apps = appsString.split(",");

        List<ApplicationInfo> packagesList = getPackages();

        List<ApplicationInfo> newAppsList = new ArrayList<>();

        for (int i=0; i<packagesList.size(); i++) {

            ApplicationInfo appInfo = packagesList.get(i);

            if (appInfo.packageName.equals(ownPackageName)) continue;

            // A name repeated in the input adds the same ApplicationInfo once per repeat, and
            // output order follows the installed list, not the input.
            for (int j=0; j < apps.length; j++) {
                if (appInfo.packageName.equals(apps[j]))
                    newAppsList.add(appInfo);
            }
        }

        return newAppsList;
    }

    public String[] getLaunchableAppsStringArray() throws Exception {

        List<ApplicationInfo> packagesList = getPackages();

        // Applies the same selection as getLaunchableApps, collecting package names into one
        // comma-joined string that is split back at the end.
        String str = "";

        for (int i=0; i<packagesList.size(); i++) {

            ApplicationInfo appInfo = packagesList.get(i);

            if (appInfo.packageName.equals(ownPackageName)) continue;

            Intent launchIntent = packageManager.getLaunchIntentForPackage(packagesList.get(i).packageName);

            if (launchIntent != null && (appInfo.flags & userAppMask) == 0)
                    str += appInfo.packageName + ",";
        }

        // With no match the string is empty, and returning early avoids substring(0, -1), which
        // would throw.
        if (str.isEmpty()) return new String[0];

        // drop the trailing comma before splitting
        str = str.substring(0, str.length() - 1);

        return str.split(",");
    }

    public String getAppNameByPack(ApplicationInfo appInfo) {
        // Stays empty when the label lookup throws, for example when getAppInfo returned null.
        String name = "";
        try {
            name = packageManager.getApplicationLabel(appInfo).toString();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    public Drawable getIconByPack(String packageName) {

        Drawable icon = null;

        try {
            icon = packageManager.getApplicationIcon(packageName);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return icon;
    }

    public Intent getLaunchIntent(String pkgname) {

        try {
            Intent launchIntent = packageManager.getLaunchIntentForPackage(pkgname);
            if (launchIntent != null) return launchIntent;
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        // Null means either no launch entry or a failed lookup; callers cannot tell which.
        return null;
    }

    public boolean isUserApp(ApplicationInfo appInfo) {
        return (appInfo.flags & userAppMask) == 0;
    }

    public ApplicationInfo getAppInfo(String pack) {

        ApplicationInfo info = null;

        try {
            info = packageManager.getApplicationInfo(pack, 0);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public App getApp(String packageName) {

        // Each field is fetched separately, so an unknown package falls back to an empty label and
        // null icon and intent.
        return new App(
                packageName,
                getAppNameByPack(getAppInfo(packageName)),
                getIconByPack(packageName),
                getLaunchIntent(packageName)
        );
    }
}
