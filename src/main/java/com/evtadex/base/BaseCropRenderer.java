/*
 * Abstract renderer type combining GL, crop-editor and sensor callbacks.
 */
package com.evtadex.base;

import android.opengl.GLSurfaceView;

public abstract class BaseCropRenderer implements GLSurfaceView.Renderer, CropEditor, SensorListener{

}
