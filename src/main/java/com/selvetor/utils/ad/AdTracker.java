/*
 * Marker interface for ad tracking that declares no methods.
 */
package com.selvetor.utils.ad;

public interface AdTracker {

}
