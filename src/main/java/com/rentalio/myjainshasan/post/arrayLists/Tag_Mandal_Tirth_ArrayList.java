/*
 * Value holder for a taggable mandal or tirth: the constructor keeps all four strings, and getters
 * return id, name and img_path, while type is stored but has no getter.
 */
package com.rentalio.myjainshasan.post.arrayLists;

/**
 * One mandal or tirth that a post can be tagged with.
 */
public class Tag_Mandal_Tirth_ArrayList {

    String id = "";
    String name = "";
    String type = "";
    String img_path = "";

    public Tag_Mandal_Tirth_ArrayList(String id, String name, String type, String img_path) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.img_path = img_path;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg_path() {
        return img_path;
    }
}
