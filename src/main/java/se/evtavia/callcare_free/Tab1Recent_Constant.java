/*
 * Shared string constants: four column keys, a contact-id value "0", and five values that all
 * equal "1".
 */
package se.evtavia.callcare_free;

public class Tab1Recent_Constant {

	public static final String VAL1 = "1";
	public static final String VAL2 = "1";
	public static final String VAL3 = "1";
	public static final String VAL4 = "1";

	public static final String Contact_ID = "0",FIRST_COLUMN = "First",SECOND_COLUMN = "Second",
	THIRD_COLUMN = "Third",FOURTH_COLUMN = "Fourth";
	public static final String CALL_TYPE = "1";

}
