package com.quaranor.net;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//json数据处理
public class JsonUtil {
	/**
	 * Exact classes, compared with equals, so subclasses are not treated as objects or arrays.
	 */
	private static final Class jsonObjectClass = new JSONObject().getClass();
	private static final Class jsonArrayClass = new JSONArray().getClass();
	
	public static String escapeUnicode(String input) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
					.indexOf(c) == -1) {
				String s = "0000" + Integer.toHexString(c);
				b.append("\\u").append(s.substring(s.length() - 4));
			} else {
				b.append(c);
			}
		}
		return b.toString();
	}
	
	public static String toJson(JSONObject json) {
		StringBuffer output = new StringBuffer();

		try {
		    Iterator<String> nameItr = json.keys();
		    while(nameItr.hasNext()) {
		        StringBuffer entry = new StringBuffer();
		        
		        String key = nameItr.next();
		        entry.append("\"").append(escapeUnicode(key)).append("\":");
		        
		        Object value = json.get(key);
		        if(isPrimitiveValue(value)) {
		            // Values are always quoted, so {"n":5} is written as {"n":"5"}.
		            entry.append("\"").append(escapeUnicode(value.toString())).append("\"");
		        } else if (value.getClass().equals(jsonObjectClass)){
		            entry.append(toJson((JSONObject) value));
		        } else if (value.getClass().equals(jsonArrayClass)){
		            entry.append(toJson((JSONArray) value));
		        }
		       
		        output.append(entry).append(",");
		    }
		    
		    // an empty object has no trailing comma to remove
		    if (output.length() > 0) {
		        output.deleteCharAt(output.length() - 1);
		    }
		    output.insert(0, "{");
		    output.append("}");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return output.toString();
	}

	public static String toJson(JSONArray aArray) {
		StringBuffer output = new StringBuffer();
		output.append("[");

		int len = aArray.length();

		for(int i = 0; i < len; i++) {
			try {
				// Elements are read as objects; getJSONObject throws for anything else, and that
				// element is left out.
				output.append(toJson(aArray.getJSONObject(i)));

				if(i != (len - 1))
					output.append(",");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		output.append("]");

		return output.toString();
	}
	
	public static boolean isPrimitiveValue(Object value) {
		return (value instanceof String ||
				value instanceof Integer ||
				value instanceof Float ||
				value instanceof Boolean ||
				value instanceof Short ||
				value instanceof Double ||
				value instanceof Long ||
				value instanceof BigDecimal ||
				value instanceof BigInteger ||
				value instanceof Byte);
	}
}
