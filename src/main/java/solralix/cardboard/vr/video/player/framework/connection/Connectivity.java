/*
 * Queries the system ConnectivityManager for the active network and reports whether it is
 * connected, whether it is Wi-Fi or mobile, and a rough speed class. Every method calls
 * getNetworkInfo afresh, so each result reflects the network at call time and nothing is kept
 * between calls.
 */
package solralix.cardboard.vr.video.player.framework.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class Connectivity {

    public enum State {
        WIFI,
        THREE_G
    }

    /**
     * Speed classes are declared from slowest to fastest, so their ordinals rise with speed.
     */
    public enum Speed {
        VERY_SLOW,
        SLOW,
        NORMAL,
        FAST,
        VERY_FAST
    }

    /**
     * Returns the currently active network, or null when none is active; the boolean helpers below
     * treat that null as not connected.
     */
    public static NetworkInfo getNetworkInfo(Context ctx) {
        ConnectivityManager cm =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context ctx) {
        NetworkInfo info = getNetworkInfo(ctx);
        // The null test comes first, so with no active network the result is false instead of a
        // call on null.
        return (info != null && info.isConnected());
    }

    public static boolean isConnectedWifi(Context ctx) {
        NetworkInfo info = getNetworkInfo(ctx);
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isConnectedMobile(Context ctx) {
        NetworkInfo info = getNetworkInfo(ctx);
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Classifies the active network: mobile links by their telephony subtype, Wi-Fi as FAST, and
     * any other type as NORMAL. It expects an active network, because the info from getNetworkInfo
     * is read without a null check.
     */
    public static Speed getConnectionSpeed(Context ctx) throws Exception {

        NetworkInfo netInfo = getNetworkInfo(ctx);

        int netType = netInfo.getType();

        int netSubType = netInfo.getSubtype();

        Speed speed = null;
        // Mobile subtypes map case by case; for example NETWORK_TYPE_LTE gives VERY_FAST and
        // NETWORK_TYPE_EDGE gives VERY_SLOW.
        if (netType == ConnectivityManager.TYPE_MOBILE) {
            switch (netSubType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    speed = Speed.VERY_SLOW;
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    speed = Speed.VERY_SLOW;
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    speed = Speed.VERY_SLOW;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    speed = Speed.VERY_SLOW;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    speed = Speed.VERY_SLOW;
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    speed = Speed.VERY_SLOW;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    speed = Speed.NORMAL;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    speed = Speed.SLOW;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    speed = Speed.VERY_FAST;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    speed = Speed.SLOW;
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    speed = Speed.SLOW;
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    speed = Speed.FAST;
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    speed = Speed.VERY_FAST;
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    speed = Speed.VERY_SLOW;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    speed = Speed.VERY_FAST;
                    break;
                // Any mobile subtype without its own case falls back to NORMAL.
                default:
                    speed = Speed.NORMAL;
                    break;

            }
        }
        else if (netType == ConnectivityManager.TYPE_WIFI) {
            // Wi-Fi is rated FAST whatever its actual link rate.
            speed = Speed.FAST;
        }
        else {
            // Types other than mobile and Wi-Fi, such as Ethernet, are reported as NORMAL.
            speed = Speed.NORMAL;
        }

        return speed;

    }
}
