package se.evtavia.callcare_free;

public class Global {

	/**
	 * row 0- add / remove vip list
	 * row 1- add / remove block list
	 */
	public String[][] alert_special_list = new String[][]{
			{"Add to VIP list","Remove from VIP list"}
			,{"Add to Block list","Remove from Block list"}
	};
}
