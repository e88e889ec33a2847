/*
 * Turns one org.json object into an instance of a class the caller chooses, so the class must be
 * passed in and the one-argument build is refused. Reflection failures come back as JSONException.
 */
package com.ralretra.data.util;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds an object of the given class (public no-argument constructor) and fills each of its
 * public String fields from the JSON key of the same name; a nested array or object is kept as
 * its JSON text. Fields without a key stay null.
 */
@SuppressWarnings("rawtypes")
public class ObjectBuilder extends JSONBuilder<Object> {

	/**
	 * 没有实体类就无从构造
	 */
	@Override
	public Object build(JSONObject json) throws JSONException {
		throw new UnsupportedOperationException("build(json, clazz)");
	}

	@Override
	public Object build(JSONObject json, Class clazz) throws JSONException {
		try {
			Object object = clazz.getConstructor().newInstance();
			for (Field field : clazz.getFields()) {
				// Inherited public fields count too, and fields of any other type are skipped,
				// e.g. {"Wea":"18℃/26℃"} built into Weathers sets only Wea.
				if (field.getType() == String.class && json.has(field.getName())) {
					field.set(object, json.getString(field.getName()));
				}
			}
			return object;
		} catch (ReflectiveOperationException e) {
			throw new JSONException(e.toString());
		}
	}
}
