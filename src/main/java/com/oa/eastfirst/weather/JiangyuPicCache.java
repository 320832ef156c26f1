/*
 * Downloads a list of rain images in the background, stores each as a file named by its URL hash,
 * and serves them as Bitmaps. Each item gets a DownloadTask on a cached thread pool. The task
 * retries every 3 seconds until it has bytes, writes them through saveFile, keeps a weakly
 * referenced Bitmap and notifies the listener on the worker thread. getBitmap checks the weak
 * cache, then the disk file, and restarts a finished download whose file is gone. The downloading
 * and bitmapCache maps are shared with the worker threads and are only touched while holding this
 * object's lock. cancelAll interrupts the workers.
 */
package com.oa.eastfirst.weather;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.oa.eastfirst.entity.JiangyuPicBO;
import com.oa.eastfirst.util.DefaultPrefs;
import com.oa.eastfirst.util.UiUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.util.ByteArrayBuffer;

public class JiangyuPicCache {
	public static String CACHE_DIR = "/data/data/com.soltetro/downloadjiangyupic";
	/**
	 * The most files kept in CACHE_DIR; saveFile trims the oldest files above this count.
	 */
	static int MAX_FILES = 400;
	List<JiangyuPicBO> items = new ArrayList<JiangyuPicBO>();

	/**
	 * Maps each key to true while its task is pending or running and to false once it has
	 * finished. A key with no entry was never started.
	 */
	HashMap<String, Boolean> downloading = new HashMap<String, Boolean>();
	/**
	 * Weak references let the GC reclaim decoded bitmaps, after which getBitmap reloads them from
	 * disk.
	 */
	HashMap<String, WeakReference<Bitmap>> bitmapCache = new HashMap<String, WeakReference<Bitmap>>();
	ExecutorService executor;
	
	public interface DownloadListener2 {
		void onDownloadFinished(JiangyuPicBO bo);
	}
	DownloadListener2 listener;
	public JiangyuPicCache(List<JiangyuPicBO> items, DownloadListener2 listener) {
		super();
		this.items = items;
		this.listener = listener;
		
		// No executor is created for a null or empty list.
		if(items != null && items.size() > 0){
			executor = Executors.newCachedThreadPool();
			for (int index = 0; index < this.items.size(); index++) {
				JiangyuPicBO bo = this.items.get(index);
				Log.d("DownloadPicManager","bo"+ bo.getTime());
				startDownload(bo);
			}
		 }
		
		 long last = DefaultPrefs.getLong(UiUtils.getContext(), "lastDeleteJiangyuTime", 0);
		 long current = System.currentTimeMillis();
		 // At most once an hour (1000 * 60 * 60 = 3,600,000 ms), the whole cache directory is
		 // wiped. This happens after this instance's tasks have already been submitted.
		 if(current - last > 1000 * 60 * 60){
			 DefaultPrefs.putLong(UiUtils.getContext(), "lastDeleteJiangyuTime", current);
			try {
				JiangyuPicCache.deleteRecursive(new File(CACHE_DIR));
			} catch (Exception e) {
				e.printStackTrace();
			}
		 }
	}
	
	 private synchronized void startDownload(JiangyuPicBO bo){
		 this.downloading.put(keyFor(bo), true);
		 DownloadTask task = new DownloadTask(bo);
		 executor.execute(task);
	 }
	 /**
	  * Deletes depth-first and stops at the first child that cannot be deleted. For a path that
	  * does not exist, it returns false from dir.delete().
	  */
	 private static boolean deleteRecursive(File dir) {
		    if (dir.isDirectory()) {
		        String[] children = dir.list();
		        for (int i = 0; i < children.length; i++) {
		            boolean success = deleteRecursive(new File(dir, children[i]));
		            if (!success) {
		                return false;
		            }
		        }
		    }
		    // The directory is now empty so delete it
		    return dir.delete();
		}

	 
	 class DownloadTask implements Runnable {
		 JiangyuPicBO bo;
		 
		
		 public DownloadTask(JiangyuPicBO bo) {
			 super();
			 this.bo = bo;
		 }
		
