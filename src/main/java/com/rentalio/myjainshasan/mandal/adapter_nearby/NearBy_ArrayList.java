/*
 * Carries one nearby place row as plain strings. Nearby_Adapter reads it to build the title, the
 * address line, the distance label and the image URL.
 */
package com.rentalio.myjainshasan.mandal.adapter_nearby;

public class NearBy_ArrayList {
    /**
     * The constructor arguments overwrite these empty-string defaults, so a null argument stays
     * null. The adapter calls equals on these values, so callers must pass non-null strings.
     */
    String id = "", name = "", latitude = "", longitude = "", address = "", cityname = "", statename = "", countryname = "", pincode = "", img = "", img_path = "", distance = "";

    public NearBy_ArrayList(String id, String name, String latitude, String longitude, String address, String cityname, String statename,
                            String countryname, String pincode, String img,String img_path, String distance) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;

        this.cityname = cityname;
        this.statename = statename;

        this.countryname =countryname;
        this.pincode = pincode;
        this.img = img;
        // img_path is a prefix and img is the file part; the adapter joins them by plain
        // concatenation to form the image address.
        this.img_path = img_path;
        this.distance = distance;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }


    public String getCityname() {
        return cityname;
    }

    public String getStatename() {
        return statename;
    }

    public String getCountryname() {
        return countryname;
    }

    public String getPincode() {
        return pincode;
    }

    public String getImg() {
        return img;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getDistance() {
        return distance;
    }


}
