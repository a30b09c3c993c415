/*
 * Turns a Serializable object into Base64 text through Java serialization, and turns the text back
 * into an object. Both directions use NO_WRAP, which keeps the text on one line, and they must
 * keep using the same flag. A write failure throws IllegalStateException, while any read failure
 * is logged and returns null.
 */
package com.belleren.onehome.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 把可序列化对象存成文本（如放进 SharedPreferences），再读回
 */
public class ObjectSerializer {

	public static String serialize(Serializable object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			// Closing flushes the object stream, so bytes holds the whole object before it is
			// encoded.
			out.close();
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 空串得 null
	 */
	public static Object deserialize(String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			LogUtils.e("ObjectSerializer", e.toString());
			return null;
		}
	}
}
