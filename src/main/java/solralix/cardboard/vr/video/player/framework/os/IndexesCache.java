/*
 * Keeps at most maxIndexes values by string key, evicting the least recently used one when a put
 * pushes the count over. The access-ordered LinkedHashMap makes get refresh an entry, and
 * removeFirstIndex drops the head of its iteration, which is the stalest entry.
 */
package solralix.cardboard.vr.video.player.framework.os;

import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class IndexesCache<T> {

    private final static String TAG = "YoobIndexesCache";

    private Map<String, T> cache = Collections.synchronizedMap(new LinkedHashMap<String, T>(10, 1.5f, true));

    private int maxIndexes = 10;

    public IndexesCache(){

    }

    public IndexesCache(int maxIndexes){
        this.maxIndexes = maxIndexes;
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
            cache.put(index, value);

            Log.i(TAG, "Put: " + index);

            // Replacing an existing key leaves the count unchanged, so only new keys trigger
            // eviction, and one removal suffices because each put adds at most one entry.
            if(cache.size() > maxIndexes) removeFirstIndex();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeFirstIndex(){

        Iterator<Map.Entry<String, T>> iter = cache.entrySet().iterator();

        Map.Entry<String, T> entry = iter.next();
        iter.remove();

        Log.i(TAG, "Remove: " + entry.getKey());
    }
}
