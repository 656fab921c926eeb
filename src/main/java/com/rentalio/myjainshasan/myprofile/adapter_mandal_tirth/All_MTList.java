package com.rentalio.myjainshasan.myprofile.adapter_mandal_tirth;

/**
 * One of the user's mandals or tirths on the edit-profile screen. type is "mandal" or "tirth".
 */
public class All_MTList {

    String name = "";
    String type = "";

    public All_MTList(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }
}
