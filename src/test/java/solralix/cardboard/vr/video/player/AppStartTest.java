/*
 * Robolectric test that finds the launcher activity through the package manager's launch intent
 * rather than naming a class. It starts that activity through its full lifecycle and checks the
 * menu's mode, play and logo views exist.
 */
package solralix.cardboard.vr.video.player;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does: from the launch intent of its package. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass turns the component's class name into a startable Activity type, and throws
        // ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity menu = Robolectric.buildActivity(launcher, launch).setup().get();
        assertNotNull(menu.findViewById(R.id.mode));
        assertNotNull(menu.findViewById(R.id.play));
        assertNotNull(menu.findViewById(R.id.logo));
    }
}
