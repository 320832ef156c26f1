/*
 * Draws a textured triangle list from package-private fields that no method here sets. Code in the
 * same package must fill the program, the locations, the direct vertex and texture buffers and
 * vertexCount before draw is called. draw binds the texture on unit 0 and reads positions as xyz
 * and texture coordinates as uv pairs.
 */
package com.evtadex.effects;

import android.opengl.GLES20;

import com.evtadex.main.MatrixStack;

import java.nio.FloatBuffer;

public class QuadDrawer {
    int program;
    int mvpLoc;

    int positionLoc;
    int texCoordLoc;

    FloatBuffer vertexBuf;
    FloatBuffer texCoordBuf;
    int vertexCount;

    public void draw(int textureId) {
        GLES20.glUseProgram(program);

        GLES20.glUniformMatrix4fv(mvpLoc, 1, false, MatrixStack.getMvpMatrix(), 0);

        // Prepare the coordinate data
        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false,
                Float.SIZE * 3 / 8, vertexBuf);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false,
                Float.SIZE * 2 / 8, texCoordBuf);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glEnableVertexAttribArray(texCoordLoc);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        // Issue the draw command
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);

    }
}
