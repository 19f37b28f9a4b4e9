/*
 * Checks that Logs.i, v and e write under the given tag at the matching Log level, with each
 * message followed by CRLF and a stack trace that names the calling test method.
 */
package solralix.cardboard.vr.video.player.framework.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogsTest {

    @Test
    public void logsTheMessageWithTheCallersStackTrace() {
        Logs.i("player", "info");
        Logs.v("player", "verbose");
        Logs.e("player", "error");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("player");
        // Parallel arrays in call order, matched against the tag's log items by index.
        int[] levels = {Log.INFO, Log.VERBOSE, Log.ERROR};
        String[] messages = {"info", "verbose", "error"};
        for (int i = 0; i < 3; i++) {
            assertEquals(levels[i], logs.get(i).type);
            assertTrue(logs.get(i).msg.startsWith(messages[i] + "\r\n"));
            assertTrue(logs.get(i).msg.contains("LogsTest.logsTheMessageWithTheCallersStackTrace"));
        }
    }
}
