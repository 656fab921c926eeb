package com.rentalio.myjainshasan.otp.adapters;

/**
 * One country of the ISD code list: its dialling code and its name.
 */
public class All_Country {

    String country_code = "";
    String country_name = "";

    public All_Country(String country_code, String country_name) {
        this.country_code = country_code;
        this.country_name = country_name;
    }

    public String getCountry_code() {
        return country_code;
    }
}
