/*
 * Holds one gallery entry as strings set in the constructor and read through getters, which
 * Adapter_Gallery uses to choose how each tile is shown.
 */
package com.rentalio.myjainshasan.mandal.adapter_gallery;

public class All_Gallery {
    String tmpost_id, img_video,path_type,videothumbnail;
    /**
     * These "" defaults are always overwritten by the constructor, so a null argument leaves the
     * field null, and Adapter_Gallery's equals("") check then throws.
     */
    String youtube_id = "", video_id = "";

    public All_Gallery(String tmpost_id, String img_video, String path_type, String videothumbnail, String youtube_id, String video_id) {
        this.tmpost_id = tmpost_id;
        this.img_video = img_video;
        this.path_type = path_type;
        this.videothumbnail = videothumbnail;
        this.youtube_id = youtube_id;
        this.video_id = video_id;
    }

    public String getTmpost_id() {
        return tmpost_id;
    }

    public String getImg_video() {
        return img_video;
    }

    public String getPath_type() {
        return path_type;
    }

    public String getVideothumbnail() {
        return videothumbnail;
    }

    public String getYoutube_id() {
        return youtube_id;
    }

    public String getVideo_id() {
        return video_id;
    }
}
