/*
 * Holds one comment's fields as strings, set once in the constructor and exposed through getters
 * with no setters. Adapter_Comment reads the description, time, customer name and image URL. The
 * ownership and post-author flags keep whatever string form the caller supplied.
 */
package com.rentalio.myjainshasan.tirth.adapter_comment;

public class All_Comment {

    String commentID;
    String postUserId;
    String commentDesc;
    String commentDatetime;
    String customerName;
    String cust_img;
    String is_yourComment;
    String is_tirthsPostUser;

    /**
     * The arguments are stored by position in this order, so callers must pass them in exactly
     * this sequence even though the assignments below run in a different order.
     */
    public All_Comment(String commentID, String postUserId, String commentDesc, String commentDatetime,
            String customerName, String cust_img, String is_yourComment, String is_tirthsPostUser) {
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
