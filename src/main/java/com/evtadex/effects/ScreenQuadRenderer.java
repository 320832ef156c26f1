/*
 * Draws one textured rectangle with a caller-supplied, already linked program. The constructor
 * builds a six-vertex, two-triangle quad and its texture coordinates from the ScreenRect, then
 * looks up the attribute and MVP locations. draw binds the program and MVP matrix, points the
 * attributes at the buffers and draws with the texture on unit 0. setVertexBuffer can swap the
 * positions later; the texture coordinates and vertex count stay as built.
 */
package com.evtadex.effects;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.evtadex.geom.ScreenRect;
import com.evtadex.main.MatrixStack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ScreenQuadRenderer {
    ScreenRect rect;

    int program;
    int mvpLoc;

    FloatBuffer vertexBuf;
    FloatBuffer texBuf;
    int vertexCount = 0;

    int positionLoc;
    int texLoc;

    public ScreenQuadRenderer(int shader, Resources res, ScreenRect rect) {
        this.program = shader;
        this.rect = rect;
        buildGeometry(rect);
        fetchLocations(res);
    }

    public void buildGeometry(ScreenRect rect) {

        vertexCount = 6;

        float vertices[] = {
                rect.ndcLeft,   rect.ndcTop,                0.0f,
                rect.ndcLeft,   rect.ndcTop - rect.scaleY,  0.0f,
                rect.ndcLeft+rect.scaleX, rect.ndcTop - rect.scaleY,  0.0f,
                rect.ndcLeft+rect.scaleX, rect.ndcTop - rect.scaleY,  0.0f,
                rect.ndcLeft+rect.scaleX, rect.ndcTop,                0.0f,
                rect.ndcLeft  , rect.ndcTop  ,0.0f };

        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());

        vertexBuf = vbb.asFloatBuffer();
        vertexBuf.put(vertices);
        vertexBuf.position(0);

        // v = 0 at the top corners and 1 at the bottom ones, so the texture's first row lands at
        // ndcTop.
        float texCoordinates[] = {
                0.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f,
                1.0f, 1.0f,
                1.0f, 0.0f,
                0.0f, 0.0f };

        ByteBuffer texBb = ByteBuffer.allocateDirect(texCoordinates.length * 4);
        texBb.order(ByteOrder.nativeOrder());

        texBuf = texBb.asFloatBuffer();
        texBuf.put(texCoordinates);
        texBuf.position(0);
    }

    /**
     * draw still reads 6 vertices with a 12-byte stride, so the new buffer must hold at least 18
     * floats and be direct, in native order, with its position at 0.
     */
    public void setVertexBuffer(FloatBuffer vertices) {
        this.vertexBuf = vertices;
    }

    public void fetchLocations(Resources res) {
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        texLoc = GLES20.glGetAttribLocation(program, "aTexCoor");
        mvpLoc = GLES20.glGetUniformLocation(program, "uMVPMatrix");
    }

    public void draw(int textureId) {

        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(mvpLoc, 1, false, MatrixStack.getMvpMatrix(), 0);

        // 32 * 3 / 8 = 12 bytes per xyz vertex; 8 bytes per uv pair below.
        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, Float.SIZE * 3 / 8, vertexBuf);
        GLES20.glVertexAttribPointer(texLoc, 2, GLES20.GL_FLOAT, false, Float.SIZE * 2 / 8, texBuf);

        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glEnableVertexAttribArray(texLoc);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
    }
}
