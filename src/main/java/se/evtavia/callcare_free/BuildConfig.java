package se.evtavia.callcare_free;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
