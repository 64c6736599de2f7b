/*
 * Pairs a billing response code with a message, falling back to IabHelper's description of the
 * code when the message is null or blank; code 0 counts as success.
 */
package com.selvetor.calendarcommons.iap;

public class IabResult {
   public final int response;
   public final String message;

   public IabResult(int response, String message) {
      this.response = response;
      if(message != null && message.trim().length() != 0) {
         this.message = message;
      } else {
         this.message = IabHelper.getResponseDesc(response);
      }

   }

   public boolean isSuccess() {
      return this.response == 0;
   }
}
