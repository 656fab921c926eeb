/*
 * Holds one story's title and description, set by the constructor and read through getters; the
 * adapter shows and filters by title.
 */
package com.rentalio.myjainshasan.stories.adapter_stories;

public class All_Stories {
    String stories_title;
    String stories_desc;
public All_Stories(String stories_title,String stories_desc)
    {
        this.stories_title=stories_title;
        this.stories_desc=stories_desc;

    }

    public String getStories_desc() {
        return stories_desc;
    }

    public String getStories_title() {
        return stories_title;
    }
}
