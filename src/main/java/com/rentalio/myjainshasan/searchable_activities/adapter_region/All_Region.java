package com.rentalio.myjainshasan.searchable_activities.adapter_region;

/**
 * One entry of a picker list: country, state, city, district, area, community, caste or tirth.
 */
public class All_Region {

    String id = "";
    String name = "";

    public All_Region(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