		 @Override
		 public void run() {
			 String urlString = bo.getImg();
			 String saveTimeString = keyFor(bo);
			 File saveFile = new File(CACHE_DIR, saveTimeString);
			 
			 // A file from an earlier run counts as done: the listener is called and no network
			 // request is made.
			 if (saveFile.exists()){
				 if (listener != null) {
						listener.onDownloadFinished(bo);
					 }
				 synchronized (JiangyuPicCache.this) {
					 downloading.put(keyFor(bo), false);
				 }
				 
				 Log.d("DownloadPicManager","之前已经下载完成"+ "saveTimeString"+saveTimeString
						 +"saveFile.length()"+saveFile.length());
			 }else{
				byte[] byteResult = null;
				// 下载失败时每3秒重试一次，直到拿到数据
				do {
					try {
						String url = bo.getImg();
						url = url + "?" + System.currentTimeMillis();
						Thread.sleep(3000);
						byteResult = downloadBytes(url);
					} catch (InterruptedException e) {
						// 已被cancelAll()中断，停止重试
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (byteResult == null || byteResult.length == 0);
			
				if (byteResult != null) {
					
					// The file is written before the bitmap is cached, so a later getBitmap miss
					// can still load it from disk.
					JiangyuPicCache.saveFile(byteResult, CACHE_DIR,saveTimeString);
				 
					 Bitmap bm = decodeBytes(byteResult);
					 WeakReference<Bitmap> reference = new WeakReference<Bitmap>(bm);
					 synchronized (JiangyuPicCache.this) {
						 JiangyuPicCache.this.bitmapCache.put(saveTimeString, reference);
					 }
					 
				 }
				 
				 Log.d("DownloadPicManager","下载完成"+ "saveTimeString"+saveTimeString
						 +" byteResult"+byteResult);
				 synchronized (JiangyuPicCache.this) {
					 downloading.put(keyFor(bo), false);
				 }
				 if (listener != null) {
					 listener.onDownloadFinished(bo);
				 }
			 }
		 }
	 }
	
	 private String keyFor(JiangyuPicBO bo){
		 // The key is the decimal String hashCode of the image URL, which may be negative (for
		 // example "-1234"). It serves as both the file name and the map key, so URLs with equal
		 // hash codes share one file.
		 return "" + bo.getImg().hashCode();
	 }
	 
	
	/**
	 * Returns null while an image is still downloading. The index must be valid for items. A
	 * download is restarted only when its key is present and marked false, for example when the
	 * hourly wipe removed a finished file.
	 */
	public synchronized Bitmap getBitmap(int index) {
		JiangyuPicBO bo = items.get(index);
		Bitmap result = null;
		String key = keyFor(bo);
		if (bitmapCache.containsKey(key)) {
			WeakReference<Bitmap> tmpRef = bitmapCache.get(key);
			if (tmpRef != null) {
				result = bitmapCache.get(key).get();
				if (result != null) {
					return result;
				}
			}
		}

		if (result == null) {
			result = loadBitmap(key);

			if (result != null) {
				WeakReference<Bitmap> wbm = new WeakReference<Bitmap>(result);
				bitmapCache.put(key, wbm);
			} else {
				if (downloading.containsKey(key)) {
					if(downloading.get(key) == false){
						startDownload(bo);
					}
				}
			}
		}
		return result;
	}
	
	public static Bitmap loadBitmap(String fileName) {
		String iconFileName = null;
		Bitmap bitmap = null;
		
		byte[] byteResult = null;
		iconFileName = CACHE_DIR + "/" + fileName;
		File file = new File(iconFileName);
		if (file.exists()) {
			byteResult = readFile(iconFileName);
		}
		if (byteResult != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode only fills in the bounds. Clearing the flag makes the second decode
			// return the full bitmap.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(byteResult, 0, byteResult.length,
					options);

			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeByteArray(byteResult, 0,
					byteResult.length, options);
		}
		return bitmap;
	}

