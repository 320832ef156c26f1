/*
 * Draws a textured ellipse with GLES20, sized and centred from the shared ScreenRect. The
 * constructor reads the viewport and derives centre and radii. It then tessellates the outline
 * into direct float buffers of positions and matching texture coordinates, and looks up the
 * shader's attribute and uniform locations, so it needs a current GL context and a linked program.
 * draw only feeds those prebuilt buffers plus per-frame uniforms (MVP matrix, a movable centre,
 * segment count, aspect ratio, ellipse bounds) to the program and issues one triangle-fan or
 * triangle-list call. Changes to geometry fields take effect only after another buildVertices
 * call.
 */
package com.evtadex.effects;

import android.opengl.GLES20;

import com.evtadex.core.RendererFactory;
import com.evtadex.core.TextureLoader;
import com.evtadex.geom.Ellipse;
import com.evtadex.geom.ScreenRect;
import com.evtadex.input.ScreenMath;
import com.evtadex.main.MatrixStack;
import com.evtadex.renderers.MaskRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

public class EllipseDrawer {

    MaskRenderer renderer;
    public float centerX;
    public float centerY;
    public ScreenRect viewport;
    /**
     * Radii and centre of the ellipse; filled by initCenter and read by buildVertices and draw.
     */
    private Ellipse radii = new Ellipse();

    /**
     * Number of angular steps around the outline; also sent to the shader as uDivideCount.
     */
    int segmentCount = 100;
    /**
     * Becomes the z of every perimeter vertex, while the centre stays at z 0.
     */
    public float strokeWidth = 1;
    /**
     * Chooses separate triangles (three vertices per step) over one fan sharing the centre; draw
     * reads the same flag, so change it only together with a rebuild.
     */
    boolean useTriangles = false;

    FloatBuffer vertexBuffer;
    FloatBuffer texCoordBuffer; // texel coordinates [u, v] for each vertex
    int programId;
    /**
     * Counts vertices, not floats: each vertex has three floats.
     */
    int vertexCount;
    /**
     * Centre actually sent to the shader; it equals the ellipse centre until draw receives another
     * point.
     */
    float lastCenterX, lastCenterY;
    int positionHandle;
    int texCoordHandle;
    int mvpMatrixHandle;
    private int transformArrayHandle;

    /**
     * Order matters: centre and radii must exist before buildVertices uses them, and the location
     * lookup needs the given program linked on the current GL thread.
     */
    public EllipseDrawer(int programId, MaskRenderer renderer){
        this.programId = programId;

        viewport = RendererFactory.getProject();
        this.renderer = renderer;
        initCenter();
        buildVertices();
        fetchLocations();
    }

    /**
     * Stores canvas width over height; draw recomputes the same value each frame, so this only
     * matters before the first draw.
     */
    public void updateAspectRatio(){
        widthHeightRate = renderer.canvasWidth/renderer.canvasHeight;
    }

    /**
     * Takes the ellipse centre straight from the viewport centre and uses the absolute viewport
     * width and height as the two radii, e.g. a width of -200 gives a radius of 200.
     */
    private void initCenter() {
        centerX = ScreenMath.toNdc(viewport.getCenterX(), renderer.canvasWidth);
        centerY = ScreenMath.toNdcInverted(viewport.getCenterY(), renderer.canvasHeight);

        ScreenMath.toNormalized(viewport.getWidth(), renderer.canvasWidth);
        ScreenMath.toNormalized(viewport.getHeight(), renderer.canvasHeight);

        centerX = viewport.getCenterX();
        centerY = viewport.getCenterY();

        float halfWidth = Math.abs(viewport.getWidth());
        float halfHeight = Math.abs(viewport.getHeight());
        radii.setBounds(halfWidth, halfHeight, centerX, centerY);

        // Until draw supplies another centre, the shader centre is the ellipse centre.
        this.lastCenterX = centerX;
        this.lastCenterY = centerY;
    }

