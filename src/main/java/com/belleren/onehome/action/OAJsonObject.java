/*
 * Wraps a JSONObject so that each getter returns a default instead of failing on a missing or
 * mistyped key: "" for strings, false, 0, null from getDouble2, and a new empty array or object.
 * Every exception is caught, and it is printed only when Constant.DEBUG is set.
 */
package com.belleren.onehome.action;

import com.belleren.onehome.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OAJsonObject {
	public static String LOG_TAG = OAJsonObject.class.getSimpleName();
	/**
	 * May be null: toString then falls back to Object's form, and each getter catches the
	 * resulting exception and returns its default.
	 */
	private JSONObject jsonobj;

	public OAJsonObject(JSONObject jsonobj) throws JSONException {
		super();
		this.jsonobj = jsonobj;
	}

	@Override
	public String toString() {
		if (jsonobj != null) {
			return jsonobj.toString();
		}
		return super.toString();
	}

	public String getString(String key) throws JSONException {

		String tempStr = "";

		try {
			tempStr = jsonobj.getString(key);
		} catch (Exception ex) {
			if (Constant.DEBUG) {
				ex.printStackTrace();
			}
			tempStr = "";
		}

		// org.json reads a JSON null as the string "null", so that becomes "" here; a stored
		// string "null" also becomes "".
		if ("null".equals(tempStr)) {
			return "";
		}

		return tempStr;
	}

	public boolean getBoolean(String key) throws JSONException {

		boolean tempBln = false;

		try {
			tempBln = jsonobj.getBoolean(key);
		} catch (Exception ex) {
			if (Constant.DEBUG) {
				ex.printStackTrace();
			}
			tempBln = false;
		}

		return tempBln;
	}

	public double getDouble(String key) throws JSONException {

		double tempDbl = 0;

		try {
			tempDbl = jsonobj.getDouble(key);
		} catch (Exception ex) {
			if (Constant.DEBUG) {
				ex.printStackTrace();
			}
			tempDbl = 0;
		}

		return tempDbl;
	}

	/**
	 * Unlike getDouble, this returns null for a missing or non-numeric key, so absent can be told
	 * from zero: {"p":0} gives 0.0, {} gives null.
	 */
	public Double getDouble2(String key) throws JSONException {

		Double tempDbl = null;

		try {
			tempDbl = jsonobj.getDouble(key);
		} catch (Exception ex) {
			if (Constant.DEBUG) {
				ex.printStackTrace();
			}
			tempDbl = null;
		}

		return tempDbl;
	}

	public int getInt(String key) throws JSONException {

		int tempInt = 0;

		try {
			// A missing key and a stored 0 both return 0 here.
			tempInt = jsonobj.getInt(key);
		} catch (Exception ex) {
			if (Constant.DEBUG) {
				ex.printStackTrace();
			}
			tempInt = 0;
		}

		return tempInt;
	}

	public JSONArray getJSONArray(String key) throws JSONException {

		// A fresh empty array on failure lets callers loop over the result without a null check.
		JSONArray tempAry = new JSONArray();

		try {
			tempAry = jsonobj.getJSONArray(key);
		} catch (Exception ex) {
			if (Constant.DEBUG) {
				ex.printStackTrace();
			}
			tempAry = new JSONArray();
		}

		return tempAry;
	}

	public JSONObject getJSONObject(String key) throws JSONException {

		JSONObject tempObj = new JSONObject();

		try {
			tempObj = jsonobj.getJSONObject(key);
		} catch (Exception ex) {
			if (Constant.DEBUG) {
				ex.printStackTrace();
			}
			tempObj = new JSONObject();
		}

		return tempObj;
	}

	public long getLong(String key) throws JSONException {

		long tempLng = 0;

		try {
			tempLng = jsonobj.getLong(key);
		} catch (Exception ex) {
			if (Constant.DEBUG) {
				ex.printStackTrace();
			}
			tempLng = 0;
		}

		return tempLng;
	}

}
