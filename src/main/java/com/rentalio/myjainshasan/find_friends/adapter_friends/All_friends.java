/*
 * Holds one friend row: the server id, display name, full photo URL, the drawable id of the follow
 * icon, and the follow flag as "1" or "0".
 */
package com.rentalio.myjainshasan.find_friends.adapter_friends;

public class All_friends {

    public String person_id = "",person_name = "",person_photo = "";
    public int imageid;
    /**
     * Compared as a string when FriendsList sorts, so "0" rows come before "1" rows. The follow
     * tasks change imageid only, not this flag.
     */
    public String is_follow ;
    public All_friends(String person_id1, String person_name, String person_photo, int imageid, String is_follow) {
        this.person_id = person_id1;
        this.person_name = person_name;
        this.person_photo = person_photo;
        this.imageid = imageid;
        this.is_follow = is_follow;
    }

    public String getPerson_id() {
        return person_id;
    }

    public String getPerson_name() {
        return person_name;
    }

    public String getPerson_photo() {
        return person_photo;
    }


    public int getImageid() {
        return imageid;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setImageid(int imageid) {
        this.imageid = imageid;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

}
