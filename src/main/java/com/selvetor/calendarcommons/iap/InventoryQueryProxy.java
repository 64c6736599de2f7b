/*
 * Adapts the two-argument inventory callback to an abstract four-argument one that also receives a
 * random int from 0 to 9000 and a random long; query starts an asynchronous inventory query with
 * this object as the listener.
 */
package com.selvetor.calendarcommons.iap;

import java.util.Random;

public abstract class InventoryQueryProxy implements IabHelper.QueryInventoryFinishedListener {
   public InventoryQueryProxy() {}

   public abstract void onQueryInventoryFinished(IabResult result, int randomInt, Inventory inv, long randomLong);

   public void onQueryInventoryFinished(IabResult result, Inventory inv) {
      this.onQueryInventoryFinished(result, (new Random()).nextInt(9001), inv, (new Random()).nextLong());
   }

   public void query(IabHelper iabHelper) {
      iabHelper.queryInventoryAsync(false, null, this);
   }
}
