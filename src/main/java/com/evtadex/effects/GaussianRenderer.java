/*
 * Draws a textured rectangle through a blur shader pair. The constructor builds a two-triangle
 * quad from a ScreenRect, compiles the gaussian shaders from assets, fetches their locations, and
 * computes a kernel with GaussianKernel from 0.47. draw binds the program, uploads the MVP matrix,
 * kernel and type, points the attributes at the buffers and draws six vertices with the given
 * texture on unit 0. All of this issues GL calls, so it needs a current GL context.
 */
package com.evtadex.effects;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.evtadex.geom.ScreenRect;
import com.evtadex.input.GaussianKernel;
import com.evtadex.input.ShaderLoader;
import com.evtadex.main.MatrixStack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GaussianRenderer {
    String vertexShaderSrc;
    String fragShaderSrc;

    int program;
    int mvpLoc;

    FloatBuffer vertexBuf;
    FloatBuffer texBuf;
    int vertexCount = 0;

    int positionLoc;
    int texLoc;

    ScreenRect rect;
    float[] kernel;
    int type;
    private int dataMatrix1Loc;
    private int dataMatrix2Loc;
    private int typeLoc;


    public GaussianRenderer(Resources res, ScreenRect _rect) {
        this.rect = _rect;
        buildGeometry();
        initProgram(res);

        //高斯核计算
        kernel = GaussianKernel.gaussianKernel(0.47f);
        // round(3 * 0.47) = round(1.41) = 1, so this gives 1 * 2 + 1 = 3, the same value the next
        // assignment sets.
        type = (Math.round(3 * 0.47f)) * 2 + 1;

        // the computed kernel size is overridden with a fixed value
        type = 3;
    }

    public void buildGeometry() {
        ScreenRect _rect = this.rect;

        vertexCount = 6;


        // Two triangles: (left, top), (left, bottom), (right, bottom), then (right, bottom),
        // (right, top), (left, top), where bottom = ndcTop - scaleY and right = ndcLeft + scaleX.
        float vertices[] = {
                _rect.ndcLeft,   _rect.ndcTop,                0.0f,
                _rect.ndcLeft,   _rect.ndcTop - _rect.scaleY,  0.0f,
                _rect.ndcLeft+_rect.scaleX, _rect.ndcTop - _rect.scaleY,  0.0f,
                _rect.ndcLeft+_rect.scaleX, _rect.ndcTop - _rect.scaleY,  0.0f,
                _rect.ndcLeft+_rect.scaleX, _rect.ndcTop,                0.0f,
                _rect.ndcLeft  , _rect.ndcTop  ,0.0f
        };

        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
        vbb.order(ByteOrder.nativeOrder());

        vertexBuf = vbb.asFloatBuffer();
        vertexBuf.put(vertices);
        vertexBuf.position(0);

        // Texture v is 0 at the top vertices and 1 at the bottom ones, matching the corner order
        // above.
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

    public void initProgram(Resources res) {
        vertexShaderSrc = ShaderLoader.loadFromAssetsFile("gaosi_texture_vertex.sh", res);
        fragShaderSrc = ShaderLoader.loadFromAssetsFile("gaosi_texture_frag.sh", res);
        program = ShaderLoader.createProgram(vertexShaderSrc, fragShaderSrc);

        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        texLoc = GLES20.glGetAttribLocation(program, "aTexCoor");
        mvpLoc = GLES20.glGetUniformLocation(program, "uMVPMatrix");

        dataMatrix1Loc = GLES20.glGetUniformLocation(program, "uDataMatrix1");
        dataMatrix2Loc = GLES20.glGetUniformLocation(program, "uDataMatrix2");
        typeLoc = GLES20.glGetUniformLocation(program,"type");
    }

    public void draw(int textureId) {
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(mvpLoc, 1, false, MatrixStack.getMvpMatrix(), 0);

        // The kernel array must hold at least 9 floats, since a 3x3 matrix is read from offset 0.
        GLES20.glUniformMatrix3fv(dataMatrix1Loc,1,false,kernel,0);
        // The second data matrix receives the same MVP matrix as uMVPMatrix.
        GLES20.glUniformMatrix4fv(dataMatrix2Loc, 1, false, MatrixStack.getMvpMatrix(), 0);
        GLES20.glUniform1i(typeLoc,type);

        // Stride is 32 * 3 / 8 = 12 bytes for tightly packed xyz floats; the texture stride below
        // is 8 bytes.
        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, Float.SIZE * 3 / 8, vertexBuf);
        GLES20.glVertexAttribPointer(texLoc, 2, GLES20.GL_FLOAT, false, Float.SIZE * 2 / 8, texBuf);

        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glEnableVertexAttribArray(texLoc);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        // Issue the draw command
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);

    }
}
