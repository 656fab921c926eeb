/*
 * Value holder for a video category; the constructor keeps both strings and the two getters return
 * them unchanged.
 */
package com.rentalio.myjainshasan.post.arrayLists;

/**
 * One video category: its id and name.
 */
public class Video_Category_ArrayList {

    String video_id = "";
    String name = "";

    public Video_Category_ArrayList(String video_id, String name) {
        this.video_id = video_id;
        this.name = name;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getName() {
        return name;
    }
}
