/*
 * Holds one tagged person for the adapter: an id, a display name, an image file name with the base
 * path it is appended to, a follow value and a followID. Only follow has a setter. The adapter
 * reads "yes", "no" or "" from it and writes "yes" or "no" on taps and replies. All fields are
 * public, so they can also be written directly.
 */
package com.rentalio.myjainshasan.timeline.adapter_friends_tagged;

public class Friends_Tagged_ArrayList {
    public String id = "";
    public String customerName = "";
    public String customerImage = "";
    public String img_path = "";
    public String follow = "";
    public String followID = "";

    public Friends_Tagged_ArrayList(String id, String customerName,
                                    String customerImage, String img_path, String follow, String followID) {
        super();
        this.id = id;
        this.customerName = customerName;
        this.customerImage = customerImage;
        this.img_path = img_path;
        this.follow = follow;
        this.followID = followID;
    }

    public String getId() {
        return id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerImage() {
        return customerImage;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getFollow() {
        return follow;
    }

    public String getFollowID() {
        return followID;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }
}
