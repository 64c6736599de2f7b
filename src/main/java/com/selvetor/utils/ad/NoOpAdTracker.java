/*
 * AdTracker with no behaviour, used as the default tracker for every provider.
 */
package com.selvetor.utils.ad;

public class NoOpAdTracker implements AdTracker {
}
