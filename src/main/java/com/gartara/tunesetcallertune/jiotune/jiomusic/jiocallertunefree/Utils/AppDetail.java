package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils;

import java.util.ArrayList;

/**
 * The four lists are read side by side, so the same index in each describes one app. Entries must
 * be added to all four together to keep them aligned.
 */
public class AppDetail {

    public static ArrayList<String> Appname = new ArrayList<String>();
    public static ArrayList<String> Appicon = new ArrayList<String>();
    public static ArrayList<String> Applink = new ArrayList<String>();
    public static ArrayList<String> status = new ArrayList<String>();
}
