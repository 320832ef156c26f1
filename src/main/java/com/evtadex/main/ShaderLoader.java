/*
 * Holds the app's shader programs: five asset file pairs are read into source arrays, then built
 * into program ids at the same index. loadShaderSources must run before createPrograms, or null
 * sources are passed on.
 */
package com.evtadex.main;

import android.content.res.Resources;

public class ShaderLoader {
	
	/**
	 * Each row is a vertex file then a fragment file; its index is the program's index, so
	 * getTextureProgram, getWaterProgram and getCloudProgram return rows 0, 1 and 2, while rows 3
	 * and 4 are reached only through getProgramIds.
	 */
	static final String[][] shaderFileNames = 
		new String[][]{{"13_5vertex_tex.sh","13_5frag_tex.sh"},
			{"simple_water_vertex_tex.sh","water_frag_tex.sh"},
			{"cloud_vertex_tex.sh","cloud_frag_tex.sh"},
			{"base_partical_vertex.sh","base_partical_frag.sh"},
			{"map_cover_vertex.sh","map_cover_frag.sh"},
	}; 
	 // Store the program object handle of our various shader programs
	
	 
	public static int[] getProgramIds() {
		return programIds;
	}
	
	static	String[] vertexSources = new String[shaderFileNames.length];
	static	String[] fragmentSources = new String[shaderFileNames.length];
	static	int[] programIds = new int[shaderFileNames.length];
	
	public static void loadShaderSources(Resources res) {
		for(int i=0; i<shaderFileNames.length; i++){
			vertexSources[i] = com.evtadex.input.ShaderLoader.loadFromAssetsFile(shaderFileNames[i][0],res);
			fragmentSources[i]=com.evtadex.input.ShaderLoader.loadFromAssetsFile(shaderFileNames[i][1],res);
		}
	}
	
	public static void createPrograms(){
		for(int i=0; i<shaderFileNames.length; i++){
			programIds[i] = com.evtadex.input.ShaderLoader.createProgram(vertexSources[i], fragmentSources[i]);
		}
	}
	
	public static int getTextureProgram(){
		return programIds[0];
	}
	public static int getWaterProgram(){
		return programIds[1];
	}
	public static int getCloudProgram(){
		return programIds[2];
	}

}
