package com.elmedex.dynamicpin.utility;

import android.content.Context;
import android.os.Bundle;

import com.elmedex.dynamicpin.Constants;

/**
 * Builds and checks the Bundle of plug-in extras. createBundle writes every key that isValidBundle
 * requires, with the matching types.
 */
public class PluginBundleManager {
    /**
     * Checks whether a Bundle is valid:
     * <p/>
     * <ul>
     * <li />Not null.
     * <li />The version code key exists and holds an int.
     * <li />The time, date, time pin toggle, date pin toggle, pebble toggle and compat mode keys exist and hold booleans.
     * </ul>
     *
     * @param bundle A Bundle object which has to be validated.
     * @return true if valid, false otherwise.
     */
    public static boolean isValidBundle(final Bundle bundle) {
        // A null bundle fails without any warning call.
        if (bundle == null) {
            return false;
        }

        if (!bundle.containsKey("com.elmedex.dynamicpin.extra.INT_VERSION_CODE")) {
            Logging.logWarning();
            return false;
        } 
        // A value of another type makes getInt return the default. Reading with two defaults
        // catches that: an int 5 gives 5 == 5, while a String under the key gives 0 != 1.
        if (bundle.getInt("com.elmedex.dynamicpin.extra.INT_VERSION_CODE", 0) != bundle
                .getInt("com.elmedex.dynamicpin.extra.INT_VERSION_CODE", 1)) {
            Logging.logWarning();
            return false;
        }
        if (!bundle.containsKey("com.elmedex.dynamicpin.extra.BOOLEAN_TIME_ENABLED")) {
            Logging.logWarning();
            return false;
        } 
        // This is the same two-default check for booleans. Only a stored boolean returns the same
        // value for both the true and the false default.
        if (bundle.getBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_TIME_ENABLED", true) != bundle
                .getBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_TIME_ENABLED", false)) {
            Logging.logWarning();
            return false;
        }
        if (!bundle.containsKey("com.elmedex.dynamicpin.extra.BOOLEAN_DATE_ENABLED")) {
            Logging.logWarning();
            return false;
        } 
        if (bundle.getBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_DATE_ENABLED", true) != bundle
                .getBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_DATE_ENABLED", false)) {
            Logging.logWarning();
            return false;
        }
        if (!bundle.containsKey("com.elmedex.dynamicpin.extra.BOOLEAN_TOGGLE_TIMEPIN")) {
            Logging.logWarning();
            return false;
        } 
        if (bundle.getBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_TOGGLE_TIMEPIN", true) != bundle
                .getBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_TOGGLE_TIMEPIN", false)) {
            Logging.logWarning();
            return false;
        }
        if (!bundle.containsKey("com.elmedex.dynamicpin.extra.BOOLEAN_TOGGLE_DATEPIN")) {
            Logging.logWarning();
            return false;
        } 
        if (bundle.getBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_TOGGLE_DATEPIN", true) != bundle
                .getBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_TOGGLE_DATEPIN", false)) {
            Logging.logWarning();
            return false;
        }
        if (!bundle.containsKey("com.elmedex.dynamicpin.extra.BOOLEAN_TOGGLE_PEBBLE")) {
            Logging.logWarning();
            return false;
        } 
        if (bundle.getBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_TOGGLE_PEBBLE", true) != bundle
                .getBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_TOGGLE_PEBBLE", false)) {
            Logging.logWarning();
            return false;
        }
        if (!bundle.containsKey("com.elmedex.dynamicpin.extra.BOOLEAN_COMPAT_MODE")) {
            Logging.logWarning();
            return false;
        } 
        if (bundle.getBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_COMPAT_MODE", true) != bundle
                .getBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_COMPAT_MODE", false)) {
            Logging.logWarning();
            return false;
        }
        // BOOLEAN_PEBBLE_ENABLED is not checked, so a bundle without it still passes.
        return true;
    }//end isValidBundle

    /**
     * Creates a plug-in Bundle from the given arguments.
     * <p/>
     *
     * @param context        The application context.
     * @param timeEnabled    Time pin enabled flag.
     * @param dateEnabled    Date pin enabled flag.
     * @param pebbleEnabled  Pebble enabled flag.
     * @param toggleTimePin  Time pin toggle flag.
     * @param toggleDatePin  Date pin toggle flag.
     * @param togglePebble   Pebble toggle flag.
     * @param compatibility  Compat mode flag.
     * @return A plug-in bundle.
     */
    public static Bundle createBundle(final Context context,
                                      final boolean timeEnabled,
                                      final boolean dateEnabled,
                                      final boolean pebbleEnabled,
                                      final boolean toggleTimePin,
                                      final boolean toggleDatePin,
                                      final boolean togglePebble,
                                      final boolean compatibility) {

        // Every key is always present here, so a bundle from this method passes isValidBundle
        // whatever flags are given.
        Bundle result = new Bundle();

        final int version_code = Constants.getVersionCode(context);
        result.putInt("com.elmedex.dynamicpin.extra.INT_VERSION_CODE", version_code);

        result.putBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_TIME_ENABLED", timeEnabled);
        result.putBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_DATE_ENABLED", dateEnabled);
        result.putBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_PEBBLE_ENABLED", pebbleEnabled);
        result.putBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_TOGGLE_TIMEPIN", toggleTimePin);
        result.putBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_TOGGLE_DATEPIN", toggleDatePin);
        result.putBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_TOGGLE_PEBBLE", togglePebble);
        result.putBoolean("com.elmedex.dynamicpin.extra.BOOLEAN_COMPAT_MODE", compatibility);


        return result;
    }//end createBundle

}// end PluginBundleManager
