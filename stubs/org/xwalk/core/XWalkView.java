package org.xwalk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.xwalk.core.internal.XWalkViewBridge;

/**
 * Stand-in for Crosswalk's XWalkView, a web runtime that is not to be had here. It renders
 * nothing: a page's load is logged and reported to the resource client later, from the main
 * looper; a javascript: URL runs in the current page, so it is logged and reports no load.
 */
public class XWalkView extends View {

    private static final String TAG = "XWalkView";
    static final long LOAD_DELAY_MS = 1000;

    private final XWalkViewBridge bridge = new XWalkViewBridge();
    private final Map<String, Object> javascriptInterfaces = new HashMap<String, Object>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private XWalkResourceClient resourceClient;

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addJavascriptInterface(Object object, String name) {
        javascriptInterfaces.put(name, object);
    }

    public void clearCache(boolean includeDiskFiles) {
    }

    public void setResourceClient(XWalkResourceClient client) {
        resourceClient = client;
    }

    /**
     * The content argument is ignored and a null url throws, whereas Crosswalk would load the
     * content.
     */
    public void load(final String url, String content) {
        Log.i(TAG, "load " + url);
        if (url.startsWith("javascript:"))
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resourceClient != null)
                    resourceClient.onLoadStarted(XWalkView.this, url);
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resourceClient != null)
                    resourceClient.onLoadFinished(XWalkView.this, url);
            }
        }, LOAD_DELAY_MS);
    }

    private XWalkViewBridge getBridge() {
        return bridge;
    }
}
