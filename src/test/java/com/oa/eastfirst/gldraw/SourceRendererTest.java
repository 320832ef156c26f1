package com.oa.eastfirst.gldraw;

import static org.junit.Assert.assertEquals;

import android.opengl.GLES20;

import com.oa.eastfirst.activity.ZhengdianshikuangActivity;
import com.soltetro.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hourly observation screen's GL chart: a grid and the smoothed curve through the hours' values. */
@RunWith(RobolectricTestRunner.class)
public class SourceRendererTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@Test
	public void chartIsBuiltForTheSurface() {
		ZhengdianshikuangActivity activity = Robolectric.setupActivity(ZhengdianshikuangActivity.class);
		SourceRenderer renderer = (SourceRenderer) activity.getmSurfaceView().getRenderer();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 1080, 1920);
		renderer.onDrawFrame(null);

		assertEquals(1080, SourceRenderer.screenWidth, 0);
		GraphLinesDrawer grid = renderer.waves.leftWave.drawer;
		assertEquals(GLES20.GL_LINES, grid.drawMode);
		assertEquals(44, grid.vertexCount); // 11 vertical and 11 horizontal lines
		GraphLinesDrawer curve = renderer.waves.rightWave.drawer;
		assertEquals(GLES20.GL_LINE_STRIP, curve.drawMode);
		assertEquals(200, curve.vertexCount); // 20 points between each two of the 11 values
		// the curve passes through the highest value (34, the seventh) at the top of the chart
		float chartHeight = 1080f / 1920 * 1.5f * 5;
		assertEquals(chartHeight, curve.positionBuffer.get((6 * 20 - 1) * 3 + 1), 1e-4);
	}
}
