/*
 * Builds a pool of 100 rain particles, each with a randomized start position, speed and fade rate
 * and a circle drawer of radius 0.03. The constructor only allocates the array and random source,
 * so createParticles must run before the pool is filled.
 */
package com.evtadex.motion;

import android.content.res.Resources;

import com.evtadex.effects.CircleDrawer;
import com.evtadex.effects.Particle;
import com.evtadex.geom.ScreenRect;
import com.evtadex.renderers.WelcomeOneRenderer;

import java.util.Random;

public class Rain {

	WelcomeOneRenderer renderer;
	Resources resources;
	private float gravityScale = 380;
	private float drift = 0.0f;

	private Random random;
	private Particle[] particles;

	public Rain(WelcomeOneRenderer renderer) {
		particles = new Particle[100];
		this.renderer = renderer;
		resources = renderer.resources;
		random = new Random();
		setup();
	}

	private void setup() {
	}

	public void createParticles() {
		ScreenRect rect = new ScreenRect();
		rect.ndcLeft = 0.6f;
		rect.ndcTop = 0.8f;
		rect.scaleX = 0.2f;
		for (int i = 0; i < particles.length; i++) {
			particles[i] = new Particle();
			// Set before the reset so that the first reset uses the taller starting band.
			particles[i].initial = true;
			resetParticle(particles[i]);

			// nextInt(100) is 0..99, so the modulo changes nothing and the result is 0.00..0.99.
			float randomX = (random.nextInt(100) % 100) / 100.0f;
			float randomY = (random.nextInt(100) % 100) / 100.0f;

			CircleDrawer c = new CircleDrawer(randomX, randomY, 0.03f, renderer);
			particles[i].circle = c;
		}
	}

	private void resetParticle(Particle particle) {
		particle.active = true;
		particle.life = 1;
		// nextInt(10) gives 0..9, which becomes 0.000..0.009 plus 0.003, so the fade per step is
		// 0.003..0.012.
		particle.fadeSpeed = random.nextInt(10) % 100 / 1000f + 0.003f;
		// Maps 0..99 to -1.0..0.98, for example 25 gives -0.5.
		particle.x = (random.nextInt(100) - 50.0f) / 50.0f;
		// First placements spread over y 0.5..3.99, and later resets use the shorter 0.5..1.99.
		if (particle.initial) {
			particle.y = random.nextInt(350) / 100.0f + 0.5f;
		} else {
			particle.y = random.nextInt(150) / 100.0f + 0.5f;
		}
		particle.z = 0;
		particle.xSpeed = -random.nextInt(6) * 1.0f;
		particle.ySpeed = -random.nextInt(10) * 1.0f;
		particle.zSpeed = 0.0f;
		particle.xAccel = 0.0f;
		particle.yAccel = -0.6f;
		particle.zAccel = 0.0f;
		particle.initial = false;
	}

}
