package com.evtadex.input;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a shader's source text from the assets and compiles and links vertex and fragment
 * sources into a program. A shader that fails to compile, or a program that fails to link, is
 * logged and gives 0.
 */
public class ShaderLoader {

	private static final String TAG = "ShaderLoader";

	/** The asset's text, or null when it can't be read. */
	public static String loadFromAssetsFile(String fileName, Resources res) {
		InputStream in = null;
		try {
			in = res.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8").replaceAll("\\r\\n", "\n");
		} catch (IOException e) {
			Log.e(TAG, "can't read shader " + fileName, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static int createProgram(String vertexSource, String fragmentSource) {
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		if (vertexShader == 0) {
			return 0;
		}
		int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
		if (fragmentShader == 0) {
			return 0;
		}
		int program = GLES20.glCreateProgram();
		if (program != 0) {
			GLES20.glAttachShader(program, vertexShader);
			GLES20.glAttachShader(program, fragmentShader);
			GLES20.glLinkProgram(program);
			int[] linked = new int[1];
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
			if (linked[0] != GLES20.GL_TRUE) {
				Log.e(TAG, "can't link program: " + GLES20.glGetProgramInfoLog(program));
				GLES20.glDeleteProgram(program);
				program = 0;
			}
		}
		return program;
	}

	private static int loadShader(int type, String source) {
		if (source == null) {
			return 0;
		}
		int shader = GLES20.glCreateShader(type);
		if (shader != 0) {
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);
			int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
			if (compiled[0] == 0) {
				Log.e(TAG, "can't compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}
		return shader;
	}
}
