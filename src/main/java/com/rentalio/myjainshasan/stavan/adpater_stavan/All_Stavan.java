/*
 * Holds one stavan entry as plain fields: an id, a title, an audio reference, an audio name and
 * two int image ids. Only the two image ids can be changed after construction, through their
 * setters.
 */
package com.rentalio.myjainshasan.stavan.adpater_stavan;

public class All_Stavan {
    String id = "";
    int imageid = 0;
    int downloadimageid = 0;
    String stavan_title = "";
    String stavan_audio = "";
    String stavan_audio_name = "";

    /**
     * The arguments come in a different order from the fields: title and audio come before the two
     * image ids, and the audio name comes last.
     */
    public All_Stavan(String id, String stavan_title, String stavan_audio, int imageid, int downloadimgid, String stavan_audio_name) {
        this.id = id;
        this.stavan_title = stavan_title;
        this.stavan_audio = stavan_audio;
        this.imageid = imageid;
        this.downloadimageid = downloadimgid;
        this.stavan_audio_name = stavan_audio_name;
    }

    public String getId() {
        return id;
    }


    public String getStavan_audio() {
        return stavan_audio;
    }

    public String getStavan_title() {
        return stavan_title;
    }

    public int getImageid() {
        return imageid;
    }

    public void setImageid(int imageid) {
        this.imageid = imageid;
    }

    public int getDownloadimageid() {
        return downloadimageid;
    }

    public void setDownloadimageid(int downloadimageid) {
        this.downloadimageid = downloadimageid;
    }

    public String getStavan_audio_name() {
        return stavan_audio_name;
    }

}
