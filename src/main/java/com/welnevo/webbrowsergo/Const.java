/*
 * Holds mutable shared settings: a 500-entry list-size threshold and an app name.
 */
package com.welnevo.webbrowsergo;

public class Const {

    public static int MAX_DATA_SIZE = 500;

    public static String APP_NAME="Web Browser";

}
