package com.oa.eastfirst.gldraw;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.evtadex.geom.ScreenRect;
import com.evtadex.input.ShaderLoader;

/**
 * A QuadRenderer whose texture is drawn at a given opacity (the lightning bolts fade out).
 */
public class TextureDrawer extends QuadRenderer {

	int alphaLocation;

	public TextureDrawer(Resources resources, ScreenRect rect) {
		super(ShaderLoader.createProgram(ShaderLoader.loadFromAssetsFile("12_2vertex_tex_at.sh", resources),
				ShaderLoader.loadFromAssetsFile("alpha_texture_frag.sh", resources)), resources, rect);
		alphaLocation = GLES20.glGetUniformLocation(program, "uAlpha");
	}

	/** alpha is clamped to 0..1 by the shader. */
	public void draw(int textureId, float alpha) {
		GLES20.glUseProgram(program);
		GLES20.glUniform1f(alphaLocation, alpha);
		draw(textureId);
	}
}
