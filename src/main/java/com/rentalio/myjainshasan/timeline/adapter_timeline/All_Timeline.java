/*
 * Carries the data for one timeline entry. The constructor takes 32 values in a fixed positional
 * order and stores each in its own field, and the getters hand them back unchanged. Most fields
 * stay fixed after construction. Only the like, comment and share counts, the liker-name text, the
 * like image id and the anim flag have setters, so those are the values that can change on an
 * existing object. Counts are held as Strings, not numbers.
 */
package com.rentalio.myjainshasan.timeline.adapter_timeline;

import java.util.ArrayList;

public class All_Timeline {

    private String post_id;
    private String name;
    private String post_type;
    private String post_type_id;
    private String cust_id;
    private String post_desc;
    private String post_img;
    /**
     * Like, Comment and Share start with a capital letter, so their setters can assign them
     * without this. because the parameter names differ only in case.
     */
    private String Like;
    private String Comment;
    private String Share;
    private String likernames;
    /**
     * Boxed Integer, so it holds null if null is passed to the constructor or to setLikeimageid.
     * It has no access modifier, so code in the same package can read it directly.
     */
    Integer likeimageid;
    private String path_type;
    private String videothumbnail;
    private String user_pic;
    /**
     * Boolean, not boolean, so a null passed in stays null and getAnim returns it as is. setAnim
     * is the only way besides the constructor to change it.
     */
    Boolean anim;

    public String getPost_pic() {
        return post_pic;
    }

    private String post_pic;
    private String created_date;
    Boolean advar;
    private String is_share,share_post_type;

    public String getIs_share() {
        return is_share;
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

    /**
     * The constructor always replaces these empty lists with the caller's list references, and the
     * getters return those same lists. Adding to a list through a getter or through the caller's
     * reference therefore changes what this object reports, and a null argument makes the getter
     * return null.
     */
    ArrayList<String> arrayList_likernames=new ArrayList<>();
    ArrayList<String> arrayList_likerid=new ArrayList<>();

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
     * Returns the same field as getName; getpost_type_id likewise mirrors getPost_type_id.
     */
    public String getname() {
        return name;
    }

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

    private String mandal_id;
    private String mandal_name;
    private String tirth_id;
    private String tirth_name;
    private String share_post_type_id;

    public String getShare_post_type_id() {
        return share_post_type_id;
    }

    public String getShare_post_type_name() {
        return share_post_type_name;
    }

    private String share_post_type_name;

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

    /**
     * The empty-string defaults never survive construction, because the constructor always assigns
     * these four from its parameters. Passing null yields null here, not "".
     */
    private String youtube_video_id = "";
    private String video_cat_id = "";
    private String friends_tagged = "";
    private String friends_tagged_id = "";

    /**
     * Parameters are positional and almost all are String, so swapping two neighbours, for example
     * Like and Comment, still compiles and silently stores each count in the other's field. The
     * first parameter, tpost_id, becomes post_id.
     */
    public All_Timeline(String tpost_id, String name, String post_type, String post_type_id, String cust_id,
                        String post_desc, String post_img, String Like, String Comment, String Share,
                        String likernames, ArrayList<String> arrayList_likernames, ArrayList<String> arrayList_likerid,
                        Integer likeimageid, String path_type,
                        String videothumbnail, String user_pic, Boolean anim,String created_date,Boolean advar,
                            String is_share,
                        String share_post_type,String share_post_type_id,String share_post_type_name,
String mandal_id,String mandal_name,String tirth_id,String tirth_name,
                        String youtube_video_id, String video_cat_id, String friends_tagged, String friends_tagged_id
    ) {

        this.name = name;
        this.post_type_id = post_type_id;
        this.cust_id = cust_id;
        this.post_desc = post_desc;
        this.post_img = post_img;
        this.Like = Like;
        this.Comment = Comment;
        this.Share = Share;
        this.likernames = likernames;
        this.arrayList_likernames=arrayList_likernames;
        this.arrayList_likerid=arrayList_likerid;
        this.likeimageid = likeimageid;
        this.post_id = tpost_id;
        this.path_type = path_type;
        this.videothumbnail = videothumbnail;
        this.post_type = post_type;
        this.user_pic = user_pic;
        this.anim=anim;
        this.created_date=created_date;
        this.advar=advar;
        this.is_share=is_share;
        this.share_post_type=share_post_type;
        this.share_post_type_id=share_post_type_id;
        this.share_post_type_name=share_post_type_name;
        this.mandal_id=mandal_id;
        this.mandal_name=mandal_name;
        this.tirth_id=tirth_id;
        this.tirth_name=tirth_name;

        this.youtube_video_id = youtube_video_id;
        this.video_cat_id = video_cat_id;
        this.friends_tagged = friends_tagged;
        this.friends_tagged_id = friends_tagged_id;
    }

    public String getShare_post_type() {
        return share_post_type;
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

    public String getUser_pic() {
        return user_pic;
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
     * Replaces the stored share count text with no parsing or check, so any string, including
     * null, is kept.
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
