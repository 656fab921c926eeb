/*
 * Carries one gallery entry's strings. The path type decides whether Adapter_Gallery shows the
 * image/video path itself or the video thumbnail.
 */
package com.rentalio.myjainshasan.tirth.adapter_gallery;

public class All_Gallery {

    public All_Gallery(String tmpost_id, String img_video, String path_type, String videothumbnail, String youtube_id, String video_id) {
        this.tmpost_id = tmpost_id;
        this.img_video = img_video;
        this.path_type = path_type;
        this.videothumbnail = videothumbnail;
        this.youtube_id = youtube_id;
        this.video_id = video_id;

    }

    String tmpost_id;
    String img_video;
    String path_type;
    /**
     * The empty-string initialisers run before the constructor body, so any value passed in,
     * including null, replaces them.
     */
    String videothumbnail,youtube_id="",video_id="";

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
