package com.oa.eastfirst.gldraw;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.os.SystemClock;

import com.evtadex.geom.Point3;
import com.evtadex.input.BufferUtils;
import com.evtadex.main.MatrixStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WaveRenderer {

	WaveSprite leftWave;
	private WaveSprite[] waves;
	private long lastFrameTime;
	private int[] keyHeights = { 24, 26, 22, 28, 20, 25, 34, 21, 25, 27, 29 };
	public static float minHeight = 20;
	public static float maxHeight = 30;
	private float speedX = 80;
	private float speedY = 80;
	private float startOffset = 0;
	private Random random = new Random();
	long lastResetTime;
	boolean resetPending = false;

	float segmentsX = 10;
	float segmentsY = 10;
	boolean scaled;
	float scaleFactor = 0;
	Resources resources;
	WaveSprite rightWave;

	public WaveRenderer(SourceRenderer main) {
		resources = main.resources;
		initWaves();
	}

	/**
	 * Returns -1 until screenHeight is known. Otherwise the result is the width/height ratio times
	 * x times 5; a ratio of 0.5 with x 1.5 gives 3.75.
	 */
	public static float scaleX(float x) {
		if (SourceRenderer.screenHeight == 0) {
			return -1;
		}
		float scaleW = SourceRenderer.screenWidth / SourceRenderer.screenHeight;
		return scaleW * x * 5;
	}

	public static float scaleY(float y) {
		if (SourceRenderer.screenHeight == 0) {
			return -1;
		}
		float scaleW = SourceRenderer.screenWidth / SourceRenderer.screenHeight;
		return scaleW * y * 5;
	}

	private void initWaves() {
		waves = new WaveSprite[2];

		leftWave = new WaveSprite();
		leftWave.width = 1.5f;
		leftWave.height = leftWave.width / 1;
		leftWave.type = 0;
		leftWave.drawer = new GraphLinesDrawer(resources);
		leftWave.drawer.setDrawMode(GLES20.GL_LINES);
		leftWave.startX = -leftWave.width / 2;
		leftWave.startY = -0.3f;
		respawn(leftWave);
		this.waves[0] = leftWave;

		rightWave = new WaveSprite();
		rightWave.width = 1.5f;
		rightWave.height = 1.5f;
		rightWave.type = 1;
		rightWave.drawer = new GraphLinesDrawer(resources);
		rightWave.drawer.setDrawMode(GLES20.GL_LINE_STRIP);
		rightWave.startX = -rightWave.width / 2;
		rightWave.startY = -0.3f;
		respawn(rightWave);
		this.waves[1] = rightWave;
	}

	/**
	 * initWaves rebuilds both sprites and their drawers. This discards motion state and any
	 * start/end swaps made by tryFlip.
	 */
	public void update() {
		resetPending = false;
		initWaves();
		for (int i = 0; i < this.waves.length; i++) {
			WaveSprite sprite = this.waves[i];

			float width = scaleX(sprite.width);
			float height = scaleY(sprite.height);

			float[] lineCoors = null;
			float[] lineColors = null;
			int vertexCount = 0;
			switch (sprite.type) {
			case 0:
				List<Point3> points = new ArrayList<Point3>();
				List<Color4> colors = new ArrayList<Color4>();

				// For GL_LINES, this builds segmentsX+1 vertical lines, then segmentsY+1
				// horizontal ones, two vertices each. With 10 and 10, that is 44 vertices.
				for (int j = 0; j <= segmentsX; j++) {
					Point3 v1 = new Point3();
					v1.x = j * width / segmentsX;
					v1.y = 0 * height / segmentsY;
					v1.z = 40;

					points.add(v1);
					colors.add(new Color4(1, 1, 1, 1));
					Point3 v2 = new Point3();
					v2.x = j * width / segmentsX;
					v2.y = segmentsY * height / segmentsY;
					v2.z = 40;

					points.add(v2);
					colors.add(new Color4(1, 1, 1, 1));

					vertexCount += 2;
				}
				for (int j = 0; j <= segmentsY; j++) {
					Point3 v1 = new Point3();
					v1.x = 0 * width / segmentsX;
					v1.y = j * height / segmentsY;
					v1.z = 40;

					points.add(v1);
					colors.add(new Color4(1, 1, 1, 1));
					Point3 v2 = new Point3();
					v2.x = segmentsX * width / segmentsX;
					v2.y = j * height / segmentsY;
					v2.z = 40;

					points.add(v2);
					colors.add(new Color4(1, 1, 1, 1));
					vertexCount += 2;
				}

				lineCoors = pointsToArray(points);
				lineColors = colorsToArray(colors);
				break;
			case 1:
				ArrayList<Point3> smoothedPoints = new ArrayList<Point3>();
				List<Color4> colors1 = new ArrayList<Color4>();

				// keyHeights needs at least segmentsX+1 (11) entries, because j reaches 10.
				for (int j = 0; j <= segmentsX; j++) {
					Point3 vec3 = new Point3();
					vec3.x = j * width / segmentsX;
					vec3.y = mapHeight(keyHeights[j]) * height;
					vec3.z = 40;

					smoothedPoints.add(vec3);
				}

				// 11 key points give 10 segments times 20 samples, so 200 vertices for the line
				// strip.
				List<Point3> curves = CubicSpline
						.interpolate(smoothedPoints);
				vertexCount += curves.size();
				for (int k = 0; k < curves.size(); k++) {
					// One colour per vertex, so the colour count matches vertexCount.
					colors1.add(new Color4(1, 128 / 255.0f, 0, 1));
				}

				lineCoors = pointsToArray(curves);
				lineColors = colorsToArray(colors1);
				break;
			}

			// vertexCount must equal the position floats divided by 3.
			sprite.drawer.setVertexCount(vertexCount);
			sprite.drawer.setPositionBuffer(BufferUtils
					.toFloatBuffer(lineCoors));
			sprite.drawer.setColorBuffer(BufferUtils.toFloatBuffer(lineColors));
		}
		resetTimer();
	}

	/**
	 * Clamps to [minHeight, maxHeight] and maps it to [0,1]: 25 gives 0.5, and 34 gives 1. Both
	 * bounds are public statics; equal values divide by zero.
	 */
	private float mapHeight(float height) {
		if (height < minHeight) {
			height = minHeight;
		}
		if (height > maxHeight) {
			height = maxHeight;
		}
		return 1 / (maxHeight - minHeight) * (height - minHeight);
	}

	public static float[] colorsToArray(List<Color4> colors) {
		float[] floats = new float[colors.size() * 4];
		int index = 0;
		for (int i = 0; i < colors.size(); i++) {
			floats[index++] = colors.get(i).red;
			floats[index++] = colors.get(i).green;
			floats[index++] = colors.get(i).blue;
			floats[index++] = colors.get(i).alpha;
		}
		return floats;
	}

	public static float[] pointsToArray(List<Point3> points) {
		float[] floats = new float[points.size() * 3];
		int index = 0;
		for (int i = 0; i < points.size(); i++) {
			floats[index++] = points.get(i).x;
			floats[index++] = points.get(i).y;
			floats[index++] = points.get(i).z;
		}
		return floats;
	}

	public void resetTimer() {
		lastResetTime = System.currentTimeMillis();
	}

	private void respawn(WaveSprite sprite) {
		sprite.active = false;
		sprite.alpha = 1;
		// nextInt(10) is 0..9, so % 100 leaves it unchanged. alphaRate falls between 0.003 and
		// 0.012.
		sprite.alphaRate = random.nextInt(10) % 100 / 1000.0f + 0.003f;
		sprite.scale = 1;
		sprite.offset = 0;
		sprite.x = sprite.startX;
		sprite.y = sprite.startY;
		sprite.angle = 0;
		sprite.velocityX = sprite.initVelocityX;
		sprite.velocityY = sprite.initVelocityY;
		sprite.spin = 0;
		sprite.rotation = sprite.startRotation;
		sprite.scaleValue = sprite.startScale;
		sprite.resetTime = System.currentTimeMillis();
	}

	public void draw(Point3 drawOffset) {
		long now = SystemClock.uptimeMillis();
		// The frame delta is capped at 50 ms, as in MultiPicManager.tick.
		float dt = 0.001f * Math.min(50, now - lastFrameTime);
		lastFrameTime = now;

		for (int i = 0; i < this.waves.length; i++) {
			WaveSprite sprite = this.waves[i];
			if (sprite == null) {
				continue;
			}

			sprite.active = true;
			if (!sprite.active) {
				continue;
			}

			float x = sprite.x;
			float y = sprite.y;

			sprite.rotation = MotionMath.approach(
					sprite.rotation, sprite.endRotation, dt, sprite.rotationStep);
			sprite.scaleValue = MotionMath.approach(
					sprite.scaleValue, sprite.endScale, dt, sprite.scaleStep);

			MatrixStack.pushModel();
			MatrixStack.translate(
					x * scaleX(2) / 2,
					y * (5 * 2) / 2, 0.0f);
			MatrixStack.rotate(sprite.rotation, 0f, 0f, 1);
			if (sprite.scaleValue != 0) {
				MatrixStack.scale(sprite.scaleValue,
						sprite.scaleValue, 1);
			}
			// The x scale is 4 unless scaled is set.
			sprite.drawer.draw(this.scaled ? scaleFactor : 4.0f, 4.0f, 4.0f);
			MatrixStack.popModel();

			// The step is velocity / 800 per frame, not scaled by dt.
			sprite.x += sprite.velocityX
					/ (speedX * 10);

			sprite.y += sprite.velocityY
					/ (speedY * 10);

			sprite.velocityX += sprite.accelX;
			sprite.velocityY += sprite.accelY;
			sprite.spin += sprite.spinAccel;

			sprite.alpha -= sprite.alphaRate;

			// respawn sets rotation to startRotation. After a flip that is the value just reached,
			// so the sprite does not jump.
			if (tryFlip(sprite)) {
				respawn(sprite);
			}
		}
	}

	/**
	 * Returns true once the value has reached end in the direction from start to end. With start 0
	 * and end 90, it is true for 90 or more.
	 */
	public static boolean inRange(float rotation, float start, float end) {
		if (end >= start) {
			return rotation >= end;
		} else {
			return rotation <= end;
		}
	}

	/**
	 * Type 0 flips only when both rotation and scale have reached their ends. Swapping them sends
	 * both back the other way, so the sprite moves back and forth. Type 1 never flips.
	 */
	private boolean tryFlip(WaveSprite sprite) {
		boolean flipped = false;
		switch (sprite.type) {

		case 0:
			if (inRange(sprite.rotation, sprite.startRotation,
					sprite.endRotation)
					&& inRange(sprite.scaleValue, sprite.startScale,
							sprite.endScale)) {
				flipped = true;

				float t1 = sprite.startRotation;
				sprite.startRotation = sprite.endRotation;
				sprite.endRotation = t1;

				float t2 = sprite.startScale;
				sprite.startScale = sprite.endScale;
				sprite.endScale = t2;
			}
			break;

		case 1:
			break;
		}
		return flipped;
	}
}
