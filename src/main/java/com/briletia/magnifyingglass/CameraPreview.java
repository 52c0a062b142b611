/*
 * Shows a live preview from the legacy android.hardware.Camera and turns touch gestures into
 * screen brightness, zoom and background hue changes. All camera state sits in the shared
 * MagnifierController singleton (camera, cameraParameters and the feature flags), so every method
 * edits one Parameters object and pushes it with setParameters. The surface callbacks and
 * startCamera open the camera, set sizes, focus, flash, effects, rotation and zoom, then start the
 * preview after a short Handler delay; surfaceDestroyed and releaseCamera give the camera back.
 * onTouch feeds a gesture detector whose onScroll picks brightness for a mostly horizontal first
 * step and zoom for a vertical one, and ACTION_UP saves zoom and hue to preferences.
 */
package com.briletia.magnifyingglass;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;

import com.magnifier.tool.flashlight.bigglass.R;
import com.briletia.template.AppPreferences;
import com.briletia.template.MagnifierController;

import java.io.IOException;
import java.util.List;

/**
 * A SurfaceView that is its own surface callback, touch listener and gesture listener, so one
 * instance handles both the preview surface's lifetime and every gesture on it.
 */
@SuppressLint({ "ViewConstructor", "InlinedApi", "NewApi", "ClickableViewAccessibility" })
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback,
		View.OnTouchListener, GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener {

	// onLongPress calls this without a null check, so it must be set through setLongPressListener
	// before a long press can reach the freeze branch.
	LongPressListener longPressListener;

	// Fired from onLongPress once the free-space and freezeEnabled checks pass and the bars and
	// zoom layout are hidden.
	interface LongPressListener {
		void onLongPressed();

	}

	SurfaceHolder surfaceHolder = null;
	MagnifierController appState = MagnifierController.getInstance();
	// brightnessDragging and zoomDragging are chosen on the first scroll step of a gesture and
	// cleared on ACTION_UP or a configuration change, so at most one of them is true per gesture.
	boolean brightnessDragging = false;
	boolean zoomDragging = false;
	boolean longPressed = false;
	// lastX and lastY hold the previous step's position, and currentX and currentY hold the latest
	// ACTION_MOVE position; onScroll copies current into last after each step, so the zoom and
	// brightness code sees per-step deltas.
	float lastY = 0;
	float lastX = 0;
	float currentY = 0;
	float currentX = 0;
	// deltaX and deltaY hold the absolute distances of the first scroll step only, and are used to
	// choose between brightness and zoom.
	float deltaX = 0;
	float deltaY = 0;
	Context context;

	LinearLayout zoomIndicatorLayout = null;
	TextView zoomLabel = null;

	// Camera zoom indexes per displayed "X" step. It stays 0 until applyZoom sets it to maxZoom /
	// 5, and every zoom method treats 0 as 1 before using it as a divisor.
	int zoomStep = 0;
	// Displayed multiplier shown as "N X". The zoom methods raise it only while it is below 5,
	// lower it only while it is above 2, and set it to 1 when the camera zoom index reaches 0.
	int zoomLevel = 1;

	GestureDetectorCompat gestureDetector = null;
	// Background hue in degrees, used when no camera image is shown. It is restored from
	// "OldColorValue" and written back on ACTION_UP only when above 0.
	int hue = 0;
	// True until the first onScroll of a gesture has fixed the drag axis. ACTION_UP sets it back
	// to true.
	boolean firstScroll = true;

	RelativeLayout topBar = null;
	RelativeLayout bottomBar = null;

	TranslateAnimation topAnimation = null;
	TranslateAnimation bottomAnimation = null;

	// Layout params of the zoom indicator, fetched once and then reused to move the indicator to
	// the finger's Y position.
	RelativeLayout.LayoutParams labelParams = null;

	// Every constructor keeps the context, which is later used for Toasts and AppPreferences, and
	// runs the same initialize.
	public CameraPreview(Context context) {
		super(context);
		this.context = context;
		initialize(context);
	}

	public CameraPreview(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		initialize(context);
	}

	public CameraPreview(Context context, AttributeSet attributeSet,
			int theme) {
		super(context, attributeSet, theme);
		this.context = context;
		initialize(context);
	}

	// Registers this view for surface events, builds the gesture detector with this view as both
	// listener and double-tap listener, loads preferences, and computes touchLimit from the screen
	// height.
	public void initialize(Context context) {
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		// The legacy camera preview needs a push-buffer surface on early platform releases. Newer
		// releases ignore the call.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		appState.tryAcquireAdGate(1000L);
		gestureDetector = new GestureDetectorCompat(context, this);
		gestureDetector.setOnDoubleTapListener(this);
		// prefs and prefsEditor live on the shared controller. The first view built creates them,
		// and later views and the other methods reuse the same editor.
		if (appState.prefs == null) {
			appState.prefs = PreferenceManager
					.getDefaultSharedPreferences(this.getContext());
			appState.prefsEditor = appState.prefs.edit();
		}

		hue = appState.prefs.getInt("OldColorValue", 1);

		// touchLimit removes a band of a quarter of the height, minus 100 px on tablets or 50 px
		// otherwise. Example with a 800 px height: a phone gets 800 - (200 - 50) = 650, and a
		// tablet gets 800 - (200 - 100) = 700.
		if (MagnifierController.isTablet(context)) {
			appState.touchLimit = appState.screenHeight
					- (appState.screenHeight / 4 - 100);
		} else {
			appState.touchLimit = appState.screenHeight
					- (appState.screenHeight / 4 - 50);
		}
	}

	// onScroll and ACTION_UP use zoomIndicatorLayout without a null check, so this must run before
	// drags reach them. The text size scales with the width in dp; for example, 360 dp gives 360 *
	// 15 / 320 = 16.875.
	public void setZoomViews(LinearLayout zoomIndicatorLayout,
			TextView zoomLabel) {
		this.zoomIndicatorLayout = zoomIndicatorLayout;
		this.zoomLabel = zoomLabel;
		this.zoomLabel.setTextColor(Color.BLACK);
		this.zoomLabel.setTextSize(appState.screenWidthDp * 15.0F / 320.0F);
	}

	void setLongPressListener(LongPressListener longPressListener) {
		this.longPressListener = longPressListener;
	}

	// Acts only when a camera is open and autoFocusSupported was set true by one of the open
	// paths. A button press restarts focusing through startAutoFocus.
	public void refreshAutoFocus(boolean fromButton) {
		if (appState.camera != null) {
			if (appState.autoFocusSupported) {
				if (fromButton) {
					startAutoFocus();
				} else {
					// Focusing stops, and a mode that does not focus by itself is set where listed.
					try {
						appState.camera.cancelAutoFocus();
						List<String> focusModes = appState.cameraParameters
								.getSupportedFocusModes();
						// FIXED is preferred over INFINITY. If the camera lists neither, the focus
						// mode is left as it was and only the cancel takes effect.
						if (focusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
							appState.cameraParameters
							.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
						} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
							appState.cameraParameters
							.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
						}
						appState.camera
						.setParameters(appState.cameraParameters);
					} catch (RuntimeException e) {
						if(appState.debugLogging) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	// Maps the 0..255 scale used by savedBrightness onto the window's 0..1 screenBrightness, for
	// example 128 becomes 128 / 255, about 0.502. Only the current activity's window is affected.
	public void setBrightness(int brightness) {
		WindowManager.LayoutParams layoutParams = appState.currentActivity
				.getWindow().getAttributes();
		layoutParams.screenBrightness = brightness / (float) 255;
		appState.currentActivity.getWindow().setAttributes(layoutParams);
	}

	// With two or more cameras, releases the open camera, opens the other-facing one, flips
	// useBackCamera, restores the saved zoom and checks focus. After that block, and even with a
	// single camera, rotation, sizes and the display are reapplied, and the preview restarts 400
	// ms later.
	public void switchCamera() {
		if (Camera.getNumberOfCameras() >= 2) {
			if (appState.camera != null) {
				appState.camera.stopPreview();
				appState.camera.setPreviewCallback(null);
				appState.camera.release();
				appState.camera = null;
				// Parameters and the session are cleared together with the camera, so the code
				// below fetches Parameters from the newly opened device.
				appState.cameraParameters = null;
				appState.cameraSession = null;
			}

			try {
				if (appState.useBackCamera) {

					appState.useBackCamera = false;
					appState.camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
					appState.cameraParameters = appState.camera.getParameters();
					if (appState.negativeSupported) {
						String negativeValue = appState.cameraParameters
								.getColorEffect();
						if(negativeValue!=null) {
							negativeValue.contains("negative");
						}
					}
					// "ZoomValue" is a camera zoom index. It is clamped to getMaxZoom, so a saved
					// 40 with a maximum of 30 sets 30. A value of 0 or below skips both the zoom
					// and the flash check.
					int mag = appState.prefs.getInt(
							"ZoomValue", 1);
					if (mag > 0) {
						if (appState.cameraParameters.isZoomSupported()) {
							if (mag > appState.cameraParameters
									.getMaxZoom()) {
								appState.cameraParameters
										.setZoom(appState.cameraParameters
												.getMaxZoom());
							} else {
								appState.cameraParameters.setZoom(mag);
							}
							// zoomLevel is restored from "ZoomXValue" only when the new camera
							// supports zoom.
							zoomLevel = appState.prefs.getInt(
									"ZoomXValue", 1);
						}
						// flashSupported is recomputed here for the new camera, and again at the
						// end of the method for whichever camera ended up open.
						appState.flashSupported = appState.isFlashSupported(appState.camera);
					}

				} else {

					appState.useBackCamera = true;
					appState.camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
					appState.cameraParameters = appState.camera.getParameters();
					if (appState.negativeSupported) {
						String negativeValue = appState.cameraParameters
								.getColorEffect();
						if(negativeValue!=null) {
							negativeValue.contains("negative");
						}
					}
					int mag = appState.prefs.getInt(
							"ZoomValue", 1);
					if (mag > 0) {
						if (appState.cameraParameters.isZoomSupported()) {
							if (mag > appState.cameraParameters
									.getMaxZoom()) {
								appState.cameraParameters
										.setZoom(appState.cameraParameters
												.getMaxZoom());
							} else {
								appState.cameraParameters.setZoom(mag);
							}
							zoomLevel = appState.prefs.getInt(
									"ZoomXValue", 1);
						}
						appState.flashSupported = appState.isFlashSupported(appState.camera);
					}
				}

			} catch (Exception e) {
				if(appState.debugLogging) {
					e.printStackTrace();
				}
				appState.cameraAvailable = false;
				shiftHue();
			}
			if (appState.cameraParameters != null) {


				// The negative effect is reapplied to the fresh Parameters 150 ms later, only
				// while negativeEffectOn is set.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							if(appState.negativeEffectOn) {
								appState.cameraParameters.setColorEffect("negative");
								appState.camera
										.setParameters(appState.cameraParameters);
							}
						} catch (RuntimeException e) {
							if(appState.debugLogging) {
								e.printStackTrace();
							}
						}
					}
				},150);

				try {
					if (appState.camera != null) {
						List<String> focusModes = appState.camera
								.getParameters().getSupportedFocusModes();
						// autoFocusSupported is recomputed for the new camera because it gates
						// startAutoFocus, refreshAutoFocus and the autofocus retry callback.
						if (focusModes != null
								&& focusModes
								.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
							appState.autoFocusSupported = true;
							try {
								startAutoFocus();
							} catch (RuntimeException e) {
								if(appState.debugLogging) {
									e.printStackTrace();
								}
							}
						} else {
							appState.autoFocusSupported = false;
						}
					}
				} catch (Exception e) {
					if(appState.debugLogging) {
						e.printStackTrace();
					}
				}

			}

		}
		// Any exception in this block, such as one from a null camera inside configureParameters,
		// flips useBackCamera back and releases the camera if one is held.
		try {
			updateRotation();
			configureParameters();
			try {
				appState.camera.setParameters(appState.cameraParameters);
			} catch (RuntimeException e) {
				if(appState.debugLogging) {
					e.printStackTrace();
				}
			}
			try {
				appState.camera.setPreviewDisplay(surfaceHolder);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The preview starts 400 ms after the display is attached. The runnable checks the
			// camera again, since it may have been released in between.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						if (appState.camera != null) {
							appState.camera.startPreview();
						}
					} catch (Exception e) {
						if(appState.debugLogging) {
							e.printStackTrace();
						}
					}
				}
			}, 400);
		} catch (Exception e) {
			appState.useBackCamera = !appState.useBackCamera;
			if (appState.camera != null) {

				appState.camera.release();
			}
			if(appState.debugLogging) {
				e.printStackTrace();
			}
		}
		appState.flashSupported = appState.isFlashSupported(appState.camera);
	}

	// Opens a camera only when none is held. When the zoom indicator is known, it is hidden and
	// both bars slide back in first.
	public void startCamera() throws IOException {

		if (zoomIndicatorLayout != null) {
			zoomIndicatorLayout.setVisibility(View.INVISIBLE);

			showBottomBar();
			showTopBar();
		}

		if (appState.camera == null) {

			try {
				if (appState.context
						.getPackageManager()
						.hasSystemFeature(
								PackageManager.FEATURE_CAMERA)) {
					if (appState.useBackCamera) {
						// Camera.open() with no argument opens the first back-facing camera, so
						// useBackCamera is set to true to match what updateRotation reads.
						appState.camera = Camera.open();
						appState.useBackCamera = true;
					} else {
						// A sole front camera has id 0.
						appState.camera = Camera.open(Camera.getNumberOfCameras() == 1 ? 0 : Camera.CameraInfo.CAMERA_FACING_FRONT);
						appState.useBackCamera = false;
					}
					appState.cameraAvailable = true;
				} else {
					appState.cameraAvailable = false;
					shiftHue();
				}
			} catch (RuntimeException e) {
				appState.cameraAvailable = false;
				shiftHue();
				appState.showAlert(getResources()
						.getString(R.string.twitterDialogTitle),
						getResources().getString(R.string.cameraBusy), true);
				if(appState.debugLogging) {
					e.printStackTrace();
				}
			}

			// This runs even after a failed open, when the camera is null.
			appState.flashSupported = appState.isFlashSupported(appState.camera);
			if (appState.cameraAvailable) {
				if (appState.cameraParameters == null) {
					appState.cameraParameters = appState.camera
							.getParameters();
				}
				// Picks the second listed preview size when at least two exist.
				// configureParameters below then sets the largest-area size, and that is the size
				// written to the camera.
				List<Camera.Size> previewSize = appState.cameraParameters
						.getSupportedPreviewSizes();
				if (previewSize != null && previewSize.size() >= 2) {
					appState.cameraParameters.setPreviewSize(
							previewSize.get(1).width,
							previewSize.get(1).height);
				}
				try {
					if (appState.negativeEffectOn) {
						if (appState.cameraParameters == null) {
							appState.cameraParameters = appState.camera
									.getParameters();
						}

						// Posted with a 0 ms delay, so this runs on a later turn of the message
						// loop and changes only the Parameters object. The effect reaches the
						// camera with the next setParameters call.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {

								System.out.println("Parameters"+appState.cameraParameters);
								if (appState.cameraParameters != null) {
									appState.cameraParameters.setColorEffect(Camera.Parameters.EFFECT_NEGATIVE);
								}
							}
						}, 0);
					} else {

						if (appState.cameraParameters != null) {
							appState.cameraParameters
									.setColorEffect(Camera.Parameters.EFFECT_NONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// As surfaceCreated does, so the contrast button is offered on this path too.
				checkColorEffects();
				// Flash setup is deferred 100 ms and runs through FlashModeRunnable.
				new Handler().postDelayed(
						new FlashModeRunnable(this), 100);

				// Order used here: display rotation, then the saved zoom, then sizes, scene and
				// the write in configureParameters, then focus, and finally the display.
				updateRotation();
				applyZoom();
				configureParameters();
				List<String> focusModes = appState.camera
						.getParameters().getSupportedFocusModes();
				if (focusModes != null
						&& focusModes
						.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
					appState.autoFocusSupported = true;
					try {
						startAutoFocus();
					} catch (RuntimeException e) {
						if(appState.debugLogging) {
							e.printStackTrace();
						}
					}
				} else {
					appState.autoFocusSupported = false;
				}

				if (appState.cameraParameters == null) {
					appState.cameraParameters = appState.camera
							.getParameters();
				}
				// setPreviewDisplay may throw IOException, which startCamera passes to its caller.
				// The preview itself starts 200 ms later.
				appState.camera.setPreviewDisplay(getHolder());

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							if (appState.camera != null) {
								appState.camera.startPreview();
							}
						} catch (Exception e) {
							if(appState.debugLogging) {
								e.printStackTrace();
							}
						}
					}
				}, 200);
			}
		}
		// Touch is detached for 2 s after every call, so gestures made while the camera is
		// starting are ignored.
		setOnTouchListener(null);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setOnTouchListener(CameraPreview.this);
			}
		}, 2000);
	}

	// Writes the largest-area preview and picture sizes, then auto scene, white balance and
	// exposure where supported. Needs an open camera or existing Parameters, and non-empty size
	// lists, because get(0) throws on an empty list.
	private void configureParameters() {
		if (appState.cameraParameters == null) {
			appState.cameraParameters = appState.camera.getParameters();
		}
		List<Camera.Size> previewSizeList = appState.cameraParameters
				.getSupportedPreviewSizes();
		List<Camera.Size> pictureSizeList = appState.cameraParameters
				.getSupportedPictureSizes();
		Camera.Size previewSize = previewSizeList.get(0);
		Camera.Size pictureSize = pictureSizeList.get(0);

		// Compares sizes by area, and ties keep the earlier entry. Example: 640x480 has an area of
		// 307200 and 1280x720 has 921600, so 1280x720 wins.
		for (int i = 1; i < previewSizeList.size(); i++) {
			if ((previewSizeList.get(i).width * previewSizeList.get(i).height) > (previewSize.width * previewSize.height)) {
				previewSize = previewSizeList.get(i);
			}
		}
		appState.cameraParameters.setPreviewSize(previewSize.width,
				previewSize.height);

		for (int i = 1; i < pictureSizeList.size(); i++) {
			if ((pictureSizeList.get(i).width * pictureSizeList.get(i).height) > (pictureSize.width * pictureSize.height)) {
				pictureSize = pictureSizeList.get(i);
			}
		}
		appState.cameraParameters.setPictureSize(pictureSize.width,
				pictureSize.height);

		if (appState.cameraParameters.getSupportedSceneModes() != null) {
			if (appState.cameraParameters.getSupportedSceneModes().contains(
					Camera.Parameters.SCENE_MODE_AUTO)) {
				appState.cameraParameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
			}

		}

		// Auto white balance is set when AWB lock is supported, and exposure compensation is reset
		// to 0 when AE lock is supported.
		if (appState.cameraParameters.isAutoWhiteBalanceLockSupported()) {
			appState.cameraParameters
					.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
		}
		if (appState.cameraParameters.isAutoExposureLockSupported()) {
			appState.cameraParameters.setExposureCompensation(0);
		}

		// When Build.MODEL matches this model name, the write is posted 300 ms later; on every
		// other device it happens at once.
		if (android.os.Build.MODEL.equalsIgnoreCase("SM-J110H")) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						appState.camera.setParameters(appState.cameraParameters);
					} catch (RuntimeException e) {
						if(appState.debugLogging) {
							e.printStackTrace();
						}
					}
				}
			}, 300);
		} else {
			try {
				appState.camera.setParameters(appState.cameraParameters);
			} catch (RuntimeException e) {
				if(appState.debugLogging) {
					e.printStackTrace();
				}
			}
		}
	}

	// The unused gesture callbacks return false. onTouch ignores the detector's result, so these
	// return values have no effect.
	@Override
	public boolean onDoubleTap(MotionEvent event) {

		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {

		return false;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}


	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {

		return false;
	}

	// Freezing needs more free space, in MB, than the threshold from AppPreferences, and also
	// needs freezeEnabled. A -1 from a StatFs failure fails the test unless the threshold is
	// negative, which leads to the no-storage Toast.
	@Override
	public void onLongPress(MotionEvent event) {
		if (getFreeSpaceMb() > new AppPreferences().getSizeCameraAmp(context)) {
			if (appState.freezeEnabled) {
				hideTopBar();
				hideBottomBar();
				appState.zoomLayout.setVisibility(View.GONE);
				longPressed = true;

				if (longPressed) {

					appState.zoomLayout.setVisibility(View.GONE);
				}
				longPressListener.onLongPressed();
			}
		} else {
			Toast.makeText(
					context,
					context.getResources()
					.getString(
							R.string.txtNoStorageSpace),
							Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2,
			float distanceX, float distanceY) {

		// Both branches run the same drag logic. The first, taken when RemoveAds is false and the
		// 30-day flag is not set, adds the touchLimit check.
		if (!appState.prefs.getBoolean("RemoveAds", false)
				&& !new AppPreferences()
				.getExpire30Days(context)) {
			// In this branch only touches above touchLimit count. A drag below that line
			// hides the zoom label and is not handled.
			if (event2.getY() < appState.touchLimit) {
				// The axis is fixed on the first step: |dx| >= |dy| means brightness. For example,
				// dx = 6 and dy = 4 chooses brightness, and a tie also chooses brightness.
				if (firstScroll) {
					deltaX = Math.abs(distanceX);
					deltaY = Math.abs(distanceY);
					firstScroll = false;
					if (deltaX >= deltaY) {
						brightnessDragging = true;
						appState.progressBar.setVisibility(View.VISIBLE);

					} else {
						zoomDragging = true;
						// "ZoomCount" goes up once per vertical gesture, not once per step.
						// ACTION_UP compares it with 25.
						appState.prefsEditor.putInt(
								"ZoomCount",
								appState.prefs
								.getInt("ZoomCount", 0) + 1);
						appState.prefsEditor.apply();
					}
				}
				// Brightness steps run only while no zoom drag is active. Zoom steps also need
				// controlsLocked to be false.
				if (brightnessDragging && !firstScroll && !zoomDragging) {
					adjustBrightness();
				} else if (!firstScroll && zoomDragging
						&& !appState.controlsLocked) {
					// With no usable camera (cameraAvailable false), vertical drags shift the
					// background hue instead of zooming.
					if (appState.cameraAvailable) {
						updateZoomFromDrag();
						zoomIndicatorLayout.setVisibility(View.VISIBLE);
					} else {
						shiftHue();
					}
				}
			} else {
				zoomIndicatorLayout.setVisibility(View.INVISIBLE);
				return false;
			}
		} else {
			if (firstScroll) {
				deltaX = Math.abs(distanceX);
				deltaY = Math.abs(distanceY);
				firstScroll = false;
				if (deltaX >= deltaY) {
					brightnessDragging = true;
					appState.progressBar.setVisibility(View.VISIBLE);

				} else {
					zoomDragging = true;
					appState.prefsEditor.putInt("ZoomCount",
							appState.prefs.getInt("ZoomCount", 0) + 1);
					appState.prefsEditor.apply();
				}
			}
			if (brightnessDragging && !firstScroll && !zoomDragging) {
				adjustBrightness();
			} else if (!firstScroll && zoomDragging
					&& !appState.controlsLocked) {
				if (appState.cameraAvailable) {
					updateZoomFromDrag();
					zoomIndicatorLayout.setVisibility(View.VISIBLE);
				} else {
					shiftHue();
				}
			}
		}
		// The current position becomes the base for the next step. Because onTouch feeds the
		// detector before storing the new move position, each step measures the two previous
		// ACTION_MOVE points.
		lastX = currentX;
		lastY = currentY;
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {

		return false;
	}

	// Ignores all input while touchDisabled is set. Otherwise it returns true for DOWN, UP and
	// MOVE so the view keeps receiving the gesture.
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (!appState.touchDisabled) {
			// The detector runs before the switch, so onScroll and onLongPress see state from
			// before this event's position is recorded.
			gestureDetector.onTouchEvent(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				// The first scroll step measures from the press point, not from 0.
				currentX = lastX;
				currentY = lastY;
				// The bar's range matches the 0..255 scale of savedBrightness, and it starts at
				// the saved value.
				appState.progressBar.setMax(255);
				appState.progressBar
						.setProgress(appState.savedBrightness);
				longPressed = false;
				// While the finger is down and controls are unlocked, the bars, zoom layout and
				// settings layout are hidden. ACTION_UP brings them back.
				if (!appState.controlsLocked) {
					hideTopBar();
					hideBottomBar();
					appState.zoomLayout
					.setVisibility(View.GONE);
					appState.settingsLayout.setVisibility(View.GONE);
					if (!appState.magnifierOn && appState.leftLayoutEnabled) {

						if (appState.leftLayout != null) {
							appState.leftLayout.setAlpha(0);
						}
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
				// Focus is restarted after every release, and all drag state is reset for the next
				// gesture.
				startAutoFocus();
				currentY = 0;
				currentX = 0;
				lastY = 0;
				lastX = 0;
				firstScroll = true;
				brightnessDragging = false;
				zoomDragging = false;
				appState.progressBar.setVisibility(View.GONE);
				zoomIndicatorLayout.setVisibility(View.GONE);

				if (!appState.controlsLocked) {
					showTopBar();
					showBottomBar();
					// The zoom buttons come back only while AppPreferences reports a count below
					// 6, and the settings panel only when "ImageStablizer" is set.
					if (new AppPreferences().getVideoCountFeature(context) < 6) {
						appState.zoomLayout
						.setVisibility(View.VISIBLE);
					}
					if (appState.prefs.getBoolean("ImageStablizer", false)) {
						appState.settingsLayout.setVisibility(View.VISIBLE);
					}
					if (!appState.magnifierOn && appState.leftLayoutEnabled) {

						if (appState.leftLayout != null) {
							appState.leftLayout.setAlpha(255);
						}
					}
				}
				// The zoom index and zoomLevel are saved here so that applyZoom and switchCamera
				// can restore them on the next start.
				if (appState.cameraAvailable) {
					if (appState.cameraParameters != null) {

						appState.prefsEditor.putInt("ZoomValue",
								appState.cameraParameters.getZoom());
						appState.prefsEditor.putInt("ZoomXValue", zoomLevel);
						appState.prefsEditor.apply();
					}
				}

				// At exactly 25 zoom gestures, with "ZoomShareDone" true (its default) and
				// "isPlusOneClicked" false, "ZoomShareDone" is cleared. The put is committed by
				// the editor's next apply, such as the hue save below.
				if (appState.prefs
						.getInt("ZoomCount", 0) == 25

						&& appState.prefs.getBoolean(
								"ZoomShareDone", true)
								&& !appState.prefs.getBoolean("isPlusOneClicked",
										false)) {

					appState.prefsEditor.putBoolean(
							"ZoomShareDone", false);
				}

				// A hue of 0 is never saved, so "OldColorValue" keeps its previous value in that
				// case.
				if (hue > 0) {
					appState.prefsEditor.putInt("OldColorValue", hue);
					appState.prefsEditor.apply();
				}
				return true;
			// A move only records the position. The work for a move happens in onScroll, called
			// through the detector above.
			case MotionEvent.ACTION_MOVE:
				currentX = event.getX();
				currentY = event.getY();
				return true;
			default:
				break;
			}
		}
		return false;
	}

	// Each call moves the camera zoom by at most one index once the per-step drag passes the
	// threshold of screenHeight * 1.5 / 480, which is 2.5 px on an 800 px screen. Dragging down
	// zooms out and dragging up zooms in.
	void updateZoomFromDrag() {
		int screenHeight = appState.screenHeight;

		try {

			if (appState.cameraParameters == null) {
				appState.cameraParameters = appState.camera.getParameters();

			}

			double difference = currentY - lastY;
			double scrollThresholdZoom = (screenHeight * 1.5) / 480;

			if (difference > scrollThresholdZoom) {
				if (appState.cameraParameters.getZoom() != 0) {
					appState.cameraParameters.setZoom(appState.cameraParameters.getZoom() - 1);
					if (zoomStep == 0) {
						zoomStep = 1;
					}
					// zoomLevel drops only when the new index is a multiple of zoomStep. With
					// zoomStep 6, going from 13 to 12 lowers it if it is above 2, and reaching
					// index 0 sets it to 1.
					if (appState.cameraParameters.getZoom() % zoomStep == 0) {
						if (zoomLevel > 2) {
							zoomLevel--;
						}
						if (appState.cameraParameters.getZoom() == 0) {
							zoomLevel = 1;
						}
					}
				}
			} else if (lastY - currentY > scrollThresholdZoom) {
				if (appState.cameraParameters.isZoomSupported() && appState.cameraParameters.getMaxZoom() != appState.cameraParameters.getZoom()) {
					appState.cameraParameters.setZoom(appState.cameraParameters.getZoom() + 1);
					// The zoom-in test uses the new index plus one. With zoomStep 6, stepping from
					// 4 to 5 gives val 6, so the level rises one index before the multiple.
					int val = appState.cameraParameters.getZoom() + 1;
					if (zoomStep == 0) {
						zoomStep = 1;
					}
					if (val % zoomStep == 0) {
						if (zoomLevel < 5) {
							zoomLevel++;
						}
					}
				}
			}

			if (appState.cameraParameters != null) {
				if (appState.camera != null) {
					try {
						appState.camera.setParameters(appState.cameraParameters);
					} catch (RuntimeException e) {
						if(appState.debugLogging) {
							e.printStackTrace();
						}
					}
				}
			}

			// The indicator's params are cached on the first call. The top margin then puts the
			// indicator at the finger's Y position, and the label shows the level as "N X".
			if (labelParams == null) {
				labelParams = (RelativeLayout.LayoutParams) zoomIndicatorLayout.getLayoutParams();
			}

			if (zoomIndicatorLayout != null && zoomLabel != null) {
				labelParams.setMargins(0, (int) currentY, 0, 0);
				zoomIndicatorLayout.setLayoutParams(labelParams);
				zoomLabel.setText(String.valueOf(zoomLevel) + " X");
			}

		} catch (Exception e) {
			if(appState.debugLogging) {
				e.printStackTrace();
			}
		}
	}

	// Dragging down raises the hue by 2 and wraps it to 0 above 360. Dragging up lowers it by 2
	// and wraps it to 360 below 2. With no vertical change, the current hue is painted again.
	void shiftHue() {
		if (lastY < currentY) {
			hue += 2;
			if (hue > 360) {
				hue = 0;
			}
		} else if (currentY < lastY) {
			hue -= 2;
			if (hue < 2) {
				hue = 360;
			}
		}
		this.setBackgroundColor(hueToColor(hue));
	}

	// Hues below 20 get zero saturation, so that end of the range paints an untinted background
	// instead of a color.
	int hueToColor(int hue) {
		float[] hsv = new float[3];
		hsv[0] = hue;
		hsv[1] = 100;
		if (hue < 20) {
			hsv[1] = 0;
		}
		hsv[2] = 100;
		return (Color.HSVToColor(hsv));
	}

	// Sets zoomStep from the camera's maximum, for example a maximum of 60 gives 12. With a
	// maximum of 5 or less, zoomStep keeps its earlier value. It then either applies the
	// first-launch default or restores the saved zoom.
	void applyZoom() {

		if (appState.cameraParameters == null) {
			appState.cameraParameters = appState.camera
					.getParameters();
		}

		if (appState.cameraParameters.getMaxZoom() > 5) {
			zoomStep = appState.cameraParameters.getMaxZoom() / 5;
			if (zoomStep == 0) {
				zoomStep = 1;
			}
		}

		// On first launch, "ZoomXValue" is reset to 1. After 250 ms, an unset or 1 "ZoomValue"
		// gives an index of 2 * zoomStep and raises zoomLevel by 2. For example, zoomStep 12 gives
		// index 24 and moves level 1 to 3.
		if (appState.firstZoomLaunch) {
			appState.firstZoomLaunch = false;

			appState.prefsEditor.putInt("ZoomXValue", 1);
			appState.prefsEditor.apply();

			int mag = appState.prefs.getInt("ZoomXValue", 0);

			if (appState.cameraParameters == null) {
				appState.cameraParameters = appState.camera
						.getParameters();

			}

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						if (appState.prefs.getInt("ZoomValue", 1) == 1) {
							appState.cameraParameters.setZoom(zoomStep * 2);
							zoomLevel = zoomLevel + 2;

						} else {
							if (appState.cameraParameters != null) {
								appState.cameraParameters.setZoom(appState.prefs.getInt("ZoomValue",
										1));
							}
							zoomLevel = appState.prefs.getInt("ZoomXValue", 0);
						}

						if (appState.camera != null && appState.cameraParameters != null) {
							try {
								appState.camera.setParameters(appState.cameraParameters);
							} catch (RuntimeException e) {
								if(appState.debugLogging) {
									e.printStackTrace();
								}
							}
						}
					} catch (Exception e) {
						if(appState.debugLogging) {
							e.printStackTrace();
						}
					}
				}
			}, 250);

		} else {
			// On later launches, the saved index is clamped to getMaxZoom, and zoomLevel comes
			// from "ZoomXValue" with a default of 0.
			if (appState.cameraParameters != null) {
				if (appState.prefs.getInt("ZoomValue", 1) > appState.cameraParameters
						.getMaxZoom()) {
					appState.cameraParameters.setZoom(appState.cameraParameters.getMaxZoom());
				} else {
					appState.cameraParameters.setZoom(appState.prefs.getInt("ZoomValue", 1));
				}
			}
			zoomLevel = appState.prefs.getInt("ZoomXValue", 0);

			if (appState.camera != null && appState.cameraParameters != null) {
				try {
					appState.camera.setParameters(appState.cameraParameters);
				} catch (RuntimeException e) {
					if(appState.debugLogging) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void adjustBrightness() {
		// savedBrightness is kept on the 0..255 window-brightness scale. Values at or below 5
		// snap to 2 and values at or above 255 snap to 255 before a step is applied.
		if (appState.savedBrightness <= 5) {
			appState.savedBrightness = 2;
		} else if (appState.savedBrightness >= 255) {
			appState.savedBrightness = 255;
		}
		// A rightward step of more than 5 px adds 7, and a leftward step of more than 1 px
		// subtracts 7. For example, 100 becomes 107 or 93. Smaller steps return without changing
		// anything.
		if (currentX - lastX > 5.0F) {
			if (appState.savedBrightness <= 250) {
				appState.savedBrightness += 7;
			} else {
				return;
			}
		}

		else if (lastX - currentX > 1.0F) {
			if (appState.savedBrightness > 5) {
				appState.savedBrightness -= 7;
			}

			else {
				return;
			}
		} else {
			return;
		}

		setBrightness(appState.savedBrightness);
		appState.progressBar
		.setProgress(appState.savedBrightness);
	}

	// Clears camera and cameraParameters even when no camera was open, so startCamera and
	// surfaceCreated, which check camera == null, open a fresh one next time.
	public void releaseCamera() {
		if (appState.camera != null) {
			appState.camera.stopPreview();
			appState.camera.setPreviewCallback(null);
			appState.camera.release();
		}
		appState.cameraParameters = null;
		appState.camera = null;
	}

	// Restarts the preview on a surface change: stop, refocus, attach the holder again, and start
	// 200 ms later. Does nothing when no camera is held.
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Surface surface = surfaceHolder.getSurface();
		if (appState.camera != null) {
			try {
				appState.camera.stopPreview();
			} catch (Exception e) {
				if(appState.debugLogging) {
					e.printStackTrace();
				}
			}
			startAutoFocus();
			try {
				appState.camera.setPreviewDisplay(surfaceHolder);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							if (appState.camera != null) {
								appState.camera.startPreview();
							}
						} catch (Exception e) {
							if(appState.debugLogging) {
								e.printStackTrace();
							}
						}
					}
				}, 200);
			} catch (Exception e) {
				if(appState.debugLogging) {
					e.printStackTrace();
				}
			}
		}
	}

	// Opens a camera only when none is held. On API 23 and above it also needs the CAMERA
	// permission; without it nothing is opened, and only the touch listener is attached.
	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		if (appState.camera == null) {
			if (Build.VERSION.SDK_INT >= 23) {
				if (context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
					try {
						if (appState.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
							// A device with a front-camera feature and exactly one camera opens id
							// 0 and treats it as the front camera. Every other case opens the
							// default back camera.
							if (appState.context
									.getPackageManager()
									.hasSystemFeature(
											PackageManager.FEATURE_CAMERA_FRONT)
									&& Camera.getNumberOfCameras() == 1) {
								appState.camera = Camera.open(0);
								appState.useBackCamera = false;
							} else {
								appState.camera = Camera.open();
								appState.useBackCamera = true;
							}
							appState.cameraAvailable = true;
						} else {
							appState.cameraAvailable = false;
							shiftHue();

							// noCameraDialogShown makes the no-camera dialog appear at most once
							// while the shared controller lives.
							if (!appState.noCameraDialogShown) {
								appState.noCameraDialogShown = true;
								appState.showNoFlashDialog();
							}
						}
					} catch (RuntimeException e) {
						appState.cameraAvailable = false;
						shiftHue();
						appState.showAlert(
								appState.context.getResources().getString(
										R.string.twitterDialogTitle),
										appState.context.getResources().getString(
												R.string.cameraBusy), true);

						if (!appState.noCameraDialogShown) {
							appState.noCameraDialogShown = true;
						}
						if(appState.debugLogging) {
							e.printStackTrace();
						}
					}

				}
			} else {

				try {
					if (appState.context
							.getPackageManager()
							.hasSystemFeature(
									PackageManager.FEATURE_CAMERA)) {
						if (appState.context
								.getPackageManager()
								.hasSystemFeature(
										PackageManager.FEATURE_CAMERA_FRONT)
										&& Camera.getNumberOfCameras() == 1) {
							appState.camera = Camera.open(0);
							appState.useBackCamera = false;
						} else {
							appState.camera = Camera.open();
							appState.useBackCamera = true;
						}
						appState.cameraAvailable = true;
					} else {
						appState.cameraAvailable = false;
						shiftHue();

						if (!appState.noCameraDialogShown) {
							appState.noCameraDialogShown = true;
							appState.showNoFlashDialog();
						}
					}
				} catch (RuntimeException e) {
					appState.cameraAvailable = false;
					shiftHue();
					appState.showAlert(
							appState.context.getResources().getString(
									R.string.twitterDialogTitle),
									appState.context.getResources().getString(
											R.string.cameraBusy), true);

					if (!appState.noCameraDialogShown) {
						appState.noCameraDialogShown = true;
					}
					if(appState.debugLogging) {
						e.printStackTrace();
					}
				}

			}
			// Touch is attached 500 ms later whether or not a camera was opened.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					setOnTouchListener(CameraPreview.this);
				}
			}, 500);
			if (appState.camera != null) {
				Configuration config = getContext().getResources()
						.getConfiguration();

				try {
					if (appState.camera != null) {
						List<String> focusModes = appState.camera
								.getParameters().getSupportedFocusModes();
						if (focusModes != null
								&& focusModes
								.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
							appState.autoFocusSupported = true;
						} else {
							appState.autoFocusSupported = false;
						}
					}
				} catch (Exception e) {
					if(appState.debugLogging) {
						e.printStackTrace();
					}
				}
				// Parameters are fetched fresh, replacing any earlier object. Flash, scene, effect
				// and size checks then edit this object before configureParameters writes it.
				appState.cameraParameters = appState.camera.getParameters();
				applyFlashMode();
				appState.flashSupported = appState.isFlashSupported(appState.camera);

				checkSceneModes();

				checkColorEffects();

				// selectPreviewSize sets a preview size, and configureParameters right after it
				// overrides that with the largest-area size.
				selectPreviewSize();

				configureParameters();
				try {
					appState.camera.setParameters(appState.cameraParameters);
				} catch (RuntimeException e) {
					if(appState.debugLogging) {
						e.printStackTrace();
					}
				}
				updateRotation();
				applyZoom();
				try {
					appState.camera.setPreviewDisplay(holder);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								if (appState.camera != null) {
									appState.camera.startPreview();
								}
							} catch (Exception e) {
								if(appState.debugLogging) {
									e.printStackTrace();
								}
							}
						}
					}, 200);
				} catch (IOException e) {
					if(appState.debugLogging) {
						e.printStackTrace();
					}
				}

				// Focus starts 1 s later, after the 200 ms preview start has had time to run.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							startAutoFocus();
						} catch (RuntimeException e) {
							if(appState.debugLogging) {
								e.printStackTrace();
							}
						}
					}
				}, 1000);
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// keepCameraOnDestroy lets the camera outlive the surface. Otherwise it is released and
		// set to null.
		if (!appState.keepCameraOnDestroy) {
			releaseCamera();
		}
	}

	// enableTouch and disableTouch attach and detach this view as its own touch listener, which
	// turns all gesture handling on or off.
	public void enableTouch() {
		setOnTouchListener(CameraPreview.this);
	}

	public void disableTouch() {
		setOnTouchListener(null);
	}

	// Turns the display rotation into degrees and sets both the preview orientation and the
	// rotation saved in photo Parameters. The front-facing result is mirrored to match the
	// preview.
	public void updateRotation() {
		appState.getScreenOrientation();
		int rotation = appState.currentActivity.getWindowManager()
				.getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		if (!appState.useBackCamera) {
			android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
			android.hardware.Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT,
					info);
			// Front example: sensor orientation 270 with display rotation 0 gives (270 + 0) % 360
			// = 270, then (360 - 270) % 360 = 90. The photo rotation is (270 - 0 + 360) % 360 =
			// 270.
			int result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360; // compensate the mirror
			if (appState.camera != null) {
				appState.camera.setDisplayOrientation(result);
			}
			int cameraRotationOffset = info.orientation;
			int rotate = (cameraRotationOffset - degrees + 360) % 360;
			if (appState.cameraParameters != null) {
				appState.cameraParameters.setRotation(rotate);
			}
		} else {
			android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
			android.hardware.Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK,
					info);
			// Back example: sensor orientation 90 with display rotation 90 gives (90 - 90 + 360) %
			// 360 = 0, and with rotation 0 it gives 90.
			int rotate = (info.orientation - degrees + 360) % 360;
			if (appState.camera != null) {
				{
					// On the back camera, the preview is stopped before the orientation changes
					// and restarted 200 ms later. The front path changes the orientation without
					// stopping.
					appState.camera.stopPreview();
				}
				appState.camera.setDisplayOrientation(rotate);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							if (appState.camera != null) {
								appState.camera.startPreview();
							}
						} catch (Exception e) {
							if(appState.debugLogging) {
								e.printStackTrace();
							}
						}
					}
				}, 200);
			}
			if (appState.cameraParameters != null) {
				appState.cameraParameters.setRotation(rotate);
			}
		}
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Raw screen coordinates and the image's current width and height are used to center the
		// focus ring on the tap. The scale and alpha animation runs for 800 ms.
		float yAxis = e.getRawY();
		float xAxis = e.getRawX();

		final ImageView imageView = (ImageView) ((Activity) appState.context)
				.findViewById(R.id.setfocus);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		lp.height = (int) getResources().getDimension(R.dimen._never80sdp);
		lp.width = (int) getResources().getDimension(R.dimen._never80sdp);
		imageView.setLayoutParams(lp);
		imageView.setTranslationX(xAxis - imageView.getWidth() / 2);
		imageView.setTranslationY(yAxis - imageView.getHeight() / 2);
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(imageView, "alpha",
				1f, .5f, .8f, 1f);
		ObjectAnimator scale = ObjectAnimator.ofFloat(imageView, "scaleX",
				1.2f, .95f, 1.12f, 1.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY",
				1.2f, .95f, 1.12f, 1.0f);

		AnimatorSet animation = new AnimatorSet();
		animation.playTogether(fadeOut, scale, scaleY);
		animation.setDuration(800);
		animation.addListener(new FadeAnimatorListener(CameraPreview.this,
				imageView));
		animation.start();

		// Returning false leaves the tap unconsumed. onTouch ignores this value.
		return false;
	}
	// Detaches touch during the change. 250 ms later it reattaches touch, resets drag state, and
	// saves zoom and hue as ACTION_UP does, except that the "isPlusOneClicked" check is not made
	// here.
	@Override
	protected void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		setOnTouchListener(null);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setOnTouchListener(CameraPreview.this);
				currentY = 0;
				currentX = 0;
				lastY = 0;
				lastX = 0;
				firstScroll = true;
				brightnessDragging = false;
				zoomDragging = false;
				appState.progressBar.setVisibility(View.GONE);
				zoomIndicatorLayout.setVisibility(View.GONE);

				if (!appState.controlsLocked) {
					showTopBar();
					showBottomBar();
				}
				if (appState.cameraAvailable) {
					if (appState.cameraParameters != null) {

						appState.prefsEditor.putInt("ZoomValue",
								appState.cameraParameters.getZoom());
						appState.prefsEditor.putInt("ZoomXValue", zoomLevel);
						appState.prefsEditor.apply();
					}
				}

				if (appState.prefs.getInt("ZoomCount", 0) == 25
						&& appState.prefs.getBoolean("ZoomShareDone", true)) {
					appState.prefsEditor
					.putBoolean("ZoomShareDone", false);
				}

				if (hue > 0) {
					appState.prefsEditor.putInt("OldColorValue", hue);
					appState.prefsEditor.apply();
				}
			}
		}, 250);
	}

	// Cancels a running show animation, then slides the top bar down by 75/480 of the height, for
	// example 125 px on an 800 px screen. fillAfter keeps the bar at the end position.
	public void showTopBar() {
		int screenHeight = appState.screenHeight;
		if (topAnimation != null) {
			topAnimation.cancel();
		}
		if (topBar == null) {
			topBar = (RelativeLayout) ((Activity) appState.context)
					.findViewById(R.id.relativeTop);
		}
		if (topBar != null) {
			topAnimation = new TranslateAnimation(0, 0, topBar.getY()
					- ((screenHeight * 75) / 480), topBar.getY());
		} else {
			topAnimation = new TranslateAnimation(0, 0, 0 - ((screenHeight * 75) / 480),
					0);
		}
		topAnimation.setDuration(500);
		topAnimation.setFillAfter(true);
		if (topBar != null) {
			topBar.startAnimation(topAnimation);
		}
	}

	// Slides the top bar up by the same 75/480 of the height. Unlike showTopBar, it does not
	// cancel a running animation first.
	public void hideTopBar() {
		int screenHeight = appState.screenHeight;
		if (topBar == null) {
			topBar = (RelativeLayout) ((Activity) appState.context)
					.findViewById(R.id.relativeTop);
		}
		if (topBar != null) {
			topAnimation = new TranslateAnimation(0, 0, topBar.getY(),
					topBar.getY() - ((screenHeight * 75) / 480));
		} else {
			topAnimation = new TranslateAnimation(0, 0, 0, 0 - ((screenHeight * 75) / 480));
		}
		topAnimation.setDuration(500);
		topAnimation.setFillAfter(true);
		if (topBar != null) {
			topBar.startAnimation(topAnimation);
		}
	}

	// Slides the bottom bar in from getY() plus 60/480 of the height, for example 100 px on an 800
	// px screen, back to offset 0.
	public void showBottomBar() {
		int screenHeight = appState.screenHeight;
		if (bottomAnimation != null) {
			bottomAnimation.cancel();
		}
		if (bottomBar == null) {
			bottomBar = (RelativeLayout) ((Activity) appState.context)
					.findViewById(R.id.relativeBottom);
		}
		if (bottomBar != null) {
			bottomAnimation = new TranslateAnimation(0, 0, bottomBar.getY()
					+ ((screenHeight * 60) / 480), 0);
		} else {
			bottomAnimation = new TranslateAnimation(0, 0, (screenHeight * 60) / 480, 0);
		}
		bottomAnimation.setDuration(500);
		bottomAnimation.setFillAfter(true);
		if (bottomBar != null) {
			bottomBar.startAnimation(bottomAnimation);
		}
	}

	// Slides the bottom bar out from offset 0 to getY() plus 60/480 of the height.
	public void hideBottomBar() {
		int screenHeight = appState.screenHeight;
		if (bottomBar == null) {
			bottomBar = (RelativeLayout) ((Activity) appState.context)
					.findViewById(R.id.relativeBottom);
		}
		if (bottomBar != null) {
			bottomAnimation = new TranslateAnimation(0, 0, 0, bottomBar.getY()
					+ ((screenHeight * 60) / 480));
		} else {
			bottomAnimation = new TranslateAnimation(0, 0, 0, (screenHeight * 60) / 480);
		}
		bottomAnimation.setDuration(500);
		bottomAnimation.setFillAfter(true);
		if (bottomBar != null) {
			bottomBar.startAnimation(bottomAnimation);
		}
	}

	/**
	 * Toggles the flash between torch (or on) and off.
	 * Returns true when the torch was on and has been switched off.
	 */
	public boolean toggleFlash() {
		boolean turnedOff = false;
		if (appState.camera != null) {
			if (appState.isFlashSupported(appState.camera)) {
				if (appState.cameraParameters == null) {
					appState.cameraParameters = appState.camera
							.getParameters();
				}
				String flashValue = appState.cameraParameters
						.getFlashMode();

				// getFlashMode() must be non-null here. torchOn records whether the
				// flash should be lit, and applyFlashMode acts only while it is true.
				if (flashValue.equals(Camera.Parameters.FLASH_MODE_TORCH) || flashValue.equals(Camera.Parameters.FLASH_MODE_ON)) {
					appState.torchOn = false;

					appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					turnedOff = true;
				} else {
					appState.torchOn = true;

					// Torch is preferred and ON is the fallback. If neither is listed, torchOn
					// still becomes true while the flash mode stays unchanged.
					if (!appState.cameraParameters
							.getSupportedFlashModes().contains(
									Camera.Parameters.FLASH_MODE_TORCH)) {
						if (appState.cameraParameters
								.getSupportedFlashModes().contains(
										Camera.Parameters.FLASH_MODE_ON)) {

							appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
						}

					} else {

						appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					}

				}
				// The new mode is written at once, and a failed write is printed without
				// debugLogging being checked.
				try {
					appState.camera.setParameters(appState.cameraParameters);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
		return turnedOff;
	}

	// Needs cameraParameters to be set. Switches between negative and none; any other current
	// effect is written back unchanged and returns false without touching negativeEffectOn.
	public boolean toggleNegativeEffect() {
		boolean toggleNegative = false;
		String filter = appState.cameraParameters.getColorEffect();
		if (filter != null) {
			if (filter.contains(Camera.Parameters.EFFECT_NEGATIVE)) {
				// In both toggle branches only the Parameters object changes. The camera sees the
				// change on the next setParameters call.
				appState.cameraParameters
				.setColorEffect(Camera.Parameters.EFFECT_NONE);
				toggleNegative = false;
			} else {
				if (filter.contains(Camera.Parameters.EFFECT_NONE)) {
					appState.cameraParameters
					.setColorEffect(Camera.Parameters.EFFECT_NEGATIVE);
					toggleNegative = true;
				} else {
					try {
						appState.camera
						.setParameters(appState.cameraParameters);
					} catch (RuntimeException e) {
						if(appState.debugLogging) {
							e.printStackTrace();
						}
					}
					return false;
				}
			}
			appState.negativeEffectOn = toggleNegative;
			return toggleNegative;
		}
		// A null current effect returns false and leaves negativeEffectOn unchanged.
		return toggleNegative;
	}

	// Refreshes steadyPhotoSupported from the current Parameters. A null scene list counts as
	// unsupported.
	void checkSceneModes() {
		if (appState.cameraParameters == null) {
			appState.cameraParameters = appState.camera
					.getParameters();
		}

		if (appState.cameraParameters != null) {
			List<String> sceneModes = appState.cameraParameters
					.getSupportedSceneModes();

			if (sceneModes == null) {
				appState.steadyPhotoSupported = false;

			} else {
				// steadyPhotoSupported is true only when the "steadyphoto" scene mode is listed.
				if (sceneModes.contains("steadyphoto")) {
					appState.steadyPhotoSupported = true;

				} else {
					appState.steadyPhotoSupported = false;
				}
			}
		}
	}

	void checkColorEffects() {

		if (appState.cameraParameters == null) {
			appState.cameraParameters = appState.camera
					.getParameters();
		}
		List<String> filterEffects = appState.cameraParameters
				.getSupportedColorEffects();
		// negativeSupported is true exactly when the camera lists the "negative" effect.
		if (filterEffects != null && filterEffects.contains("negative")) {
			appState.negativeSupported = true;

			String currentFilter = appState.cameraParameters
					.getColorEffect();
			// While negativeEffectOn is set, the effect is forced to negative if it is not
			// already, and the Parameters are then written.
			if (currentFilter != null) {
				if (appState.negativeEffectOn) {
					if (!currentFilter
							.contains(Camera.Parameters.EFFECT_NEGATIVE)) {
						appState.cameraParameters
						.setColorEffect(Camera.Parameters.EFFECT_NEGATIVE);
					}
				}
			}

			try {
				appState.camera.setParameters(appState.cameraParameters);
			} catch (RuntimeException e) {
				if(appState.debugLogging) {
					e.printStackTrace();
				}
			}

		} else {
			appState.negativeSupported = false;

		}
	}

	// With crystalClearOn the first listed size is used, which needs a non-null, non-empty list.
	// Otherwise the second size is used when at least two exist, and nothing changes with fewer or
	// a null list.
	void selectPreviewSize() {

		if (appState.cameraParameters == null) {
			appState.cameraParameters = appState.camera.getParameters();
		}

		List<Camera.Size> previewSizeList = appState.cameraParameters
				.getSupportedPreviewSizes();
		if (!appState.crystalClearOn) {
			if (previewSizeList != null) {
				if (previewSizeList.size() >= 2) {
					appState.cameraParameters.setPreviewSize(
							previewSizeList.get(1).width,
							previewSizeList.get(1).height);
				} else {
					return;
				}
			}
		} else {

			appState.cameraParameters.setPreviewSize(previewSizeList.get(0).width,
					previewSizeList.get(0).height);
		}
	}

	// Multiplies available blocks by block size as longs so large volumes do not overflow int,
	// then converts to MiB. For example, 262144 blocks of 4096 bytes give 1073741824 bytes, or
	// 1024. Returns -1 when StatFs fails.
	public long getFreeSpaceMb() {
		long freeSpace = -1;
		try {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
			stat.restat(Environment.getExternalStorageDirectory().getPath());
			freeSpace = ((long) stat.getAvailableBlocks() * (long) stat
					.getBlockSize());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (freeSpace > 1) {
			return freeSpace / 1048576L;
		}
		return freeSpace;
	}

    // Does nothing unless the flash is supported and torchOn is true. surfaceCreated calls it
    // before configureParameters writes the Parameters.
    void applyFlashMode() {

        if (appState.isFlashSupported(appState.camera) && appState.torchOn) {

            if (appState.cameraParameters == null) {
                appState.cameraParameters = appState.camera.getParameters();
            }

            // BothModeon (default true) or FlashModeon lights the flash with torch preferred and
            // ON as the fallback. Otherwise the flash is turned off and torchOn is
            // cleared. Only the Parameters object is changed here.
            if (appState.prefs.getBoolean("BothModeon", true)) {
                if (appState.cameraParameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                }
                else if (appState.cameraParameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_ON)) {
                    appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                }

            } else if (!appState.prefs.getBoolean("FlashModeon", false)) {

                appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

                appState.torchOn = false;
                return;

            } else {

                if (appState.cameraParameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                }else if (appState.cameraParameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_ON)) {
                    appState.cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                }
            }
        }
    }

	// Uses the same stepping and zoomLevel rules as a drag-up step in updateZoomFromDrag, but
	// writes the Parameters at once. Needs both camera and cameraParameters to be set.
	public void zoomIn() {
		if (appState.cameraParameters.isZoomSupported()
				&& appState.cameraParameters
				.getMaxZoom() != appState.cameraParameters
				.getZoom()) {
			appState.cameraParameters.setZoom(appState.cameraParameters
					.getZoom() + 1);
			int val = appState.cameraParameters
					.getZoom() + 1;
			if (zoomStep == 0) {
				zoomStep = 1;
			}
			if (val % zoomStep == 0) {
				if (zoomLevel < 5) {
					zoomLevel++;
				}
			}
			appState.camera
			.setParameters(appState.cameraParameters);
		}
	}

	// Mirrors a drag-down step: one index lower, with zoomLevel dropping on multiples of zoomStep
	// and resetting to 1 at index 0, then an immediate write.
	public void zoomOut() {
		if (appState.cameraParameters.getZoom() != 0) {
			appState.cameraParameters
			.setZoom(appState.cameraParameters.getZoom() - 1);
			if (zoomStep == 0) {
				zoomStep = 1;
			}
			if (appState.cameraParameters.getZoom() % zoomStep == 0) {
				if (zoomLevel > 2) {
					zoomLevel--;
				}
				if (appState.cameraParameters.getZoom() == 0) {
					zoomLevel = 1;
				}
			}
			appState.camera
			.setParameters(appState.cameraParameters);
		}
	}

	// Needs a camera, Parameters and autoFocusSupported. Prefers continuous picture focus, then
	// continuous video, then auto.
	public void startAutoFocus() {
		if (appState.camera != null
				&& appState.cameraParameters != null
				&& appState.autoFocusSupported) {
			List<String> focusModes = appState.cameraParameters
					.getSupportedFocusModes();
			if (focusModes != null
					&& focusModes
					.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {

				appState.cameraParameters
				.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			} else if (focusModes != null
					&& focusModes
					.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {

				appState.cameraParameters
				.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			} else if (focusModes != null
					&& focusModes
					.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {

				appState.cameraParameters
				.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
			if (!focusModes
					.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
					&& !focusModes
					.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
				// No continuous focus: keep retrying autofocus until it succeeds
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							appState.camera
							.autoFocus(new Camera.AutoFocusCallback() {
								@Override
								public void onAutoFocus(boolean hasFocus,
										final Camera cActive) {
									if (!hasFocus
											&& appState.camera != null
											&& appState.autoFocusSupported) {
										appState.camera
										.autoFocus(this);
									}
								}
							});
						} catch (RuntimeException e) {
							if(appState.debugLogging) {
								e.printStackTrace();
							}
						}
					}
				}, 250);
			} else {
				// With a continuous mode, a move callback is registered 250 ms later. The callback
				// registers itself again whenever it is called with true.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							appState.camera
							.setAutoFocusMoveCallback(new Camera.AutoFocusMoveCallback() {
								@Override
								public void onAutoFocusMoving(
										boolean hasFocus, Camera cActive) {
									if (hasFocus
											&& appState.camera != null
											&& appState.autoFocusSupported) {
										appState.camera
										.setAutoFocusMoveCallback(this);
									}
								}
							});
						} catch (RuntimeException e) {
							if(appState.debugLogging) {
								e.printStackTrace();
							}
						}
					}
				}, 250);

			}
			// The focus mode is written right away, before either posted runnable runs 250 ms
			// later.
			try {
				appState.camera
				.setParameters(appState.cameraParameters);
			} catch (RuntimeException e) {
				if(appState.debugLogging) {
					e.printStackTrace();
				}
			}
		}
	}
}
