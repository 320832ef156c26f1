package com.oa.eastfirst.gldraw;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.evtadex.geom.ScreenRect;
import com.evtadex.main.MatrixStack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class QuadRenderer {

	FloatBuffer vertexBuffer;
	FloatBuffer texBuffer;
	int posLocation;
	int vertexCount = 0;
	ScreenRect rect;
	int mvpLocation;
	int texLocation;
	int program;

	public QuadRenderer(int program, Resources resources, ScreenRect rect2) {
		this.program = program;
		this.rect = rect2;
		buildVertices(rect);
		this.bindLocations(resources);
	}

	/**
	 * These are two triangles of three floats per vertex: (L,T),(L,B),(R,B) and (R,B),(R,T),(L,T).
	 * B = ndcTop - scaleY and R = ndcLeft + scaleX. Texture v runs 0 at the top to 1 at the
	 * bottom.
	 */
	public void buildVertices(ScreenRect rect2) {
		vertexCount = 6;
		float data[] = { rect2.ndcLeft, rect2.ndcTop, 0,
				rect2.ndcLeft,
				rect2.ndcTop - rect2.scaleY,
				0,
				rect2.ndcLeft + rect2.scaleX,
				rect2.ndcTop - rect2.scaleY, 0,
				rect2.ndcLeft + rect2.scaleX,
				rect2.ndcTop - rect2.scaleY, 0,
				rect2.ndcLeft + rect2.scaleX, rect2.ndcTop, 0, rect2.ndcLeft,
				rect2.ndcTop, 0 };

		// Direct buffer in native byte order, 4 bytes per float, as GL expects for client-side
		// arrays.
		ByteBuffer bb = ByteBuffer.allocateDirect(data.length * 4);
		// 元素的字节顺序：
		bb.order(ByteOrder.nativeOrder());
		vertexBuffer = bb.asFloatBuffer();
		vertexBuffer.put(data);
		// Rewind after put, or GL reads from the end of the data.
		vertexBuffer.position(0);

		float tex[] = { 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, 0 };

		ByteBuffer texbb = ByteBuffer.allocateDirect(tex.length * 4);
		// 元素的字节顺序：
		texbb.order(ByteOrder.nativeOrder());
		texBuffer = texbb.asFloatBuffer();
		texBuffer.put(tex);
		texBuffer.position(0);
	}

	/**
	 * Names must match the shader's declarations. A missing name gives location -1.
	 */
	public void bindLocations(Resources resources) {
		this.posLocation = GLES20.glGetAttribLocation(program, "aPosition");
		this.texLocation = GLES20.glGetAttribLocation(program, "aTexCoor");
		this.mvpLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");
	}

	/**
	 * vertexCount stays 6, so a replacement must hold at least 18 floats, positioned at 0.
	 */
	public void setVertexBuffer(FloatBuffer vertexBuffer) {
		this.vertexBuffer = vertexBuffer;
	}

	public void draw(int textureId) {
		// 指定程序
		GLES20.glUseProgram(program);
		GLES20.glUniformMatrix4fv(mvpLocation, 1, false,
				MatrixStack.getMvpMatrix(), 0);
		// Set vertex Attribute
		GLES20.glVertexAttribPointer(posLocation, 3, GLES20.GL_FLOAT, false, 3 * 4,
				vertexBuffer);
		GLES20.glVertexAttribPointer(texLocation, 2, GLES20.GL_FLOAT, false, 2 * 4,
				texBuffer);
		
		GLES20.glEnableVertexAttribArray(posLocation);
		GLES20.glEnableVertexAttribArray(texLocation);

		// activate texture and bind
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		// The texture is bound on unit 0.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);

	}
}
