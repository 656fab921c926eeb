/*
 * Holds one comment as plain strings that are set once in the constructor and read through
 * getters; Adapter_Comment reads the description, time, name and image URL.
 */
package com.rentalio.myjainshasan.mandal.adapter_comment;

public class All_Comment {
    String commentID , postUserId, commentDesc ,commentDatetime, customerName, cust_img;
    /**
     * The comment-ownership flags are kept as the raw strings given, and nothing here parses them.
     */
    String is_yourComment;
    String is_mandalsPostUser;

    /**
     * All eight parameters are Strings, so arguments passed in the wrong order still compile; the
     * order must match this signature.
     */
    public All_Comment(String commentID, String postUserId, String commentDesc, String commentDatetime, String customerName, String cust_img, String is_yourComment, String is_mandalsPostUser) {

        this.commentDatetime = commentDatetime;
        this.commentDesc = commentDesc;
        this.commentID = commentID;
        this.postUserId = postUserId;
        this.customerName = customerName;
        this.cust_img = cust_img;
        this.is_yourComment = is_yourComment;
        this.is_mandalsPostUser = is_mandalsPostUser;

    }

    public String getIs_mandalsPostUser() {
        return is_mandalsPostUser;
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

    public String getIs_yourComment(){return is_yourComment;}
}