	public static byte[] readFile(String fileName) {
		byte[] byteResult = null;
		File file = new File(fileName);
		if (file.exists()) {
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(file);
				// available() gives the file size here. A size of 0 sends readStream into its
				// byte-by-byte branch.
				byteResult = readStream(inputStream, inputStream.available());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return byteResult;
	}
	
	public static byte[] readStream(InputStream inputStream, int length) {
		byte[] byteArray = null;
		// With a known length, the loop keeps reading into the array until the offset reaches that
		// length. An IOException ends it early with a partly filled array.
		if (length > 0) {
			byteArray = new byte[length];
			int count = 0, offset = 0;
			while (offset < length) {
				try {
					count = inputStream.read(byteArray, offset, length - offset);
					offset += count;
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
			}
		} else {
			ByteArrayBuffer buffer = new ByteArrayBuffer(1024);
			int tempByte = 0;
			try {
				while ((tempByte = inputStream.read()) != -1) {
					buffer.append(tempByte);
				}
				byteArray = buffer.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return byteArray;
	}
	
	Bitmap decodeBytes(byte[] imageData){
		if(imageData.length != 0){
			return BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
		}else{
			return null;
		}
	}
	
	public byte[] downloadBytes(String url) throws IOException {
		byte[] byteResult = null;
		HttpURLConnection conn ;
		conn = (HttpURLConnection) new URL(url).openConnection();
		// Timeouts of 5 s each. A non-200 status returns null, and the retry loop in run tries
		// again.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		conn.setRequestMethod("GET");
		InputStream inStream = null;
		try {
			inStream = conn.getInputStream();
			if (conn.getResponseCode() == 200) {
				byteResult = JiangyuPicCache.readAllBytes(inStream);	
			}
		} finally {
			if (inStream != null) {
				inStream.close();
			}
			conn.disconnect();
		}
		return byteResult;
	}
	
	public static boolean isWithinLimit(String path, String fileName) {
		File dir = new File(path);
		File[] children = dir.listFiles();
		return children == null || children.length <= MAX_FILES;
	}
	
	/**
	 * Each pass finds the smallest lastModified and deletes one file with that time. For example,
	 * 402 files take two passes to come down to 400.
	 */
	public static void trimOldestFile(String path, String fileName) {
		while (!isWithinLimit(path, fileName)) {
			long tempTime = 0;

			File dir = new File(path);
			File[] children = dir.listFiles();

			if ((children != null) && (children.length > MAX_FILES)) {
				for (File child : children) {
					long tempTimeStamp = child.lastModified();
					tempTime = (tempTime == 0 || tempTime > tempTimeStamp) ? tempTimeStamp
							: tempTime;
				}

				for (File child : children) {
					if (tempTime == child.lastModified()) {
						child.delete();
						break;
					}
				}
			}
		}
	}
	
	/**
	 * An empty temporary file is created before trimming, so it counts toward the cap and, being
	 * newest, is deleted last. It is renamed onto the target, and true returned, only when the
	 * whole write succeeded.
	 */
	public static boolean saveFile(byte[] data, String path, String fileName) {
		File file = new File(path, fileName);
		File tmpFile = new File(path, fileName + ".tmp");
		File dir = new File(path);
		try {
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The temp file exists before trimming, so it counts toward MAX_FILES while the cap is
			// enforced.
			tmpFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 防止文件数量无限增长，多于400时删除最老的一个。
		trimOldestFile(path, fileName);

		boolean result = false;
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(tmpFile);
			outputStream.write(data);
			outputStream.flush();
			// sync forces the bytes to disk before the rename, so the target name never points at
			// a partly written image.
			outputStream.getFD().sync();
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (result) {
			result = tmpFile.renameTo(file);
		} else {
			// On a failed write, the temp file is removed so it does not use up a slot under
			// MAX_FILES.
			tmpFile.delete();
		}
		return result;
	}
	
	 /**
	  * Reads to end of stream, then closes both streams itself. downloadBytes closes the input
	  * again in its finally block.
	  */
	 public static byte[] readAllBytes(InputStream is) throws IOException {

	        // Use a ByteArrayOutputStream to hold the data
	        ByteArrayOutputStream os = new ByteArrayOutputStream();
	        byte[] buffer = new byte[1024];
	        int count;
	        while( (count = is.read(buffer)) != -1){
	            os.write(buffer,0,count);
	        }
	        os.close();
	        is.close();
	        return os.toByteArray();
	    }
	 
	public void cancelAll() {
		if(executor != null) {
			// shutdownNow interrupts the workers, and a task sleeping between retries returns at
			// once.
			executor.shutdownNow();
		}
	}
}
