package com.oa.eastfirst.gldraw;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.evtadex.input.ShaderLoader;
import com.evtadex.main.MatrixStack;

import java.nio.FloatBuffer;

/**
 * Draws coloured lines (x, y, z positions and r, g, b, a colours per vertex) in the given mode,
 * GL_LINES or GL_LINE_STRIP, with the colour program (5_9 shaders). Build it while a GL context
 * is current.
 */
public class GraphLinesDrawer {

	int program;
	int positionLocation;
	int colorLocation;
	int mvpLocation;

	int drawMode = GLES20.GL_LINES;
	int vertexCount;
	FloatBuffer positionBuffer;
	FloatBuffer colorBuffer;

	public GraphLinesDrawer(Resources resources) {
		program = ShaderLoader.createProgram(ShaderLoader.loadFromAssetsFile("5_9vertex.sh", resources),
				ShaderLoader.loadFromAssetsFile("5_9frag.sh", resources));
		positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
		colorLocation = GLES20.glGetAttribLocation(program, "aColor");
		mvpLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");
	}

	public void setDrawMode(int drawMode) {
		this.drawMode = drawMode;
	}

	public void setVertexCount(int vertexCount) {
		this.vertexCount = vertexCount;
	}

	public void setPositionBuffer(FloatBuffer positionBuffer) {
		this.positionBuffer = positionBuffer;
	}

	public void setColorBuffer(FloatBuffer colorBuffer) {
		this.colorBuffer = colorBuffer;
	}

	/**
	 * Lines have one width in GL, so only the first value sets it; the caller passes the same
	 * width for all three. Nothing is drawn before the buffers are set.
	 */
	public void draw(float lineWidth, float widthY, float widthZ) {
		if (positionBuffer == null || colorBuffer == null) {
			return;
		}
		GLES20.glUseProgram(program);
		GLES20.glUniformMatrix4fv(mvpLocation, 1, false, MatrixStack.getMvpMatrix(), 0);
		GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 3 * 4, positionBuffer);
		GLES20.glVertexAttribPointer(colorLocation, 4, GLES20.GL_FLOAT, false, 4 * 4, colorBuffer);
		GLES20.glEnableVertexAttribArray(positionLocation);
		GLES20.glEnableVertexAttribArray(colorLocation);
		GLES20.glLineWidth(lineWidth);
		GLES20.glDrawArrays(drawMode, 0, vertexCount);
	}
}
