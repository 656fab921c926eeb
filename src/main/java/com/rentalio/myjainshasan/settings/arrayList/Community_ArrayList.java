/*
 * Holds one community row as three strings (id, name and is_checked), set together in the
 * constructor and changeable through setters.
 */
package com.rentalio.myjainshasan.settings.arrayList;

public class Community_ArrayList
{
    String id ="";
    String name ="";
    /**
     * Community_Adapter shows a filled check box only when this equals "yes", ignoring case.
     */
    String is_checked="";

    public Community_ArrayList(String id,String name,String is_checked)
    {
        this.id=id;
        this.name=name;
        this.is_checked=is_checked;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIs_checked() {
        return is_checked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setIs_checked(String is_checked) {
        this.is_checked = is_checked;
    }
}
