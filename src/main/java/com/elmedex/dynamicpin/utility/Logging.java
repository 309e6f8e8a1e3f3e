/*
 * Three static logging methods that take no arguments and do nothing.
 */
package com.elmedex.dynamicpin.utility;

public class Logging {

    public static void logInfo() {

    }

    public static void logError() {

    }

    public static void logWarning() {

    }


}
