/*
 * Status tab group: after the base group setup, it starts the status screen as its child activity
 * under the id "OptionsActivity".
 */
package se.evtavia.callcare_free;

import android.content.Intent;
import android.os.Bundle;

public class TabGroupStatusActivity extends TabGroupMainActivity 
{
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        Intent i = new Intent(this, Tab0Status.class);
        startChildActivity("OptionsActivity", i);
    }

}
