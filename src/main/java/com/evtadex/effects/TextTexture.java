/*
 * Renders a line of text into a white anti-aliased bitmap and builds a quad whose height fits that
 * bitmap's proportions. The constructor renders first, then sets rect.scaleY from the text size
 * and canvas ratio, then builds the buffers and shader program. The order matters because
 * initBuffers reads the adjusted height. draw samples whatever texture id it is given on unit 0.
 */
package com.evtadex.effects;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;

import com.evtadex.geom.ScreenRect;
import com.evtadex.input.ShaderLoader;
import com.evtadex.main.MatrixStack;
import com.evtadex.renderers.MaskRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TextTexture {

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
	
	/**
	 * bitmap with text drawed
	 */
	public Bitmap bitmap;
	
	public float textWidth;
	public float textHeight;
	
	public TextTexture(Resources res, ScreenRect rect, String text, MaskRenderer render){
		this.vertexCount = 0;
		this.rect = rect;
		
		renderText(text);
		// Changes the passed ScreenRect in place. For example, 5 characters (135 by 54 pixels),
		// scaleX 1 and a canvas ratio of 0.5625 give scaleY = 0.5625 * 1 * 54 / 135 = 0.225.
		this.rect.scaleY = ((render.canvasWidth / render.canvasHeight) * this.rect.scaleX
				 * this.textHeight / this.textWidth);
		
		initBuffers();
		
		loadProgram(res);
	}
	
	public void initBuffers(){
		ScreenRect l = this.rect;
		
		this.vertexCount = 6;
		float[] fa = new float[]{
				l.ndcLeft, l.ndcTop, 0, // left, top
				l.ndcLeft, l.ndcTop - l.scaleY, 0, // left, bottom
				l.ndcLeft + l.scaleX, l.ndcTop - l.scaleY, 0, // right, bottom
				
				l.ndcLeft + l.scaleX, l.ndcTop - l.scaleY, 0, // right, bottom
				l.ndcLeft + l.scaleX, l.ndcTop, 0, // right top
				l.ndcLeft, l.ndcTop, 0, // left, top
		};
		ByteBuffer bb = ByteBuffer.allocateDirect(fa.length * 4);
		bb.order(ByteOrder.nativeOrder());
		this.vertexBuffer = bb.asFloatBuffer();
		this.vertexBuffer.put(fa);
		this.vertexBuffer.position(0);
		
		// The left-top vertex gets (0,0) and the left-bottom vertex gets (0,1), so t grows from
		// the quad's top edge to its bottom.
		float[] tc = new float[]{ 0, 0, 0, 1, 1, 1, 1, 1, 1, 0, 0, 0 };
		ByteBuffer tb = ByteBuffer.allocateDirect(tc.length * 4);
		tb.order(ByteOrder.nativeOrder());
		this.texCoordBuffer = tb.asFloatBuffer();
		this.texCoordBuffer.put(tc);
		this.texCoordBuffer.position(0);
	}
	
	public void renderText( String text ){
		
		// Each character gets a 27-pixel-wide box and the bitmap is two text heights tall. Empty
		// text gives a zero width, which Bitmap.createBitmap rejects.
		float ideographH = 27;
		float w = text.length() * ideographH;
		float h = ideographH * 2;
		this.textWidth = w;
		this.textHeight = h;
		
    	this.bitmap = Bitmap.createBitmap((int)w, (int)h, Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(this.bitmap);
    	
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        
        paint.setTextSize(ideographH);
        
        // The baseline sits at half the height, 27 pixels down, so most of each glyph lies in the
        // top half of the bitmap.
        canvas.drawText(text, 0, h/2, paint);
		
	}
	
	/**
	 * Uses the same shader asset pair as TexturedQuad and the same attribute and uniform names.
	 */
	public void loadProgram(Resources res){
		this.vertexShaderSource = ShaderLoader.loadFromAssetsFile("12_2vertex_tex_at.sh", res);
		this.fragmentShaderSource = ShaderLoader.loadFromAssetsFile("12_2frag_tex_at.sh", res);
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
