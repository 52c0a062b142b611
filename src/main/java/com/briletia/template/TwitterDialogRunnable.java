/*
 * Runs on the UI thread after a status is posted. It shows a thank-you alert only when the
 * language is "en", and always stores plusOneRateUsMore as true. This requires
 * appState.prefsEditor to be set.
 */
package com.briletia.template;

import com.magnifier.tool.flashlight.bigglass.R;

class TwitterDialogRunnable implements Runnable
{
   final TwitterHelper twitterHelper;

   TwitterDialogRunnable(TwitterHelper twitterHelper)
   {
      this.twitterHelper = twitterHelper;
   }

   @Override
   public void run()
   {
      if (twitterHelper.appState.language.equalsIgnoreCase("en"))
      {
         twitterHelper.appState.showAlert(twitterHelper.appState.context.getResources().getString(R.string.twitterDialogTitle), twitterHelper.appState.context.getResources().getString(R.string.twitterDialogMessage), true);
      }
      twitterHelper.appState.prefsEditor.putBoolean("plusOneRateUsMore", true);
      twitterHelper.appState.prefsEditor.apply();
   }
 }
