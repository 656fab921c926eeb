/*
 * Holds one entry of a following list: its type, id, name, image fields, follow state and a
 * checked flag, all as strings that default to empty.
 */
package com.rentalio.myjainshasan.post.arrayLists;

public class Following_List_ArrayList {

    String follow_type = "";
    String type_id = "";
    String name = "";
    String image = "";
    String img_path = "";
    String you_follow = "";
    /**
     * The only value that can change after construction, through setIs_checked.
     */
    String is_checked="";

    /**
     * Arguments are stored in declaration order, and a null argument replaces the empty-string
     * default.
     */
    public Following_List_ArrayList(String follow_type, String type_id, String name, String image, String img_path,String you_follow,String is_checked) {
        this.follow_type = follow_type;
        this.type_id = type_id;
        this.name = name;
        this.image = image;
        this.img_path = img_path;
        this.you_follow = you_follow;
        this.is_checked = is_checked;
    }

    public String getFollow_type() {
        return follow_type;
    }

    public String getType_id() {
        return type_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getYou_follow() {
        return you_follow;
    }

    public String getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(String is_checked) {
        this.is_checked = is_checked;
    }
}
