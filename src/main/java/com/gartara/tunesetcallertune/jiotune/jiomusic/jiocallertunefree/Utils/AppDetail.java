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

    /**
     * Replaces the contents of all four lists together. Call it on the UI thread, which the grids
     * read them on.
     */
    public static void replace(ArrayList<String> names, ArrayList<String> icons, ArrayList<String> links, ArrayList<String> statuses) {
        Appname.clear();
        Applink.clear();
        Appicon.clear();
        status.clear();
        Appname.addAll(names);
        Applink.addAll(links);
        Appicon.addAll(icons);
        status.addAll(statuses);
    }
}
