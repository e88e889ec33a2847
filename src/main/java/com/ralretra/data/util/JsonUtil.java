/*
 * Static helpers that parse JSON text with org.json and map objects onto model classes by calling
 * build(json, classType) on a new ObjectBuilder. Each method catches its own errors and returns an
 * empty or partial list, or null, instead of throwing, so callers must be ready for these results.
 */
package com.ralretra.data.util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * 根据json串和名称获取相对应的对象列表
	 * @param data json串
	 * @param attr 名称(为null则获取首层数据的列表)
	 * @param classType 对象实体类
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object getAttributeObjectificationListByName(String data,String attr, Class classType) {
		// With attr set, data must be an object, and its attr member is read as text and parsed
		// again as an array. With attr null, data must itself be an array. A null data gives an
		// empty list, and a parse error partway through keeps the elements already built.
		ArrayList temp = new ArrayList();
		JSONArray jsonarray;
		try {
			if(data!=null){
				if(attr!=null){
					JSONObject jb = new JSONObject(data);
					data = jb.getString(attr);
					jsonarray = new JSONArray(data);
				}else{
					jsonarray = new JSONArray(data);
				}
				
				int len = jsonarray.length();
				for (int index = 0; index < len; index++) {
					@SuppressWarnings("rawtypes")
					JSONBuilder builder=new ObjectBuilder();
					Object item = builder.build(jsonarray.getJSONObject(index), classType);
					temp.add(item);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return temp;
	}
	
	/**
	 * 根据json串和名称获取相对应的值
	 * @param data json串
	 * @param attr 名称
	 * @return
	 */
	public static String getAttributeByName(String data,String attr) {
		
		String result = null;
		if(data!=null){
			try {
				JSONObject jb = new JSONObject(data);
				// A missing attr makes getString throw; the exception is caught and the result
				// stays null, which is also what a null data returns.
				result = jb.getString(attr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 根据json串和名称获取相应的对象
	 * @param data json串
	 * @param attr 名称(为null则获取首层数据)
	 * @param classType 对象实体类
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Object getAttributeObjectificationByName(String data,String attr, Class classType) {
		Object object = null;
		JSONObject jsonObject;
		
		if(data != null){
			try {
				// With attr null the whole text is the object; otherwise the named member must
				// itself be an object, or the JSONException leaves the result null.
				if(attr==null){
					jsonObject = new JSONObject(data);
				}else{
					jsonObject = new JSONObject(data).getJSONObject(attr);
				}
				JSONBuilder builder=new ObjectBuilder();
				object = builder.build(jsonObject, classType);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return object;
	}

	/**
	 * 根据json串和名称获取对应的引用类型数据
	 * @param data json串
	 * @param attr 名称
	 * @return
	 */
	public static String getArrayAttributeByName(String data, String attr) {
		String jsonarray = null;
		try {
			// Any exception, for example from a missing attr or a member that is not an array, is
			// swallowed and null is returned.
			JSONObject jb = new JSONObject(data);
			jsonarray = jb.getJSONArray(attr).toString();
		} catch (Exception ex) {

		}
		return jsonarray;
	}
	
	/**
	 * 将json串数组拆分成多条单个的json串
	 * @param data
	 * @return
	 */
	public static ArrayList<String> getStringJsonArray(String data){
		ArrayList<String> arrData=new ArrayList<String>();
		JSONArray jsonarray;
		try {
			jsonarray = new JSONArray(data);
			int len = jsonarray.length();
			for (int index = 0; index < len; index++) {
				// Each element is read as text; DataParseImpl parses these strings again as single
				// JSON objects.
				String item = jsonarray.getString(index);
				arrData.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arrData;
		
	}
}
