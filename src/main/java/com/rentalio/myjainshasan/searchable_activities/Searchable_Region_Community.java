package com.rentalio.myjainshasan.searchable_activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Picks one community from CommunityData; returns community_id and community_name with result
 * code 4.
 */
public class Searchable_Region_Community extends Searchable_Region {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        kind = "community";
        result_code = 4;
        endpoint = "CommunityData?";
        list_key = "community";
        params = "";
        super.onCreate(savedInstanceState);
    }
}
