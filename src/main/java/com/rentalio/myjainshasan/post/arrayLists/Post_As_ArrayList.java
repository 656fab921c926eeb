/*
 * Holds one posting identity as id, name, type and image strings that are set in the constructor
 * and read through getters; the class has no setters.
 */
package com.rentalio.myjainshasan.post.arrayLists;

public class Post_As_ArrayList {

    String post_as_id = "";
    String post_as_name = "";
    String post_as_type = "";
    String post_as_image = "";

    /**
     * A null argument replaces the empty-string default.
     */
    public Post_As_ArrayList(String post_as_id, String post_as_name, String post_as_type, String post_as_image) {
        this.post_as_id = post_as_id;
        this.post_as_name = post_as_name;
        this.post_as_type = post_as_type;
        this.post_as_image = post_as_image;
    }

    public String getPost_as_id() {
        return post_as_id;
    }

    public String getPost_as_name() {
        return post_as_name;
    }

    public String getPost_as_type() {
        return post_as_type;
    }

    public String getPost_as_image() {
        return post_as_image;
    }
}
