package com.ripple.motion;

import android.opengl.GLES20;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The vec4 uniforms of one shader program, by name. register looks a name's location up once,
 * set stores a value and uploads it to the program in use, and use makes the program current
 * and uploads every stored value again.
 */
public class UniformTable {

	private final int program;
	private final Map<String, Integer> locations = new LinkedHashMap<String, Integer>();
	private final Map<String, float[]> values = new LinkedHashMap<String, float[]>();

	public UniformTable(int program) {
		this.program = program;
	}

	public void register(String name) {
		locations.put(name, GLES20.glGetUniformLocation(program, name));
	}

	public void set(String name, float x, float y, float z, float w) {
		values.put(name, new float[] { x, y, z, w });
		Integer location = locations.get(name);
		if (location != null) {
			GLES20.glUniform4f(location, x, y, z, w);
		}
	}

	public void use() {
		GLES20.glUseProgram(program);
		for (Map.Entry<String, float[]> entry : values.entrySet()) {
			Integer location = locations.get(entry.getKey());
			float[] v = entry.getValue();
			if (location != null) {
				GLES20.glUniform4f(location, v[0], v[1], v[2], v[3]);
			}
		}
	}
}
