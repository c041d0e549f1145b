/*
 * Login screen that reads the user name and password and passes them, with the value from
 * imei_number, to user_account_validation. On success it stores the account, opens the tab holder
 * by its action name and closes itself. Any other answer only shows a toast.
 */
package se.evtavia.callcare_free;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Login screen: OK validates the account with the server, saves it and opens the tabs.
 */
public class Cls1_LogIn extends Activity implements View.OnClickListener {

	EditText etUserName, etPassword;
	ExtraFunctions xFunction = new ExtraFunctions();
	ExtraFunctions_JSON xFun_JSON = new ExtraFunctions_JSON();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cls1_login);
		etUserName = (EditText) findViewById(R.id.etUserName);
		etPassword = (EditText) findViewById(R.id.etPassword);
		findViewById(R.id.bOK).setOnClickListener(this);
		findViewById(R.id.bCan).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bOK:
			String user_name = etUserName.getText().toString();
			String user_pass = etPassword.getText().toString();
			String imei = xFunction.imei_number(getBaseContext());
			String res[] = xFun_JSON.user_account_validation(user_name, user_pass, imei);
			// The first element of the result picks the branch: "success" logs in, "fail" is read
			// as no connection, and any other value as a wrong name or password.
			if (res[0].equals("success")) {
				xFunction.savePrefValues(getBaseContext(), user_name, user_pass, "", "yes");
				startActivity(new Intent("com.sweetech.com.TabHolderActivity"));
				// Finishing here takes the login screen out of the back stack, so Back from the
				// tabs does not return to it.
				finish();
			} else if (res[0].equals("fail")) {
				xFunction.toastMessageShow(getBaseContext(), "Please check your Internet connection");
			} else {
				xFunction.toastMessageShow(getBaseContext(), "Wrong user name or password");
			}
			break;
		case R.id.bCan:
			finish();
			break;
		}
	}
}
