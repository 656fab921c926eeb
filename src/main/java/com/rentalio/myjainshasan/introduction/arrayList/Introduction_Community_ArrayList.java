/*
 * Holds one community entry as three strings: an id, a name and a selection flag that the adapter
 * compares with "yes". The constructor sets all three, and getters read them.
 */
package com.rentalio.myjainshasan.introduction.arrayList;

public class Introduction_Community_ArrayList {

    String id = "";
    String name = "";
    String is_selected = "";

    public Introduction_Community_ArrayList(String id, String name, String is_selected) {
        this.id = id;
        this.name = name;
        this.is_selected=is_selected;
    }


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIs_selected() {
        return is_selected;
    }
}
