/*
 * Turns JSON text into org.json objects and pulls out their keys and values as strings. A caller
 * can read an HTTP entity into a JSONArray with getJSONarray and split it into objects with
 * getJSONobjects. Each object's key list from getOnlyField can then go to getOnlyValues to get the
 * values in the same order. Failures come back as null or partly filled results instead of thrown
 * exceptions.
 */
package se.evtavia.callcare_free;

import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ullah_JSON {
	
	HttpClient httpClient;
	HttpGet httpGet;
	HttpResponse response;
	HttpEntity entity;
	

	
	public JSONArray getJSONarray(HttpEntity rawEntity) {
		JSONArray JSON_ara = null;
		
		try {
			
			
			// Reads the whole entity body as text and parses it. Any failure leaves the result
			// null, including a body that holds a JSON object instead of an array.
			JSON_ara = new  JSONArray(EntityUtils.toString(rawEntity));
			
			
		} catch (Exception e) 
		{
			// parse failures yield null
		}
		
			return JSON_ara;
	}
	
	
	public	JSONObject[] getJSONobjects ( JSONArray j_array_raw) {
		
		JSONObject[] J_objects;
		
			try {
				
				
				if (j_array_raw != null) {
					int a_lenght  = j_array_raw.length();
					
					J_objects = new JSONObject[a_lenght];
					
					// Copies the objects in array order. Any non-object element throws, and the
					// catch turns the whole result into null.
					for (int i = 0; i < a_lenght; i++) {
						J_objects[i] = j_array_raw.getJSONObject(i);	
					}
					
				}
				
				else
				{
					J_objects = new JSONObject[0];
					
					response = httpClient.execute(httpGet);
					
					entity = response.getEntity();
					
					
					J_objects[0] = new JSONObject( EntityUtils.toString(entity));		
					
				}
			} catch (Exception e) 
			{
				// Any exception in either branch makes the method return null instead of an array.
				J_objects = null;
			}
			return J_objects;
	}
	
	
	public ArrayList<String> getOnlyField( JSONObject jsonObject ) {
		
		// names() returns null for an object with no keys, which gives an empty list.
		JSONArray ja =jsonObject.names();
		
		int ja_length = ja == null ? 0 : ja.length();
		
		
		
		// create a value array
		ArrayList<String> value_2 = new ArrayList<String>();
		
		
		try {
			
			for (int i = 0; i < ja_length ; i++) {
				
				value_2.add(ja.getString(i));
				
			}
			
		}
		 catch (JSONException e) 
		{
			  // A failed key read discards the keys already collected and returns null.
			  value_2 = null;
		} 
		
		return value_2;
	}
	
	/**
	 * Values line up with fieldName by index. If a key is missing, getString throws and the loop
	 * stops there, so that slot and every later slot stay null. For example, keys [a, b, c] with b
	 * absent give [value of a, null, null].
	 */
	public String[] getOnlyValues(JSONObject jsonObject, ArrayList<String> fieldName ) {
		
			
			int length = fieldName.size() ;
								
				
			// create a value array
			String[] jas = new String[length];
				
			try {
					
					for (int i = 0; i < length ;i++) {
						jas[i] = jsonObject.getString( fieldName.get(i) );
						
					}
					
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
			return jas;
	}
	
	
	
}
