/*
 * Robolectric tests for the split-screen carousel that reuse MainActivityTest's sensor, clock and
 * load-log helpers. One checks that a head turn reaches both web views only once the pages have
 * had 7 s. The other checks that a steady gaze still launches a split-screen PlayVideo after a
 * touch.
 */
package solralix.cardboard.vr.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solralix.cardboard.vr.video.player.MainActivityTest.idle;
import static solralix.cardboard.vr.video.player.MainActivityTest.loads;
import static solralix.cardboard.vr.video.player.MainActivityTest.look;

import android.content.Intent;
import android.view.MotionEvent;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoubleMainActivityTest {

    /**
     * Next-thumb script; the tests count its occurrences in loads().
     */
    private static final String NEXT = "javascript:carousel.gotoThumb(carousel.getCurrentThumbId() + 1)";

    @Before
    public void setUp() {
        MainActivityTest.addOrientationSensor();
    }

    @Test
    public void scriptReachesBothPagesOnlyAfterLoading() {
        Robolectric.setupActivity(DoubleMainActivity.class);
        look(10);
        look(60);
        // Before the 7 s idle, the turn from heading 10 to 60 must send the script to neither
        // page.
        assertEquals(0, Collections.frequency(loads(), NEXT));

        idle(7000);
        look(60);
        // Two hits, one for each page of the split screen.
        assertEquals(2, Collections.frequency(loads(), NEXT));
    }

    @Test
    public void countdownPlaysTheSplitPlayerAndSwallowsTouches() {
        DoubleMainActivity carousel = Robolectric.setupActivity(DoubleMainActivity.class);
        idle(7000);
        look(10);
        // true means the touch is consumed, yet the countdown still ends in a launch 6 s later.
        assertTrue(carousel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        idle(6000);
        Intent play = shadowOf(carousel).getNextStartedActivity();
        assertEquals("http://videos.example/vr/?id=0", play.getStringExtra(PlayVideo.VIDEO_URL));
        assertTrue(play.getBooleanExtra(PlayVideo.SPLIT_SCREEN, false));
    }
}
