/*
 * Keeps values by string key with a running byte total and evicts the least recently used entries
 * once that total passes a limit. Sizes are measured by casting each value to Bitmap and taking
 * row bytes times height. put subtracts a replaced entry's size, adds the new one and then trims,
 * while get counts as a use for eviction order.
 */
package solralix.cardboard.vr.video.player.framework.os;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BitmapCache<T> {

    private final static String TAG = "YoobBitmapCache";

    /**
     * The access-order flag makes iteration run from least to most recently used, and each get
     * moves its entry to the end, so trimming drops the stalest first.
     */
    private Map<String, T> cache = Collections.synchronizedMap(new LinkedHashMap<String, T>(10, 0.75f, true));

    private long size = 0;
    private long limit = 26214400L;

    private long maxHeap = Runtime.getRuntime().maxMemory();

    public BitmapCache(){

        // Replaces the fixed default with half the maximum heap, e.g. a 128 MB heap gives a 64 MB
        // budget.
        limit = (long) (maxHeap * 0.5);
    }

    public void setLimit(long new_limit) throws Exception {

        limit = new_limit;
    }

    public T get(String index){

        T value;

        try {
            value = cache.get(index);
        }
        catch (Exception e) {
            e.printStackTrace();
            value = null;
        }

        return value;
    }

    public void put(String index, T value){

        try {
            if(cache.containsKey(index))
                size -= getBitmapSize((Bitmap) cache.get(index));

            cache.put(index, value);
            size += getBitmapSize((Bitmap) value);

            Log.i(TAG, "Put: " + index);

            checkSize();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void checkSize() throws Exception {

        if (size > limit){

            // Removes from the least recently used end until the total is at or under the limit;
            // an entry larger than the limit alone ends up evicting everything, including itself.
            Iterator<Map.Entry<String, T>> iter = cache.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<String, T> entry = iter.next();

                size -= getBitmapSize((Bitmap) entry.getValue());
                iter.remove();

                Log.i(TAG, "Remove: " + entry.getKey());

                if(size <= limit)
                    break;
            }
        }
    }

    public void clear(){

        try {
            cache.clear();
            size = 0;
            Log.i(TAG, "Clear cache successfully");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long getBitmapSize(Bitmap bitmap){

        int bmpSize = 0;

        try {
            // A null bitmap throws here and is counted as zero bytes.
            bmpSize = bitmap.getRowBytes() * bitmap.getHeight();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return bmpSize;
    }
}
