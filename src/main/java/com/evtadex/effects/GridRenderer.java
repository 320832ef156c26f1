/*
 * Draws a texture split into a grid of small quads. The constructor copies and rescales the target
 * ScreenRect and cuts it into cols × rows cells, each with its own six position and texture
 * vertices. It packs them all into direct float buffers and fetches the program's locations. draw
 * sends the MVP matrix, the view size and the whole seconds since the first draw, calls the
 * UniformTable built for the same program, and draws every cell in one GL_TRIANGLES call. The
 * caller supplies the program, which must already be linked.
 */
package com.evtadex.effects;

import android.opengl.GLES20;

import com.evtadex.geom.ScreenRect;
import com.evtadex.input.ScreenMath;
import com.evtadex.main.MatrixStack;
import com.ripple.motion.UniformTable;
import com.evtadex.renderers.SceneRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class GridRenderer {
    int program;
    int mvpLoc;

    int positionLoc;
    int texLoc;
    private int resolutionLoc;
    private int timeLoc;

    FloatBuffer vertexBuf;
    FloatBuffer texBuf;
    int vertexCount;

    /**
     * Columns stay at 80; rows is recomputed in the constructor from the view's width-to-height
     * ratio.
     */
    public int cols = 80;
    public int rows = 80;

    /**
     * draw uses firstFrame to record startTime once, so uTime counts from the first frame drawn.
     */
    boolean firstFrame = true;
    long startTime;
    private UniformTable motionTracker;
    SceneRenderer viewport;

    public GridRenderer(int program, ScreenRect screenRect, SceneRenderer viewport)
    {
        this.program = program;
        this.viewport = viewport;
        this.motionTracker = new UniformTable(this.program);
        // The cast truncates; a width/height ratio of 1.5 gives 80 * 1.5 = 120 rows.
        rows = (int) (cols * (viewport.viewWidth / viewport.viewHeight));

        float verticalScale = 0.8f;

        float aspectRatio = viewport.viewWidth / viewport.viewHeight;
        float fitScale = ScreenMath.pixelScale(verticalScale,
                viewport.viewWidth, viewport.viewHeight, screenRect.scaleX);

        // A fresh copy is scaled so the caller's ScreenRect is left untouched; only the local
        // parameter variable is rebound below.
        ScreenRect scaledRect = new ScreenRect();
        scaledRect.ndcLeft = screenRect.ndcLeft;
        scaledRect.ndcTop  = screenRect.ndcTop;
        scaledRect.scaleX  = screenRect.scaleX;
        scaledRect.scaleY  = screenRect.scaleY;

        // Horizontal values get the aspect ratio on top of fitScale; vertical ones get only
        // fitScale.
        scaledRect.ndcLeft *= fitScale * aspectRatio;
        scaledRect.ndcTop *=  fitScale;
        scaledRect.scaleX = aspectRatio * fitScale * scaledRect.scaleX;
        scaledRect.scaleY *= fitScale;
        screenRect = scaledRect;

        float topY = screenRect.ndcTop;
        float leftX = screenRect.ndcLeft;

        float scaleX = screenRect.scaleX;
        float  scaleY = screenRect.scaleY;

        ArrayList<Float> vertices = new ArrayList<Float>();
        ArrayList<Float> textureVertices = new ArrayList<Float>();
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                ScreenRect rect = new ScreenRect();
                
                // Each cell spans 1/cols of the width and 1/rows of the height. With cols = 80,
                // cell 40 starts halfway across at leftX + scaleX / 2, and rows go downwards from
                // topY.
                rect.ndcLeft = x * scaleX / cols + leftX;
                rect.ndcTop = topY - y * scaleY / rows;
                rect.scaleX = scaleX / cols;
                rect.scaleY = scaleY / rows;

                ScreenRect texRect = new ScreenRect();

                // The texture cell uses the same fractions in 0..1 space, with v growing as the
                // screen row goes down, so row 0 samples v = 0.
                texRect.ndcLeft = 0 + x * 1.0f / cols;
                texRect.ndcTop = y * 1.0f / rows + 0;
                texRect.scaleX = 1.0f / cols;
                texRect.scaleY = 1.0f / rows;

                // buildQuadVertices also sets vertexCount to 6 on every call; the real total is
                // set after the loop.
                float[][] a = buildQuadVertices(rect, texRect);
                float[] m1 = a[0];
                float[] m2 = a[1];

                for (int index = 0; index < m1.length; index++) {
                    vertices.add(m1[index]);
                }

                for(int index = 0; index < m2.length; index++) {
                    textureVertices.add(m2[index]);
                }
            }
        }

        float[] coordinates = new float[vertices.size()];
        // Replaces the 6 left by buildQuadVertices with the true total at 3 floats per vertex and
        // 6 vertices per cell, so an 80 × 120 grid gives 57,600 vertices.
        vertexCount = coordinates.length/3;
        for(int index = 0; index < coordinates.length; index++) {
            coordinates[index] = vertices.get(index);
        }

        ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(coordinates.length * 4);
        vertexByteBuffer.order(ByteOrder.nativeOrder());
        vertexBuf = vertexByteBuffer.asFloatBuffer();
        vertexBuf.put(coordinates);
        vertexBuf.position(0);

        int len = textureVertices.size();
        float[] texCoordinate = new float[len];
        for(int index = 0; index < len; index++) {
            texCoordinate[index] = textureVertices.get(index);
        }

        ByteBuffer texBb = ByteBuffer.allocateDirect(len * 4);
        texBb.order(ByteOrder.nativeOrder());
        texBuf = texBb.asFloatBuffer();
        texBuf.put(texCoordinate);
        texBuf.position(0);

        // Locations are fetched last; they depend only on the program.
        fetchLocations();
    }

    /**
     * Returns 18 position floats in data[0] and the 12 matching texture floats in data[1], both in
     * the corner order top-left, bottom-left, bottom-right, bottom-right, top-right, top-left.
     */
    public float[][] buildQuadVertices(ScreenRect rect, ScreenRect imageRect){
        float[][] data = new float[2][];
        vertexCount = 6;

        float vertices[] = {
                rect.ndcLeft,   rect.ndcTop,                0.0f,
                rect.ndcLeft,   rect.ndcTop - rect.scaleY,  0.0f,
                rect.ndcLeft+rect.scaleX, rect.ndcTop - rect.scaleY,  0.0f,
                rect.ndcLeft+rect.scaleX, rect.ndcTop - rect.scaleY,  0.0f,
                rect.ndcLeft+rect.scaleX, rect.ndcTop,                0.0f,
                rect.ndcLeft  , rect.ndcTop  ,0.0f };

        float texCoordinates[] = {
                imageRect.ndcLeft, imageRect.ndcTop,
                imageRect.ndcLeft, imageRect.ndcTop + imageRect.scaleY,
                imageRect.ndcLeft + imageRect.scaleX, imageRect.ndcTop + imageRect.scaleY,
                imageRect.ndcLeft + imageRect.scaleX, imageRect.ndcTop + imageRect.scaleY,
                imageRect.ndcLeft + imageRect.scaleX, imageRect.ndcTop,
                imageRect.ndcLeft, imageRect.ndcTop };
        data[0] = vertices;
        data[1] = texCoordinates;
        return data;
    }

    public void fetchLocations(){
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        texLoc = GLES20.glGetAttribLocation(program, "aTexCoor");
        mvpLoc = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        resolutionLoc = GLES20.glGetUniformLocation(this.program, "uResolution");
        timeLoc = GLES20.glGetUniformLocation(this.program, "uTime");
    }

    public void draw(int textureId) {
        // The first call sends time 0 and starts the clock; later calls send the elapsed time.
        long deltaTime = 0;
        if (firstFrame) {
            firstFrame = false;
            startTime = System.currentTimeMillis();
        } else {
            deltaTime = System.currentTimeMillis() - startTime;
        }
        // Integer division keeps whole seconds, so uTime steps once a second; 2,500 ms elapsed
        // gives 2.
        long seconds = deltaTime / 1000;

        GLES20.glUseProgram(program);

        GLES20.glUniformMatrix4fv(mvpLoc, 1, false, MatrixStack.getMvpMatrix(), 0);

        // Called after glUseProgram has made this program current.
        this.motionTracker.use();

        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, Float.SIZE*3/8, vertexBuf);
        GLES20.glVertexAttribPointer(texLoc, 2, GLES20.GL_FLOAT, false, Float.SIZE*2/8, texBuf);
        // uResolution receives the view's width and height, not the size of the grid rectangle.
        GLES20.glUniform2f(resolutionLoc, viewport.viewWidth, viewport.viewHeight);
        GLES20.glUniform1f(timeLoc, (float) seconds);

        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glEnableVertexAttribArray(texLoc);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        // Issue the draw command
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);

    }
}
