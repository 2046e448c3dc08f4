// Stand-in for the Facebook Audience Network SDK (stubs/ads): an ad that its listener is told about.
package com.facebook.ads;

/**
 * Empty here, unlike the SDK's Ad, which declares destroy and getPlacementId.
 */
public interface Ad {
}
