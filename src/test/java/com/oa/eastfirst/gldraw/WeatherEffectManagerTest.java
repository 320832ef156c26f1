/*
 * Checks one rain particle across two frames. The setup links renderer, page manager, texture
 * cache and rain manager through their public fields, because drawing reads resources and context
 * along that chain. The first particle is then read through reflection and stepped with
 * drawParticles.
 */
package com.oa.eastfirst.gldraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtadex.geom.Point3;
import com.evtadex.main.MatrixStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** A page's rain: each frame a drop falls by its speed, speeds up and fades; below the screen it starts again above. */
@RunWith(RobolectricTestRunner.class)
public class WeatherEffectManagerTest {

	@Test
	public void rainFallsFadesAndStartsAgainAbove() throws Exception {
		MultiPicRenderer renderer = new MultiPicRenderer();
		renderer.context = RuntimeEnvironment.getApplication();
		MultiPicManager pages = new MultiPicManager();
		pages.glContainer = renderer;
		TextureCache cache = new TextureCache();
		cache.picManager = pages;
		TextureItem page = new TextureItem();
		page.mode = 6;
		WeatherEffectManager rain = new WeatherEffectManager();
		rain.scene = cache;
		rain.weather = page;
		rain.resources = renderer.context.getResources();
		rain.initParticles();
		MatrixStack.resetModel();
		// particles is private, so reflection is the only way to reach a drop and set its speed.
		Field field = WeatherEffectManager.class.getDeclaredField("particles");
		field.setAccessible(true);
		Particle drop = ((Particle[]) field.get(rain))[0];
		drop.speedY = -8;
		float y = drop.posY;

		rain.drawParticles(0.016f, new Point3());
		assertTrue(drop.visible);
		// A speed of -8 moves the drop by 8/800 = 0.01 per frame, and the same frame raises the
		// speed's magnitude by 0.01, to -8.01.
		assertEquals(y - 8 / 800f, drop.posY, 1e-6);
		assertEquals(-8.01f, drop.speedY, 1e-6);
		assertEquals(1 - drop.fade, drop.life, 1e-6);

		// From -0.995 the next step takes about 0.01 more, which carries the drop off the bottom.
		// The drop should then restart at its startY with full life.
		drop.posY = -0.995f;
		rain.drawParticles(0.016f, new Point3());
		assertEquals(drop.startY, drop.posY, 0);
		assertTrue(drop.startY >= 1.2f);
		assertEquals(1, drop.life, 0);
	}
}
