/*
 * Holds one liker's row data as passed by the caller: ids, name, image URL, follow fields and the
 * post the like belongs to. Only img_id changes after construction, through setImg_id, and the
 * adapter uses it as the follow state.
 */
package com.rentalio.myjainshasan.tirth.adapter_like;

public class All_like {


    int img_id;
    String tplike_id, custid, customerName, cust_img;
    String follow, is_yourLike, followID;
    String post_id, post_type;

    /**
     * The arguments run tplike_id, custid, customerName, cust_img, is_yourLike, follow, followID,
     * imgid, post_id, post_type. imgid takes a drawable resource id.
     */
    public All_like(String tplike_id, String custid, String customerName, String cust_img, String is_yourLike, String follow, String followID,
                    int imgid, String post_id, String post_type) {

        this.tplike_id = tplike_id;
        this.custid = custid;
        this.customerName = customerName;
        this.follow = follow;
        this.is_yourLike = is_yourLike;
        this.cust_img = cust_img;
        this.followID = followID;
        this.img_id = imgid;
        this.post_type = post_type;
        this.post_id = post_id;


    }

    public String getPost_type() {
        return post_type;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }

    public int getImg_id() {
        return img_id;
    }

    public String getFollow() {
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
     * Returns the same cust_img field as getCust_img.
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
