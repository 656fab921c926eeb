/*
 * Holds one nearby place as strings: an id, a name, coordinates, address parts, two image fields
 * and a distance. Each field starts as "", and the constructor overwrites all of them, so a null
 * argument replaces the empty default. The getters return the stored values unchanged. Coordinates
 * and distance stay text, so any caller that needs numbers must parse them.
 */
package com.rentalio.myjainshasan.tirth.adapter_nearby;

public class NearBy_ArrayList {

    String id = "";
    String name = "";
    String latitude = "";
    String longitude = "";
    String address = "";
    String cityname = "";
    String statename = "";
    String countryname = "";
    String pincode = "";
    String img = "";
    String img_path = "";
    String distance ="";

    /**
     * Arguments are stored in the order given. Since every one is a String, arguments passed in
     * the wrong order still compile.
     */
    public NearBy_ArrayList(String id,String name,String latitude,String longitude,String address,
                            String cityname,String statename,String countryname,String pincode,
                            String img,String img_path,String distance){
        this.id =id;
        this.name =name;
        this.latitude =latitude;
        this.longitude =longitude;
        this.address =address;
        this.cityname =cityname;
        this.statename =statename;
        this.countryname =countryname;
        this.pincode =pincode;
        this.img =img;
        this.img_path =img_path;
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
