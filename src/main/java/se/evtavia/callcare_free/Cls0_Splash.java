package se.evtavia.callcare_free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

/**
 * Splash screen that routes to the tabs or to login, based on the stored account flag and an
 * online validation.
 */
public class Cls0_Splash extends Activity {	
	String TAG = this.getClass().getSimpleName();
	boolean profile_change_allow = false;
	ExtraFunctions xFunction 		= new ExtraFunctions();
	ExtraFunctions_JSON xFun_JSON 		= new ExtraFunctions_JSON();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cls0_splash);
		final String[] callValue = xFunction.collectPrefValues(getBaseContext());
		Thread timer = new Thread() {
			public void run() {
				try {					
					setDefaultValues();
					sleep(10);	
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// Index 6 of the stored values is the account flag. Only the exact string
					// "yes" counts as an existing account.
					if (callValue[6].equals("yes")) { // Account valid
						/** Validation is ok. Account exists.*/
						boolean clear_to_go = false;
						try {

							clear_to_go = checkInternetConnection();
						} catch (Exception e){
						}
						// When offline, a stored valid account still opens the tabs and validation
						// is skipped.
						if (clear_to_go) {

							Log.d(TAG, "have internet");
							String user_name_pass[] = xFunction.collectPrefValues(getBaseContext());
								/** collected user name and password already in the application*/
							String imei = xFunction.imei_number(getBaseContext());
							Log.d(TAG, "1");
							String res[] = xFun_JSON.user_account_validation(user_name_pass[0], user_name_pass[1], imei);
							Log.d(TAG, "12");
							Log.d(TAG, "Validation "+ res[0]+"+ ");
							/** res[0] is phase*/
							if (res[0].equals("success")){
								// Targets are opened by action string, so these strings must match
								// the intent filters.
								Intent openStringPoint = new Intent("com.sweetech.com.TabHolderActivity");
								startActivity(openStringPoint);
								Log.d(TAG, "13");
							} else {
								/** validation is notok. Server failure or something else*/
								xFunction.savePrefValues(getBaseContext(), "account_validity", "no");

								Intent openStringPoint = new Intent("com.sweetech.com.Cls1_LogIn");
								startActivity(openStringPoint);
							}						
						} else {
							/** "No Internet connection"*/
							Log.d(TAG, "No internet 35");			

							Intent openStringPoint = new Intent("com.sweetech.com.TabHolderActivity");
							startActivity(openStringPoint);
						}
					} else {
						/** No Account*/
						Log.d(TAG, "130");
						Intent openStringPoint = new Intent("com.sweetech.com.Cls1_LogIn");
						startActivity(openStringPoint);
					}					
					/** Remove this activity when starting a new one. won't able to get back to this page by using "BACK" button*/
					Log.d(TAG, "140");
					finish(); 
				}
			}
		};
		timer.start();
	}
	@Override
    protected void onPause() {
		super.onPause();
		// Finishing on pause keeps the splash out of the back stack even if the thread has not
		// finished yet.
		finish(); // Remove this activity
    }
	private void setDefaultValues(){
		profile_change_allow = false;
	}
	public boolean checkInternetConnection() {
		boolean res = true;
		// get Connectivity Manager object to check connection
		ConnectivityManager conMgr =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Check for network connections
		if ( conMgr.getActiveNetworkInfo() == null ||
		 !conMgr.getActiveNetworkInfo().isAvailable() ||
		 !conMgr.getActiveNetworkInfo().isConnected() ){
			// Called from the splash thread, which has no looper: the toast goes to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getBaseContext(), "Please check your Internet connection_1", Toast.LENGTH_LONG).show();	
				}
			});
			res = false;
		}
		return res;
	}
}
