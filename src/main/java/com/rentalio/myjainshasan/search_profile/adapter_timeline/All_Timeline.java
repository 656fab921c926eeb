/*
 * Holds one timeline post as plain data: post and author ids, text, picture and media fields,
 * like, comment and share counts, liker names and ids, sharing details, place and group ids and
 * names, and tagged friends. Every field is set positionally through the constructor. After that,
 * only the like, comment and share counts, liker names, like image id and anim flag have setters,
 * while the remaining fields have getters only. Fields are package-private, so classes in the same
 * package can also read or write them directly.
 */
package com.rentalio.myjainshasan.search_profile.adapter_timeline;

import java.util.ArrayList;

public class All_Timeline {

    /**
     * The like, comment and share counts are kept as strings. Setters replace the text, and no
     * arithmetic is done on them here.
     */
    String post_id, customer_id,user_pic, cust_id, post_desc, post_img, tirth_name, tirth_pic, tirthsLike, tirthsComment, tirthsShare, likernames, path_type, videothumbnail;
    /**
     * These "" defaults apply only until the constructor runs, which overwrites them with whatever
     * is passed, null included.
     */
    String friends_tagged = "", friends_tagged_id = "";
    Integer likeimageid;
    /**
     * These empty lists are replaced by the constructor arguments, so the getters can return null
     * when a caller passes null.
     */
    ArrayList<String> arrayList_likernames = new ArrayList<>();
    ArrayList<String> arrayList_likerid = new ArrayList<>();
    String post_type, post_type_id, youtube_video_id = "", video_cat_id = "";

    public String getUser_pic() {
        return user_pic;
    }

    /**
     * anim is a boxed Boolean and can be null. Unboxing a null value into a boolean throws
     * NullPointerException.
     */
    Boolean anim;
    String created_date;

    /**
     * advar is boxed like anim, so getAdvar can return null.
     */
    Boolean advar;

    String is_share, share_post_type, share_post_type_id, share_post_type_name;

    /**
     * These four fields are set from the last constructor parameters and are kept apart from
     * tirth_name and tirth_pic.
     */
    String mandalid, mandalname, tirthname, tirthid;

    public String getTirthname() {
        return tirthname;
    }

    public String getTirthid() {
        return tirthid;
    }

    public String getMandalname() {
        return mandalname;
    }

    public String getMandalid() {
        return mandalid;
    }

    public String getShare_post_type_name() {
        return share_post_type_name;
    }

    public String getShare_post_type() {
        return share_post_type;
    }

    public String getShare_post_type_id() {
        return share_post_type_id;
    }

    public String getIs_share() {
        return is_share;
    }

    public Boolean getAdvar() {
        return advar;
    }

    public String getCreated_date() {
        return created_date;
    }

    public Boolean getAnim() {
        return anim;
    }

    public void setAnim(Boolean anim) {
        this.anim = anim;
    }

    public String getPost_type_id() {
        return post_type_id;
    }

    public String getPost_type() {
        return post_type;
    }

    public String getVideothumbnail() {
        return videothumbnail;
    }

    public String getPath_type() {
        return path_type;
    }

    public void setTirthsShare(String tirthsShare) {
        this.tirthsShare = tirthsShare;
    }

    /**
     * likeimageid is a boxed Integer, so getLikeimageid may return null.
     */
    public void setLikeimageid(Integer likeimageid) {
        this.likeimageid = likeimageid;
    }

    public void setLikernames(String likernames) {
        this.likernames = likernames;
    }

    public void setTirthsLike(String tirthsLike) {
        this.tirthsLike = tirthsLike;
    }

    public void setTirthsComment(String tirthsComment) {

        this.tirthsComment = tirthsComment;
    }

    public Integer getLikeimageid() {
        return likeimageid;
    }

    public String getPost_id() {
        return post_id;
    }

    /**
     * Returns the stored list itself, so a caller's additions or removals change this post's data.
     */
    public ArrayList<String> getArrayList_likerid() {
        return arrayList_likerid;
    }

    public ArrayList<String> getArrayList_likernames() {
        return arrayList_likernames;
    }

    public String getTirth_pic() {
        return tirth_pic;
    }

    public String getTirthsLike() {
        return tirthsLike;
    }

    public String getTirthsComment() {
        return tirthsComment;
    }

    public String getTirthsShare() {
        return tirthsShare;
    }

    public String getLikernames() {
        return likernames;
    }

    public String getTirth_name() {
        return tirth_name;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getCust_id() {
        return cust_id;
    }

    public String getPost_desc() {
        return post_desc;
    }

    public String getPost_img() {
        return post_img;
    }

    public String getYoutube_video_id() {
        return youtube_video_id;
    }

    public String getVideo_cat_id() {
        return video_cat_id;
    }

    public String getFriends_tagged() {
        return friends_tagged;
    }

    public String getFriends_tagged_id() {
        return friends_tagged_id;
    }

    /**
     * The argument order differs from the field order. The first argument is the post id.
     * tirth_name (2nd argument) and tirthname (30th) are separate
     * fields, as are customer_id and cust_id. A swapped pair of strings still compiles, so keep
     * callers in this order.
     */
    public All_Timeline(String tpost_id, String tirth_name, String customer_id, String cust_id, String post_desc, String post_img, String tirthsLike, String tirthsComment, String tirthsShare, String likernames, String tirth_pic, ArrayList<String> arrayList_likernames, ArrayList<String> arrayList_likerid, Integer likeimageid, String path_type, String videothumbnail, String user_pic, String post_type, String post_type_id, Boolean anim, String created_date, Boolean advar, String is_share, String share_post_type, String share_post_type_id, String share_post_type_name, String mandalid, String mandalname, String tirthid, String tirthname, String youtube_video_id, String video_cat_id, String friends_tagged, String friends_tagged_id) {
        this.tirth_name = tirth_name;
        this.customer_id = customer_id;
        this.cust_id = cust_id;
        this.post_desc = post_desc;
        this.post_img = post_img;
        this.tirthsLike = tirthsLike;
        this.tirthsComment = tirthsComment;
        this.tirthsShare = tirthsShare;
        this.likernames = likernames;
        this.tirth_pic = tirth_pic;
        // Stores the caller's list references as they are, so later changes the caller makes to
        // those lists show here.
        this.arrayList_likernames = arrayList_likernames;
        this.arrayList_likerid = arrayList_likerid;
        this.likeimageid = likeimageid;
        // The first argument, tpost_id, lands in post_id. No assignment reads another field, so
        // the order of these lines does not matter.
        this.post_id = tpost_id;
        this.path_type = path_type;
        this.videothumbnail = videothumbnail;
        this.user_pic = user_pic;
        this.post_type = post_type;
        this.post_type_id = post_type_id;
        this.anim = anim;
        this.created_date = created_date;
        this.advar = advar;
        this.is_share = is_share;
        this.share_post_type = share_post_type;
        this.share_post_type_id = share_post_type_id;
        this.share_post_type_name = share_post_type_name;
        this.mandalid = mandalid;
        this.mandalname = mandalname;
        // The parameter list takes tirthid (29th) before tirthname (30th), the reverse of the
        // field declaration order, so callers must pass the id first.
        this.tirthname = tirthname;
        this.tirthid = tirthid;
        this.youtube_video_id = youtube_video_id;
        this.video_cat_id = video_cat_id;
        this.friends_tagged = friends_tagged;
        this.friends_tagged_id = friends_tagged_id;
    }
}
