package com.rentalio.myjainshasan.searchable_activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Picks one area of the city in extra u_city_id from Area_all; returns area_id and area_name with
 * result code 6.
 */
public class Searchable_Region_Area extends Searchable_Region {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        kind = "area";
        result_code = 6;
        endpoint = "Area_all?";
        list_key = "Area";
        params = param("city_id", getIntent().getStringExtra("u_city_id"));
        super.onCreate(savedInstanceState);
    }
}
