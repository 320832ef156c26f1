/*
 * Global matrix state for OpenGL drawing: a model matrix that callers reset, transform and save on
 * a stack, a view matrix with its eye position, and a projection matrix. All fields are static, so
 * every caller shares them. resetModel must run before any push or transform, since the model
 * matrix starts out null.
 */
package com.evtadex.main;

import android.opengl.Matrix;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Stack;

public class MatrixStack {
	private static float[] modelMatrix;
	static	float[] projectionMatrix = new float[16];
	static float[] viewMatrix = new float[16]; 	 
	public static FloatBuffer vertexBuffer;
	public static float[] origin = new float[] { 0, 0, 0 };
	public static Stack<float[]> matrixStack = new Stack<float[]>();

	public static void resetModel() {
		modelMatrix = new float[16];
		// A rotation of 0 degrees yields the identity matrix.
		Matrix.setRotateM(modelMatrix, 0, 0, 1, 0, 0);// reset modelMatrix to
		// original
	}

	public static void pushModel() {
		// A clone is pushed so later transforms do not change the saved copy; popModel throws
		// EmptyStackException when nothing was pushed.
		matrixStack.push(modelMatrix.clone());
	}

	public static void popModel() {
		modelMatrix = matrixStack.pop();
	}

	public static void translate(float x, float y, float z) {
		Matrix.translateM(modelMatrix, 0, x, y, z);
	}

	public static void rotate(float angle, float x, float y, float z) {
		Matrix.rotateM(modelMatrix, 0, angle, x, y, z);
	}

	public static void scale(float x, float y, float z) {
		Matrix.scaleM(modelMatrix, 0, x, y, z);
	}

	public static void setLookAt(float eyeX, float eyeY, float eyeZ,
			float lookX, float lookY, float lookZ, float upX, float upY,
			float upZ) {
		Matrix.setLookAtM(viewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY,
				lookZ, upX, upY, upZ);// view matrix

		// The eye position is copied into a direct native-order buffer of 3 floats (12 bytes) and
		// rewound to position 0 so readers start at the first float.
		float[] mViewMatrixPosition = new float[] { eyeX, eyeY, eyeZ };// view
																		// matrix
																		// position

		// The buffer holding the eye position
				ByteBuffer vbb = ByteBuffer.allocateDirect(mViewMatrixPosition.length * 4);
				vbb.order(ByteOrder.nativeOrder());
				vertexBuffer = vbb.asFloatBuffer();
				vertexBuffer.put(mViewMatrixPosition);
				((Buffer) vertexBuffer).position(0);
		
	}

	public static void setFrustum(float left, float right, float bottom,
			float nearZ, float farZ, float far) {
		// The fourth to sixth arguments reach frustumM as its top, near and far values.
		Matrix.frustumM(projectionMatrix, 0, left, right, bottom, nearZ, farZ,
				far);// projection matrix
	}

	public static void setOrtho(float left, float right, float bottom,
			float nearZ, float farZ, float far) {
		Matrix.orthoM(projectionMatrix, 0, left, right, bottom, nearZ, farZ,
				far);// projection matrix
	}

	// MVP matrix: projection * view * model
	public static float[] getMvpMatrix() {
		float[] mvpMatrix = new float[16];
		float[] mvMatrix = new float[16];
		Matrix.multiplyMM(mvMatrix, 0, viewMatrix, 0, modelMatrix, 0);
		// Multiplying as projection times (view times model) means a vertex is moved by the model
		// matrix first, then the view, then projected.
		Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mvMatrix, 0);

		return mvpMatrix;
	}

	// Use to invert a matrix
	public static float[] invertMatrix(float[] input) {
		float[] inv = new float[16];
		// invert
		Matrix.invertM(inv, 0, input, 0);
		return inv;
	}
}
