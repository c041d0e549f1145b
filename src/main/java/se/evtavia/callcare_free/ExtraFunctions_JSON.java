/*
 * Sends account and user-data requests to a remote PHP API as HTTP GET calls, with each caller
 * value percent-encoded by Uri.encode, and turns the replies into strings or arrays. The three
 * account methods parse the reply as one JSON object and put its "status" into slot 0 of a
 * five-slot array, writing "fail" there when anything throws. updateFieldAddress and
 * array_insert_final_REQUEST go through CollectText, which keeps only the first line of the reply.
 * collectJSONfieldValues parses a JSON array of rows with the Ullah_JSON helper into a
 * row-by-field matrix. Every request blocks the calling thread until the reply is read.
 */
package se.evtavia.callcare_free;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtraFunctions_JSON extends Activity{
	private static final String TAG = "ExtraFunctions_JSON";
	
	//---------------------- JSson Receiving functions ----------------------------------------------------------------//
	//---------------------- json receiver helper object  ----------------------------//
	Ullah_JSON xFunctionJSON = new Ullah_JSON();
	/**
	 * Sent as the paid_user parameter by registration; it starts at 0.
	 */
	int user_type = 0;
	
	/**
	 * Returns five slots: status in [0] and value in [1], with [2] to [4] left null. A reply of
	 * {"status":"ok","value":"7"} gives ["ok","7",null,null,null]. On any failure [0] is "fail"
	 * and [1] stays null.
	 */
	public String[] registration(String user_name,String user_pass,String imei){
		
		//define a return array -------------------------------------------------------------------------//
		String login_all = "http://callcare.example/02_callcare_api/App_Api/user_registration" +
				".php?" +
				"user_name="+Uri.encode(user_name)+
				"&user_pass="+Uri.encode(user_pass)+
				"&imei="+Uri.encode(imei)+
				"&paid_user="+user_type;
		Log.d(TAG, user_name);
		//----------------Status, value values initiation -----------------------------------------------------------//
		String res_val[] = new String[5];
		
		
		// A new client is made for each call, so no connection state is shared between requests.
		HttpClient httpClient = new DefaultHttpClient();
    	HttpGet httpGet = new HttpGet(login_all);
 	try {

 		HttpResponse response = httpClient.execute(httpGet);
	    HttpEntity entity = response.getEntity();
	    Log.d(TAG, "1");
	      
	    // Reads the whole body as text; a body that is not a JSON object throws JSONException,
	    // which ends up in the catch below.
	    JSONObject json = new JSONObject(EntityUtils.toString(entity));
	    Log.d(TAG, "2 "+json);
	    // getString throws when a key is missing. Both keys are read before either slot is
	    // written, so a reply without "value" still yields only "fail" in [0].
	    String res_stat = json.getString("status");
	    String res_stat_2 = json.getString("value");
	    Log.d(TAG,res_stat+" - "+ res_stat_2);
	    // putting values to arrays---------------------------------------------------------------------
	    res_val[0]=res_stat;
	    res_val[1] = res_stat_2;
	    // putting values to arrays---------------------------------------------------------------------
	    
	    
    }catch (Exception e){
    	Log.d(TAG, "catch fail registration ");
    	// putting values to arrays---------------------------------------------------------------------
        res_val[0]="fail";	
    }
		
		// The array is never null; callers must check slot 0 for "fail".
		return res_val;
	}
	
	
	
	// Login/ validation Account
	public String[] user_account_validation(String user_name,String user_pass,String imei){
		
		//define a return array -------------------------------------------------------------------------//
		String login_all = "http://callcare.example/02_callcare_api/App_Api/user_account_validation" +
				".php?" +
				"user_name="+Uri.encode(user_name)+
				"&user_pass="+Uri.encode(user_pass)+
				"&imei="+Uri.encode(imei);
		//----------------Status, value values initiation -----------------------------------------------------------//
		String res_val[] = new String[5];
		
		
		// The same request-and-parse steps as registration, but only "status" is read, so a reply
		// without it gives "fail".
		HttpClient httpClient = new DefaultHttpClient();
    	HttpGet httpGet = new HttpGet(login_all);
 	try {

 		HttpResponse response = httpClient.execute(httpGet);
	    HttpEntity entity = response.getEntity();
	    
	    JSONObject json = new JSONObject(EntityUtils.toString(entity));
	    String res_stat = json.getString("status");
	    
	    // putting values to arrays---------------------------------------------------------------------
	    res_val[0]=res_stat;
	    // putting values to arrays---------------------------------------------------------------------
	    
	    
    }catch (Exception e){
    	Log.d(TAG, "catch fail validation");
    	// putting values to arrays---------------------------------------------------------------------
        res_val[0]="fail";	
    }
		
		return res_val;
	}
	
	
	/**
	 * Login/ validation Account
	 * Sends the sms code together with username and password to the server to match the sms code.
	 */
	public String[] user_account_activation(String user_name,String user_pass,String imei, String sms_code){
		
		//define a return array -------------------------------------------------------------------------//
		String login_all = "http://callcare.example/02_callcare_api/App_Api/user_account_activation" +
				".php?" +
				"user_name="+Uri.encode(user_name)+
				"&user_pass="+Uri.encode(user_pass)+
				"&imei="+Uri.encode(imei)+
				"&sms_code="+Uri.encode(sms_code);
		
		//----------------Status, value values initiation -----------------------------------------------------------//
		String res_val[] = new String[5];
		
		
		HttpClient httpClient = new DefaultHttpClient();
    	HttpGet httpGet = new HttpGet(login_all);
 	try {

 		HttpResponse response = httpClient.execute(httpGet);
	    HttpEntity entity = response.getEntity();
	    
	    JSONObject json = new JSONObject(EntityUtils.toString(entity));
	    String res_stat = json.getString("status");
	    
	    
	    // Only slot 0 is filled; slots 1 to 4 stay null on both success and failure.
	    res_val[0]=res_stat;
   
	    
    }catch (Exception e){
    	Log.d(TAG, "catch and fail  ");
        res_val[0]="fail";	
    }
		
		return res_val;
	}

	
	/**
	 * Updates one column of the user's info on the server and returns the first line of the response.
	 */
	public String updateFieldAddress(String user_name,String user_pass,String field_name, String new_value){
		// The column to change is sent as colum_name and its new content as value.
		String web_address = "http://callcare.example/02_callcare_api/App_Api/update_user_info_REQUEST.php?" 
				+"user_name="+Uri.encode(user_name)
				+"&user_pass="+Uri.encode(user_pass)
				+"&colum_name="+Uri.encode(field_name)
				+"&value="+Uri.encode(new_value);
		
		// Gives null when the address cannot be opened or read.
		return CollectText(web_address);
		
	}
	
	/**
	 * Reads the first line from the given address; null on failure.
	 * @param rawAddress
	 * @return
	 */
	public String CollectText(String rawAddress){
		// Stays null if the URL is malformed or the read fails, and readLine also returns null on
		// an empty body.
		String text_out = null;
		BufferedReader in = null;
		try{
		 URL url = new URL(rawAddress);
         in = new BufferedReader(
                          new InputStreamReader(url.openStream()));
         // Only the first line is kept; the rest of the reply is not read.
         text_out = in.readLine();
         // The reader is closed here on success and in the IOException branch on failure. The
         // MalformedURLException branch needs no close, because the reader is not yet created when
         // URL construction throws.
         in.close();
		}catch(MalformedURLException e){
		}catch(IOException io){
			// An error while closing is swallowed so the method still returns null.
			try { if (in != null) in.close(); } catch (IOException e) {}
		}
		return text_out;
	}
	
	protected boolean array_insert_final_REQUEST(String user_name,String strArrayRun) {
			// strArrayRun is appended as is, with no encoding or separator, so the caller supplies
			// its own leading & and encoding.
			String web_address = "http://callcare.example/02_callcare_api/App_Api/array_insert_final_REQUEST.php?" 
				+"u_name="+Uri.encode(user_name)
				+strArrayRun;
			boolean inserted = false ;
			try{
				// True only when a first line came back; an empty reply or any failure gives
				// false.
				inserted= CollectText(web_address) != null;
			}catch(Exception x){
			}
			return inserted;
	}
	/**
	 * Fetches the user's rows as JSON and returns them as [row][field] values; null on failure.
	 */
	public String[][] collectJSONfieldValues(String[] user_name_pass){
		//initialize field name array list
		ArrayList<String> field_name = new ArrayList<String>();
		// Stays null when the reply holds no JSON array or any step throws.
		String [][] field_value= null;
		
		// Only the first element, the user name, is sent.
		String address[] = {"http://callcare.example/02_callcare_api/App_Api/select_user_update_REQ.php?user_name="
				+Uri.encode(user_name_pass[0])};
		
		HttpClient httpClient = new DefaultHttpClient();
    	HttpGet httpGet = new HttpGet(address[0]);
    	try {
    		HttpResponse response = httpClient.execute(httpGet);
    	    HttpEntity entity = response.getEntity();
    	
    	    
    	  //field name initialization
    	    JSONArray j_ara = xFunctionJSON.getJSONarray(entity);
    	    
    	    if(j_ara != null){
    	    	
			JSONObject[] j_obj = xFunctionJSON.getJSONobjects(j_ara);
			// Field names are taken from the first row only, and every other row is read with
			// those same names.
			field_name = xFunctionJSON.getOnlyField(j_obj[0]);
			
    	    	Log.d(TAG, "field name "+field_name.get(0)
    	    			+"field name "+field_name.get(1)
    	    			+"field name "+field_name.get(2)
    	    			+"field name "+field_name.get(3));
			
			//initialize the value array 
			String row_values[][]= new String[j_ara.length()][field_name.size()];
			
			// Each row array built at the declaration is replaced by the one getOnlyValues
			// returns.
			for(int i=0;i<j_obj.length;i++){
				row_values[i] = xFunctionJSON.getOnlyValues(j_obj[i], field_name); 
			}
			
			//value matrix invert//
    	    String field_values[][] = new String[field_name.size()][row_values.length];
			 for(int i=0;i< field_name.size();i++){
				 for(int j= 0;j<row_values.length;j++){
					 field_values[i][j] = row_values[j][i];
				 }
			 }
		// The returned matrix is row-major: two rows with fields id and name give a 2 by 2 array
		// where [1][0] is the second row's id.
		field_value = row_values;			
    	    }
    	}catch (Exception e){
        	
        }
		return field_value;
		
	}
	
	
	
	  /**
     * get a JSONObject and a arraylist of Field string, then put into a string array
     */
	public String[] getOnlyValues(JSONObject jsonObject, ArrayList<String> fieldName) {
		// Slot order follows fieldName order.
		int length_only = fieldName.size();
		String only_val[] = new String[length_only];
    	try {
    		for(int i=0;i< length_only;i++){
    			// A missing field throws, which ends the loop. Earlier slots keep their values and
    			// later ones stay null: fields a, b, c with b missing give [a's value, null,
    			// null].
    			only_val[i] = jsonObject.getString(fieldName.get(i));
    		}
    	} catch (JSONException e1) {
    		e1.printStackTrace();
    	}
		return only_val;  }
	
}
