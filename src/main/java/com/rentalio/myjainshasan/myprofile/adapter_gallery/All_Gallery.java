/*
 * Holds one gallery item: post id, media URL, path type, video thumbnail URL, YouTube reference
 * and video id. The constructor sets every field and getters read them. The gallery adapter picks
 * what to display from the YouTube reference and the path type.
 */
package com.rentalio.myjainshasan.myprofile.adapter_gallery;

public class All_Gallery {

    String img_video;
    String tmpost_id;
    String videothumbnail;
    String path_type;
    /**
     * This empty default is replaced by the constructor argument, which may be null.
     */
    String youtube_id = "";
    String video_id = "";

    public All_Gallery(String tmpost_id, String img_video, String path_type,
                       String videothumbnail, String youtube, String video_id){
        this.tmpost_id = tmpost_id;
        this.img_video = img_video;
        this.path_type = path_type;
        this.videothumbnail = videothumbnail;
        this.youtube_id = youtube;
        this.video_id = video_id;
    }

    public String getTmpost_id(){
        return tmpost_id;
    }

    public String getImg_video(){
        return img_video;
    }

    public String getPath_type(){
        return path_type;
    }

    public String getVideothumbnail(){
        return videothumbnail;
    }

    public String getYoutube_id() {
        return youtube_id;
    }

    public String getVideo_id() {
        return video_id;
    }
}
