/*
 * Writes the preferred flash mode into the shared camera parameters on CameraPreview's appState
 * and pushes those parameters to the camera. A mode is chosen only when flash is supported, the
 * torch is requested and flash is allowed. The BothModeon preference (default true) and the
 * FlashModeon preference (default false) decide between lighting the flash and turning it off.
 * Lighting prefers torch mode and falls back to on mode when torch is not listed. The parameters
 * are applied whenever they exist, even if no mode was changed.
 */
package com.briletia.magnifyingglass;

import android.hardware.Camera;

class FlashModeRunnable implements Runnable {
    final CameraPreview preview;

    FlashModeRunnable(CameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        // Apply the flash mode chosen in the preferences.
    	if(preview.appState.cameraParameters != null)
    	{
    		 if(preview.appState.flashSupported && preview.appState.torchOn && preview.appState.flashAllowed)
    	        {   
    	        	if ( preview.appState.prefs.getBoolean("BothModeon", true)) {
    	        	
    	                // If neither torch nor on is supported, the flash mode is left as it was.
    	                if(!preview.appState.cameraParameters.getSupportedFlashModes().contains(
    	        				Camera.Parameters.FLASH_MODE_TORCH))
    	                {
    	                	if(preview.appState.cameraParameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_ON))
    	                	{
    	                		preview.appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);	
    	                	}        			
    	        		}
    	        		else
    	        		{
    	        			preview.appState.cameraParameters.setFlashMode(
    	        					Camera.Parameters.FLASH_MODE_TORCH);
    	        		}
    	                
    	                
    	                
    	             } else if ( !preview.appState.prefs.getBoolean("FlashModeon", false) ) {
    	            	 // Reached when BothModeon and FlashModeon are both false, so the flash is
    	            	 // forced off.
    	            	 preview.appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    		            	 
    		            	 // Also clears torchOn, so later runs skip this block
    		            	 // until something sets it again.
    		            	 preview.appState.torchOn = false;
    	             } else {
    	            	 if(!preview.appState.cameraParameters.getSupportedFlashModes().contains(
     	        				Camera.Parameters.FLASH_MODE_TORCH))
     	                {
     	                	if(preview.appState.cameraParameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_ON))
     	                	{
     	                		preview.appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);	
     	                	}        			
     	        		}
     	        		else
     	        		{
     	        			preview.appState.cameraParameters.setFlashMode(
     	        					Camera.Parameters.FLASH_MODE_TORCH);
     	        		}
    	             }
    	        }
    		
		try {
			// setParameters can throw RuntimeException when the camera rejects the values; the
			// exception is swallowed and printed only when debug logging is on.
			preview.appState.camera.setParameters(preview.appState.cameraParameters);
		}
		catch (RuntimeException e) {
			if (preview.appState.debugLogging) {
				e.printStackTrace();
			}
		}
    	}    	

    	Camera.Parameters params = preview.appState.cameraParameters;
    }
}
