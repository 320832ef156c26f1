/*
 * Drives the settings screen: at construction it reads the crop area and source uri from the
 * launching intent, makes sure the content file exists, loads the source into the surface view and
 * starts a LifecycleHelper with the view as its listener. Activity results are routed by request
 * code to start a crop, apply a crop or edit result, or close the screen once this app is the live
 * wallpaper.
 */
package com.evtadex.main;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.evtadex.core.RendererFactory;
import com.evtadex.geom.ScreenRect;
import com.evtadex.wallpaper.Wallpaper;
import com.helper.LifecycleHelper;
import com.soundcloud.android.crop.Crop;

import java.io.File;

public class SettingController {
	private static final String TAG=null;

	LifecycleHelper helper = new LifecycleHelper();
	
	GameSurfaceView surfaceView;
	Activity activity;
	
	public SettingController(GameSurfaceView surfaceView,Activity activity) {
		this.surfaceView = surfaceView;
		this.activity = activity;
		init();
	}

	private void init() {
		// Must run before loadSourceUri, which takes the sourceUri set here; the
		// onSourceUriChanged call inside finds no renderer yet and does nothing.
		readIntentExtras();

		startHelper();
		
		surfaceView.loadSourceUri(sourceUri);

		// focus
		surfaceView.requestFocus();
		surfaceView.setFocusableInTouchMode(true);
		
		helper.init(activity);
		// The surface view implements SensorListener and passes sensor readings on to its
		// renderer.
		helper.listener = surfaceView;
		helper.start();
	}

	private void readIntentExtras() {
		try {
			if (activity.getIntent().getExtras() != null && activity.getIntent().getExtras().containsKey("output")) {
				ScreenRect project = (ScreenRect) activity.getIntent().getExtras().get("output");
				RendererFactory.setProject(project);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			if (activity.getIntent().getExtras() != null && activity.getIntent().getExtras().containsKey("SOURCEURI")) {
				sourceUri = (Uri)activity.getIntent().getExtras().get("SOURCEURI");
				surfaceView.onSourceUriChanged(sourceUri);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Field initializers run before the constructor body, so this null does not overwrite the
	 * value readIntentExtras stores during init.
	 */
	Uri sourceUri =null;
	public void startHelper() {
		ImageUtils.ensureContentFile();
	}

	public void onResume() {
		if (surfaceView != null) {
			surfaceView.onResume();
		}
		helper.start();
	}

	public void onPause() {
		if (surfaceView != null) {
			surfaceView.onPause();
		}
		helper.stop();
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes: 9162 crops the picked image into the content file; 22 is that crop's result; 6711
		// crops the uri in the output extra; 6 is the wallpaper screen's return; 6709 is an edit
		// result. 9162 and 6711 act only on RESULT_OK, while 22 and 6709 check the result code
		// themselves.
		if(			requestCode ==9162 && resultCode == activity.RESULT_OK		){
			startCrop(data.getData());
		}else if (requestCode == 22) {
			handleCropResult(resultCode, data);
		}else if(requestCode==6711&& resultCode == activity.RESULT_OK){
			startCrop((Uri)data.getExtras().get("output"));
		}else if(requestCode==6){//去设置的回调
			if(isDefaultWallpaper()){
				activity.finish();
			}
			
		}else if(requestCode==6709){
			handleEditResult(resultCode,data);
		}
		

	}

	private void startCrop(Uri sourceUri2) {
		// The crop targets the app's content file, and its result returns with code 22.
		Uri sourceUri = Uri.fromFile(ImageUtils.contentUriFile);

		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();

		Crop.of(sourceUri2, sourceUri).a(screenWidth, screenHeight).start(activity, 22);
	}

	public void cropImage(Uri sourceUri) {
		
		
		Uri destinationUri = Uri.fromFile(new File(activity.getCacheDir(), "cropped"));
		// No request code is given here, so the result arrives with the crop library's default
		// code.
		Crop.of(sourceUri, destinationUri).start(activity);
	}

	private void handleCropResult(int resultCode, Intent result) {
		if (resultCode == activity.RESULT_OK) {
			Uri destUri = (Uri) result.getExtras().get(
					"output"
					);
			int degree = result.getExtras().getInt(
					"bitmap_rotation"
					);
			// Only the new uri reaches the renderer; the sourceUri field is left unchanged.
			surfaceView.onSourceUriChanged(destUri);
			Log.d(TAG,"handleCrop sourceUri" + destUri);
		} else if (resultCode == 404) {
			Toast.makeText(activity, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * The crop area is stored before onCropAreaChanged so the renderer sees the new one. The
	 * sourceUri field is replaced by the result's uri. The crop screen (the crop button) returns
	 * the cropped picture's uri as "output": that picture becomes the source.
	 */
	private void handleEditResult(int resultCode, Intent result) {
		if (resultCode == -1) {//RESULT_OK
			Object output = result.getExtras().get("output");
			// A non-Uri output is cast to ScreenRect, so any other type throws ClassCastException;
			// a null output also takes this branch and sets a null crop area.
			if (output instanceof Uri) {
				sourceUri = (Uri) output;
			} else {
				ScreenRect project = (ScreenRect) output;
				sourceUri = (Uri) result.getExtras().get(
						"SOURCEURI"
						);
				RendererFactory.setProject(project);
			}
			surfaceView.onCropAreaChanged(sourceUri);
			Log.d(TAG,"handleCrop sourceUri" + sourceUri);
		} else if (resultCode == 404) {
			Toast.makeText(activity, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	public static void setAsLiveWallpaper(Activity ctx, String packageName) {
		ComponentName componentName = new ComponentName(packageName,Wallpaper.class.getName());
		Intent i = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,componentName);
		// When no activity handles the direct change intent, the generic live wallpaper chooser
		// opens instead; both use code 6.
		if (i.resolveActivity(ctx.getPackageManager()) != null) {
			ctx.startActivityForResult(i, 6);
		} else {
			i = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			ctx.startActivityForResult(i, 6);
		}
	}

	public boolean isDefaultWallpaper() {
		boolean isDeafultLiveWallpaperService = false;
		WallpaperInfo wallpaperInfo =WallpaperManager.getInstance(activity).getWallpaperInfo();
		// getWallpaperInfo is null when a static image wallpaper is set, which counts as not this
		// app.
		if(wallpaperInfo!=null){
			String packageName = wallpaperInfo.getPackageName();
			String defaultPackageName = activity.getPackageName();
			if(packageName !=null&&defaultPackageName!=null&&	packageName.equals(defaultPackageName)){
				isDeafultLiveWallpaperService = true;
			}
		}
		return isDeafultLiveWallpaperService;
	}
	
}
