/*
 * Holds one row of Adapter_Contacts. id is compared with the user's id and sent in follow
 * requests, mobile is shown when name is empty, and InviteMobile is the number sent with an
 * invite. Following selects the icon and the action on tap, url_image is loaded when non-empty,
 * and btm_image is used otherwise.
 */
package com.rentalio.myjainshasan.follow_from_phoneNumber.adapters;

import android.graphics.Bitmap;

public class ArrayList_Contacts {

    public String id = "";
    public String mobile = "";
    public String name = "";
    public String InviteMobile = "";
    /**
     * Changed by the adapter's tasks to "yes", "no" or "invited" after a successful reply.
     */
    public String Following = "";
    public String url_image = "";
    public Bitmap btm_image = null;

    /**
     * The constructor stores every argument as given, nulls included, so the empty defaults hold
     * only for the fields that are later set.
     */
    public ArrayList_Contacts(String id,String mobiles, String names,String InviteMobile,String Following,String url_image, Bitmap btm_image){
        this.id = id;
        this.mobile = mobiles;
        this.name = names;
        this.InviteMobile = InviteMobile;
        this.Following = Following;
        this.url_image = url_image;
        this.btm_image = btm_image;

    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getInviteMobile() {
        return InviteMobile;

    }
    public String getFollowing(){
        return Following;
    }
    public String getUrl_image() {
        return url_image;
    }
    public Bitmap getBtm_image() {
        return btm_image;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInviteMobile(String invitemobile) {
        this.InviteMobile = invitemobile;
    }

    public void setFollowing(String following) {
        this.Following = following;
    }

    public void setUrl_image(String url_image) {
        this.url_image = url_image;
    }

    public void setBtm_image(Bitmap btm_image) {
        this.btm_image = btm_image;
    }
}
