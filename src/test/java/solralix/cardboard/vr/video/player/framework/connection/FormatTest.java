/*
 * Checks that a Format built from text like "18/640x360" takes the number before the slash as its
 * id, and that formats with the same id match in a HashSet whatever follows the slash.
 */
package solralix.cardboard.vr.video.player.framework.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class FormatTest {

    @Test
    public void formatIsItsIdBeforeTheSlash() {
        assertEquals(18, new Format("18/640x360").getId());
        Set<Format> formats = new HashSet<Format>();
        formats.add(new Format(18));
        assertTrue(formats.contains(new Format("18/1280x720")));
        assertFalse(new Format(18).equals(new Format(22)));
    }
}
