/*
 * Resolves the app's cache directory and creates it if missing. When external storage is mounted
 * it uses the external root plus the package name; otherwise it uses a path under the data
 * directory. The path is chosen once and kept in a static field, and subdirectories under it are
 * created on demand.
 */
package com.xc.util;

import android.app.Application;
import android.os.Environment;

import java.io.File;

/**
 * 缓存目录
 * 
 * 1.获取SDCard的地址
 * 2.获取cache在SDCard上的地址
 * 3.获取各类缓存的地址
 */
public class StoragePaths {
	private static String cachePath;
	public static String getCachePath(Application context){
		// The choice is made only on the first call, so later mount-state changes do not affect
		// the path.
		if(cachePath==null){
			// For the fallback, Environment.getDataDirectory() is typically "/data", which gives
			// "/data/data/" plus the package name.
			cachePath=isExternalStorageMounted()?getExternalStoragePath()+File.separator+context.getPackageName():
				"/data"+Environment.getDataDirectory().getAbsolutePath()+File.separator+context.getPackageName();
		}
		File folder=new File(cachePath);
		// mkdirs also creates any missing parent directories.
		if(folder!=null&&!folder.exists()){
			//不存在,则创建目录
			folder.mkdirs();
		}
		return cachePath;
	}
	/**
	 * 返回外部存储器是否已挂载
	 */
	public static final boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	public static final String getExternalStoragePath() {
		// Returns null when external storage is not mounted.
		return isExternalStorageMounted()? Environment.getExternalStorageDirectory().getAbsolutePath():null;
	}

	/**
	 * @param modulePath 子目录相对于cache根目录的路径
	 */
	public static final File getCacheSubDir(Application context,String modulePath){
		// modulePath is relative and joined to the cache root with the platform separator.
		File folder = new File(getCachePath(context)+File.separator+modulePath);
		//不存在,则创建目录
		if(folder!=null&&!folder.exists()){
			folder.mkdirs();
		}
		return folder;
	}
	
}
