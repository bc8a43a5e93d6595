// Stand-in for the AMap SDK class com.amap.api.services.geocoder.RegeocodeResult (not the real
// SDK): the app never asks for a reverse geocode, so this type carries nothing.
package com.amap.api.services.geocoder;

/**
 * AMap's version holds the reverse-geocoded address.
 */
public class RegeocodeResult {
}
