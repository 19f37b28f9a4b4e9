/*
 * Robolectric tests for Connectivity. They set the active network on the shadow
 * ConnectivityManager, then check the connected, Wi-Fi and mobile answers and the Speed grade
 * given to each type and mobile subtype.
 */
package solralix.cardboard.vr.video.player.framework.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A negative type clears the active network to null, meaning no connection. Any other type
     * installs a connected, available NetworkInfo with that type and subtype.
     */
    private void connect(int type, int subType) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, type, subType, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void tellsWifiFromMobileFromNothing() {
        connect(-1, 0);
        assertFalse(Connectivity.isConnected(context));
        connect(ConnectivityManager.TYPE_WIFI, 0);
        // Wi-Fi counts as connected and as Wi-Fi but not mobile; LTE below flips the last two
        // answers.
        assertTrue(Connectivity.isConnected(context) && Connectivity.isConnectedWifi(context));
        assertFalse(Connectivity.isConnectedMobile(context));
        connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertTrue(Connectivity.isConnectedMobile(context));
        assertFalse(Connectivity.isConnectedWifi(context));
    }

    @Test
    public void gradesSpeedByTypeAndSubtype() throws Exception {
        // Each row is {type, subtype}; non-mobile rows use subtype 0.
        int[][] cases = {
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSDPA},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EVDO_B},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR},
                {ConnectivityManager.TYPE_WIFI, 0},
                {ConnectivityManager.TYPE_ETHERNET, 0}};
        // Expected grade for the row with the same index: EDGE very slow, UMTS slow, HSDPA normal,
        // EVDO_B fast, LTE very fast, NR normal, Wi-Fi fast, Ethernet normal.
        Connectivity.Speed[] grades = {Connectivity.Speed.VERY_SLOW, Connectivity.Speed.SLOW,
                Connectivity.Speed.NORMAL, Connectivity.Speed.FAST, Connectivity.Speed.VERY_FAST,
                Connectivity.Speed.NORMAL, Connectivity.Speed.FAST, Connectivity.Speed.NORMAL};
        for (int i = 0; i < cases.length; i++) {
            connect(cases[i][0], cases[i][1]);
            // The case index in the message names the failing row.
            assertEquals("case " + i, grades[i], Connectivity.getConnectionSpeed(context));
        }
    }
}
