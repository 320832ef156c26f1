package com.evtadex.renderers;

import com.evtadex.base.BaseCropRenderer;

/**
 * A renderer whose scene is sized from its view: GridRenderer builds its grid from these.
 */
public abstract class SceneRenderer extends BaseCropRenderer {
	// size of the view
	public float viewWidth, viewHeight;
}
