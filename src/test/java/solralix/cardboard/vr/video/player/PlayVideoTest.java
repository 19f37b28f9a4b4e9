/*
 * Robolectric tests for PlayVideo, started with VIDEO_URL, SPLIT_SCREEN and FIRST_RUN extras. They
 * check which player page is loaded, with the video URL encoded into mp4Url. They also check that
 * the page stays hidden while a loading image cycles its frames, that a first run restarts once,
 * and that the player finishes with no video or on Back.
 */
package solralix.cardboard.vr.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static solralix.cardboard.vr.video.player.MainActivityTest.idle;
import static solralix.cardboard.vr.video.player.MainActivityTest.loads;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

    private static final String VIDEO = "http://videos.example/vr/?id=7";
    /**
     * VIDEO percent-encoded as a query value: ':' as %3A, '/' as %2F, '?' as %3F and '=' as %3D.
     */
    private static final String ENCODED = "http%3A%2F%2Fvideos.example%2Fvr%2F%3Fid%3D7";

    private static PlayVideo start(Intent intent) {
        return Robolectric.buildActivity(PlayVideo.class, intent).setup().get();
    }

    private static Intent video(boolean split) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayVideo.class)
                .putExtra(PlayVideo.VIDEO_URL, VIDEO).putExtra(PlayVideo.SPLIT_SCREEN, split);
    }

    /**
     * Resource id the load view's background came from, used to tell the frames apart.
     */
    private static int frameOf(PlayVideo player) {
        return shadowOf(player.findViewById(R.id.load).getBackground()).getCreatedFromResId();
    }

    @Test
    public void loadsThePlayerHiddenWhileTheFramesCycle() {
        PlayVideo player = start(video(true));
        // Split screen loads index.php; the single-screen test below expects index_one.php.
        assertEquals("[http://player-host.example/vr/index.php?mp4Url=" + ENCODED + "]", loads().toString());
        View page = player.findViewById(R.id.crw);
        assertEquals(View.INVISIBLE, page.getVisibility());
        // Frames advance every 50 ms: load_2 after 50 ms, load_3 after 100 ms.
        idle(50);
        assertEquals(R.drawable.load_2, frameOf(player));
        idle(50);
        assertEquals(R.drawable.load_3, frameOf(player));
        assertEquals(View.INVISIBLE, page.getVisibility());

        // About 1.1 s in, the load view is GONE and the page is VISIBLE. The unchanged frame 200
        // ms later shows the cycling has stopped.
        idle(1000);
        assertEquals(View.GONE, player.findViewById(R.id.load).getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());
        int frame = frameOf(player);
        idle(200);
        assertEquals(frame, frameOf(player));
    }

    @Test
    public void oneScreenLoadsTheSinglePlayer() {
        start(video(false));
        assertEquals("[http://player-host.example/vr/index_one.php?mp4Url=" + ENCODED + "]", loads().toString());
    }

    @Test
    public void firstRunRestartsOnceAfterTheFirstLoad() {
        PlayVideo player = start(video(true).putExtra(PlayVideo.FIRST_RUN, true));
        // One second in, a FIRST_RUN player finishes and starts itself again with the same video
        // and mode. FIRST_RUN is false in the new intent, so the restart does not repeat.
        idle(1000);
        assertTrue(player.isFinishing());
        Intent again = shadowOf(player).getNextStartedActivity();
        assertEquals(VIDEO, again.getStringExtra(PlayVideo.VIDEO_URL));
        assertTrue(again.getBooleanExtra(PlayVideo.SPLIT_SCREEN, false));
        assertFalse(again.getBooleanExtra(PlayVideo.FIRST_RUN, true));
    }

    @Test
    public void finishesWithoutAVideoAndOnBackStopsTheFrames() {
        // Without VIDEO_URL the player finishes at once, with or without SPLIT_SCREEN.
        assertTrue(start(new Intent(RuntimeEnvironment.getApplication(), PlayVideo.class)).isFinishing());
        assertTrue(start(new Intent(RuntimeEnvironment.getApplication(), PlayVideo.class)
                .putExtra(PlayVideo.SPLIT_SCREEN, true)).isFinishing());
        ActivityController<PlayVideo> controller = Robolectric.buildActivity(PlayVideo.class, video(true)).setup();
        PlayVideo player = controller.get();
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
        // After full teardown the frame stays put, so nothing keeps changing frames past destroy.
        controller.pause().stop().destroy();
        int frame = frameOf(player);
        idle(200);
        assertEquals(frame, frameOf(player));
    }
}
