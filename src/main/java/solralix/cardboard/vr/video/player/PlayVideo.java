/*
 * Plays a video URL inside a Crosswalk web view by loading a remote player page, either
 * split-screen or single-view. The URL, split mode and a first-run flag arrive as intent extras.
 * The view stays hidden and an 18-frame spinner animates until a page load finishes. On a first
 * run, the first finished load restarts the activity with the first-run flag cleared. The second
 * instance then stops the spinner and shows the page.
 */
package solralix.cardboard.vr.video.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.widget.ImageView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;
import org.xwalk.core.internal.XWalkSettings;
import org.xwalk.core.internal.XWalkViewBridge;

public class PlayVideo extends Activity {

    /**
     * Extra keys shared with callers that start this activity; FIRST_RUN also drives the one-time
     * restart.
     */
    public static final String VIDEO_URL = "video_url";
    public static final String SPLIT_SCREEN = "split_screen";
    public static final String FIRST_RUN = "first_run";
    private String VideoURL;
    private XWalkView xWalkView;
    private boolean splitScreen = false;
    private boolean firstRun = false;
    private int screenHeight, screenWidth;
    /**
     * Created with the activity, so the spinner frames run on the main thread's looper.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private ImageView load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_video);

        // Keeps the display awake for the whole playback.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
        load = (ImageView) findViewById(R.id.load);
        // The spinner is square: at 1920x1080 the root of the area is 1440, giving 360 by 360.
        setSquareSize(load, 0.25f, 0.25f);
        loading();
        // Must run before the load below, which reads VideoURL and splitScreen.
        setBundle();
        xWalkView = (XWalkView) findViewById(R.id.crw);
        xWalkView.clearCache(true);

        // Page-finish events from this client drive the spinner and the first-run restart.
        xWalkView.setResourceClient(new ResourceClient(xWalkView));
        // Sets a desktop Chrome user agent for the player page through the reflective helper
        // below.
        setUserAgent(xWalkView, "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
        // Uri.encode escapes the video URL so it stays a single mp4Url query value; split mode
        // picks index.php, otherwise index_one.php.
        if (splitScreen)
            xWalkView.load(
                    "http://player-host.example/vr/index.php?mp4Url=" + Uri.encode(VideoURL), null);
        else
            xWalkView.load(
                    "http://player-host.example/vr/index_one.php?mp4Url=" + Uri.encode(VideoURL), null);
        // Hidden until onLoadFinished, so only the spinner is visible while the page loads.
        xWalkView.setVisibility(View.INVISIBLE);

    }

    class ResourceClient extends XWalkResourceClient {

        public ResourceClient(XWalkView xwalkView) {
            super(xwalkView);
        }

        @Override
        public void onLoadStarted(XWalkView view, String url) {
            super.onLoadStarted(view, url);
        }


        @Override
        public void onLoadFinished(XWalkView view, String url) {
            // On a first run, the finished load triggers a restart: the same intent is reused with
            // FIRST_RUN set false, so the next instance shows the page instead of looping.
            if (firstRun) {
                firstRun = false;
                Intent intent = getIntent();
                intent.putExtra(VIDEO_URL, VideoURL);
                intent.putExtra(SPLIT_SCREEN, splitScreen);
                intent.putExtra(FIRST_RUN, false);
                PlayVideo.this.finish();
                PlayVideo.this.startActivity(intent);
            } else {
                // Second-run path: stop the spinner and reveal the page.
                stopLoading();
                xWalkView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onProgressChanged(XWalkView view, int progressInPercent) {
            super.onProgressChanged(view, progressInPercent);
        }

        @Override
        public WebResourceResponse shouldInterceptLoadRequest(XWalkView view,
                                                              String url) {
            return super.shouldInterceptLoadRequest(view, url);
        }


        @Override
        public void onReceivedLoadError(XWalkView view, int errorCode,
                                        String description, String failingUrl) {
            super.onReceivedLoadError(view, errorCode, description, failingUrl);
        }
    }

    public void setBundle() {
        // A missing extras bundle, or a bundle without a URL, finishes the activity.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            try {
                VideoURL = bundle.getString(VIDEO_URL);
                splitScreen = bundle.getBoolean(SPLIT_SCREEN);
                firstRun = bundle.getBoolean(FIRST_RUN);
                if (VideoURL == null) {
                    finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        else finish();
    }


    public void setImmersive() {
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
        setImmersive();
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        // The extra finish() follows the default back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes pending frame callbacks so the spinner stops posting once the activity is
        // destroyed.
        stopLoading();
        super.onDestroy();
    }

    private void setUserAgent(XWalkView webView, String name) {
        try {
            // getBridge is looked up and called by reflection to reach the view's settings; on any
            // reflection failure the trace is printed and the default agent stays.
            Method getBridge = XWalkView.class.getDeclaredMethod("getBridge");
            getBridge.setAccessible(true);
            XWalkViewBridge xWalkViewBridge = (XWalkViewBridge) getBridge.invoke(webView);
            XWalkSettings settings = xWalkViewBridge.getSettings();
            settings.setUserAgentString(name);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void setSquareSize(View view, float k, float ratio) {
        int s = screenHeight * screenWidth;
        float Hh = (float) (k * Math.sqrt(s));
        float Hw = (float) (ratio * Math.sqrt(s));
        view.getLayoutParams().height = (int) Hh;
        view.getLayoutParams().width = (int) Hw;
    }

    public void stopLoading() {
        load.setVisibility(View.GONE);
        handler.removeCallbacks(runnable);
    }

    public void loading() {

        runnable = new Runnable() {
            // Each Runnable instance keeps its own counter, so a new call to loading() restarts
            // the animation sequence.
            int loadCounter = 1;

            @Override
            public void run() {
                // (counter % 18) + 1 cycles through load_1 to load_18; the first run has counter 1
                // and shows load_2, then it wraps after load_18.
                load.setBackgroundResource(getIntResourceByName("drawable", "load_" + ((loadCounter % 18) + 1)));
                loadCounter++;
                // Reposts itself every 50 ms until stopLoading removes it.
                handler.postDelayed(runnable, 50);
            }
        };
        handler.postDelayed(runnable, 50);

    }

    public int getIntResourceByName(String type, String name) {
        String packName = this.getPackageName();
        // getIdentifier returns 0 when no resource of that name and type exists in this package.
        return getResources().getIdentifier(name, type, packName);
    }

}
