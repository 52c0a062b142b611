/*
 * Handles clicks on the FAQ screen. When the controller's tryAcquireAdGate(1000) returns true, it
 * plays a button sound, animates the back button, and after 600 ms opens the Magnifying activity
 * and finishes the FAQ activity.
 */
package com.briletia.magnifyingglass;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.MagnifierController;

class FaqClickListener implements View.OnClickListener {
    final FaQ_activity activity;

    FaqClickListener(FaQ_activity settings_activity) {
        this.activity = settings_activity;
    }

    @Override
    public void onClick(View arg0) {
    	
    	MagnifierController.getInstance();
    	if(MagnifierController.getInstance().tryAcquireAdGate(1000))
      	{
    		if(activity.player == null)
    		{
    			// The MediaPlayer is created once and kept on the activity, so later clicks reuse
    			// it.
    			activity.player = MediaPlayer.create(activity, R.raw.button_sound);
    		}
    		activity.player.start();
        	activity.animateClick(activity.settingsBackButton);
        	new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Intent intent = new Intent(activity, Magnifying.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);
					activity.finish();
				}
			}, 600);
      	}
        
    }
}
