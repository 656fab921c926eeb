package com.rentalio.myjainshasan.searchable_activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Picks one state of the country in extra u_country_id from State_all; returns state_id and
 * state_name with result code 2.
 */
public class Searchable_Region_State extends Searchable_Region {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        kind = "state";
        result_code = 2;
        endpoint = "State_all?";
        list_key = "State";
        params = param("country_id", getIntent().getStringExtra("u_country_id"));
        super.onCreate(savedInstanceState);
    }
}
