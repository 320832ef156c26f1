/*
 * Converts objects to and from byte arrays with Java serialization.
 */
package com.xc.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java serialization of cached replies.
 */
public class ObjectSerializer {

	public static byte[] serialize(Object object) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(object);
			// Closing flushes the stream's buffered data into bos, which must happen before
			// toByteArray or the bytes would be incomplete.
			out.close();
			return bos.toByteArray();
		} catch (IOException e) {
			// An object that can't be serialized surfaces as an IllegalArgumentException that
			// names it.
			throw new IllegalArgumentException("not serializable: " + object, e);
		}
	}

	public static Object deserialize(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		try {
			return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
		} catch (IOException | ClassNotFoundException e) {
			// Truncated or foreign bytes and unknown classes all yield null, the same result as
			// null input.
			return null;
		}
	}
}
