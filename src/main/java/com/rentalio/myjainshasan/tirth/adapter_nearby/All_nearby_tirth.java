/*
 * Holds one tirth's details as strings, plus two ints for the follow button image. The constructor
 * fills every field except country, state, city and set_distance, whose getters therefore return
 * null. After construction, only imageid changes, through setImageid. imgid keeps the value first
 * passed in.
 */
package com.rentalio.myjainshasan.tirth.adapter_nearby;

public class All_nearby_tirth {

    /**
     * The fields are package-private, so the adapter reads tirth_name, mulnayakji, followers,
     * cityName and set_distance directly instead of through getters.
     */
    String id,tirth_name, village, mulnayakji, country, state, city, pincode, trust, address, phone, set_distance,
    fax, mobile, old_since,nearest_village_city, nearest_busstop, nearest_airport,
    nearest_railway_st,private_bus_vehicle, dharamshala, bholanshala,
    ambilshala, about_history, guidelines, near_by_temple, tirth_pic,countryName,
    stateName, cityName,followers,follow,followID;
    /**
     * The constructor stores its imgid argument into imgid and imageid. The adapter compares
     * imageid against the follow and following drawables.
     */
    int imgid,imageid;

    /**
     * The parameter order differs from the field order: trust and address come before pincode.
     * Since all of these are Strings, arguments passed in the wrong order still compile, so
     * callers must keep this order.
     */
    public All_nearby_tirth(String id,String tirth_name, String village, String mulnayakji, String trust, String address,
                            String pincode, String phone, String fax, String mobile, String old_since,
                            String nearest_village_city, String nearest_busstop, String nearest_airport,
                            String nearest_railway_st, String private_bus_vehicle, String dharamshala,
                            String bholanshala, String ambilshala, String about_history, String guidelines,
                            String near_by_temple, String tirth_pic,String countryName,String stateName,
                            String cityName, String followers, String follow, String followID, int imgid) {
        this.id = id;
        this.tirth_name = tirth_name;
        this.village = village;
        this.mulnayakji = mulnayakji;
        this.trust = trust;
        this.address = address;
        this.pincode = pincode;
        this.phone = phone;
        this.fax = fax;
        this.mobile = mobile;
        this.old_since = old_since;
        this.nearest_village_city = nearest_village_city;
        this.nearest_busstop = nearest_busstop;
        this.nearest_airport = nearest_airport;
        this.nearest_railway_st = nearest_railway_st;
        this.private_bus_vehicle = private_bus_vehicle;
        this.dharamshala = dharamshala;
        this.bholanshala = bholanshala;
        this.ambilshala = ambilshala;
        this.about_history = about_history;
        this.guidelines = guidelines;
        this.near_by_temple = near_by_temple;
        this.tirth_pic = tirth_pic;
        this.countryName = countryName;
        this.stateName = stateName;
        this.cityName = cityName;
        this.followers = followers;
        this.follow = follow;
        this.followID = followID;
        // Both fields start from the same argument. From here on, imageid tracks the follow state
        // while imgid stays fixed.
        this.imageid = imgid;
        this.imgid = imgid;
    }


    /**
     * The adapter's tasks call this after a successful reply. It does not redraw anything, so the
     * caller must notify the adapter itself.
     */
    public void setImageid(int imageid) {
        this.imageid = imageid;
    }
    /**
     * Returns the image id given at construction, even after setImageid has changed imageid.
     */
    public int getImgid(){
        return imgid;
    }
    public String getTirth_name(){
        return tirth_name;
    }
    public String getVillage(){
        return village;
    }
    public String getMulnayakji(){
        return mulnayakji;
    }
    /**
     * The constructor never sets country; the given country name is returned by getCountryName
     * instead.
     */
    public String getCountry(){
        return country;
    }
    public String getState(){
        return state;
    }
    public String getCity(){
        return city;
    }
    public String getPincode(){
        return pincode;
    }
    public String getTrust(){
        return trust;
    }
    public String getAddress(){
        return address;
    }
    public String getPhone(){
        return phone;
    }
    /**
     * No constructor argument feeds set_distance, so this returns whatever was assigned after
     * construction, or null.
     */
    public String getSet_distance(){
        return set_distance;
    }
    public String getFax(){
        return fax;
    }
    public String getMobile(){
        return mobile;
    }
    public String getOld_since(){
        return old_since;
    }
    /**
     * The adapter compares this against the follow and following drawables to pick the button
     * image and the request to send.
     */
    public int getImageid(){
        return imageid;
    }
    public String getNearest_village_city(){ return nearest_village_city; }
    public String getNearest_busstop(){ return nearest_busstop; }
    public String getNearest_airport(){ return nearest_airport; }
    public String getNearest_railway_st(){ return nearest_railway_st; }
    public String getPrivate_bus_vehicle(){ return private_bus_vehicle; }
    public String getDharamshala(){ return dharamshala; }
    public String getBholanshala(){ return bholanshala; }
    public String getAmbilshala(){ return ambilshala; }
    public String getAbout_history(){ return about_history; }
    public String getGuidelines(){ return guidelines; }
    public String getNear_by_temple(){ return near_by_temple; }
    public String getTirth_pic(){ return tirth_pic; }

    public String getCountryName(){
        return countryName;
    }
    public String getStateName(){
        return stateName;
    }
    public String getCityName(){
        return cityName;
    }

    public String getFollowers(){
        return followers;
    }
    public String getFollow(){
        return follow;
    }
    public String getFollowID(){
        return followID;
    }
    public String getId(){
        return id;
    }
}
