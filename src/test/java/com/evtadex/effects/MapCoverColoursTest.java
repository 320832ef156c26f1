package com.evtadex.effects;

import static org.junit.Assert.assertArrayEquals;

import com.evtadex.core.RendererFactory;
import com.evtadex.geom.ScreenRect;
import com.evtadex.input.ScreenMath;
import com.evtadex.main.GameSurfaceView;
import com.evtadex.renderers.WelcomeOneRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The welcome map cover: each vertex is coloured by the spots' values around it. */
@RunWith(RobolectricTestRunner.class)
public class MapCoverColoursTest {

	private static float[] cellColour(RippleGrid grid, float x, float y) {
		ScreenRect cell = new ScreenRect();
		cell.ndcLeft = x;
		cell.ndcTop = y;
		cell.scaleX = 0.01f;
		cell.scaleY = 0.01f;
		float[] colours = grid.buildQuad(cell, new ScreenRect())[1];
		return new float[] { colours[0], colours[1], colours[2] }; // of the cell's top left vertex
	}

	@Test
	public void spotsColourTheMapAndTheRestStaysWhite() {
		RendererFactory.setProject(null);
		WelcomeOneRenderer renderer = new WelcomeOneRenderer(new GameSurfaceView(RuntimeEnvironment.getApplication()));
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 720, 1280);
		RippleGrid grid = renderer.scene;

		// on the spot of value 10 (the first one, at 124,742 of the 720x1280 layout): the top colour
		float[] atSpot = cellColour(grid, ScreenMath.toNdc(124, 720), ScreenMath.toNdcInverted(742, 1280));
		assertArrayEquals(RippleGrid.palette[6], atSpot, 1e-5f);
		// far from every spot
		assertArrayEquals(RippleGrid.palette[0], cellColour(grid, 0.9f, 0.9f), 1e-5f);
		// 0.02 from a spot of value 0.5 (384,638) that stands alone: 0.5 faded by 0.02/0.33, between two greens
		float[] nearSmall = cellColour(grid, ScreenMath.toNdc(384, 720) + 0.02f, ScreenMath.toNdcInverted(638, 1280));
		float stage = 0.5f * (1 - 0.02f / 0.33f);
		assertArrayEquals(RippleGrid.lerpVec3(RippleGrid.palette[2], RippleGrid.palette[1], (1 - stage) / 0.8f), nearSmall, 1e-4f);
	}
}
