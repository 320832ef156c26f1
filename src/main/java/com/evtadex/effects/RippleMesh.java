/*
 * Builds a grid of textured quads over a scaled screen rectangle and draws it each frame with the
 * state of up to five ripple drops passed to the shader. The constructor scales the rectangle and
 * splits it into cells, each paired with a matching slice of the unit texture square. It flattens
 * the cells into direct buffers and registers the ten drop uniform names with the UniformTable.
 * draw reads the drops from the Shooter on every call, so the mesh itself never changes and only
 * the per-frame uniform values do.
 */
package com.evtadex.effects;

import android.opengl.GLES20;

import com.evtadex.motion.Shooter;
import com.ripple.motion.UniformTable;
import com.evtadex.geom.RippleDrop;
import com.evtadex.geom.ScreenRect;
import com.evtadex.input.ScreenMath;
import com.evtadex.main.MatrixStack;
import com.evtadex.renderers.MaskRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class RippleMesh {

	FloatBuffer vertexBuffer;
	FloatBuffer texCoordBuffer;
	int vertexCount;
	int program;

	private static final String TAG =null;
	
	public int cols = 80;
	public int rows = 80;
	
	int positionHandle;
	int texCoordHandle;
	int mvpHandle;
	
	private UniformTable texture;
	
	Shooter dropSource;

	public RippleMesh(int program, ScreenRect rect, Shooter source, MaskRenderer mr){
		this.program = program;
		this.dropSource = source;
		this.texture = new UniformTable(this.program);
		// Rows follow the canvas width-to-height ratio: a ratio of 0.5625 gives 80 * 0.5625 = 45
		// rows.
		this.rows = (int)( this.cols * (mr.canvasWidth / mr.canvasHeight ));
		
		float aspect = mr.canvasWidth / mr.canvasHeight;
		float targetPhyWidthRatio = 0.80f;
		float s = ScreenMath.pixelScale(targetPhyWidthRatio, 
				mr.canvasWidth, mr.canvasHeight, rect.scaleX);
		
		// A copy is scaled so the caller's rect stays untouched; x values get s * aspect, y values
		// only s.
		ScreenRect l = new ScreenRect();
		l.ndcLeft = rect.ndcLeft;
		l.ndcTop = rect.ndcTop;
		l.scaleX = rect.scaleX;
		l.scaleY = rect.scaleY;
		l.ndcLeft *= s * aspect;
		l.ndcTop *= s;
		l.scaleX *= s * aspect;
		l.scaleY *= s;
		
		// texture coordinates span the whole unit square
		float left = l.ndcLeft;
		float top = l.ndcTop;
		float texLeft = 0.0f;
		float texTop = 0.0f;
		float width = l.scaleX;
		float height = l.scaleY;
		float texWidth = 1.0f;
		float texHeight = 1.0f;
		
		// grid @x * @y
		List<Float> total = new ArrayList<Float>();
		List<Float> texTotal = new ArrayList<Float>();
		for( int ypos =0; ypos < rows; ypos++ ){
			for( int xpos = 0; xpos < cols; xpos++ ){
				
				ScreenRect r0 = new ScreenRect();
				r0.ndcLeft = left + ((xpos * width) / cols);
				r0.ndcTop = top - ((ypos * height) / rows);
				r0.scaleX = width / cols;
				r0.scaleY = height / rows;
				
				// Each cell samples its own slice: in an 80 by 45 grid, cell (40, 10) covers s
				// from 0.5 to 0.5125 and t from 10/45 down by 1/45.
				ScreenRect t = new ScreenRect();
				t.ndcLeft = texLeft + ((xpos * texWidth)) / cols;
				t.ndcTop = texTop + ((ypos * texHeight)) / rows;
				t.scaleX = texWidth / cols;
				t.scaleY = texHeight / rows;
				
				float[][] ft = buildQuad(r0, t);
				float[] fa = ft[0];
				float[] ta = ft[1];
				
				for( int n = 0; n < fa.length; n++ ){
					total.add(fa[n]);
				}
				for( int n = 0; n < ta.length; n++ ){
					texTotal.add(ta[n]);
				}
				
			}
		}
		
		int count = total.size();
		// Six vertices per cell, so 80 by 45 cells give 21600; this replaces the 6 that each
		// buildQuad call stores.
		this.vertexCount = (count / 3);
		float[] vertices = new float[count];
		for( int n = 0; n < count; n++ ){
			vertices[n] = total.get(n);
		}
		
		ByteBuffer bb = ByteBuffer.allocateDirect(count * 4);
		bb.order(ByteOrder.nativeOrder());
		this.vertexBuffer = bb.asFloatBuffer();
		this.vertexBuffer.put(vertices);
		this.vertexBuffer.position(0);
		
		float[] u = new float[texTotal.size()];
		for( int n = 0; n < u.length; n++ ){
			u[n] = texTotal.get(n);
		}
		
		ByteBuffer tbb = ByteBuffer.allocateDirect( texTotal.size() * 4 );
		tbb.order(ByteOrder.nativeOrder());
		this.texCoordBuffer = tbb.asFloatBuffer();
		this.texCoordBuffer.put( u );
		this.texCoordBuffer.position(0);
		
		bindLocations();
	}
	
	public float[][] buildQuad(ScreenRect l, ScreenRect texRect){
		float[][] ft = new float[2][];
		this.vertexCount = 6;
		float[] fa = new float[]{
				l.ndcLeft, l.ndcTop, 0, // left, top
				l.ndcLeft, l.ndcTop - l.scaleY, 0, // left, bottom
				l.ndcLeft + l.scaleX, l.ndcTop - l.scaleY, 0, // right, bottom
				
				l.ndcLeft + l.scaleX, l.ndcTop - l.scaleY, 0, // right, bottom
				l.ndcLeft + l.scaleX, l.ndcTop, 0, // right top
				l.ndcLeft, l.ndcTop, 0, // left, top
		};
		// Texture t grows as screen y falls, so the cell's top edge samples at ndcTop and its
		// bottom at ndcTop + scaleY, in the same vertex order as the positions.
		float[] ta = new float[]{
				texRect.ndcLeft, texRect.ndcTop, // left top
				texRect.ndcLeft, texRect.ndcTop + texRect.scaleY, // left bottom
				texRect.ndcLeft + texRect.scaleX, texRect.ndcTop + texRect.scaleY, // right bottom
				
				texRect.ndcLeft + texRect.scaleX, texRect.ndcTop + texRect.scaleY, // right bottom
				texRect.ndcLeft + texRect.scaleX, texRect.ndcTop, // right, top
				texRect.ndcLeft, texRect.ndcTop, // left, top
		};
		
		ft[0] = fa;
		ft[1] = ta;
		
		return ft;
	}
	
	public void bindLocations(){
		this.positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
		this.texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoor");
		this.mvpHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
		
		// Two names per slot, drop0_data0 through drop4_data1; draw sets exactly these ten names,
		// so the slot count here and there must match.
		for( int i=0; i < 5; i++ ){
			this.texture.register( "drop" + i + "_data0" );
			this.texture.register( "drop" + i + "_data1" );
		}
	}
	
	public void draw(int textureId){
		
		GLES20.glUseProgram(program);
		GLES20.glUniformMatrix4fv(mvpHandle, 1, false, MatrixStack.getMvpMatrix(), 0);
		
		this.texture.use();
		
		// Slots 0 to 4 are read by index from dropSource.bullets on every frame. A null, stopped
		// or disappeared drop is sent as -1 in all eight components.
		for( int i = 0; i < 5; i++ ){
			RippleDrop drop = this.dropSource.bullets.get(i);
			if( drop == null || drop.running == false || drop.disappeared == true ){
				this.texture.set("drop" + i + "_data0", -1f, -1f, -1f, -1f);
				this.texture.set("drop" + i + "_data1", -1f, -1f, -1f, -1f);
				continue;
			}
			// data0 holds the per-drop position, current frame and spread interval. data1 holds
			// the RippleDrop statics, which are the same for every live slot.
			this.texture.set("drop" + i + "_data0", drop.x, drop.y, drop.currFrame , drop.currSpreadInterval);
			this.texture.set("drop" + i + "_data1", RippleDrop.decay, RippleDrop.theta, RippleDrop.timeStep, RippleDrop.omega);
		}
		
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
