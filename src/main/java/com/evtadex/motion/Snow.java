/*
 * Animates 60 falling particles, each drawn as a textured square through its own screen quad using
 * shader program 3. createParticles fills the pool, and step draws each active particle, then
 * moves it by speed / 800, adds acceleration to speed and respawns it once it leaves the left or
 * bottom edge. Until createParticles runs, step finds only null entries and draws nothing.
 */
package com.evtadex.motion;

import android.content.res.Resources;

import com.evtadex.effects.Particle;
import com.evtadex.effects.ScreenQuadRenderer;
import com.evtadex.geom.ScreenRect;
import com.evtadex.input.BufferUtils;
import com.evtadex.main.ShaderLoader;
import com.evtadex.renderers.StarRenderer;

import java.util.Random;

public class Snow {

	Resources resources;
	private float fallScale = 80;
	private float drift = 0.0f;

	private Random random;
	private Particle[] particles;

	/**
	 * Passed unchanged to every quad's draw call.
	 */
	public int count;

	public Snow(StarRenderer starsRenderer) {
		particles = new Particle[60];
		resources = starsRenderer.resources;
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
			particles[i].initial = true;
			resetParticle(particles[i]);
			particles[i].quad = new ScreenQuadRenderer(ShaderLoader.getProgramIds()[3], resources, rect);
		}
	}

	private void resetParticle(Particle particle) {
		particle.active = true;
		particle.life = 1;
		// Gives a fade per step of 0.003..0.012, as nextInt(10) yields 0..9.
		particle.fadeSpeed = random.nextInt(10) % 100 / 1000f + 0.003f;
		particle.x = (random.nextInt(100) - 50.0f) / 50.0f;
		if (particle.initial) {
			// Particles start above the view, first over y 1.2..4.69 and after a respawn over y
			// 1.2..2.69.
			particle.y = random.nextInt(350) / 100.0f + 1.2f;
		} else {
			particle.y = random.nextInt(150) / 100.0f + 1.2f;
		}
		particle.z = 0;
		// Initial speeds are 0..-5 in x and 0..-9 in y, so particles only move left and down.
		particle.xSpeed = -random.nextInt(6) * 1.0f;
		particle.ySpeed = -random.nextInt(10) * 1.0f;
		particle.zSpeed = 0.0f;
		particle.xAccel = 0.0f;
		particle.yAccel = -0.6f;
		particle.zAccel = 0.0f;
		particle.initial = false;
	}

	public void step() {
		for (int i = 0; i < particles.length; i++) {
			if (particles[i] != null) {
				if (particles[i].active) {
					// Six xyz vertices make two triangles, (-,+)(-,-)(+,-) and (+,-)(+,+)(-,+),
					// covering a 0.08-wide square centred on the particle.
					float[] vertices = new float[18];
					vertices[0] = particles[i].x - 0.04f;
					vertices[1] = particles[i].y + 0.04f;
					vertices[2] = particles[i].z + drift;
					vertices[3] = particles[i].x - 0.04f;
					vertices[4] = particles[i].y - 0.04f;
					vertices[5] = particles[i].z + drift;
					vertices[6] = particles[i].x + 0.04f;
					vertices[7] = particles[i].y - 0.04f;
					vertices[8] = particles[i].z + drift;
					vertices[9] = particles[i].x + 0.04f;
					vertices[10] = particles[i].y - 0.04f;
					vertices[11] = particles[i].z + drift;
					vertices[12] = particles[i].x + 0.04f;
					vertices[13] = particles[i].y + 0.04f;
					vertices[14] = particles[i].z + drift;
					vertices[15] = particles[i].x - 0.04f;
					vertices[16] = particles[i].y + 0.04f;
					vertices[17] = particles[i].z + drift;
					particles[i].quad.setVertexBuffer(BufferUtils.toFloatBuffer(vertices));
					particles[i].quad.draw(count);

					// For example, a ySpeed of -5 moves y by -5 / 800 = -0.00625 this step, and
					// yAccel then makes ySpeed 0.6 more negative each step.
					particles[i].x += particles[i].xSpeed / (fallScale * 10f);
					particles[i].y += particles[i].ySpeed / (fallScale * 10f);
					particles[i].z += particles[i].zSpeed / (fallScale * 10f);
					particles[i].xSpeed += particles[i].xAccel;
					particles[i].ySpeed += particles[i].yAccel;
					particles[i].zSpeed += particles[i].zAccel;
					particles[i].life -= particles[i].fadeSpeed;
					// Respawn depends only on position, not on life, and the reset keeps the
					// particle active.
					if (particles[i].x < -1.0f || particles[i].y < -1.0f) {
						resetParticle(particles[i]);
					}
				}
			}
		}
	}

}
