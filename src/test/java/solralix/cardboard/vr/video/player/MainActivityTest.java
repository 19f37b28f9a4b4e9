/*
 * Robolectric tests for the single-screen carousel, plus static helpers that the other activity
 * tests import. Each test sets the activity up and waits 7 s for the marker to appear. It then
 * drives head headings through look, page console messages and touches, and checks the timer text,
 * the marker drawable, the scripts sent to the web view and the PlayVideo intent that gets
 * started.
 */
package solralix.cardboard.vr.video.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import org.xwalk.core.XWalkView;
import org.xwalk.core.internal.XWalkViewBridge;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Gives the device an orientation sensor and lets view animations take real time. */
    static void addOrientationSensor() {
        // Without this, getDefaultSensor in look() finds no orientation sensor.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        // Robolectric's stand-in runner plays a view animation out at once, clock and all, which
        // would swallow the countdown under the marker's 6 s scale-out.
        ShadowView.setUseRealViewAnimations(true);
    }

    private static SensorManager sensors() {
        return RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
    }

    /** Holds the head at one heading for one sampling round of the carousel (DELAY events). */
    static void look(float heading) {
        // Four equal readings per call; keep this count equal to the carousel's DELAY so that one
        // look() is one reading.
        for (int i = 0; i < 4; i++)
            shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors().getDefaultSensor(Sensor.TYPE_ORIENTATION))
                    .setValues(new float[] {heading, 0, 0})
                    .setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
                    .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    @Before
    public void setUp() {
        addOrientationSensor();
    }

    /**
     * Advances the main looper's clock by millis and runs whatever falls due, so the tests step
     * the activity's timers without waiting in real time.
     */
    static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What the web views were told to load, pages and scripts alike. */
    static List<String> loads() {
        // Each XWalkView log message is expected to be "load " followed by the URL or script. A
        // shorter message makes substring throw. The exact-list assertions also rely on the log
        // starting empty in each test.
        List<String> urls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XWalkView"))
            urls.add(item.msg.substring("load ".length()));
        return urls;
    }

    /**
     * Sets the activity up and waits the 7 s the other tests need before the marker is shown.
     */
    private MainActivity shownCarousel() {
        MainActivity carousel = Robolectric.setupActivity(MainActivity.class);
        idle(7000);
        return carousel;
    }

    @Test
    public void markerShowsSixSecondsAfterThePageHasLoaded() {
        MainActivity carousel = Robolectric.setupActivity(MainActivity.class);
        XWalkView page = carousel.findViewById(R.id.crw);
        // Only the start page has been loaded so far, with no script yet.
        assertEquals("[http://carousel.example/newApp/start/maxim.html]", loads().toString());
        // getBridge is reached by reflection to read the user agent from the web view's settings.
        XWalkViewBridge bridge = ReflectionHelpers.callInstanceMethod(page, "getBridge");
        assertTrue(ReflectionHelpers.<String>getField(bridge.getSettings(), "userAgent").startsWith("Mozilla/5.0"));

        // 6900 ms and then 100 ms more brackets the 7000 ms mark: the marker is still INVISIBLE
        // just before it and VISIBLE at it.
        idle(6900);
        assertEquals(View.INVISIBLE, carousel.findViewById(R.id.stats).getVisibility());
        idle(100);
        assertEquals(View.VISIBLE, carousel.findViewById(R.id.stats).getVisibility());
    }

    @Test
    public void headTurnGoesToTheNextThumbAndStopsTheCountdown() {
        MainActivity carousel = shownCarousel();
        // The first reading, at heading 10, starts the countdown at 5.
        look(10);
        assertEquals("5", carousel.timerText.getText().toString());
        // A jump from 10 to 60 counts as a turn: the script goes out, the timer is blanked and the
        // marker returns to white.
        look(60);
        assertEquals("javascript:carousel.gotoThumb(carousel.getCurrentThumbId() + 1)",
                loads().get(loads().size() - 1));
        assertEquals("", carousel.timerText.getText().toString());
        assertEquals(R.drawable.white_circle,
                shadowOf(carousel.findViewById(R.id.stats).getBackground()).getCreatedFromResId());
    }

    @Test
    public void steadyGazeCountsDownAndPlaysTheSelectedThumb() {
        MainActivity carousel = shownCarousel();
        // The web view's private map of JavaScript interfaces is read by reflection, so the test
        // can send the messages the page would log.
        Map<String, Object> js = ReflectionHelpers.getField(carousel.findViewById(R.id.crw), "javascriptInterfaces");
        MainActivity.JS_Bind console = (MainActivity.JS_Bind) js.get("console");
        // Thumb 12 is the one the started intent must carry, as id=12.
        console.log("thumb id: 12");
        console.log("carousel moved");

        look(10);
        assertEquals(R.drawable.yellow_circle,
                shadowOf(carousel.findViewById(R.id.stats).getBackground()).getCreatedFromResId());
        // Each second the timer drops by one and nothing has started yet. After the fifth idle, 5
        // s after the gaze began, PlayVideo has been started.
        for (String count : new String[] {"5", "4", "3", "2", "1"}) {
            assertEquals(count, carousel.timerText.getText().toString());
            assertNull(shadowOf(carousel).getNextStartedActivity());
            idle(1000);
        }
        Intent play = shadowOf(carousel).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("http://videos.example/vr/?id=12", play.getStringExtra(PlayVideo.VIDEO_URL));
        // The single-screen carousel sends false, while DoubleMainActivityTest expects true.
        assertEquals(false, play.getBooleanExtra(PlayVideo.SPLIT_SCREEN, false));
    }

    @Test
    public void touchStopsTheCountdown() {
        MainActivity carousel = shownCarousel();
        look(10);
        // A touch during the countdown blanks the timer, and nothing starts even 6 s later.
        carousel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("", carousel.timerText.getText().toString());
        idle(6000);
        assertNull(shadowOf(carousel).getNextStartedActivity());
    }
}
