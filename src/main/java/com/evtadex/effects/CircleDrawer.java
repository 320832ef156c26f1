/*
 * Builds the geometry and shader program for a filled circle. The constructor stores the center
 * and radius. buildGeometry fills direct, native-order buffers with a 22-vertex triangle-fan
 * layout (the center plus a closed ring), per-vertex colors and a byte index list. initProgram
 * compiles the asset shaders and looks up their attribute and uniform locations. Because
 * initProgram issues GL calls, construction needs a current GL context.
 */
package com.evtadex.effects;

import android.opengl.GLES20;

import com.evtadex.input.ShaderLoader;
import com.evtadex.renderers.WelcomeOneRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class CircleDrawer {
    private ByteBuffer indexBuf;

    String vertexShaderSrc;
    String fragShaderSrc;

    int program;
    int mvpLoc;

    FloatBuffer vertexBuf;
    int vertexCount = 0;

    FloatBuffer colorBuf;
    int indexCount = 0;

    int positionLoc;
    int colorLoc;

    private float centerX;
    private float centerY;
    private float radius;

    public CircleDrawer(float c_x,float c_y,float c_radius,WelcomeOneRenderer renderer){
        centerX = c_x;
        centerY = c_y;
        radius = c_radius;
        // Geometry goes first because it only reads the three fields just set; the program step
        // needs the renderer's resources.
        buildGeometry();
        initProgram(renderer);
    }

    public void buildGeometry() {
        // One center vertex plus 21 ring vertices at 0°, 18°, …, 360°; the last repeats the first
        // so the fan closes.
        vertexCount = 22;
        float delta_angle = (float) (360.0 / 20);
        float temp_angle = 0;
        float[] vertices= new float[vertexCount * 3];
        int vertices_ptr = 0;
        vertices[vertices_ptr++] = centerX;// 圆心
        vertices[vertices_ptr++] = centerY;// 圆心
        vertices[vertices_ptr++] = 0;//Z
        // Steps of 18 are exact in float, so temp_angle reaches 360 exactly and the loop runs 21
        // times, filling all 66 floats of the array.
        for (temp_angle = 0; Math.ceil(temp_angle)<=360; temp_angle+=delta_angle){
            double angle = Math.toRadians(temp_angle);
            // The ring starts at the top (angle 0 gives x = centerX, y = centerY + radius) and
            // turns counter-clockwise: at 90° the point is (centerX - radius, centerY).
            vertices[vertices_ptr++] = centerX + (float) (-radius * Math.sin(angle));// 圆上的点X
            vertices[vertices_ptr++] = centerY + (float) (Math.cos(angle) * (double) radius);// 圆上的点Y
            vertices[vertices_ptr++] = 0; //Z
        }
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());

        vertexBuf = byteBuffer.asFloatBuffer();
        vertexBuf.put(vertices);
        vertexBuf.position(0);

        //把原坐标的每个顶点位置记录
        indexCount = vertexCount;
        byte indeices[] = new byte[indexCount];
        // Indices 0..21 each fit in one byte, one per vertex in order.
        for (int index = 0; index < indexCount; index++) {
            indeices[index] = (byte) index;
        }
        indexBuf = ByteBuffer.allocateDirect(indeices.length);
        indexBuf.put(indeices);
        indexBuf.position(0);

        //设置颜色
        float colors[] = new float[vertexCount*4];
        int colors_ptr = 0;
        // The center is white and every ring vertex green; all alphas are 0.
        colors[colors_ptr++] = 1.0f;
        colors[colors_ptr++] = 1.0f;
        colors[colors_ptr++] = 1.0f;
        colors[colors_ptr++] = 0f;
        for(int index=4;index < colors.length;index+=4){
            colors[colors_ptr++] = 0.0f;
            colors[colors_ptr++] = 1.0f;
            colors[colors_ptr++] = 0.0f;
            colors[colors_ptr++] = 0.0f;
        }
        ByteBuffer colorByteBuffer = ByteBuffer.allocateDirect(colors.length * 4);
        colorByteBuffer.order(ByteOrder.nativeOrder());
        colorBuf = colorByteBuffer.asFloatBuffer();
        colorBuf.put(colors);
        colorBuf.position(0);
    }

    public void initProgram(WelcomeOneRenderer renderer){
        vertexShaderSrc = ShaderLoader.loadFromAssetsFile("5_9vertex.sh", renderer.resources);
        fragShaderSrc = ShaderLoader.loadFromAssetsFile("5_9frag.sh",renderer.resources);
        program = ShaderLoader.createProgram(vertexShaderSrc, fragShaderSrc);
        positionLoc = GLES20.glGetAttribLocation(program,"aPosition");
        colorLoc = GLES20.glGetAttribLocation(program,"aColor");
        mvpLoc = GLES20.glGetUniformLocation(program,"uMVPMatrix");
    }
}
