/*
 * Holds one timeline post: values are fixed by a single constructor and read through getters.
 * Setters exist only for like, comment and share counts, the liker names text, the like image id
 * and the anim flag. Counts are kept as Strings and flags as boxed Boolean, so any of them may be
 * null, and a caller that unboxes a null anim or advar gets a NullPointerException. The liker name
 * and liker id lists are stored and returned by reference, with no copying.
 */
package com.rentalio.myjainshasan.myprofile.adapter_timeline;

import java.util.ArrayList;

public class All_Timeline {
    /**
     * tirth_name and tirthname are separate fields, each filled from its own constructor argument;
     * customer_id and cust_id are likewise independent.
     */
    String tirth_name;
    String customer_id, cust_id, post_desc, post_img, tirthsLike, tirthsComment, tirthsShare, likernames, tirth_pic;


    String post_id,path_type,videothumbnail,user_pic,post_type,post_type_id,created_date,
            is_share,
            share_post_type,
            share_post_type_id,
            share_post_type_name,
            mandalid,
            mandalname,
            tirthid,
            tirthname;
    /**
     * Boxed, so these hold exactly what the constructor or setAnim received, including null.
     */
    Boolean anim, advar;
    String youtube_video_id;
    String video_cat_id;


    public String getUser_pic() {
        return user_pic;
    }

    public String getMandalid() {
        return mandalid;
    }

    public String getMandalname() {
        return mandalname;
    }

    public String getTirthid() {
        return tirthid;
    }

    public String getTirthname() {
        return tirthname;
    }

    public String getIs_share() {
        return is_share;
    }

    public String getShare_post_type_id() {
        return share_post_type_id;
    }

    public String getShare_post_type() {
        return share_post_type;
    }

    public String getShare_post_type_name() {
        return share_post_type_name;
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

    public void setLikeimageid(Integer likeimageid) {
        this.likeimageid = likeimageid;
    }

    /**
     * Boxed Integer, returned by getLikeimageid as given, including null.
     */
    Integer likeimageid;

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
     * Returns the stored list itself, so adding to or clearing it changes this post's data.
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

    /**
     * These empty lists are always replaced, because the only constructor assigns both fields; a
     * null argument leaves the field null rather than empty.
     */
    ArrayList<String> arrayList_likernames = new ArrayList<>();
    ArrayList<String> arrayList_likerid = new ArrayList<>();

    /**
     * The empty-string defaults are always overwritten by the constructor, so a null argument
     * yields null here, not "".
     */
    String friends_tagged = "";
    String friends_tagged_id = "";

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


    /**
     * Each argument goes straight into the field of the same name, with no checks or copies;
     * tpost_id is the exception and becomes post_id. Most neighbouring parameters are Strings, so
     * passing two of them in swapped order still compiles but stores the values in the wrong
     * fields.
     */
    public All_Timeline(String tpost_id, String tirth_name, String customer_id, String cust_id, String post_desc, String post_img, String tirthsLike, String tirthsComment, String tirthsShare, String likernames, String tirth_pic, ArrayList<String> arrayList_likernames, ArrayList<String> arrayList_likerid, Integer likeimageid, String path_type, String videothumbnail, String user_pic, String post_type, String post_type_id, Boolean anim, String created_date, Boolean advar,
                        String is_share,
                        String share_post_type,
                        String share_post_type_id,
                        String share_post_type_name,
                        String mandalid,
                        String mandalname,
                        String tirthid,
                        String tirthname, String youtube_video_id,String video_cat_id,String friends_tagged,String friends_tagged_id) {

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
        this.arrayList_likernames = arrayList_likernames;
        this.arrayList_likerid = arrayList_likerid;
        this.likeimageid = likeimageid;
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
        this.tirthid = tirthid;
        this.tirthname = tirthname;
        this.youtube_video_id = youtube_video_id;
        this.video_cat_id = video_cat_id;
        this.friends_tagged = friends_tagged;
        this.friends_tagged_id = friends_tagged_id;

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
}
