/*
 * Checks with Robolectric that BitmapCache, limited by bytes, and IndexesCache, limited by entry
 * count, each drop the least recently used entry, and that a get counts as a use.
 */
package solralix.cardboard.vr.video.player.framework.os;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CachesTest {

    @Test
    public void bitmapCacheEvictsTheLeastRecentlyUsedPastTheByteLimit() throws Exception {
        BitmapCache<Bitmap> cache = new BitmapCache<Bitmap>();
        cache.setLimit(1000); // a 10 x 10 ARGB bitmap is 400 bytes
        cache.put("a", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        cache.put("b", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        cache.get("a");
        // Three 400-byte bitmaps come to 1200 bytes, above the 1000 limit, so one must go; the get
        // on a has left b the oldest.
        cache.put("c", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        assertNull(cache.get("b"));
        assertNotNull(cache.get("a"));
        assertNotNull(cache.get("c"));
    }

    @Test
    public void indexesCacheEvictsTheLeastRecentlyUsedPastMaxIndexes() {
        IndexesCache<String> cache = new IndexesCache<String>(2);
        cache.put("a", "1");
        cache.put("b", "2");
        cache.get("a");
        // With room for 2, the get on a leaves b least recently used, so adding c pushes b out.
        cache.put("c", "3");
        assertNull(cache.get("b"));
        assertNotNull(cache.get("a"));
        assertNotNull(cache.get("c"));
    }
}
