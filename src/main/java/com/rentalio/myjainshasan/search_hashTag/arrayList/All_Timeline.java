/*
 * Holds one timeline post for the hashtag search list. The constructor copies each argument into a
 * field, getters read the fields back, and a few setters let like, comment, share and animation
 * state change in place after the object is built. Nothing is parsed or checked here: counts, ids
 * and dates stay as whatever strings the caller passed, and a null argument is stored as null. The
 * two liker lists are shared by reference between the creator and anyone who calls their getters.
 */
package com.rentalio.myjainshasan.search_hashTag.arrayList;

import java.util.ArrayList;

public class All_Timeline {


    /**
     * These four start as empty strings, but the constructor always overwrites them with its
     * arguments, so passing null leaves them null rather than empty.
     */
    String youtube_video_id = "";
    String video_cat_id = "";
    String friends_tagged = "";
    String friends_tagged_id = "";


    String  post_pic;

    public String getMandal_id() {
        return mandal_id;
    }

    public String getMandal_name() {
        return mandal_name;
    }

    public String getTirth_id() {
        return tirth_id;
    }

    public String getTirth_name() {
        return tirth_name;
    }

    String mandal_id;
    String mandal_name;
    String tirth_id;
    String tirth_name;

    public String getShare_post_type_id() {
        return share_post_type_id;
    }

    public String getShare_post_type_name() {
        return share_post_type_name;
    }

    String share_post_type_id;
    String share_post_type_name;


    public String getIs_share() {
        return is_share;
    }

    public String getPost_pic() {
        return post_pic;
    }

    String is_share;

    public String getShare_post_type() {
        return share_post_type;
    }

    String share_post_type;
    /**
     * Boxed Boolean, so getAdvar returns null when the caller passed null, and unboxing that
     * result in an if condition would throw a NullPointerException.
     */
    Boolean advar;

    public Boolean getAdvar() {
        return advar;
    }

    String  name , post_type_id, cust_id, post_desc, post_img, Like, Comment, Share , likernames;
    Integer likeimageid;
    /**
     * The constructor discards these default empty lists and stores the caller's list objects
     * directly, so adding to a list returned by a getter changes the same list the creator still
     * holds.
     */
    ArrayList<String> arrayList_likernames = new ArrayList<>();
    ArrayList<String> arrayList_likerid = new ArrayList<>();
   String post_id;
    String path_type,videothumbnail;
    String post_type , user_pic;
    Boolean anim;

    public String getCreated_date() {
        return created_date;
    }

    String created_date;

    public Boolean getAnim() {
        return anim;
    }

    /**
     * One of the few mutable fields; callers can flip it after construction without rebuilding the
     * post.
     */
    public void setAnim(Boolean anim) {
        this.anim = anim;
    }

    public String getUser_pic() {
        return user_pic;
    }

    /**
     * Every argument is positional and most are String, so two swapped arguments still compile
     * without warning. The first argument becomes post_id, and the parameter order differs from
     * the field order, so match callers against this signature rather than the field list.
     */
    public All_Timeline(String tpost_id, String name, String post_type, String post_type_id, String cust_id,
                        String post_desc, String post_img, String like, String comment, String share, String likernames,
                        ArrayList<String> arrayList_likernames,ArrayList<String> arrayList_likerid,
                        Integer likeimageid,
                        String path_type, String videothumbnail, String user_pic, Boolean anim, String created_date,
                        Boolean advar, String is_share, String share_post_type, String share_post_type_id,
                        String share_post_type_name, String mandal_id, String mandal_name, String tirth_id,
                        String tirth_name, String youtube_video_id, String video_cat_id, String friends_tagged, String friends_tagged_id) {
        this.name = name;
        this.post_type_id = post_type_id;
        this.cust_id = cust_id;
        this.post_desc = post_desc;
        this.post_img = post_img;
        this.Like = like;
        this.Comment = comment;
        this.Share = share;
        this.likernames = likernames;
        this.arrayList_likernames = arrayList_likernames;
        this.arrayList_likerid = arrayList_likerid;
        this.likeimageid = likeimageid;
        this.post_id = tpost_id;
        this.path_type = path_type;
        this.videothumbnail = videothumbnail;
        this.post_type= post_type;
        this.user_pic = user_pic;
        this.anim = anim;
        this.created_date = created_date;
        this.advar = advar;
        this.is_share = is_share;
        this.share_post_type = share_post_type;
        this.share_post_type_id = share_post_type_id;
        this.share_post_type_name = share_post_type_name;
        this.mandal_id = mandal_id;
        this.mandal_name = mandal_name;
        this.tirth_id = tirth_id;
        this.tirth_name = tirth_name;
        this.youtube_video_id = youtube_video_id;
        this.video_cat_id = video_cat_id;
        this.friends_tagged = friends_tagged;
        this.friends_tagged_id = friends_tagged_id;
    }

    public String getName() {
        return name;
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

    /**
     * Setters exist only for Share, likeimageid, likernames, Like, Comment and anim; every other
     * field is fixed once the constructor returns.
     */
    public void setShare(String share) {
        Share = share;
    }
    public void setLikeimageid(Integer likeimageid) {
        this.likeimageid = likeimageid;
    }

    public void setLikernames(String likernames) {
        this.likernames = likernames;
    }

    public void setLike(String like) {
        Like = like;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public Integer getLikeimageid() {
        return likeimageid;
    }

    public String getPost_id() {
        return post_id;
    }

    /**
     * Returns the live list, not a copy, so callers that modify it change this post's state.
     */
    public ArrayList<String> getArrayList_likerid() {

        return arrayList_likerid;
    }

    public ArrayList<String> getArrayList_likernames() {
        return arrayList_likernames;
    }

    /**
     * Reads the same post_pic field as getPost_pic, and the constructor never assigns post_pic.
     */
    public String getpost_pic() {
        return post_pic;
    }
    public String getLike() {
        return Like;
    }

    public String getComment() {
        return Comment;
    }

    public String getShare() {
        return Share;
    }

    public String getLikernames() {
        return likernames;
    }

    /**
     * Reads the same name field as getName, so the two spellings always agree.
     */
    public String getname() {
        return name;
    }

    /**
     * Reads the same post_type_id field as getPost_type_id.
     */
    public String getpost_type_id() {
        return post_type_id;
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

    /**
     * Returns exactly what the constructor received for this argument, which may be null even
     * though the field was declared with an empty-string default.
     */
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
