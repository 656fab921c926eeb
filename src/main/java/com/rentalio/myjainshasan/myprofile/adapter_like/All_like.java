/*
 * Holds one liker: like id, user id, name, picture URL, like and follow fields, and img_id. img_id
 * is the only field with a setter. The likes adapter treats it as the follow-button state, and its
 * tasks flip it after a successful request.
 */
package com.rentalio.myjainshasan.myprofile.adapter_like;

/**
 * ****************************************************************************
 * CLASS: All_like
 * <p></p>
 * This class sets Getter and Setter for likes
 * ****************************************************************************
 */
public class All_like {

    String tplike_id, custid, customerName, is_yourLike,followID,follow;
    String cust_img;
    /**
     * Expected to be R.drawable.follow_like or R.drawable.following_like. Any other value leaves
     * the button's layout image, and taps on it send nothing.
     */
    int img_id;
    /**
     * Arguments are positional: cust_img comes fourth and follow comes before followID, so callers
     * must keep this order.
     */
    public All_like(String tplike_id, String custid, String customerName, String cust_img, String is_yourLike, String follow,String followID,int img_id) {
        this.tplike_id = tplike_id;
        this.custid = custid;
        this.customerName = customerName;
        this.follow = follow;
        this.is_yourLike = is_yourLike;
        this.cust_img = cust_img;
        this.followID = followID;
        this.img_id = img_id;
    }
    public void setImg_id(int img_id){
        this.img_id = img_id;
    }

    public int getImg_id(){
        return img_id;
    }


    public String getFollow(){
        return follow;
    }

    public String getTplike_id() {
        return tplike_id;
    }

    public String getCustid() {
        return custid;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * Returns the same value as getCust_img.
     */
    public String getCustomerImage() {
        return cust_img;
    }

    public String getIs_yourLike() {
        return is_yourLike;
    }

    public String getCust_img() {
        return cust_img;
    }

    public String getFollowID() {
        return followID;
    }
}
