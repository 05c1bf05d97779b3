/*
 * Holds mutable static values shared across the app; Set_tunes writes selUrl before opening a
 * contact picker.
 */
package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils;

public class Constants {

    public static String selTone;
    public static String selFile;
    public static String selUrl;
    public static int selType;
    public static int AdClickCnt = 4;
    public static int rateCnt = 3;
    public static String data = "data";
}
