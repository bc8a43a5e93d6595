// Stand-in for the AMap SDK class com.amap.api.maps.model.MyLocationStyle (not the real SDK): how
// the map would show the user's own position. The stand-in draws nothing, so it keeps nothing.
package com.amap.api.maps.model;

public class MyLocationStyle {

    /**
     * Both setters drop their argument, unlike AMap's, which keeps the style for the map to use.
     */
    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle interval(long interval) {
        return this;
    }
}
