// Stand-in for the AMap SDK class com.amap.api.maps.MapView (not the real SDK): an empty
// FrameLayout that owns one AMap and passes every touch on it to the AMap's touch listener.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /** The map draws nothing and keeps its state in memory: nothing to restore. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Empty here, as is onPause; AMap's MapView uses onResume and onPause to start and stop
     * drawing the map, so callers should keep making both calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    /** Nothing is kept across instances (see onCreate). */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** A map takes every touch (the real one pans with it). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.onTouch(event);
        return true;
    }
}
