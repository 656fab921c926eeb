/*
 * Holds the strings that describe one comment, set once through the constructor and read through
 * getters; Adapter_Comment reads the text, time, author name and image address from it.
 */
package com.rentalio.myjainshasan.myprofile.adapter_comment;

public class All_Comment {
    String commentDatetime,commentDesc,commentID,postUserId,customerName,cust_img,is_yourComment,is_tirthsPostUser;
    /**
     * Arguments come in a different order from the field declaration: id, post user id, text,
     * time, name, image and then the two flags, and callers must pass them in this order.
     */
    public All_Comment(String commentID,String postUserId,String commentDesc,String commentDatetime,String customerName,String cust_img,String is_yourComment,String is_tirthsPostUser)
    {
        this.commentDatetime=commentDatetime;
        this.commentDesc=commentDesc;
        this.commentID=commentID;
        this.postUserId=postUserId;
        this.customerName=customerName;
        this.cust_img=cust_img;
        this.is_yourComment=is_yourComment;
        this.is_tirthsPostUser=is_tirthsPostUser;
    }

    public String getIs_tirthsPostUser() {
        return is_tirthsPostUser;
    }

    public String getCommentID() {
        return commentID;
    }

    public String getPostUserId() {
        return postUserId;
    }

    public String getCommentDesc() {
        return commentDesc;
    }

    public String getCommentDatetime() {
        return commentDatetime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCust_img() {
        return cust_img;
    }

    public String getIs_yourComment() {
        return is_yourComment;
    }

}
