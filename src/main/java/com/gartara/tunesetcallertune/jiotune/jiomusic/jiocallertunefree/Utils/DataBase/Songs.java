/*
 * Holds one song's details as plain strings, with getters and setters for each field. The
 * four-argument constructor leaves the id null until setID is called, while the five-argument
 * constructor sets every field at once.
 */
package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Utils.DataBase;

public class Songs {
    /**
     * getName returns this raw name, which is kept apart from the display name that getshowName
     * returns.
     */
    String _rawname;
    String _category;
    String _id;
    /**
     * Kept as a String, with no parsing or checking anywhere in this class.
     */
    String _favourite;
    String _origionalname;
    // Empty constructor
    public Songs(){

    }
    // constructor
    public Songs(String rawname, String category, String favourite, String origionalname){
        // _id is not set here, so it stays null.
        this._rawname = rawname;
        this._category = category;
        this._favourite = favourite;
        this._origionalname = origionalname;
    }

    // constructor
    public Songs(String id, String rawname, String category, String favourite, String origionalname){
        this._id = id;
        this._rawname = rawname;
        this._category = category;
        this._favourite = favourite;
        this._origionalname = origionalname;
    }
    // getting category
    public String getCategory(){
        return this._category;
    }

    // getting favourite
    public String getFavourite(){
        return this._favourite;
    }

    // getting id
    public String getID(){
        return this._id;
    }

    // getting name
    public String getName(){
        return this._rawname;
    }

    // getting display name
    public String getshowName(){
        return this._origionalname;
    }

    // setting category
    public void setCategory(String category){
        this._category = category;
    }

    // setting favourite
    public void setFavourite(String favourite){
        this._favourite = favourite;
    }

    // setting id
    public void setID(String id){
        this._id = id;
    }

    public void setName(String rawname){
        this._rawname = rawname;
    }

    /**
     * Sets the same field that getshowName returns.
     */
    public void setshowName(String originalname){
        this._origionalname = originalname;
    }

}
