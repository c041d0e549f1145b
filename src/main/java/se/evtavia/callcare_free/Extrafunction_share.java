/*
 * Keeps a profile of seven strings in one private SharedPreferences file and reads or wipes it.
 * saveAll writes all seven fields in one commit. getAll returns them in a fixed order, using
 * "Unknown" for any key not saved. clear removes every key in that file.
 */
package se.evtavia.callcare_free;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Extrafunction_share {
    /**
     * Name of the preferences file that all three methods open.
     */
    private static final String KEY = "facebook-session";
    
    private static final String TOKEN = "access_token";
    private static final String EXPIRES = "expires_in";
    
    private static final String FB_id = "fb_id";
    private static final String FB_first_name = "fb_first_name";
    private static final String FB_last_name = "fb_last_name";
    private static final String FB_link = "fb_link";
    private static final String FB_username = "fb_username";
    private static final String FB_gender = "fb_gender";
    
    private static final String NAME = "fb_name";
	//======================== Saving session ========================//
    public static boolean saveAll(String id,String name, String first_name,String last_name,String link, String username,String gender, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
        editor.putString(FB_id, id);
        editor.putString(NAME, name);
        
        editor.putString(FB_first_name, first_name);
        editor.putString(FB_last_name, last_name);
        editor.putString(FB_link, link);
        editor.putString(FB_username, username);
        editor.putString(FB_gender, gender);
        
        Log.d("FB SEssion id is +", id );
        
        // commit writes synchronously and returns false if the write failed.
        return editor.commit();
    }
    
  //======================== Reading session ========================//
    
    public static String[] getAll(Context context) {
        SharedPreferences savedSession =context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // Order: 0 id, 1 name, 2 first name, 3 last name, 4 link, 5 username, 6 gender.
        String[] all_values=new String[7];
        // "Unknown" is returned for keys never saved and for every key after clear.
        all_values[0] = savedSession.getString(FB_id, "Unknown");
        all_values[1] =savedSession.getString(NAME, "Unknown");
        all_values[2] =savedSession.getString(FB_first_name, "Unknown");
        all_values[3] =savedSession.getString(FB_last_name, "Unknown");
        all_values[4] =savedSession.getString(FB_link, "Unknown");
        all_values[5] =savedSession.getString(FB_username, "Unknown");
        all_values[6] =savedSession.getString(FB_gender, "Unknown");
        
        return all_values;
    }
    
    public static void clear(Context context) {
    	SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
    	editor.clear();
        // The result of commit is not checked here.
        editor.commit();
    }
}
