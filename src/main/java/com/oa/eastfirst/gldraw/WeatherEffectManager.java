/*
 * Builds and animates a small set of textured quads for a weather backdrop chosen by weather.mode.
 * initParticles calls configParticles to fill the particles array with sizes, textures, start
 * positions and speeds for the mode. It then gives each particle a renderer and a six-vertex quad
 * buffer and starts the timer. Each frame, drawParticles positions, rotates and scales each
 * visible quad on the MatrixStack, draws it, and advances its position and speed. needsReset then
 * decides whether the particle restarts from its start values. scene, resources and weather must
 * be set before initParticles, and initParticles must run before drawParticles.
 */
package com.oa.eastfirst.gldraw;

import android.content.res.Resources;
import android.util.Log;

import com.evtadex.core.RendererFactory;
import com.evtadex.geom.Point3;
import com.evtadex.geom.ScreenRect;
import com.evtadex.input.BufferUtils;
import com.evtadex.main.MatrixStack;
import com.evtadex.main.ShaderLoader;
import com.oa.eastfirst.util.NetworkUtil2;
import com.soltetro.R;

import java.util.Random;

public class WeatherEffectManager {
	private static String TAG = "WeatherEffectManager";
	/**
	 * Added to the z of every vertex when initParticles builds the quads.
	 */
	private float baseY;
	/**
	 * Divisors for per-frame motion: drawParticles adds speedX/(particleWidth*10) and
	 * speedY/(particleHeight*10), so rain with particleHeight 80 moves speedY/800 per frame.
	 */
	private float particleWidth;
	private float particleHeight;
	private Particle[] particles;
	private Random random = new Random();
	Resources resources;
	TextureCache scene;

	boolean paused;
	/**
	 * Its mode selects the branch in every switch here; a mode with no case leaves the particles
	 * array as it was.
	 */
	TextureItem weather;
	/**
	 * Shared by drawParticles and needsReset: a lightning particle stays hidden until flashDelay
	 * ms have passed since this time, and needsReset moves it forward when a flash ends.
	 */
	private long lastFlashTime;
	long lastUpdateTime;

