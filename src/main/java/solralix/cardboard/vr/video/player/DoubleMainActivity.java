/*
 * Shows a web carousel page twice, side by side in two XWalkView panes, and drives it by head
 * rotation read from the orientation sensor. onSensorChanged samples the azimuth on every fourth
 * event. A large enough turn steps the carousel in both panes through JS and cancels the
 * countdown. Holding still after loading starts a five-second countdown and a shrinking marker
 * animation. When the countdown reaches zero, playVideo launches PlayVideo with the id the page
 * last reported through JS_Bind.log, while halt, playVideo and finishedLoading gate which of these
 * steps may run.
 */
package solralix.cardboard.vr.video.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class DoubleMainActivity extends Activity implements SensorEventListener {
    private XWalkView xWalkView;
    private XWalkView xWalkView2;

    /**
     * Screen width in pixels, taken in onCreate; marker positions are computed as fractions of it.
     */
    private float sW;
    TextView timerText;
    /**
     * Holds whichever runnable was stored last, either the post-load reveal or the countdown tick,
     * so stopCounter removes only the one stored at that moment.
     */
    Runnable runnable;

    private SensorManager sManager;

    private View stats1, stats2;

    /**
     * Counts sensor events; each DELAY-th event is sampled and k returns to 0.
     */
    int k = 0;
    /**
     * Baseline sine of the azimuth; it is set only while still 0, so the first nonzero sample
     * fixes it.
     */
    private float lastValue = 0.000f;
    /**
     * Sine of the latest sampled azimuth; between samples the markers keep moving with this value.
     */
    private float tempValue = 0.000f;
    private int DELAY = 4;

    Handler handler = new Handler();
    int timerCount = 5;
    boolean timeIsRunning = false;
    /**
     * Becomes true 6 s after a page finishes loading; gates the countdown and JS, and is cleared
     * when a countdown completes.
     */
    boolean finishedLoading = false;
    int load = 0;

    private String VIDEO_PREFIX = "http://videos.example/vr/?id=";
    private String VIDEO_ID = "0";
    /**
     * Set once PlayVideo is launched; onSensorChanged then ignores every event, and nothing in
     * this class sets it back.
     */
    private boolean playVideo = false;
    /**
     * True from onPause until onResume, so a countdown that ends meanwhile launches nothing.
     */
    private boolean halt = false;

    /**
     * Non-null while a shrink runs; repeated still samples check it so they do not restart the
     * animation.
     */
    ScaleAnimation scaleOut1 = null;
    ScaleAnimation scaleOut2 = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_double_main);

        timerText = (TextView) findViewById(R.id.timer);

        stats1 = findViewById(R.id.stats1);
        stats2 = findViewById(R.id.stats2);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // Global preferences are set before either view loads its page.
        XWalkPreferences.setValue(XWalkPreferences.ENABLE_JAVASCRIPT, true);
        XWalkPreferences.setValue(XWalkPreferences.REMOTE_DEBUGGING, true);

        xWalkView = (XWalkView) findViewById(R.id.crw);
        // Exposing JS_Bind as "console" routes the page's console.log calls to JS_Bind.log, which
        // is how the selected thumb id arrives.
        xWalkView.addJavascriptInterface(new JS_Bind(this, xWalkView), "console");
        xWalkView.clearCache(true);
        xWalkView.setResourceClient(new ResourceClient(xWalkView));
        xWalkView.load("http://carousel.example/newApp/start/start_fluid_width_ring.html", null);

        xWalkView2 = (XWalkView) findViewById(R.id.crw2);
        xWalkView2.addJavascriptInterface(new JS_Bind(this, xWalkView2), "console");
        xWalkView2.clearCache(true);
        xWalkView2.setResourceClient(new ResourceClient(xWalkView2));
        xWalkView2.load("http://carousel.example/newApp/start/start_fluid_width_ring.html", null);

        // Both views are disabled, so the carousel moves only through scripts sent from the sensor
        // handler.
        xWalkView.setEnabled(false);
        xWalkView2.setEnabled(false);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        sW = size.x;

        // The markers stay hidden until the post-load runnable shows them.
        stats1.setVisibility(View.INVISIBLE);
        stats2.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStop() {
        // The listener is registered in onResume and removed here, so events still arrive between
        // onPause and onStop.
        sManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // An accuracy of 0 is SENSOR_STATUS_UNRELIABLE; those readings are skipped entirely.
        if (!playVideo && event.accuracy != 0) {

            // Move the markers with the head turn
            if (Math.cos(Math.toRadians(event.values[0] - lastValue)) > 0) {
                // Runs on every event, not only sampled ones: x = sW/4 ± sW/8·(tempValue −
                // lastValue). With sW = 1080 and a difference of 0.692, the + branch gives 270 +
                // 135·0.692 ≈ 363 px.
                stats1.animate().x(sW /4 + (sW /8 * (tempValue - lastValue))).setDuration(300).start();
                stats2.animate().x(sW /4 + (sW /8 * (tempValue - lastValue))).setDuration(300).start();
            } else {
                stats1.animate().x(sW /4 - (sW /8 * (tempValue - lastValue))).setDuration(300).start();
                stats2.animate().x(sW /4 - (sW /8 * (tempValue - lastValue))).setDuration(300).start();
            }

            // Only every fourth event reaches the turn and dwell checks below.
            if (++k % DELAY == 0) {
                // values[0] is the azimuth in degrees; its sine is 0 at 0° and 180° and 1 at 90°.
                tempValue = (float) Math.sin(Math.toRadians(event.values[0]));
                if (lastValue == 0) {
                    lastValue = tempValue;
                }

                // Example: baseline sin 10° ≈ 0.174. Turning to 60° gives 0.866, a difference of
                // 0.692 > 0.5, so it counts as a turn. 30° gives 0.5, a difference of 0.326, so it
                // counts as holding still. Only a rise in sine can pass this test.
                if ((tempValue - lastValue) > MIN_DISTANCE) {

                    // Stopping the shrink means the next still period starts a fresh one.
                    cancelScaleOut();

                    stats1.setBackgroundResource(R.drawable.white_circle);
                    stats2.setBackgroundResource(R.drawable.white_circle);

                    if (Math.cos(Math.toRadians(event.values[0] - lastValue)) > 0) {
                        // The same cosine test as the marker picks the step direction; JS drops
                        // the call until loading has finished.
                        JS("carousel.gotoThumb(carousel.getCurrentThumbId() + 1)");
                    } else {
                        JS("carousel.gotoThumb(carousel.getCurrentThumbId() - 1)");
                    }

                    // Turning away resets the countdown to 5 and clears its text.
                    stopCounter();

                } else if (finishedLoading) {
                    // startCounter ignores calls while a countdown runs, so repeated still samples
                    // do not reset it.
                    stats1.setBackgroundResource(R.drawable.yellow_circle);
                    stats2.setBackgroundResource(R.drawable.yellow_circle);

                    if(scaleOut1 == null)scaleOut1(stats1);
                    if(scaleOut2 == null)scaleOut2(stats2);
                    startCounter();

                }

                k = 0;
            }
        }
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
            super.onLoadFinished(view, url);
            // Each pane's load finish stores and posts its own reveal, so two reveals are posted
            // and the field keeps the later one.
            runnable = new Runnable() {
                @Override
                public void run() {
                    finishedLoading = true;
                    stats1.setVisibility(View.VISIBLE);
                    stats2.setVisibility(View.VISIBLE);
                }
            };

            handler.postDelayed(runnable, 6000);
        }
        @Override
        public void onProgressChanged(XWalkView view, int progressInPercent) {
            super.onProgressChanged(view, progressInPercent);
        }

        @Override
        public WebResourceResponse shouldInterceptLoadRequest(XWalkView view, String url) {
            return super.shouldInterceptLoadRequest(view, url);
        }
        @Override
        public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
            super.onReceivedLoadError(view, errorCode, description, failingUrl);
        }
    }



    /**
     * Sends the same script to both panes as a javascript: URL so they stay in step; nothing is
     * sent before finishedLoading.
     */
    private void JS(String JS) {
        if (finishedLoading) {
            xWalkView.load("javascript:" + JS, null);
            xWalkView2.load("javascript:" + JS, null);
        }
    }

    /**
     * Threshold on the rise in the sine of the azimuth that counts as a turn.
     */
    static final float MIN_DISTANCE = 0.5f;

    private float x1, x2;

    public class JS_Bind {
        private static final String TAG = "JS_Bind";
        private Context context;
        private XWalkView xWalkWebView;

        public JS_Bind(Context c, XWalkView xWalkWebView) {
            this.context = c;
            this.xWalkWebView = xWalkWebView;
        }

        // The page reports the selected thumb as "thumb id: <id>"
        @JavascriptInterface
        public void log(String text) {
            String ID = null;

            if (text.contains("thumb id:")) {
                // Example: "thumb id: 7" has its first colon at index 8, so the substring starts
                // at 10 and gives "7". The cut uses the first colon anywhere in the text.
                ID = text.substring(text.indexOf(":") + 2, text.length());
            }

            // Other messages leave VIDEO_ID as it was, so the last reported id is kept; it starts
            // as "0".
            if (ID != null) {
                VIDEO_ID = ID;
            }
        }

    }

    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Example: with scaledDensity 3, 48 px becomes 16 sp.
        return px / scaledDensity;
    }

    public void startCounter() {
        if (!timeIsRunning) {
            // The first tick comes 1 s later and each tick decrements before display, showing 4,
            // 3, 2, 1, 0; at 0 the video launches, about 5 s after start.
            timerText.setText("" + timerCount);
            runnable = new Runnable() {
                @Override
                public void run() {
                    timerText.setText("" + --timerCount);
                    if (timerCount != 0) {
                        handler.postDelayed(this, 1000);
                    } else {
                        stopCounter();
                        // Clearing the flag stops later samples from starting another countdown or
                        // sending JS after launch.
                        finishedLoading = false;
                        playVideo();
                    }
                }
            };
            handler.postDelayed(runnable, 1000);

            timeIsRunning = true;
        }
    }

    public void stopCounter() {
        if (timeIsRunning) {
            // Removes the pending tick, then clears the text and restores the count so the next
            // start begins at 5.
            handler.removeCallbacks(runnable);
            timerText.setText("");
            timerCount = 5;

            timeIsRunning = false;
        }
    }

    public void playVideo() {
        if (!halt) {
            playVideo = true;
            Intent userInterface = new Intent(this, PlayVideo.class);
            userInterface.putExtra("video_url", VIDEO_PREFIX + VIDEO_ID);
            // Unlike MainActivity, this launch adds the SPLIT_SCREEN extra set to true.
            userInterface.putExtra(PlayVideo.SPLIT_SCREEN, true);
            startActivity(userInterface);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Returns true without calling super, so every touch is consumed and no view receives it.
        return true;
    }


    public void setImmersive() {
        // IMMERSIVE_STICKY needs API 19, so older versions keep only the fullscreen window flag
        // from onCreate.
        if (Build.VERSION.SDK_INT >= 19) {
            int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        }
    }


    @Override
    protected void onPause() {
        // Setting halt first means a tick already running cannot launch the video.
        halt = true;
        stopCounter();
        super.onPause();
    }

    @Override
    protected void onResume() {
        setImmersive();
        halt = false;
        super.onResume();
        // With TYPE_ORIENTATION, values[0] is the azimuth in degrees that onSensorChanged reads.
        sManager.registerListener(this, sManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_NORMAL);
    }


    public void scaleOut1(View v) {
        // Shrinks from full size to zero on both axes around the view's centre over 6000 ms, one
        // second longer than the countdown.
        scaleOut1 = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleOut1.setDuration(6000);
        v.setAnimation(scaleOut1);
        v.startAnimation(scaleOut1);
    }

    public void scaleOut2(View v) {
        scaleOut2 = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleOut2.setDuration(6000);
        v.setAnimation(scaleOut2);
        v.startAnimation(scaleOut2);
    }

    public void cancelScaleOut() {
        if (scaleOut1 != null) {
            // Cancelling and nulling each animation lets the next still sample start a new one.
            scaleOut1.cancel();
            scaleOut1 = null;
        }

        if (scaleOut2 != null) {
            scaleOut2.cancel();
            scaleOut2 = null;
        }
    }

}
