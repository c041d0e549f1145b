/*
 * An application subclass that adds no fields or methods.
 */
package se.evtavia.callcare_free;

import android.app.Application;

public class CallCare_del extends Application {
}
