/*
 * Builds the app's four-tab main screen from the usertab layout. onCreate sets the layout before
 * createTab runs, so the TabHost returned by getTabHost comes from that layout. The Status and
 * Recent tabs host their screens directly. The Contact and Settings tabs host group activities
 * that start their own child screens. The tab-change and click handlers only write debug log
 * lines.
 */
package se.evtavia.callcare_free;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;

public class TabHolderActivity extends TabActivity implements TabHost.OnTabChangeListener, View.OnClickListener {
	 
    private static final String  TAG = "TabHolderActivity";

    /**
     * Set by createTab, so it stays null until onCreate has run.
     */
    TabHost tabHost;
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usertab);
 
        createTab();
    }
 
    private void createTab() {
 
        Resources res = getResources();
        	tabHost = getTabHost();
        	TabHost.TabSpec spec;  // Reusable TabSpec for each tab
        	Intent intent;  // Reusable Intent for each tab

        	// Create an Intent to launch an Activity for the tab (to be reused)
        	intent = new Intent().setClass(this, Tab0Status.class);
        	
        	// Initialize a TabSpec for each tab and add it to the TabHost
        	spec = tabHost.newTabSpec("tab0").setIndicator("Status", res.getDrawable(R.drawable.ic_tab0))
        	              .setContent(intent);
        	tabHost.addTab(spec);
        	
        	// Do the same for the other tabs
        	intent = new Intent().setClass(this, Tab1Recent_Main.class);
        	spec = tabHost.newTabSpec("tab1").setIndicator("Recent", res.getDrawable(R.drawable.ic_tab1))
        	              .setContent(intent);
        	tabHost.addTab(spec);
        	
        	intent = new Intent().setClass(this, TabGroupContactActivity.class);
        	spec = tabHost.newTabSpec("tab2").setIndicator("Contact", res.getDrawable(R.drawable.ic_tab2))
        	              .setContent(intent);
        	tabHost.addTab(spec);
        	        	        	
        	intent = new Intent().setClass(this, TabGroupSettingsActivity.class);
        	spec = tabHost.newTabSpec("tab3").setIndicator("Settings", res.getDrawable(R.drawable.ic_tab3))
        	              .setContent(intent);
        	tabHost.addTab(spec);
            // Opens on the Status tab, because indexes follow the order in which tabs were added,
            // starting at 0.
            tabHost.setCurrentTab(0);
    }
 
    public void onTabChanged(String tabId) {
 
        // These ids match the ones passed to newTabSpec in createTab. "tab0" matches no branch, so
        // selecting the Status tab logs "Others".
        if (tabId.equals("tab1")) {
            Log.d(TAG, "Tab1");
        } else if (tabId.equals("tab2")) {
            Log.d(TAG, "Tab2");
        } else if (tabId.equals("tab3")) {
            Log.d(TAG, "Tab3");
        } else if (tabId.equals("tab4")) {
            Log.d(TAG, "Tab4");
        }
        else {
            Log.d(TAG, "Others");
        }
     }
 
    /**
     * Logs every click without checking which view was clicked.
     */
    public void onClick(View arg0) {
        Log.d(TAG, "Click");
    }
}