	private void configParticles() {
		float width = NetworkUtil2.getScreenWidth(scene.picManager.glContainer.context);
		float height = NetworkUtil2.getScreenHeight(scene.picManager.glContainer.context);
		// Screen aspect ratio, falling back to 1 when height is 0 so the division cannot fail;
		// each halfHeight below is halfWidth times this, divided by a fixed per-branch constant.
		float ra = height == 0 ? 1 : width / height;
		switch (weather.mode) {
		case 6: // rain
			this.particles = new Particle[20];
			this.particleWidth = 10f;
			this.particleHeight = 80f;
			for (int i = 0; i < this.particles.length; i++) {
				this.particles[i] = new Particle();
				if (i < 5) {
					this.particles[i].halfWidth = 0.01f;
					this.particles[i].halfHeight = 0.01f * ra / 0.08510638f;
					this.particles[i].textureRes = R.drawable.raindrop_m;
				} else if (i < 10) {
					this.particles[i].halfWidth = 0.01f;
					this.particles[i].halfHeight = 0.01f * ra / 0.08571429f;
					this.particles[i].textureRes = R.drawable.raindrop_m;
				} else if (i < 15) {
					this.particles[i].halfWidth = 0.01f;
					this.particles[i].halfHeight = 0.01f * ra / 0.08695652f;
					this.particles[i].textureRes = R.drawable.raindrop_s;
				} else {
					this.particles[i].halfWidth = 0.01f;
					this.particles[i].halfHeight = 0.01f * ra / 0.07272727f;
					this.particles[i].textureRes = R.drawable.raindrop_xl;
				}

				// startX ranges from -1.0 to 0.98 in steps of 0.02, startY from 1.2 to 2.69 above
				// the top edge, and startSpeedY from 0 down to -9. They are drawn once here, so
				// each reset returns a drop to the same spawn point and speed.
				this.particles[i].startX = (random.nextInt(100) - 50f) / 50f;
				this.particles[i].startY = 1.2f + ((float) random.nextInt(150)) / 100f;
				this.particles[i].startSpeedX = 0f;
				this.particles[i].startSpeedY = -(float) random.nextInt(10) * 1;
				// Applied once per frame in drawParticles, so a speedY of -5 becomes -5.01 after
				// one frame.
				this.particles[i].accelY = -0.01f;
				resetParticle(this.particles[i]);
			}
			break;
		case 7: // snow
			this.particles = new Particle[20];
			this.particleWidth = 10f;
			this.particleHeight = 80f;
			for (int i = 0; i < this.particles.length; i++) {
				this.particles[i] = new Particle();
				if (i < 5) {
					this.particles[i].halfWidth = 0.013f;
					this.particles[i].halfHeight = 0.013f * ra / 1f;
					this.particles[i].textureRes = R.drawable.snowflake_l;
				} else if (i < 10) {
					this.particles[i].halfWidth = 0.013f;
					this.particles[i].halfHeight = 0.013f * ra / 1f;
					this.particles[i].textureRes = R.drawable.snowflake_m;
				} else if (i < 15) {
					this.particles[i].halfWidth = 0.021f;
					this.particles[i].halfHeight = 0.021f * ra / 1f;
					this.particles[i].textureRes = R.drawable.snowflake_xl;
				} else {
					this.particles[i].halfWidth = 0.024f;
					this.particles[i].halfHeight = 0.024f * ra / 1f;
					this.particles[i].textureRes = R.drawable.snowflake_xxl;
				}

				// Snow uses the same spawn ranges, speeds and downward acceleration as rain; only
				// sizes and textures differ.
				this.particles[i].startX = (random.nextInt(100) - 50f) / 50f;
				this.particles[i].startY = 1.2f + ((float) random.nextInt(150)) / 100f;
				this.particles[i].startSpeedX = 0f;
				this.particles[i].startSpeedY = -(float) random.nextInt(10) * 1;
				this.particles[i].accelY = -0.01f;
				resetParticle(this.particles[i]);
			}
			break;
		case 5: // sun
			this.particles = new Particle[1];
			Log.d(TAG, "configParticles TYPE_YIN");
			this.particleWidth = 10f;
			this.particleHeight = 10f;
			for (int i = 0; i < this.particles.length; i++) {
				this.particles[i] = new Particle();
				if (i == 1) {
					this.particles[i].halfWidth = 0.2f + 0f;
					this.particles[i].halfHeight = (0.2f + 0f) * ra / 0.5925926f;
					this.particles[i].startX = -0.6f;
					this.particles[i].startY = 0.5f;
					this.particles[i].textureRes = R.drawable.bg_sun_qintian;
				} else if (i == 0) {
					this.particles[i].halfWidth = 0.5f + 0f;
					this.particles[i].halfHeight = (0.5f + 0f) * ra / 1.0408806f;
					this.particles[i].textureRes = R.drawable.bg_sun_qintian;
					this.particles[i].startX = -0.6f;
					this.particles[i].startY = 0.5f;
					this.particles[i].rotationFrom = 350;
					this.particles[i].rotationTo = 360;
					this.particles[i].rotationStep = 0.03f;
					// The step set here is replaced two lines down: the rotation needs 10/0.03 ≈
					// 333 steps, so scaleStep becomes 0.3/333.3 = 0.0009.
					this.particles[i].scaleFrom = 1;
					this.particles[i].scaleTo = 1.3f;
					this.particles[i].scaleStep = 0.02f;
					// scale finishes together with the rotation
					this.particles[i].scaleStep = (this.particles[i].scaleTo - this.particles[i].scaleFrom)
							/ ((this.particles[i].rotationTo - this.particles[i].rotationFrom) / this.particles[i].rotationStep);
				}
				resetParticle(this.particles[i]);
			}
			break;
		case 4: // fog
			this.particles = new Particle[1];
			Log.d(TAG, "configParticles TYPE_YIN");
			this.particleWidth = 10f;
			this.particleHeight = 10f;
			for (int i = 0; i < this.particles.length; i++) {
				this.particles[i] = new Particle();
				this.particles[i].halfWidth = 1.4f + 0f;
				this.particles[i].halfHeight = (1.4f + 0f) * ra / 5.4347825f;
				this.particles[i].textureRes = R.drawable.fog_day_fog;
				this.particles[i].startX = -1.6f;
				this.particles[i].startY = -0.0f;
				// The cast applies to nextInt's result, so the division is in float, giving 0 to
				// 0.9; accelX then adds 0.001 each frame.
				this.particles[i].startSpeedX = (float) random.nextInt(10) * 1 / 10;
				this.particles[i].startSpeedY = 0;
				this.particles[i].accelX = 0.001f;
				resetParticle(this.particles[i]);
			}
			break;
		case 10: // haze
			this.particles = new Particle[1];
			this.particleWidth = 10f;
			this.particleHeight = 10f;
			for (int i = 0; i < this.particles.length; i++) {
				this.particles[i] = new Particle();
				this.particles[i].halfWidth = 1 + 0f;
				this.particles[i].halfHeight = (1 + 0f) * ra / 1.4166666f;
				this.particles[i].textureRes = R.drawable.fog_icon;
				// Centered with no speed set here; needsReset has no case for mode 10, so this
				// quad never restarts.
				this.particles[i].startX = -0.0f;
				this.particles[i].startY = -0.0f;
				resetParticle(this.particles[i]);
			}
			break;
		case 9: // clouds
			this.particles = new Particle[2];
			this.particleWidth = 10f;
			this.particleHeight = 10f;
			for (int i = 0; i < this.particles.length; i++) {
				this.particles[i] = new Particle();
				if (i == 0) {
					this.particles[i].halfWidth = 1.1f + 0f;
					this.particles[i].halfHeight = (1.1f + 0f) * ra / 2.0809247f;
					this.particles[i].textureRes = R.drawable.bg_cloud_duoyun;
					this.particles[i].startX = -2.1f;
					this.particles[i].startY = -0.5f;
				} else {
					this.particles[i].halfWidth = 1.1f + 0f;
					this.particles[i].halfHeight = (1.1f + 0f) * ra / 2.0809247f;
					this.particles[i].textureRes = R.drawable.bg_cloud_duoyun2;
					this.particles[i].startX = -1.6f;
					this.particles[i].startY = -0.3f;
				}
				// Dividing by 50 gives cloud speeds of 0 to 0.18, slower than fog.
				this.particles[i].startSpeedX = (float) random.nextInt(10) * 1 / 50;
				this.particles[i].startSpeedY = 0;
				this.particles[i].accelX = 0.001f;
				resetParticle(this.particles[i]);
			}
			break;
		case 11: // sand
			this.particles = new Particle[20];
			this.particleWidth = 10f;
			this.particleHeight = 80f;
			for (int i = 0; i < this.particles.length; i++) {
				this.particles[i] = new Particle();
				this.particles[i].halfWidth = 0.02f;
				this.particles[i].halfHeight = 0.02f * ra / 1f;
				this.particles[i].textureRes = R.drawable.sand_l;

				this.particles[i].startX = (random.nextInt(100) - 50f) / 50f;
				// Sand spawns below the bottom edge, between -1.2 and -1.65, and rises with speedY
				// 1 to 3. It resets once it passes y 1.
				this.particles[i].startY = -1.2f - ((float) random.nextInt(10)) / 20f;
				this.particles[i].swayRange = 0.02f;
				this.particles[i].swaySpeed = 0.001f;
				// nextInt(10) > 5 holds only for 6 to 9, so about 4 in 10 grains start swaying
				// right.
				this.particles[i].swayRight = random.nextInt(10) > 5 ? true : false;
				this.particles[i].startSpeedY = (random.nextInt(3) + 1) * 1;
				resetParticle(this.particles[i]);
			}
			break;
		case 8: // lightning
			this.particles = new Particle[2];
			Log.d(TAG, "configParticles TYPE_YIN");
			this.particleWidth = 10f;
			this.particleHeight = 10f;
			for (int i = 0; i < this.particles.length; i++) {
				this.particles[i] = new Particle();
				if (i == 0) {
					this.particles[i].halfWidth = 0.6f + 0f;
					this.particles[i].halfHeight = (0.6f + 0f) * ra / 0.5925926f;
					// Puts the first bolt's left edge at x -1: halfWidth 0.6 gives startX -0.4;
					// the second bolt mirrors this at 1 - 0.54 = 0.46.
					this.particles[i].startX = -(1 - this.particles[i].halfWidth);
					this.particles[i].startY = 0.5f;
					this.particles[i].textureRes = R.drawable.icon_lightning1;
				} else if (i == 1) {
					this.particles[i].halfWidth = 0.54f;
					this.particles[i].halfHeight = this.particles[i].halfWidth * ra / 0.49301675f;
					this.particles[i].textureRes = R.drawable.icon_lightning2;
					this.particles[i].startX = 1 - this.particles[i].halfWidth;
					this.particles[i].startY = 0.5f;
				}
				this.particles[i].flashDelay = 5 * 1000;
				this.particles[i].hideDuration = 700;
				resetParticle(this.particles[i]);

				// resetParticle has just hidden both bolts; only the first is shown now, and
				// needsReset shows the other once the first has faded out.
				if (i == 0) {
					this.particles[i].visible = true;
				}
			}
			break;
		case 12: // stars at night
			this.particles = new Particle[20];
			this.particleWidth = 10f;
			this.particleHeight = 80f;
			for (int i = 0; i < this.particles.length; i++) {
				this.particles[i] = new Particle();
				this.particles[i].halfWidth = 0.05f;
				this.particles[i].halfHeight = 0.05f * ra / 1f;
				this.particles[i].textureRes = R.drawable.fine_night_star_m;

				this.particles[i].startX = (random.nextInt(100) - 50f) / 50f;
				// Stars spawn from 0 to 0.99 in y, so only in the upper half.
				this.particles[i].startY = random.nextInt(100) / 100f;
				// Each star randomly grows or shrinks and turns one way or the other; needsReset
				// swaps the from and to values so the motion ping-pongs.
				if (random.nextInt(10) > 5) {
					this.particles[i].scaleFrom = 1;
					this.particles[i].scaleTo = 1.3f;
					this.particles[i].scaleStep = 0.011f;
				} else {
					this.particles[i].scaleFrom = 1.3f;
					this.particles[i].scaleTo = 1;
					this.particles[i].scaleStep = 0.012f;
				}
				if (random.nextInt(10) > 5) {
					this.particles[i].rotationFrom = 0;
					this.particles[i].rotationTo = 360;
					this.particles[i].rotationStep = 1.7f;
				} else {
					this.particles[i].rotationFrom = 300;
					this.particles[i].rotationTo = 0;
					this.particles[i].rotationStep = 1.4f;
				}
				resetParticle(this.particles[i]);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Calling this again replaces every particle, renderer and buffer, and restarts the flash
	 * timer.
	 */
	public void initParticles() {
		paused = false;
		configParticles();
		for (int i = 0; i < this.particles.length; i++) {
			switch (weather.mode) {
			case 8:
				// Lightning uses a TextureDrawer, whose draw takes an alpha for fading; all other
				// modes use a QuadRenderer on shader program 3 with a fixed rect.
				ScreenRect r = RendererFactory.getProject();
				particles[i].drawer = new TextureDrawer(resources, r);
				break;
			default:
				ScreenRect rect = new ScreenRect();
				rect.ndcLeft = 0.6f;
				rect.ndcTop = 0.8f;
				rect.scaleX = 0.2f;
				particles[i].renderer = new QuadRenderer(ShaderLoader.getProgramIds()[3], resources, rect);

				break;
			}
		}
		for (int i = 0; i < this.particles.length; i++) {
			// Each quad is six vertices (18 floats) centered on the origin with half sizes dx and
			// dy; where it appears comes from the translate in drawParticles, not from these
			// vertices.
			float dx = this.particles[i].halfWidth;
			float dy = this.particles[i].halfHeight;
			// two triangles forming the particle quad
			float[] arrayOfFloat = new float[] { 0.0F - dx, 0.0F + dy, 0.0F + this.particles[i].posZ + this.baseY, 0.0F - dx, 0.0F - dy, 0.0F
					+ this.particles[i].posZ + this.baseY, 0.0F + dx, 0.0F - dy, 0.0F + this.particles[i].posZ + this.baseY, 0.0F + dx,
					0.0F - dy, 0.0F + this.particles[i].posZ + this.baseY, 0.0F + dx, 0.0F + dy, 0.0F + this.particles[i].posZ + this.baseY,
					0.0F - dx, 0.0F + dy, 0.0F + this.particles[i].posZ + this.baseY };
			// The buffer goes to the drawer for lightning and to the renderer otherwise, matching
			// what the loop above created.
			switch (weather.mode) {
			case 8:
				this.particles[i].drawer.setVertexBuffer(BufferUtils.toFloatBuffer(arrayOfFloat));
				break;
			case 11:
				this.particles[i].renderer.setVertexBuffer(BufferUtils.toFloatBuffer(arrayOfFloat));
				break;
			default:
				this.particles[i].renderer.setVertexBuffer(BufferUtils.toFloatBuffer(arrayOfFloat));
				break;
			}
		}
		// Starting the timer last makes the first lightning flash wait the full flashDelay after
		// setup.
		resetTimer();
	}

	public void resetTimer() {
		lastUpdateTime = System.currentTimeMillis();
		lastFlashTime = lastUpdateTime;
	}

	/**
	 * Restores position, speed, rotation and scale from the start fields and picks a new fade of
	 * 0.003 to 0.012. It also hides the particle, which only lasts for lightning, since
	 * drawParticles shows every other mode's particles again each frame.
	 */
	private void resetParticle(Particle p) {
		p.visible = false;
		p.life = 1f;
		p.fade = (random.nextInt(10) % 100) / 1000f + 0.003f;
		p.alpha = 1f;
		// Lightning alpha is stepped toward this value, and needsReset treats reaching -1 as the
		// end of a flash.
		p.targetAlpha = -1f;
		p.posX = p.startX;
		p.posY = p.startY;
		p.posZ = 0f;
		p.speedX = p.startSpeedX;
		p.speedY = p.startSpeedY;
		p.speedZ = 0f;
		p.rotation = p.rotationFrom;
		p.scale = p.scaleFrom;
		p.resetTime = System.currentTimeMillis();
	}

	/**
	 * Rotation, scale, alpha and sway are stepped with delta, while position and speed change by
	 * fixed amounts per call, so motion speed follows the call rate.
	 */
	public void drawParticles(float delta, Point3 offset) {
		for (int i = 0; i < this.particles.length; i++) {
			Particle particle = this.particles[i];
			if (particle == null) {
				continue;
			}
			int textureID = this.scene.getTextureId(particle.textureRes);
			// A texture id of 0 ends the whole call, so the remaining particles are neither drawn
			// nor moved this frame.
			if (textureID == 0)
				return;
			switch (weather.mode) {
			case 8:
				// lightning stays hidden until its delay since the last flash has passed
				if (System.currentTimeMillis() - lastFlashTime < particle.flashDelay) {
					continue;
				}
				break;
			default:
				// Shows every other mode's particles each frame, undoing the hide done in
				// resetParticle.
				particle.visible = true;
				break;
			}
			if (particle.visible) {
				float axisX = particle.posX;
				float axisY = particle.posY;
				particle.rotation = MotionMath.approach(particle.rotation, particle.rotationTo, delta, particle.rotationStep);
				float width = NetworkUtil2.getScreenWidth(this.scene.picManager.glContainer.context);
				float height = NetworkUtil2.getScreenHeight(this.scene.picManager.glContainer.context);
				// Same aspect ratio as in configParticles, recomputed for each particle on each
				// frame.
				float ra = height == 0 ? 1 : width / height;
				particle.scale = MotionMath.approach(particle.scale, particle.scaleTo, delta, particle.scaleStep);
				MatrixStack.pushModel();
				MatrixStack.translate(axisX + offset.x, axisY + offset.y, 0.2f + offset.z);
				MatrixStack.rotate(particle.rotation, 0f, 0f, 1f);
				if (particle.scale != 0) {
					// Dividing the y scale by the aspect ratio matches the halfHeight scaling in
					// configParticles. A scale of 0 skips scaling, leaving the quad at its built
					// size instead of collapsing it.
					MatrixStack.scale(particle.scale, particle.scale / ra, 1f);
				}
				switch (weather.mode) {
				case 8:
					// Fades from 1 toward targetAlpha -1 at step 0.11; needsReset ends the flash
					// once alpha reaches -1.
					particle.alpha = MotionMath.approach(particle.alpha, particle.targetAlpha, delta, 0.11f);
					particle.drawer.draw(textureID, particle.alpha);
					break;
				case 11:
					// sway sideways around the start position
					float newX;
					if (particle.swayRight) {
						newX = particle.startX + particle.swayRange;
					} else {
						newX = particle.startX - particle.swayRange;
					}
					particle.posX = MotionMath.approach(particle.posX, newX, delta, particle.swaySpeed);
					// Once within 0.00001 of the sway target, the direction flips, so the grain
					// swings between startX ± swayRange while rising.
					if (Math.abs(particle.posX - newX) < 0.00001) {
						particle.swayRight = !particle.swayRight;
					}
					particle.renderer.draw(textureID);
					break;
				default:
					particle.renderer.draw(textureID);
					break;
				}

				MatrixStack.popModel();
				// Motion is applied after drawing, so the quad is drawn at its previous position.
				// For rain with speedY -5, posY falls by 0.00625 this frame.
				particle.posX += (particle.speedX / (this.particleWidth * 10));
				particle.posY += (particle.speedY / (this.particleHeight * 10));
				particle.speedX += particle.accelX;
				particle.speedY += particle.accelY;
				particle.speedZ += particle.accelZ;
				particle.life -= particle.fade;

				if (needsReset(particle)) {
					resetParticle(particle);
				}
			}
		}
	}

	/**
	 * Returns true once value has reached or passed start, going from end toward start. needsReset
	 * passes the current value first, so with rotation r, from 350 and to 360 it returns 360 <= r.
	 * After the swap (from 360, to 350) it returns 350 >= r.
	 */
	public static boolean isInRange(float start, float end, float value) {
		if (value >= end) {
			return value <= start;
		}
		return value >= start;

	}

	/**
	 * Returns whether the particle should restart from its start values. For sun and stars it also
	 * swaps from and to, so the reset plays the motion back the other way.
	 */
	private boolean needsReset(Particle particle) {
		boolean flag = false;
		switch (weather.mode) {
		case 4:
			// Fog and clouds restart once their left edge passes x 1, beyond the right edge.
			if ((particle.posX - particle.halfWidth) > 1)
				flag = true;
			break;
		case 9:
			if ((particle.posX - particle.halfWidth) > 1)
				flag = true;
			break;
		case 5:
			// Both rotation and scale must have reached their targets; the sun's scaleStep was
			// sized so both arrive together.
			if (isInRange(particle.rotation, particle.rotationFrom, particle.rotationTo)
					&& isInRange(particle.scale, particle.scaleFrom, particle.scaleTo)) {
				float temp = particle.rotationFrom;
				particle.rotationFrom = particle.rotationTo;
				particle.rotationTo = temp;
				temp = particle.scaleFrom;
				particle.scaleFrom = particle.scaleTo;
				particle.scaleTo = temp;
				flag = true;
			}
			break;
		case 12:
			if (isInRange(particle.rotation, particle.rotationFrom, particle.rotationTo)
					&& isInRange(particle.scale, particle.scaleFrom, particle.scaleTo)) {
				float temp = particle.rotationFrom;
				particle.rotationFrom = particle.rotationTo;
				particle.rotationTo = temp;
				temp = particle.scaleFrom;
				particle.scaleFrom = particle.scaleTo;
				particle.scaleTo = temp;
				flag = true;
			}
			break;
		case 11:
			// Rising sand restarts after leaving the top or left edge.
			if ((particle.posX < -1) || (particle.posY > 1)) {
				flag = true;
			}
			break;
		case 8:
			// A fully faded bolt stays in place for hideDuration ms, measured from the first frame
			// it is seen at -1. It then restarts lastFlashTime, marks every other bolt visible,
			// and resets itself hidden. The bolts therefore take turns, each flashing 5 s after
			// the previous one ends.
			if (particle.alpha <= -1) {
				long now = System.currentTimeMillis();
				if (particle.hiddenSince == 0) {
					particle.hiddenSince = now;
				}
				if (now - particle.hiddenSince >= particle.hideDuration) {
					particle.hiddenSince = 0;
					lastFlashTime = System.currentTimeMillis();
					for (int i = 0; i < this.particles.length; i++) {
						Particle subParticle = this.particles[i];
						if (particle == subParticle)
							continue;
						subParticle.visible = true;
					}
					flag = true;
				}
			}
			break;
		case 6:
			// Rain and snow restart after leaving the bottom or left edge.
			if ((particle.posX < -1) || (particle.posY < -1))
				flag = true;
			break;
		case 7:
			if ((particle.posX < -1) || (particle.posY < -1))
				flag = true;
			break;
		default:
			break;
		}
		return flag;
	}

	/**
	 * Returns true unconditionally, whatever the mode or pause state.
	 */
	public boolean isEnabled() {
		return true;
	}
}
