/*
 * Holds shared string keys naming list-view rows, columns and image positions, so every class that
 * builds or reads those rows uses the same names.
 */
package se.evtavia.callcare_free;

public class UllahListView_Constant {
	
	public static final String SMS_ROW = "sms";
	public static final String PROFILE_IMG_ROW = "P_img";
	public static final String PROFILE_ROW = "Pname";
	public static final String VOLUME_ROW = "vol";
	public static final String VIBRATOR_ROW = "vinrator";
	
	public static final String FIRST_ROW = "First";
	public static final String SECOND_COLUMN = "Second";
	public static final String THIRD_COLUMN = "Third";
	public static final String SECOND_ROW = "Fourth";
	
	public static final String IMG_POSITTION_LEFT ="0";
	public static final String IMG_POSITTION_RIGHT = "0";
	
}
