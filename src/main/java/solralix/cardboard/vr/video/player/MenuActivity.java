/*
 * Shows the app's start menu, where the user picks single-screen or glasses (split-screen)
 * playback and opens the matching player activity. onCreate restores the saved mode, sizes the
 * images from the screen area, starts loading an interstitial ad and sets up Facebook event
 * logging. Whether to show the ad is decided once in onCreate from the last time one was shown,
 * stored in seconds in Preference. onResume then arms a listener that shows the ad when it
 * finishes loading and records the new time.
 */
package solralix.cardboard.vr.video.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.AppEventsLogger;
import com.facebook.Settings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;

import solralix.cardboard.vr.video.player.analytics.MyAnalytics;
import solralix.cardboard.vr.video.player.framework.app.Preference;

public class MenuActivity extends Activity {

    /**
     * Static flag set true on every resume; the ad listener checks it before showing the
     * interstitial.
     */
    public static boolean validActivity = true;
    ImageView mode, play, logo;
    /**
     * lastTime and currentTimeSeconds hold seconds since the epoch, truncated to int.
     */
    int screenHeight, screenWidth, lastTime, currentTimeSeconds;
    /**
     * showAd is decided once per activity instance in onCreate; glasses chooses the two-screen
     * player.
     */
    boolean showAd = false, glasses = false;
    InterstitialAd mInterstitialAd;
    private Preference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyAnalytics application = (MyAnalytics) getApplication();
        application.getTracker(
                MyAnalytics.TrackerName.APP_TRACKER);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_menu);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
        mode = (ImageView) findViewById(R.id.mode);
        play = (ImageView) findViewById(R.id.play);
        logo = (ImageView) findViewById(R.id.logo);
        preference = new Preference(this);
        currentTimeSeconds = (int) (System.currentTimeMillis() / 1000);
        try {
            // A default of -1 means no ad has been recorded yet, so the gap check below always
            // passes on first launch.
            lastTime = preference
                    .getInt("LastTime", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the last ad was shown at 1000 and now is 1100, the gap is 100 and no ad is queued; at
        // 1120 or later it is.
        if (currentTimeSeconds - lastTime >= 120)
            showAd = true;
        try {
            glasses = preference
                    .getBoolean("MODE", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // switch2 marks single-screen mode and switch1 marks glasses mode; the click handler below
        // uses the same mapping.
        if (!glasses)
            mode.setImageResource(R.drawable.switch2);
        else
            mode.setImageResource(R.drawable.switch1);
        mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggled mode is saved under "MODE" so the next onCreate restores it.
                glasses = !glasses;
                if (!glasses)
                    mode.setImageResource(R.drawable.switch2);
                else
                    mode.setImageResource(R.drawable.switch1);
                try {
                    preference.putBoolean("MODE", glasses);
                } catch (
                        Exception e
                        ) {
                    e.printStackTrace();
                }
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-screen opens MainActivity and glasses mode opens DoubleMainActivity.
                if (!glasses)
                    startOneScreenActivity();
                else
                    startTwoScreenActivity();
            }
        });
        // Sizes scale with the square root of the screen area, so proportions hold across
        // resolutions and orientations.
        setSquareSize(mode, 0.35f, 0.7637f);
        setSquareSize(play, 0.37f, 0.33f);
        setSquareSize(logo, 0.075f, 0.347f);
        mInterstitialAd = new InterstitialAd(MenuActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_id));
        // Loading starts here, but showing waits for onResume to attach the listener.
        requestNewInterstitial();
        setFacebookLogger();

    }


    public void startOneScreenActivity() {
        Intent userInterface = new Intent(this, MainActivity.class);
        startActivity(userInterface);
    }

    public void startTwoScreenActivity() {
        Intent userInterface = new Intent(this, DoubleMainActivity.class);
        startActivity(userInterface);
    }

    public void setImmersive() {
        // The sticky immersive flags need API 19 or later, so older devices keep only the window's
        // fullscreen flag.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility
                    (
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    );
        }
    }

    @Override
    protected void onResume() {
        validActivity = true;
        setImmersive();
        // showAd is cleared so later resumes of the same instance do not attach the listener
        // again.
        if (showAd) {
            showAd();
            showAd = false;
        }
        super.onResume();
    }

    public void setFacebookLogger() {
        // Any failure is printed and ignored so the menu still works without the logger.
        try {
            Settings.setApplicationId("YOUR_FACEBOOK_APP_ID"); // Facebook
            Settings.setShouldAutoPublishInstall(true);
            AppEventsLogger.activateApp(MenuActivity.this, "YOUR_FACEBOOK_APP_ID"); // Facebook
            AppEventsLogger.newLogger(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onStart() {
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        super.onStop();
    }

    /**
     * Nothing is shown directly; the interstitial appears only when its load completes and the
     * activity is still flagged valid.
     */
    public void showAd() {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded() && validActivity) {

                    try {
                        // The time is saved before showing, so the 120-second gap counts from this
                        // ad.
                        lastTime = (int) (System.currentTimeMillis() / 1000);
                        preference.putInt("LastTime", lastTime);
                        preference.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mInterstitialAd.show();
                }
            }
        });
    }

    public void setSquareSize(View view, float k, float ratio) {
        // For a 1920x1080 screen, s is 2073600 and its root is 1440, so k 0.35 gives height 504
        // and ratio 0.7637 gives width 1099.
        int s = screenHeight * screenWidth;
        float Hh = (float) (k * Math.sqrt(s));
        float Hw = (float) (ratio * Math.sqrt(s));
        view.getLayoutParams().height = (int) Hh;
        view.getLayoutParams().width = (int) Hw;
    }
}
