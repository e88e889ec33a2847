package com.ralretra.data.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for builders that turn a JSONObject into a T, either on their own terms or for a given
 * target class.
 */
public abstract class JSONBuilder<T> {
	protected String root = "";

	public void setRoot(String root) {
		this.root = root;
	}

	public abstract T build(JSONObject json)throws JSONException;
	public abstract T build(JSONObject json,@SuppressWarnings("rawtypes") Class clazz)throws JSONException;
}
