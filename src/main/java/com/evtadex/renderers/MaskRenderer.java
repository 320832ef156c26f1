/*
 * Renders a picture in one of two modes chosen by sensorMode. The first is a rippling mesh driven
 * by a touch-fed Shooter under a perspective camera. The second is a flat layered scene of an
 * ellipse overlay, mask background, backdrop, label text and share icon under an orthographic
 * camera. onSurfaceCreated builds the shaders and zeroes the texture names, then onSurfaceChanged
 * sets the projection and calls reset, which rebuilds the motion tracker, then the mode's
 * geometry, then the textures. Sensor and touch input are dropped until onDrawFrame has run once,
 * since the tracker and geometry exist only after reset.
 */
package com.evtadex.renderers;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.evtadex.base.BaseCropRenderer;
import com.evtadex.input.ScreenMath;
import com.evtadex.effects.EllipseDrawer;
import com.evtadex.effects.QuadDrawer;
import com.evtadex.effects.RectTexture;
import com.evtadex.effects.RippleMesh;
import com.evtadex.effects.TexturedQuad;
import com.evtadex.effects.TextTexture;
import com.evtadex.geom.Point2D;
import com.evtadex.geom.Point3;
import com.evtadex.geom.ScreenRect;
import com.evtadex.geom.Vec3;
import com.evtadex.main.GameSurfaceView;
import com.evtadex.main.ImageUtils;
import com.evtadex.main.MatrixStack;
import com.evtadex.main.ShaderLoader;
import com.evtadex.motion.MoveController;
import com.evtadex.motion.Shooter;
import com.evtadex.core.RendererFactory;
import com.evtadex.core.TextureLoader;
import com.moban.wallpaper.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MaskRenderer extends BaseCropRenderer 
{	
	
	/* Instance Data */
	//  left over android resources
	Resources resources;
	public Context context;
	
	/**
	 * Read by onSurfaceChanged and initObjects, so a change takes effect only at the next surface
	 * change or reset; onDrawFrame also branches on it and expects the objects that were built for
	 * the same value.
	 */
	public boolean sensorMode = true;
	public boolean interactive = false;
	/**
	 * Set by the first onDrawFrame; until then onSensorChanged returns at once and onTouchEvent
	 * returns false.
	 */
	boolean started = false;
	public ContentResolver contentResolver;
	public RectTexture maskBackground;
	public EllipseDrawer maskOverlay;
	
	// size of window (backing surface not yet resized)
	public float canvasWidth,canvasHeight;
	
	// data for source image file
	public Uri sourceUri;
	Bitmap sourceBitmap;
	
	// parameters to compute motion effects
	Point3 lastSensor;
	Point3 currentSensor;
	private MoveController motionTracker;
	TextTexture label;
	
	// Texture references
	int photoTexture;
	private int backdropTexture;
	private int shareTexture;
	
	// the actual geometry to render
	private TexturedQuad backdrop;
	private QuadDrawer overlay;
	private RippleMesh grid;
	
	private int labelTexture = -1;

	GameSurfaceView surfaceView;
	/**
	 * Depth shift applied to the rippling mesh in onDrawFrame; it stays 0 in this class.
	 */
	float zOffset = 0;
	
	/**
	 * Position and time of the press that began the current gesture, compared at release to tell a
	 * tap from a drag.
	 */
	private long touchDownTime;
	float touchDownX;
	float touchDownY;

	private Shooter touchListener;

	public MaskRenderer(ContentResolver contentR,Resources res, Application application)
	{
	    context = application;
		contentResolver = contentR;
		resources = res;
	}
	
	/**
	 * Takes the context, content resolver and resources from the view, and keeps the view so
	 * onSurfaceCreated can look up the display size through it.
	 */
	public MaskRenderer(GameSurfaceView gameSurfaceView) {
		context = gameSurfaceView.getContext();
		contentResolver = gameSurfaceView.getContext().getContentResolver();
		resources = gameSurfaceView.getResources();
		surfaceView = gameSurfaceView;
	}
	
	/**
	 * Reports movement to the tracker as the absolute per-axis change from the previous reading;
	 * for example, last (1, 2, 3) and now (0.5, 2.5, 3) give (0.5, 0.5, 0). The first reading
	 * after start has no predecessor and is only stored.
	 */
	public void onSensorChanged(float dx, float dy, float dz, long timeStamp_ns){
		if (started == false)	return; // skip this if rendering hasnt started
		Vec3 moveArc = new Vec3();
		Point3 current = new Point3();
		current.x = dx;current.y = dy;current.z = dz;
		currentSensor = current;
		// compute the movement angles
		if (lastSensor!=null)
		{	
			moveArc.x = Math.abs(lastSensor.x-dx);
			moveArc.y = Math.abs(lastSensor.y- dy);
			moveArc.z = Math.abs(lastSensor.z-dz);
			motionTracker.computeMoveAngle(moveArc,currentSensor,lastSensor);
		}
		// Stored as a separate object from currentSensor, so the two fields never share one
		// instance.
		lastSensor = new Point3();
		lastSensor.x = dx; lastSensor.y = dy; lastSensor.z = dz; 
	}
	
	/**
	 * Returns false before the first frame and true afterwards for every action, so once started
	 * the view consumes the whole gesture.
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		
		final float x = event.getX();
		final float y = event.getY();

		if (started==false)// ignore touches until the first frame has been drawn
		{
			return false;
		}

		Point2D touchPoint = new Point2D();
		touchPoint.x = x;
		touchPoint.y = y;
		int action = event.getAction();
		switch (action)
		{
			// A press notifies the tracker and fires the Shooter at the point, then records where
			// and when the gesture began.
			case MotionEvent.ACTION_DOWN: 
					if(motionTracker!=null)
						motionTracker.onTouchPressed(touchPoint);
					if (touchListener != null)
					 touchListener.shoot(x,y);
					 touchDownTime = System.currentTimeMillis();
					 touchDownX = x;
					 touchDownY = y;
					 break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if(motionTracker!=null)motionTracker.handleRelease(touchPoint);
				// only a tap (not a drag) is converted to normalized coordinates
				final int slop = ViewConfiguration.getTouchSlop();
				// The release counts as a tap only if it lies within the system touch slop of the
				// press on both axes; with a slop of 8, a 5-pixel drift is a tap and a 12-pixel
				// one is not.
				if (Math.abs(touchDownX-x)<slop && Math.abs(touchDownY-y)<slop)
				{
					ScreenMath.toNdc(touchDownX,canvasWidth);
					ScreenMath.toNdcInverted(touchDownY,canvasHeight);
				}
				
					break;

			case MotionEvent.ACTION_MOVE:
				// emit particles from the touch point
				if (touchListener != null)
				 touchListener.emit(x,y);
				
				if( motionTracker!=null)motionTracker.onTouchMove(touchPoint);
				
					break;
		}

		return true;
	}

	/**
	 * Marks rendering as started. In the flat mode it draws the layers with depth offsets (overlay
	 * and background at 0, backdrop at 1, label and share icon at 1.1), each inside its own
	 * push/pop so translations never accumulate. In sensor mode it advances the Shooter and draws
	 * the mesh.
	 */
	public void onDrawFrame(GL10 gl) {
		started = true;
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		if (sensorMode == false)
		{
			MatrixStack.pushModel();
			motionTracker.cancelPendingMove();
			Point2D mid = this.motionTracker.makePoint(motionTracker.currentPoint.x, motionTracker.currentPoint.y);
			
			// The ellipse is centred on the tracker's current point after conversion by makePoint.
			maskOverlay.draw(photoTexture , mid.x,mid.y);
			
			MatrixStack.popModel();
	
			
			MatrixStack.pushModel();
			maskBackground.draw(photoTexture);
			MatrixStack.popModel();
			
			MatrixStack.pushModel();
			MatrixStack.translate(0,0,1);
			// start drawing objects for the photo background
			if (backdrop != null) {
				backdrop.draw(backdropTexture);
			}
			MatrixStack.popModel();
		
			MatrixStack.pushModel();
			MatrixStack.translate(0,0,1.1f);
			// Blending is switched off before the label and share icon and is not switched back on
			// within this method.
			GLES20.glDisable(GLES20.GL_BLEND);
			// add label text
			if (label != null)
			{
				label.draw(labelTexture);
			}
			
			// add share arrow
			if (overlay != null) {
				overlay.draw(shareTexture);
			}
			MatrixStack.popModel();
		}
		
		MatrixStack.pushModel();
		MatrixStack.translate(0, 0, zOffset);
		if (sensorMode == true) {
			// The Shooter is advanced before the mesh that was built around it in initObjects is
			// drawn.
			touchListener.update();
			this.grid.draw(photoTexture);
		}
		MatrixStack.popModel();
	}


	/**
	 * Stores the new size, sets the projection for the current mode and calls reset, so every size
	 * change rebuilds the tracker, the geometry and the textures.
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		
		GLES20.glViewport(0, 0, width, height);

		float aspect = (float) width / height;
		canvasWidth = width;
		canvasHeight = height;

		// update the aspect ratio
		if (maskOverlay != null)
		{
			maskOverlay.updateAspectRatio();
		}
		
		if (sensorMode == true)
		{
			
			// Perspective frustum spanning plus or minus aspect horizontally, with near 25 and far
			// 100, viewed from z = 60; for 1080x1920 the aspect is 0.5625.
			MatrixStack.setFrustum(-aspect, aspect, -1, 1, 25, 100);
			MatrixStack.setLookAt(0, 0, 60, 0, 0, 0, 0, 1, 0);
		} else {
			// projection without perspective
			MatrixStack.setOrtho(-1, 1, -1, 1, 1, 100);
			// Orthographic projection over -1..1 on both axes, with near 1 and far 100, viewed
			// from z = 4.4.
			MatrixStack.setLookAt(0, 0, 4.4f, 0, 0, 0, 0, 1, 0);
		}
		
		reset();

	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Texture names start at 0, so the first deletion in loadTextures passes only zeros, which
		// GL ignores.
		backdropTexture = shareTexture = labelTexture = photoTexture = 0;
		GLES20.glClearColor(0, 0, 0, 1);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);

		MatrixStack.resetModel();

		ShaderLoader.loadShaderSources(resources);
		ShaderLoader.createPrograms();
		
		// The full display size serves as a provisional canvas size until onSurfaceChanged
		// supplies the surface size; the view's context is used when a view was given.
		if (surfaceView != null) {
			WindowManager wm = (WindowManager) surfaceView.getContext().getSystemService(Context.WINDOW_SERVICE);
			int mCurrentWidth = wm.getDefaultDisplay().getWidth();
			int mCurrentHeight = wm.getDefaultDisplay().getHeight();
			canvasWidth = mCurrentWidth;
			canvasHeight = mCurrentHeight;
		}else {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int mCurrentWidth = wm.getDefaultDisplay().getWidth();
			int mCurrentHeight = wm.getDefaultDisplay().getHeight();
			canvasWidth = mCurrentWidth;
			canvasHeight = mCurrentHeight;
		}
	}

	/**
	 * The order matters: the tracker comes first, then initObjects creates the label whose bitmap
	 * loadTextures uploads, and finally loadTextures replaces the previous texture names.
	 */
	public void reset() {
		motionTracker = new MoveController();
		motionTracker.initBounds(this);
		initObjects();
		loadTextures();
	}

	/**
	 * Builds the backdrop and label in both modes and then only the objects of the current mode,
	 * so the other mode's fields keep whatever they held before.
	 */
	public void initObjects() {
		
		backdrop = new TexturedQuad(resources, RendererFactory.getProject());

		ScreenRect textBounds = new ScreenRect();
		textBounds.ndcLeft = -0.5f;
		textBounds.ndcTop = 0.1f;
		textBounds.scaleX = 1.1f;
		textBounds.scaleY = .5f;
		label = new TextTexture(resources, textBounds, "" + resources.getText(R.string.mask_text),
				this);
		
		ScreenRect project = RendererFactory.getProject();
		ScreenRect overlayBounds = new ScreenRect();
		overlayBounds.ndcLeft = 0.6f;
		overlayBounds.ndcTop = .8f;

		overlayBounds.scaleX = 0.2f;

		// In sensor mode the mesh is tied to a new Shooter, the same one that onTouchEvent fires
		// and onDrawFrame updates.
		if (sensorMode==true){
			touchListener = new Shooter( this);
			grid = new RippleMesh(ShaderLoader.getWaterProgram(),project, touchListener,this);
		} else {
			maskBackground = new RectTexture(resources, project);
			maskOverlay = new EllipseDrawer(ShaderLoader.getTextureProgram(), this);
		}
		
	}

	public void loadTextures() {
		// Frees the four previously loaded names before reloading, so repeated resets release the
		// earlier textures.
		GLES20.glDeleteTextures(4, new int[] { backdropTexture, shareTexture, labelTexture, photoTexture }, 0);
		backdropTexture = TextureLoader.loadTextureResource(contentResolver, resources, R.drawable.bj_2, true);
	
		shareTexture = TextureLoader.loadTextureResource(contentResolver, resources, R.drawable.share, true);
	
		labelTexture = TextureLoader.loadTexture(contentResolver, resources, label.bitmap);
	
		// If there is no Uri and ImageUtils reports no content file, the bundled welcome picture
		// is used. Otherwise a missing Uri is filled from ImageUtils.contentUriFile and kept for
		// later resets.
		if (sourceUri==null && ImageUtils.hasContentUri() == false){
			// fall back to the bundled welcome picture
			photoTexture = TextureLoader.loadTextureResource(contentResolver, resources,R.drawable.welcome_two,
				false);						
		} else {   
		   if (sourceUri == null) {
		     sourceUri = Uri.fromFile(ImageUtils.contentUriFile);
		   }
		   photoTexture = TextureLoader.loadTextureFromUri(contentResolver,
               RendererFactory.getProject(), sourceUri, sourceBitmap);
		}
	}

	/**
	 * Stores the Uri without reloading; it takes effect at the next reset.
	 */
	public void setSourceUri(Uri uri)
	{
		this.sourceUri = uri;
	}
	
	/**
	 * Stores the Uri and rebuilds everything at once; because reset issues GL calls, the GL
	 * context must be current on the calling thread.
	 */
	public void sourceUriChanged(Uri uri) {
		this.sourceUri = uri;
		reset();
	}
	
	/**
	 * Behaves like sourceUriChanged: the new Uri replaces the photo at once through reset.
	 */
	public void cropAreaChanged(Uri uri){
		this.sourceUri= uri;
		
		reset();
	}
	
    /**
     * Leaves the GLSurfaceView unchanged.
     */
    public void initSurfaceView(GLSurfaceView glView){
	}
}
