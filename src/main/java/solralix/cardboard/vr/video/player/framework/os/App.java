/*
 * Holds one installed application's package name, display label, icon and launch intent as a plain
 * value; only the icon can be replaced after construction.
 */
package solralix.cardboard.vr.video.player.framework.os;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class App {

    private String packageName;
    private String label;
    private Drawable icon;
    /**
     * Intent that starts the app; it is null when Apps.getApp builds this for a package with no
     * launch entry.
     */
    private Intent launch;

    public App(String packageName, String label, Drawable icon, Intent launch) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
        this.launch = launch;
    }

    /**
     * @return the packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @return the icon
     */
    public Drawable getIcon() {
        return icon;
    }

    /**
     * @return the launch
     */
    public Intent getLaunch() {
        return launch;
    }

    public void setIcon(Drawable icn) {
        icon = icn;
    }
}
