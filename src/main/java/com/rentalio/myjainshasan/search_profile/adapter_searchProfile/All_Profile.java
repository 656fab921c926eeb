package com.rentalio.myjainshasan.search_profile.adapter_searchProfile;

/**
 * One search result: a customer, mandal, tirth or hashtag, with its picture URL ("" for none).
 */
public class All_Profile {

    String id = "";
    String name = "";
    String type = "";
    String img = "";

    public All_Profile(String id, String name, String type, String img) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.img = img;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getImg() {
        return img;
    }
}
