/*
 * Runs on the UI thread. It closes the loading dialog and, when automatic time is not enabled,
 * replaces any existing dialog with a new TwitterTimeDialog.
 */
package com.briletia.template;

import android.content.Context;

import app.dialog.TwitterTimeDialog;

import com.magnifier.tool.flashlight.bigglass.R;

class DialogRunnable implements Runnable
{
	final TwitterManager activity;

	DialogRunnable(TwitterManager twitterManager)
	{
		this.activity = twitterManager;
	}

	@Override
	public void run()
	{
		MagnifierController.getInstance().dismissLoadingDialog();
		if (!activity.isAutoTimeEnabled((Context) MagnifierController.magnifier))
		{
			if (MagnifierController.magnifier != null)
			{
				// A dialog that is still showing is dismissed before its reference is cleared, so
				// at most one of these dialogs is open at a time.
				if (activity.actionHandler != null)
				{
					if (activity.actionHandler.isShowing())
					{
						activity.actionHandler.dismiss();
					}
					activity.actionHandler = null;
				}
				activity.actionHandler = new TwitterTimeDialog(MagnifierController.magnifier, R.style.DialogCustomTheme);
				activity.actionHandler.show();
			}
		}
	}
}
