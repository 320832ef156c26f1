/*
 * Persists data under the app's private files directory. saveObject writes a Serializable with
 * Java serialization into a named subdirectory, and readObject reads it back from the same dir and
 * name. writeString stores text as UTF-8 directly in the files directory. Write failures are only
 * printed and read failures give null, so callers can't tell a missing file from an unreadable
 * one.
 */
package com.songheng.framework.storage;

import android.content.Context;

import com.oa.eastfirst.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * Objects and text kept in the app's files directory.
 */
public class ObjectStorage {

	public static void saveObject(Context context, String dir, String name, Serializable object) {
		File folder = new File(context.getFilesDir(), dir);
		// Creates the subdirectory and any parents; the false result for a directory that already
		// exists is ignored.
		folder.mkdirs();
		ObjectOutputStream out = null;
		try {
			// An existing file of the same name is overwritten.
			out = new ObjectOutputStream(new FileOutputStream(new File(folder, name)));
			out.writeObject(object);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(out);
		}
	}

	/** The stored object, or null when there is none or it can't be read. */
	public static Object readObject(Context context, String dir, String name) {
		File file = new File(new File(context.getFilesDir(), dir), name);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			// Returns an instance of whatever class was saved; the caller must cast it to that
			// type.
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			return null;
		} finally {
			FileUtils.closeQuietly(in);
		}
	}

	public static void writeString(Context context, String name, String text) {
		FileOutputStream out = null;
		try {
			// openFileOutput takes a plain file name without path separators and, in MODE_PRIVATE,
			// replaces any previous content.
			out = context.openFileOutput(name, Context.MODE_PRIVATE);
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeQuietly(out);
		}
	}
}
