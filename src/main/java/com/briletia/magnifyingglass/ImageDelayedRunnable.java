package com.briletia.magnifyingglass;

class ImageDelayedRunnable implements Runnable {

	final ImageClickListener listener;

	ImageDelayedRunnable(ImageClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		// The dialog for this key shows only when RemoveAds is unset or false and shouldSkipAd
		// returns false.
		if (!listener.magnifying.appState.prefs.getBoolean("RemoveAds", false))
		{
			if (!listener.magnifying.appUtils.shouldSkipAd(listener.magnifying))
			{
				listener.magnifying.showAlertDialog(listener.key);
			}
		}
	}
}
