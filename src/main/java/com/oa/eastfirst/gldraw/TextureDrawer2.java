/*
 * Draws one screen rectangle, taken from a ScreenRect, as two triangles, sampling one or two
 * textures through a shader program. The constructor fills the position and texture coordinate
 * buffers, then loads the shader sources, builds the program and looks up its attribute and
 * uniform locations. Because these are GLES20 calls, the object must be created, and draw called,
 * on a thread with a current GL context. draw binds the first texture to unit 0 and, when a second
 * id is given, that one to unit 1. It sends a blend rate that is forced to 0 when there is no
 * second texture.
 */
package com.oa.eastfirst.gldraw;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.evtadex.main.MatrixStack;
import com.evtadex.geom.ScreenRect;
import com.evtadex.input.ShaderLoader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TextureDrawer2 {
    private static final String tag = null;
    private int bgChangeRateLocation;
    int timeLocation;
    int program;
    String vertexShaderSource;
    String fragShaderSource;
    FloatBuffer vertexBuffer;
    FloatBuffer texCoordBuffer;
    int vertexCount = 0;
    int positionLocation;
    int texCoordLocation;
    int mvpMatrixLocation;
    int texture1Location;
    int texture2Location;
    ScreenRect rect;

    public TextureDrawer2(Resources r, ScreenRect rect) {
        this.rect = rect;
        initBuffers();
        loadShaders(r);
    }

    /**
     * Builds both buffers from the current rect, so a later change to rect takes effect only if
     * this is called again. For example, ndcLeft -1, ndcTop 1 and scaleX = scaleY = 2 give the
     * corners (-1,1), (-1,-1), (1,-1) and (1,1), covering the whole viewport.
     */
    public void initBuffers() {
        ScreenRect screen = rect;
        // Two triangles of three vertices each; this must match the 18 floats in vArr, because
        // draw passes it to glDrawArrays.
        vertexCount = 6;
        // 两个三角形组成的矩形
        float[] vArr = {
                screen.ndcLeft, screen.ndcTop, 0,
                screen.ndcLeft, screen.ndcTop - screen.scaleY, 0,
                screen.ndcLeft + screen.scaleX, screen.ndcTop - screen.scaleY, 0,
                screen.ndcLeft + screen.scaleX, screen.ndcTop - screen.scaleY, 0,
                screen.ndcLeft + screen.scaleX, screen.ndcTop, 0,
                screen.ndcLeft, screen.ndcTop, 0,
        };
        // glVertexAttribPointer reads client arrays from native memory, so the buffer has to be
        // direct and in the platform's byte order.
        ByteBuffer bb = ByteBuffer.allocateDirect(vArr.length * 4);// 4 个字节 (float）
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vArr);
        // put advanced the position to the end, and GL reads from the current position, so it must
        // be rewound or the attribute would start past the data.
        vertexBuffer.position(0);
        //准备纹理shader数据
        float[] texCoordArray = {
                0.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f,

                1.0f, 1.0f,
                1.0f, 0.0f,
                0.0f, 0.0f
        };
        // Each pair lines up with the vertex at the same index: the top-left corner gets (0,0) and
        // the bottom edge gets v = 1.
        ByteBuffer bb_tex = ByteBuffer.allocateDirect(texCoordArray.length * 4); // 4 个字节 (float）
        bb_tex.order(ByteOrder.nativeOrder());
        texCoordBuffer = bb_tex.asFloatBuffer();
        texCoordBuffer.put(texCoordArray);
        texCoordBuffer.position(0);
    }

    /**
     * The locations are looked up by the exact names aPosition, aTexCoor, uMVPMatrix, sTexture1,
     * sTexture2, uT and bgChangeRate, so renaming a variable in either asset needs a change here
     * too.
     */
    public void loadShaders(Resources resources) {
        vertexShaderSource = ShaderLoader.loadFromAssetsFile("two_texture_vertex.sh", resources);
        fragShaderSource = ShaderLoader.loadFromAssetsFile("two_texture_frag.sh", resources);
        program = ShaderLoader.createProgram(vertexShaderSource, fragShaderSource);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoor");
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        texture1Location = GLES20.glGetUniformLocation(program, "sTexture1");
        texture2Location = GLES20.glGetUniformLocation(program, "sTexture2");
        timeLocation = GLES20.glGetUniformLocation(program, "uT");
        bgChangeRateLocation = GLES20.glGetUniformLocation(program, "bgChangeRate");
    }

    public void draw(int textureId1, int textureId2, float bgAlpha, float animateBG) {
        GLES20.glUseProgram(program);
        MatrixStack.getMvpMatrix();
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, MatrixStack.getMvpMatrix(), 0);
        // bgAlpha is what the shader receives as uT.
        GLES20.glUniform1f(timeLocation, (float) bgAlpha);
        // 没有第二个纹理时不混合
        float bgChangeRate = (textureId2 == 0) ? 0f : animateBG;
        // 设置bgChangeRate
        GLES20.glUniform1f(bgChangeRateLocation, bgChangeRate);
        // The stride is 12 bytes: three tightly packed 4-byte floats per vertex, matching vArr.
        int stribe = 3 * 4;
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, stribe, vertexBuffer);
        int stribeUV = 2 * 4;
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, stribeUV, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId1);
        // A sampler uniform takes the texture unit index, not the texture id.
        GLES20.glUniform1i(texture1Location, 0);
        // 绑定第二个纹理
        if (textureId2 != 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId2);
            GLES20.glUniform1i(texture2Location, 1);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
    }
}