    /**
     * Converts a vertex position to texture coordinates,
     * an interval of [0.0, 1.0]
     * @param sx
     * @param sy
     */
    public float[] toTexCoord(float sx, float sy){
        // x maps linearly from [-1, 1] to [0, 1]; y uses the viewport's ndcTop and scaleY when it
        // has a physical height, otherwise sy 1 gives v 0 and sy -1 gives v 1.
        float[] vt = new float[2];

        float inverY = ScreenMath.toNdcInverted(viewport.physicalHeight, renderer.canvasHeight);
        float invexY2 = ScreenMath.toNormalized(viewport.physicalWidth, renderer.canvasHeight);
        float y;
        y = viewport.ndcTop + sy; //intercept axis
        // Tex coords interval is [0.0, 1.0]
        if (viewport.physicalHeight != 0)
            vt[1] = -(sy - viewport.ndcTop) / viewport.scaleY;
        else
            vt[1] = (1.0f - sy) / 2.0f;

        // e.g. sx -1 gives 0, sx 0 gives 0.5, sx 1 gives 1.
        vt[0] = (sx+1)/2;
        return vt;
    }

    /**
     * Rebuilds both buffers from the current centre, radii, segmentCount, strokeWidth,
     * useTriangles and radiusMultiplier; the two lists grow in lockstep, three position floats to
     * two texture floats per vertex.
     */
    public void buildVertices(){
        ArrayList<Float> vertices = new ArrayList<>();
        ArrayList<Float> texCoords = new ArrayList<Float>();

        // With 100 segments each step is about 0.0628 radians.
        float deltaTheta = (2.0f * 3.1415925f) / (float)segmentCount;
        float deltaZ = strokeWidth;

        // A fan needs the centre as its first vertex; triangle mode adds it once per triangle
        // instead.
        if (!useTriangles) {
            vertices.add(centerX);
            vertices.add(centerY);
            vertices.add(0f);
        }

        float[] texCentr = toTexCoord(centerX, centerY);
        if (!useTriangles) {
            texCoords.add(texCentr[0]);
            texCoords.add(texCentr[1]);
        }

        // generate points on the ellipse
        for(float theta = 0.0f; theta <= 2.0f * 3.1415925f; ){
            // Angles landing within 0.00002 of a quarter or three-quarter turn emit nothing for
            // that step.
            if (Math.abs(theta - 3.1415925f / 2.0f) < 0.00002f) {
                theta += deltaTheta;
                continue;
            }
            if (Math.abs(theta - 3.0f * 3.1415925f / 2.0f) < 0.00002f) {
                theta += deltaTheta;
                continue;
            }
            // Point at theta and the one a step later, scaled by radiusMultiplier; only triangle
            // mode uses the second.
            float t1x = (float)(TextureLoader.radiusMultiplier * Math.cos(theta) * radii.halfWidth + centerX);
            float t1y = (float)(TextureLoader.radiusMultiplier * Math.sin(theta) * radii.halfHeight + centerY);
            float t2x = (float)(TextureLoader.radiusMultiplier * Math.cos(theta + deltaTheta) * radii.halfWidth + centerX);
            float t2y = (float)(TextureLoader.radiusMultiplier * Math.sin(theta + deltaTheta) * radii.halfHeight + centerY);
            // Each triangle repeats the centre, so one step adds 9 position floats and 6 texture
            // floats.
            if (useTriangles) {
                vertices.add(centerX); vertices.add(centerY); vertices.add(0f); //center
                vertices.add(t1x); vertices.add(t1y); vertices.add(deltaZ); //left
                vertices.add(t2x); vertices.add(t2y); vertices.add(deltaZ); // right
                // Texel coords
                texCoords.add(texCentr[0]); texCoords.add(texCentr[1]);
                float[] texLeft = toTexCoord(t1x, t1y);
                float[] texRight = toTexCoord(t2x, t2y);
                texCoords.add(texLeft[0]); texCoords.add(texLeft[1]);
                texCoords.add(texRight[0]); texCoords.add(texRight[1]);
            } else { // fan
                // Only the current point is added; the fan joins it to the previous one.
                vertices.add(t1x);
                vertices.add(t1y);
                vertices.add(deltaZ);
                // Texel coords
                float[] texPt = toTexCoord(t1x, t1y);
                texCoords.add(texPt[0]); texCoords.add(texPt[1]);
            }

            // Near the end the angle is forced to exactly a full turn, so the last point repeats
            // the first and closes the outline; the pass at the full turn then breaks out.
            if (theta >= (2.0f * 3.1415925f - deltaTheta)){// clamp the last step to a full turn
                if (Math.abs(theta - (2.0f * 3.1415925f)) < 0.000001){
                    break;
                }
                theta = (2.0f * 3.1415925f);
            } else {
                theta += deltaTheta;
            }
        }

        // build the vertex array for openGL consumption
        int vertexCount = vertices.size();
        // Floats divided by three give the vertex count, e.g. 306 floats make 102 vertices.
        this.vertexCount = vertexCount / 3;
        float[] verticesArray = new float[vertexCount];
        for (int i = 0; i < vertexCount; i++)
            verticesArray[i] = vertices.get(i);

        // Direct, native-ordered buffers of 4 bytes per float let GL read the data, and
        // position(0) makes reads start at the first float.
        ByteBuffer byteBuffer1 = ByteBuffer.allocateDirect(verticesArray.length * 4);
        byteBuffer1.order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuffer1.asFloatBuffer();
        vertexBuffer.put(verticesArray);
        vertexBuffer.position(0);

        // texture coordinates
        int texCoordCount = texCoords.size();
        float[] texCoordArray = new float[texCoordCount];
        for (int i = 0; i < texCoordCount; i++)
            texCoordArray[i] = texCoords.get(i);
        ByteBuffer byteBuffer2 = ByteBuffer.allocateDirect(texCoordArray.length * 4);
        byteBuffer2.order(ByteOrder.nativeOrder());
        texCoordBuffer = byteBuffer2.asFloatBuffer();
        texCoordBuffer.put(texCoordArray);
        texCoordBuffer.position(0);
    }

