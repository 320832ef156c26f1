/*
 * Draws one textured rectangle. The constructor turns the ScreenRect into two triangles of
 * positions and matching texture coordinates, each held in a direct buffer in native byte order.
 * It then compiles the rect_texture shader pair and looks up its attribute and uniform locations.
 * draw binds those buffers, the current MatrixStack matrix and the given texture on unit 0, then
 * issues six vertices. The constructor makes GL calls, so it must run on a thread with a current
 * GLES 2.0 context. The rect is read only in initBuffers, so later changes to it move nothing
 * until that method runs again.
 */
package com.evtadex.effects;

import android.content.res.Resources;
import android.opengl.GLES20;

import com.evtadex.geom.ScreenRect;
import com.evtadex.input.ShaderLoader;
import com.evtadex.main.MatrixStack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class RectTexture {

	FloatBuffer vertexBuffer;
	FloatBuffer texCoordBuffer;
	
	String vertexShaderSource;
	String fragmentShaderSource;
	
	int vertexCount;
	int program;
	
	int positionHandle;
	int texCoordHandle;
	int mvpHandle;
	
	ScreenRect rect;
	
	public RectTexture(Resources res, ScreenRect rect){
		this.vertexCount = 0;
		this.rect = rect;
		
		initBuffers();
		
		loadProgram(res);
	}
	
	public void initBuffers(){
		ScreenRect l = this.rect;
		
		// Two triangles, (left-top, left-bottom, right-bottom) and (right-bottom, right-top,
		// left-top), share one diagonal. scaleY is subtracted because NDC y grows upward: ndcTop
		// 0.5 with scaleY 0.4 puts the bottom edge at 0.1.
		this.vertexCount = 6;
		float[] fa = new float[]{
				l.ndcLeft, l.ndcTop, 0, // left, top
				l.ndcLeft, l.ndcTop - l.scaleY, 0, // left, bottom
				l.ndcLeft + l.scaleX, l.ndcTop - l.scaleY, 0, // right, bottom
				
				l.ndcLeft + l.scaleX, l.ndcTop - l.scaleY, 0, // right, bottom
				l.ndcLeft + l.scaleX, l.ndcTop, 0, // right top
				l.ndcLeft, l.ndcTop, 0, // left, top
		};
		// Four bytes per float, in a direct buffer that GL reads in place; it is rewound to 0 so
		// the attribute pointer starts at the first vertex.
		ByteBuffer bb = ByteBuffer.allocateDirect(fa.length * 4);
		bb.order(ByteOrder.nativeOrder());
		this.vertexBuffer = bb.asFloatBuffer();
		this.vertexBuffer.put(fa);
		this.vertexBuffer.position(0);
		
		// Pairs follow the vertex order above: the left-top corner gets (0,0) and the left-bottom
		// corner gets (0,1), so t grows from the quad's top edge to its bottom.
		float[] tc = new float[]{ 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, 0 };
		ByteBuffer tb = ByteBuffer.allocateDirect(tc.length * 4);
		tb.order(ByteOrder.nativeOrder());
		this.texCoordBuffer = tb.asFloatBuffer();
		this.texCoordBuffer.put(tc);
		this.texCoordBuffer.position(0);
	}
	
	public void loadProgram(Resources res){
		this.vertexShaderSource = ShaderLoader.loadFromAssetsFile("rect_texture_vertex.sh", res);
		this.fragmentShaderSource = ShaderLoader.loadFromAssetsFile("rect_texture_frag.sh", res);
		program = ShaderLoader.createProgram(vertexShaderSource, fragmentShaderSource);
		
		this.positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
		this.texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoor");
		this.mvpHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
	}
	
	public void draw( int textureId ){
		
		GLES20.glUseProgram(program);
		GLES20.glUniformMatrix4fv(mvpHandle, 1, false, MatrixStack.getMvpMatrix(), 0);
		
		GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3*4, 
				vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 
        		2*4, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
	}
	
}
