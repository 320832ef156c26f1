/*
 * Builds a dense mesh of small quads over a scaled screen rectangle and gives every vertex values
 * derived from a fixed set of spots in place of plain texture coordinates. The constructor places
 * the spots first, then walks the grid row by row. For each cell, buildQuad emits six positions
 * and asks findNearbySpots for each vertex's values; that method gathers up to four nearby spots
 * and hands them to SpotSolver. All cells are flattened into two direct buffers, which draw feeds
 * to the supplied program as three floats per vertex each. paletteColor and the lerp helpers are
 * static and blend through the fixed palette.
 */
package com.evtadex.effects;

import android.opengl.GLES20;

import com.ripple.motion.SpotSolver;
import com.ripple.motion.UniformTable;
import com.evtadex.geom.ScreenRect;
import com.evtadex.input.ScreenMath;
import com.evtadex.main.MatrixStack;
import com.evtadex.renderers.WelcomeOneRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class RippleGrid {

	FloatBuffer vertexBuffer;
	FloatBuffer texCoordBuffer;
	int vertexCount;
	int program;

	private static final String TAG =null;
	
	public int gridCols = 190;
	public int gridRows = 190;
	
	int positionHandle;
	int texCoordHandle;
	int mvpHandle;
	
	private UniformTable texture;
	
	private Random random = new Random();
	
	public RippleGrid(int program, ScreenRect rect, WelcomeOneRenderer r){
		// Must run before the grid loop, because every buildQuad call reads the spot list. The
		// program must already be linked and a GL context current, since bindLocations runs at the
		// end.
		initSpots();
		this.program = program;
		this.texture = new UniformTable(this.program);
		// Rows follow the view's width-to-height ratio: a ratio of 0.5625 gives 190 * 0.5625 =
		// 106.875, truncated to 106 rows.
		this.gridRows = (int)( gridCols * (r.viewWidth / r.viewHeight ));
		
		float aspect = r.viewWidth / r.viewHeight;
		float targetPhyWidthRatio = 0.800f;
		float s = ScreenMath.pixelScale(targetPhyWidthRatio, 
				r.viewWidth, r.viewHeight, rect.scaleX);
		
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
		for( int ypos =0; ypos < gridRows; ypos++ ){
			for( int xpos = 0; xpos < gridCols; xpos++ ){
				
				// Cell (xpos, ypos) starts xpos cell-widths right of left and ypos cell-heights
				// below top, so rows run from the top edge downward.
				ScreenRect r0 = new ScreenRect();
				r0.ndcLeft = left + ((xpos * width) / gridCols);
				r0.ndcTop = top - ((ypos * height) / gridRows);
				r0.scaleX = width / gridCols;
				r0.scaleY = height / gridRows;
				
				ScreenRect t = new ScreenRect();
				t.ndcLeft = texLeft + ((xpos * texWidth)) / gridCols;
				t.ndcTop = texTop + ((ypos * texHeight)) / gridRows;
				t.scaleX = texWidth / gridCols;
				t.scaleY = texHeight / gridRows;
				
				// Positions and per-vertex values are appended in the same vertex order, so the
				// nth vertex in both buffers is the same point.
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
		// Three floats per position, so there are six vertices per cell: 190 by 106 cells give
		// 120840 vertices. This replaces the 6 that each buildQuad call stores.
		this.vertexCount = (count / 3);
		float[] vertices = new float[count];
		for( int n = 0; n < count; n++ ){
			vertices[n] = total.get(n).floatValue();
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
	
	/**
	 * Returns {positions, per-vertex values}. For each of the six vertices, the array from
	 * findNearbySpots is appended in turn, so draw's three-float layout holds only if each array
	 * has three floats.
	 */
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
		
		List<Float> total = new ArrayList<Float>();
		
		// per-vertex data derived from the nearby spots
		for( int n = 0; n < fa.length; n += 3 ){
			
			float x = fa[n];
			float y = fa[n+1];
			float z = fa[n+2];
			
			float[] result = findNearbySpots( x, y, z, n );
			for( int sn =0; sn < result.length; sn++ ){
				total.add( result[sn] );
			}
		}
		
		ft[0] = fa;
		
		float[] u = new float[total.size()];
		for( int n = 0; n < u.length; n++ ){
			u[n] = total.get( n ).floatValue();
		}
		ft[1] = u;
		
		return ft;
	}
	
	/**
	 * Order matters: findNearbySpots keeps the first four in-range spots in list order, so earlier
	 * spots win when more than four are close.
	 */
	private void initSpots(){
		this.addSpot(124, 742, 10);
		this.addSpot(230, 738, 9);
		this.addSpot(154, 642, 9);
		this.addSpot(56, 656, 9);
		this.addSpot(68, 866, 9);
		
		this.addSpot(83, 866, 6.4f);
		
		this.addSpot(290, 936, 0.5f);
		this.addSpot(384, 638, 0.5f);
		this.addSpot(130, 466, 0.5f);
	}
	
	// spot positions are given in pixels of a 720x1280 layout
	private void addSpot( float x, float y, float radius ){
		Spot spot = new Spot();
		
		// x is mapped against the 720-pixel width and y against the 1280-pixel height with the
		// inverted variant; the radius is stored unconverted.
		float ox = ScreenMath.toNdc(x, 720.0f);
		float oy = ScreenMath.toNdcInverted(y, 1280.0f);
		
		spot.centerX = ox;
		spot.centerY = oy;
		spot.radius = radius;
		
		this.spots.add(spot);
	}
	
	int lookupCount = 0;
	
	int sampleCount = 90;
	private float[] findNearbySpots( float x, float y, float z, int n ){
		float[] color = palette[0];
		lookupCount++;
		
		// Euclidean distance in NDC units with no aspect correction; a spot counts when it lies
		// within 0.33 of the vertex.
		float maxDistance = 0.33f;
		
		// Keys are 0 to 3 in the order found, and the scan stops at four; with no spot in range,
		// an empty map goes to the solver.
		HashMap<Integer,Spot> map = new HashMap<Integer,Spot>();
		int mn = 0;
		for( int i = 0; i < this.spots.size(); i++ ){
			Spot spot = this.spots.get(i);
			float dis = (float)Math.sqrt( (x - spot.centerX)*(x - spot.centerX) + (y - spot.centerY)*(y - spot.centerY) );
			if (dis <= maxDistance) {
				map.put(mn, spot);
				mn++;
				
				if (mn == 4) {
					break;
				}
			}
		}
		
		float[] result = SpotSolver.solve( map, x, y );
		return result;
	}
	
	/**
	 * Percent 0 gives left and 1 gives right; lerp(2, 4, 0.25) = 2.5. Values outside 0..1
	 * extrapolate.
	 */
	public static float lerp( float left, float right, float percent ){
		float value = ((right - left) * percent)  + left;
		return value;
	}
	
	public static float[] lerpVec3( float[] start, float[] end, float percent ){
		float[] r = new float[3];
		float x = RippleGrid.lerp(start[0], end[0], percent);
		float y = RippleGrid.lerp(start[1], end[1], percent);
		float z = RippleGrid.lerp(start[2], end[2], percent);
		r[0] = x; r[1] = y; r[2] = z;
		return r;
	}
	
	/**
	 * Each band returns its higher palette entry at the band's upper bound and moves toward the
	 * lower one as stage falls. For example, stage 0.6 gives (1 - 0.6) / 0.8 = 0.5, halfway
	 * between palette[2] and palette[1]. Below 0.01 the shared palette[0] array itself is
	 * returned, so writing into the result alters the table. From 10 upward the percent is 0,
	 * giving a copy of palette[6].
	 */
	public static float[] paletteColor( float stage ){
		float[] color = palette[0];
		if (stage < 0.01) {
			float[] start = palette[0];
			float[] end = palette[0];
		}else if( stage < 0.200 ){
			color = RippleGrid.lerpVec3(RippleGrid.palette[1], RippleGrid.palette[0], (float)((0.200 - stage)/0.19));
		}else if (stage < 1) {
			color = RippleGrid.lerpVec3(RippleGrid.palette[2], RippleGrid.palette[1], (float)((1 - stage)/0.8));
		}else if (stage < 2) {
			color = RippleGrid.lerpVec3(RippleGrid.palette[3], RippleGrid.palette[2], (float)((2 - stage)/1));
		}else if (stage < 7) {
			color = RippleGrid.lerpVec3(RippleGrid.palette[4], RippleGrid.palette[3], (float)((7 - stage)/5));
		}else if (stage < 10) {
			color = RippleGrid.lerpVec3(RippleGrid.palette[5], RippleGrid.palette[4], (float)((10 - stage)/3));
		}else{
			color = RippleGrid.lerpVec3(RippleGrid.palette[6], RippleGrid.palette[5], (float)((10 - 10)/3));
		}
		
		return color;
	}
	
	/**
	 * Seven RGB triples in the 0..1 range, used by paletteColor as band anchors in index order.
	 */
	public static float[][] palette = new float[][]{
		new float[]{1.0f, 1.0f, 1.0f}, // white
		new float[]{0.6431372549f, 0.8549019608f, 0.4156862745f}, // # A4DA6A 
		new float[]{0.4117647059f, 0.8313725490f, 0.3764705882f}, // # 69D460
		new float[]{0.3333333333f, 0.6470588235f, 0.996078431f}, // # 55A5FE
		new float[]{0.094117647f, 0.4039215686f, 0.8078431373f}, // #1867CE
		new float[]{1.0f, 0.7372549020f, 0.1764705882f}, // # FFBC2D 
		new float[]{0.9450980392f, 0.2666666667f, 0.1098039216f}, // # F1441C 
	};
	
	/**
	 * The centre is in NDC as converted by addSpot; the radius keeps the unit passed to addSpot.
	 */
	public class Spot{
		public float centerX;
		public float centerY;
		public float radius;
	}
	
	ArrayList<Spot> spots = new ArrayList<Spot>();
	
	/**
	 * Locations are looked up in the program passed to the constructor; a name the shaders do not
	 * use yields -1.
	 */
	public void bindLocations(){
		this.positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
		this.texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoor");
		this.mvpHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
	}
	
	public void draw(int textureId){
		
		GLES20.glUseProgram(program);
		GLES20.glUniformMatrix4fv(mvpHandle, 1, false, MatrixStack.getMvpMatrix(), 0);
		
		this.texture.use();
		
		GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 3*4, 
				vertexBuffer);
        // Three floats per vertex, matching what buildQuad stored from SpotSolver. No texture is
        // bound in this method.
        GLES20.glVertexAttribPointer(texCoordHandle, 3, GLES20.GL_FLOAT, false, 
        		3*4, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
		
	}

}