    private float widthHeightRate = 0.00f;
    private int divideCountHandle;
    private int tuoyuanRelaHandle;
    private int widthHeightRateHandle;
    private int newCenterXHandle;
    private int newCenterYHandle;

    /**
     * Needs the linked program; a name the shader lacks yields -1, and GL ignores uniform calls on
     * location -1.
     */
    public void fetchLocations(){
        // getting Atribute and uniform location handles
        positionHandle = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(programId, "aTexCoor");
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
        transformArrayHandle = GLES20.glGetUniformLocation(programId, "uTransformArray");

        newCenterXHandle = GLES20.glGetUniformLocation(programId, "uNewCenterX");
        newCenterYHandle = GLES20.glGetUniformLocation(programId, "uNewCenterY");
        divideCountHandle = GLES20.glGetUniformLocation(programId, "uDivideCount");
        tuoyuanRelaHandle = GLES20.glGetUniformLocation(programId, "tuoyuanRela");
        widthHeightRateHandle = GLES20.glGetUniformLocation(programId, "widthHeightRate");
    }

    /**
     * Sends per-frame uniforms, then draws the prebuilt buffers with textureId bound on unit 0; a
     * supplied centre only moves the shader centre and is replaced on the next call.
     */
    public void draw(int textureId, float newCenterX, float newCenterY){
        if (newCenterX == -1.11111E8f){ // sentinel: fall back to the ellipse center
            this.lastCenterX = this.centerX;
            this.lastCenterY = this.centerY;
        }
        else{
            this.lastCenterX = newCenterX;
            this.lastCenterY = newCenterY;
        }
        GLES20.glUseProgram(programId);

        final float[] _MVPMatrix = MatrixStack.getMvpMatrix();
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false , _MVPMatrix, 0);

        GLES20.glUniform1f(newCenterXHandle, this.lastCenterX);
        GLES20.glUniform1f(newCenterYHandle, this.lastCenterY);
        // Same count used for tessellation, sent as a float.
        GLES20.glUniform1f(divideCountHandle, segmentCount);
        this.widthHeightRate = renderer.canvasWidth / renderer.canvasHeight;
        GLES20.glUniform1f(widthHeightRateHandle, this.widthHeightRate);

        ScreenMath.aspectCorrect(radii.halfWidth, radii.halfHeight, renderer.canvasWidth, renderer.canvasHeight);
        // Centre and radii reach the shader as one vec4 (x, y, radiusX, radiusY).
        GLES20.glUniform4f(tuoyuanRelaHandle, this.centerX, this.centerY, radii.halfWidth, radii.halfHeight);

        // Stride is 12 bytes: three 4-byte floats per vertex.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3 * 4, vertexBuffer);
        // 2 coords for texel 4 bytes for float
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, texCoordBuffer);

        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        // The primitive must match the layout buildVertices produced for useTriangles.
        if (useTriangles)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
        else
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, vertexCount);
    }
}
