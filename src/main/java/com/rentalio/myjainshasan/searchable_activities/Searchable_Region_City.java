package com.rentalio.myjainshasan.searchable_activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Picks one city of the state in extra u_state_id from City_all; returns city_id and city_name
 * with result code 3.
 */
public class Searchable_Region_City extends Searchable_Region {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        kind = "city";
        result_code = 3;
        endpoint = "City_all?";
        list_key = "City";
        params = param("state_id", getIntent().getStringExtra("u_state_id"));
        super.onCreate(savedInstanceState);
    }
}
