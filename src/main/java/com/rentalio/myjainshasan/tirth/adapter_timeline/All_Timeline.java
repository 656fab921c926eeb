/*
 * Holds the data of one timeline post: the post, its text, image or video, its like, comment and
 * share counts, liker names and ids, sharing details and tagged friends. The constructor sets
 * every field, and most fields are only read back through getters. anim, the three counts,
 * likernames and likeimageid also have setters, so those values can change after construction. The
 * counts are strings, so any arithmetic needs parsing first.
 */
package com.rentalio.myjainshasan.tirth.adapter_timeline;

import java.util.ArrayList;

public class All_Timeline {
    String tirth_name;
    String tirths_id;
    String cust_id;
    String post_desc;
    String post_img;
    String tirthsLike;
    String tirthsComment;
    String tirthsShare;
    String likernames;
    String tirth_pic;
    /**
     * This is an Integer wrapper, so it may be null, and unboxing it to int would throw
     * NullPointerException.
     */
    Integer likeimageid;

    String post_id;
    /**
     * The only constructor overwrites both list initializers with its arguments, so passing null
     * leaves the field null.
     */
    ArrayList<String> arrayList_likerid = new ArrayList<>();

    ArrayList<String> arrayList_likernames = new ArrayList<>();

    String path_type;

    String videothumbnail;

    String mulnayak;

    String post_type;

    /**
     * anim and advar are Boolean wrappers that can be null, and using a null one directly in a
     * condition throws NullPointerException.
     */
    Boolean anim;
    String created_date;

    Boolean advar;
    String is_share;
    String share_post_type;
    String share_post_type_id;
    String share_post_type_name;

    String mandalid;
    String mandalname;

    String tirthid;
    String tirthname;

    // YouTube video.
    String youtube_video_id="";
    String video_cat_id="";


    // for friends tagged.


    String friends_tagged="";
    /**
     * Like youtube_video_id and video_cat_id, these "" defaults are always replaced by the
     * constructor's arguments, null included.
     */
    String friends_tagged_id="";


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

    public String getPost_type() {
        return post_type;
    }

    public String getMulnayak() {
        return mulnayak;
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
     * Returns the stored list itself, so changes made through it change this post's data.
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

    public String getTirths_id() {
        return tirths_id;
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
     * The parameter order differs from the field order: the post id comes first and mulnayak
     * third. Many adjacent parameters are String, so swapped arguments still compile, and callers
     * must follow this order exactly.
     */
    public All_Timeline(String tpost_id, String tirth_name, String mulnayak, String tirths_id, String cust_id, String post_desc,
                        String post_img, String tirthsLike, String tirthsComment, String tirthsShare, String likernames,
                        String tirth_pic, ArrayList<String> arrayList_likernames, ArrayList<String> arrayList_likerid,
                        Integer likeimageid, String path_type, String videothumbnail, String post_type, Boolean anim,
                        String created_date, Boolean advar, String is_share, String share_post_type, String share_post_type_id, String share_post_type_name, String mandalid,
                        String mandalname, String tirthid, String tirthname,

                        String youtube_video_id,String video_cat_id,
                        String friends_tagged,String friends_tagged_id) {

        this.tirth_name = tirth_name;
        this.tirths_id = tirths_id;
        this.cust_id = cust_id;
        this.post_desc = post_desc;
        this.post_img = post_img;
        this.tirthsLike = tirthsLike;
        this.tirthsComment = tirthsComment;
        this.tirthsShare = tirthsShare;
        this.likernames = likernames;
        this.tirth_pic = tirth_pic;
        // Both lists are stored by reference, so later changes by the caller show up here and the
        // reverse.
        this.arrayList_likernames = arrayList_likernames;
        this.arrayList_likerid = arrayList_likerid;
        this.likeimageid = likeimageid;
        this.post_id = tpost_id;
        this.path_type = path_type;
        this.videothumbnail = videothumbnail;
        this.mulnayak = mulnayak;
        this.post_type = post_type;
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

        this.youtube_video_id=youtube_video_id;
        this.video_cat_id=video_cat_id;
        this.friends_tagged=friends_tagged;
        this.friends_tagged_id=friends_tagged_id;

    }
}
