/*
 * Checks that CatchDoubleTap answers quick taps alternately false and true, and does so again
 * after a pause.
 */
package solralix.cardboard.vr.video.player.framework.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CatchDoubleTapTest {

    @Test
    public void quickPairsAreDoubleTapsAndASlowTapStartsANewPair() throws Exception {
        CatchDoubleTap taps = new CatchDoubleTap(150);
        assertFalse(taps.isDoubleTap());
        assertTrue(taps.isDoubleTap());
        assertFalse(taps.isDoubleTap());
        assertTrue(taps.isDoubleTap());
        // Sleeps 300 ms, twice the 150 given to the constructor, before the slow tap.
        Thread.sleep(300);
        assertFalse(taps.isDoubleTap());
        assertTrue(taps.isDoubleTap());
    }
}
