// Stand-in for the AMap SDK class com.amap.api.services.route.WalkRouteResult (not the real SDK): the app
// only plans ride routes, so this type carries nothing.
package com.amap.api.services.route;

/**
 * AMap's version lists the walking routes found.
 */
public class WalkRouteResult {
}
