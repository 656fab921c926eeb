/*
 * Holds one timeline post as plain fields: post text and media, the posting mandal, like, comment
 * and share counts kept as strings, liker names and ids, sharing details, tagged place, video ids
 * and tagged friends. The constructor fills every field in one call. After that, only the like,
 * comment, share and animation fields have setters, and all other values stay as constructed.
 */
package com.rentalio.myjainshasan.mandal.adapter_timeline;

import java.util.ArrayList;

public class All_Timeline {

    String mandal_name;
    String mandals_id;
    String cust_id;
    String post_desc;
    String post_img;
    String mandalsLike;
    String mandalsComment;
    String mandalsShare;
    String likernames;
    String mandal_pic;
    String post_id;
    String path_type;
    String videothumbnail;
    String post_type;
    String created_date;
    String is_share;
    String share_post_type;
    String share_post_type_id;
    String share_post_type_name;
    String mandalid;
    String mandalname;
    String tirthid;
    String tirthname;
    /**
     * These empty-string defaults never survive construction, because the only constructor assigns
     * all four from its arguments. A null argument leaves them null.
     */
    String youtube_video_id="";
    String video_cat_id="";
    String friends_tagged="";
    String friends_tagged_id="";
    /**
     * The constructor replaces these lists with the caller's own list objects, and the getters
     * hand out those same objects, so edits through either side are seen by both.
     */
    ArrayList<String> arrayList_likernames = new ArrayList<>();
    ArrayList<String> arrayList_likerid = new ArrayList<>();
    /**
     * These are wrapper types. If constructed with null, the getters return null, and unboxing
     * that into int or boolean throws NullPointerException.
     */
    Integer likeimageid;
    Boolean anim;
    Boolean advar;

    /**
     * Takes 32 positional arguments, many of them adjacent Strings, so a swapped pair still
     * compiles and silently lands in the wrong field. The argument order differs from the field
     * order: the first argument is the post id, stored in post_id, and mandal_name comes second.
     */
    public All_Timeline(String mpost_id, String mandal_name, String mandals_id,
            String cust_id, String post_desc, String post_img,
            String mandalsLike, String mandalsComment, String mandalsShare,
            String likernames, String mandal_pic,
            ArrayList<String> arrayList_likernames,
            ArrayList<String> arrayList_likerid, Integer likeimageid,
            String path_type, String videothumbnail, String post_type,
            Boolean anim, String created_date, Boolean advar, String is_share, String share_post_type, String share_post_type_id, String share_post_type_name, String mandalid, String mandalname, String tirthid, String tirthname, String youtube_video_id, String video_cat_id, String friends_tagged, String friends_tagged_id) {
        super();
        this.mandal_name = mandal_name;
        this.mandals_id = mandals_id;
        this.cust_id = cust_id;
        this.post_desc = post_desc;
        this.post_img = post_img;
        this.mandalsLike = mandalsLike;
        this.mandalsComment = mandalsComment;
        this.mandalsShare = mandalsShare;
        this.likernames = likernames;
        this.mandal_pic = mandal_pic;
        this.arrayList_likernames = arrayList_likernames;
        this.arrayList_likerid = arrayList_likerid;
        this.likeimageid = likeimageid;
        this.post_id = mpost_id;
        this.path_type = path_type;
        this.videothumbnail = videothumbnail;
        this.post_type = post_type;
        this.anim = anim;
        this.created_date = created_date;
        this.advar = advar;
        this.is_share = is_share;
        this.share_post_type = share_post_type;
        this.share_post_type_id = share_post_type_id;
        this.share_post_type_name = share_post_type_name;
        // mandalid and mandalname are kept apart from mandals_id and mandal_name, and nothing in
        // this class ties the two pairs together.
        this.mandalid = mandalid;
        this.mandalname = mandalname;
        this.tirthid = tirthid;
        this.tirthname = tirthname;
        this.youtube_video_id = youtube_video_id;
        this.video_cat_id = video_cat_id;
        this.friends_tagged = friends_tagged;
        this.friends_tagged_id = friends_tagged_id;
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

    /**
     * setAnim is the only setter for a Boolean field. advar has none and keeps its constructed
     * value.
     */
    public void setAnim(Boolean anim) {
        this.anim = anim;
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
     * Counts are Strings, so a caller changing mandalsShare, mandalsLike or mandalsComment must
     * parse the old value and store the new one as text.
     */
    public void setMandalsShare(String mandalsShare) {
        this.mandalsShare = mandalsShare;
    }

    public void setLikeimageid(Integer likeimageid) {
        this.likeimageid = likeimageid;
    }

    /**
     * Replaces only the likernames string. arrayList_likernames and arrayList_likerid are not
     * updated with it, so a caller changing likes must keep them in step.
     */
    public void setLikernames(String likernames) {
        this.likernames = likernames;
    }

    public void setMandalsLike(String mandalsLike) {
        this.mandalsLike = mandalsLike;
    }

    public void setMandalsComment(String mandalsComment) {
        this.mandalsComment = mandalsComment;
    }

    public Integer getLikeimageid() {
        return likeimageid;
    }

    public String getPost_id() {
        return post_id;
    }

    public ArrayList<String> getArrayList_likerid() {
        return arrayList_likerid;
    }

    public ArrayList<String> getArrayList_likernames() {
        return arrayList_likernames;
    }

    public String getMandal_pic() {
        return mandal_pic;
    }

    public String getMandalsLike() {
        return mandalsLike;
    }

    public String getMandalsComment() {
        return mandalsComment;
    }

    public String getMandalsShare() {
        return mandalsShare;
    }

    public String getLikernames() {
        return likernames;
    }

    public String getMandal_name() {
        return mandal_name;
    }

    public String getMandals_id() {
        return mandals_id;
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
