/*
 * Converts between pixel coordinates and normalized device coordinates (NDC), and moves points
 * between world and pixel space through the model-view-projection matrix held by MatrixStack.
 * unproject turns pixel x, y and a depth in [0, 1] into a world point, project does the reverse;
 * both use whatever matrix MatrixStack returns at call time. pixelScale builds on unproject to
 * find how wide the screen is in GL units at a given depth.
 */
package com.evtadex.input;

import android.opengl.Matrix;

import com.evtadex.main.MatrixStack;

public class ScreenMath {

    public static float toNormalized(float x, float width){
        // Scales a pixel length to an NDC length with no offset, e.g. width 1000 maps 250 to 0.5.
        return (2f * x / width);
    }

    public static float toNdc(float x, float width){
        // Maps pixel 0 to -1 and width to 1.
        return (x) / width * 2 - 1;
    }

    public static float toNdcInverted(float y, float height){
        //翻转y轴后转成ndc
        return 2 - y / height * 2 - 1;
    }

    public static float[] aspectCorrect(float x, float y, float width, float height){
        float[] result = new float[2];
        //by default we already have normalized device coord
        y = y * height / width;
        result[0] = x;
        result[1] = y;
        return result;
    }

    public static float[] unproject(float[] v, float width, float height) {
        float[] result = new float[4];

        // Pixel x, y go to NDC with y flipped, depth [0, 1] goes to [-1, 1], and w is 1.
        float[] clip = new float[]{
                (v[0] - 0) * 2 / width - 1,
                -1 * ((v[1] - 0) * 2 / height - 1),
                (v[2]) * 2 - 1,
                1};

        float[] inv = MatrixStack.invertMatrix(MatrixStack.getMvpMatrix());
        Matrix.multiplyMV(result, 0, inv, 0, clip, 0);
        // Perspective divide turns the homogeneous result into a 3D point.
        float invW = 1 / result[3];
        result[0] *= invW;
        result[1] *= invW;
        result[2] *= invW;
        return result;
    }

    public static float[] project(float[] v, float width, float height){
        float[] result = new float[4];

        Matrix.multiplyMV(result, 0, MatrixStack.getMvpMatrix(), 0, v, 0);
        result[0] /= result[3];
        result[1] /= result[3];
        result[2] /= result[3];

        // Viewport mapping back to pixels with y flipped, and depth back to [0, 1].
        result[0] = 0 + (result[0] + 1 ) * width / 2;
        result[1] = 0 + (-1 * result [1] + 1 )* height / 2;
        result[2] = (result[2] + 1) / 2;
        return result;
    }

    //屏幕宽度在深度z处对应的GL长度，再除以diameter与宽高比
    public static float pixelScale(float z, float width, float height, float diameter){
        float[] pOrigin = new float[4];
        float[] pLeft = new float[4];
        pOrigin[0] = 0; pOrigin[1] = 0; pOrigin[2] = z; pOrigin[3] = 1;
        pLeft[0] = width; pLeft[1] = 0; pLeft[2] = z; pLeft[3] = 1;
        // Unprojects pixel x 0 and x width at the same depth, so their x difference is the full
        // screen width in GL units at that depth.
        pOrigin = unproject(pOrigin, width, height);

        pLeft = unproject(pLeft, width, height);
        //circle diameter 是多少个像素
        float d = Math.abs((pLeft[0] - pOrigin[0]) / diameter / (width / height));
        float[] v = new float[4];
        v[0] = 0.6f; v[1] = 0.4f; v[2] = -10f; v[3] = 1f;
        v = project(v, width, height);
        return d;
    }
}
