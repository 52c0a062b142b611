package com.briletia.magnifyingglass;

class ZoomDelayedRunnable implements Runnable {

	final ZoomClickListener listener;

	ZoomDelayedRunnable(ZoomClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		// The dialog for this key shows only when RemoveAds is unset or false and getExpire30Days
		// returns false.
		if (!listener.magnifying.appState.prefs.getBoolean("RemoveAds", false))
		{
			if (!listener.magnifying.appUtils.getExpire30Days(listener.magnifying))
			{
				listener.magnifying.showAlertDialog(listener.key);
			}
		}
	}
}
