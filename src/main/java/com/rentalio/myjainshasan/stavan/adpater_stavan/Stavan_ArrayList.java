/*
 * Holds one row of the stavan list, with every field settable. The adapter shows the title, joins
 * audio_path and stavan_audio into the playback or download address, and rewrites audio_path and
 * is_download when a download finishes.
 */
package com.rentalio.myjainshasan.stavan.adpater_stavan;

public class Stavan_ArrayList {
    int no;
    String id = "";
    String stavan_title = "";
    String stavan_audio = "";
    /**
     * Prefix placed directly before stavan_audio, so it must carry its own trailing separator; the
     * adapter sets it to the local download folder plus "/".
     */
    String audio_path = "";
    /**
     * The adapter treats "yes" as downloaded.
     */
    String is_download = "";

    public Stavan_ArrayList(int no, String id, String stavanTitle, String stavanAudio, String path, String isDownload) {
        this.no = no;
        this.id = id;
        this.stavan_title = stavanTitle;
        this.stavan_audio = stavanAudio;
        this.audio_path = path;
        this.is_download = isDownload;
    }

    public int getNo() {
        return no;
    }

    public String getId() {
        return id;
    }

    public String getStavan_title() {
        return stavan_title;
    }

    public String getStavan_audio() {
        return stavan_audio;
    }

    public String getAudio_path() {
        return audio_path;
    }

    public String getIs_download() {
        return is_download;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStavan_title(String stavan_title) {
        this.stavan_title = stavan_title;
    }

    public void setStavan_audio(String stavan_audio) {
        this.stavan_audio = stavan_audio;
    }

    public void setAudio_path(String audio_path) {
        this.audio_path = audio_path;
    }

    public void setIs_download(String is_download) {
        this.is_download = is_download;
    }
}
