/*
 * Holds one comment's fields. All of them are set in the constructor and read back through
 * getters. Adapter_Comment uses the description, date-time text, customer name and image URL when
 * it binds a row.
 */
package com.rentalio.myjainshasan.timeline.adapter_comment;

public class All_Comment {
    String commentID;
    String postUserId;
    String commentDesc;
    String commentDatetime,customerName,cust_img,is_yourComment,is_tirthsPostUser;

    /**
     * All parameters are strings, so arguments passed out of this order still compile but land in
     * the wrong fields.
     */
    public All_Comment(String commentID, String postUserId, String commentDesc, String commentDatetime, String customerName, String cust_img, String is_yourComment, String is_tirthsPostUser) {
        this.commentDatetime = commentDatetime;
        this.commentDesc = commentDesc;
        this.commentID = commentID;
        this.postUserId = postUserId;
        this.customerName = customerName;
        this.cust_img = cust_img;
        this.is_yourComment = is_yourComment;
        this.is_tirthsPostUser = is_tirthsPostUser;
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
