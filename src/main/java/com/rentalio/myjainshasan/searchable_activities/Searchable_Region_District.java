package com.rentalio.myjainshasan.searchable_activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Picks one district of the state in extra u_state_id from District_all; returns district_id and
 * district_name with result code 5.
 */
public class Searchable_Region_District extends Searchable_Region {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        kind = "district";
        result_code = 5;
        endpoint = "District_all?";
        list_key = "District";
        params = param("state_id", getIntent().getStringExtra("u_state_id"));
        super.onCreate(savedInstanceState);
    }
}
