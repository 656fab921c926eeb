/*
 * Holds one search result as six strings: id, name, type, picture URL, city and distance. The type
 * value picks how Search_Adapter renders the row. The "" defaults are always overwritten by the
 * constructor.
 */
package com.rentalio.myjainshasan.search_profile.arraylist;

public class Search_ArrayList {
    String id = "";
    String name = "";
    String type = "";
    String picture = "";
    String city = "";
    String distance = "";

    public Search_ArrayList(String id, String name, String type, String picture, String city, String distance) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.picture = picture;
        this.city = city;
        this.distance = distance;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPicture() {
        return picture;
    }

    public String getCity() {
        return city;
    }

    public String getDistance() {
        return distance;
    }
}
