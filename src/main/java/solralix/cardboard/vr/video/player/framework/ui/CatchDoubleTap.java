/*
 * Reports whether a tap completes a double tap by comparing the milliseconds since the previous
 * call against maxInterval and counting taps.
 */
package solralix.cardboard.vr.video.player.framework.ui;

public class CatchDoubleTap {

    private long lastTap = 0;
    private int tapsCounter = 0;

    private int maxInterval;

    public CatchDoubleTap(int maxInterval) {
        this.maxInterval = maxInterval;
    }

    public boolean isDoubleTap() {

        boolean isDbl = false;

        long saveTap = lastTap;
        lastTap = System.currentTimeMillis();

        // After a detected pair the counter is zero, so a third quick tap only raises it to one
        // and returns false, starting a new pair.
        if (lastTap - saveTap <= maxInterval && tapsCounter > 0) {

            isDbl = true;
            tapsCounter = 0;
        }
        else if(saveTap > 0 && lastTap - saveTap > maxInterval) {
            // A slow tap starts a new pair.
            tapsCounter = 1;
        }
        else {
            tapsCounter++;
        }

        return isDbl;
    }
}
