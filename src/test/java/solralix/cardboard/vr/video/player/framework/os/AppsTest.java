/*
 * Robolectric tests for Apps over a shadow package manager seeded with four packages. They check
 * which apps count as launchable, which are picked from a comma list of names, and what getApp
 * returns for present and absent packages.
 */
package solralix.cardboard.vr.video.player.framework.os;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Apps apps;

    /**
     * Installs a package with the given ApplicationInfo flags. When launchable is true it also
     * adds a .Main activity whose filter answers MAIN with the LAUNCHER category, which is what a
     * launcher query matches.
     */
    private void install(String packageName, int flags, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.installPackage(info);
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            packages.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(main, filter);
        }
    }

    /**
     * Sorted, so the assertions do not depend on the order Apps returns.
     */
    private static List<String> names(List<ApplicationInfo> infos) {
        List<String> names = new ArrayList<String>();
        for (ApplicationInfo info : infos)
            names.add(info.packageName);
        Collections.sort(names);
        return names;
    }

    @Before
    public void installApps() {
        install("com.example.notes", 0, true);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM, true);
        install("com.example.updated", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, true);
        install("com.example.service", 0, false);
        // Apps is built after the installs; the removal test below shows it queries the package
        // manager on each call.
        apps = new Apps(context);
    }

    @Test
    public void listsLaunchableUserAppsButNotThisOne() throws Exception {
        // Only notes qualifies: the system and updated system apps are left out, the service has
        // no launcher, and this app's own package is excluded.
        assertEquals("[com.example.notes]", names(apps.getLaunchableApps()).toString());
        assertArrayEquals(new String[] {"com.example.notes"}, apps.getLaunchableAppsStringArray());
        shadowOf(context.getPackageManager()).removePackage("com.example.notes");
        assertArrayEquals(new String[0], apps.getLaunchableAppsStringArray());
    }

    @Test
    public void picksTheNamedApps() throws Exception {
        // The names given are system, service and this app. The sorted result keeps the first two
        // whether or not they are system apps or launchable, and drops this app.
        assertEquals("[com.example.service, com.example.system]", names(apps.getNewApps(
                "com.example.system,com.example.service," + context.getPackageName())).toString());
    }

    @Test
    public void describesAnAppByPackage() {
        App notes = apps.getApp("com.example.notes");
        assertEquals("com.example.notes", notes.getLaunch().getComponent().getPackageName());
        // An unknown package yields an App with an empty label and a null icon and launch, rather
        // than null or an exception.
        App missing = apps.getApp("com.example.missing");
        assertEquals("", missing.getLabel());
        assertNull(missing.getIcon());
        assertNull(missing.getLaunch());
    }
}
