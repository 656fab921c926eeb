package com.rentalio.myjainshasan.searchable_activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Picks one country from Country_all; returns country_id and country_name with result code 1.
 */
public class Searchable_Region_Country extends Searchable_Region {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        kind = "country";
        result_code = 1;
        endpoint = "Country_all?";
        list_key = "Country";
        params = "";
        super.onCreate(savedInstanceState);
    }
}
