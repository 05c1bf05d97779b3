/*
 * Holds one tune's display title and file name; the constructor takes the title first.
 */
package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity.Adapters;

public class Item {

    public String fileName, dText;
    public Item(String dName, String fName){

        dText = dName;
        fileName = fName;
    }

}
