/*
 * Holds one place's record for the list and its detail screens as plain strings that default to
 * "", plus an int imageid. Most values arrive through the one large constructor. A few, such as
 * village, country, state, city and set_distance, are filled only through their setters. The
 * adapter in this package reads mulnayakji, followers, distance and cityName directly as fields,
 * so changes to their getters do not affect the list rows.
 */
package com.rentalio.myjainshasan.tirth.adapter_tirth_list;

public class All_Tirth {
    /**
     * id is sent as type_id in follow requests. tirth_name and mulnayakji fill the two name views
     * of a row.
     */
    String id = "", tirth_name = "", village = "", mulnayakji = "", country = "", state = "", city = "";
    /**
     * set_distance is separate from distance, and only distance is shown in the list.
     */
    String pincode = "", trust = "", address = "", phone1 = "", phone2 = "", phone3 = "", set_distance = "", fax = "", mobile = "", old_since = "", nearest_village_city = "";
    String nearest_busstop = "", nearest_airport = "", nearest_railway_st = "", private_bus_vehicle = "", dharamshala = "", bholanshala = "", ambilshala = "";
    /**
     * tirth_pic is handed to the image loader as a URI; an empty value shows the placeholder.
     * cityName precedes the distance in a row.
     */
    String about_history = "", guidelines = "", near_by_temple = "", tirth_pic = "", countryName ="", stateName = "", cityName = "";
    /**
     * followers is shown with " Followers" appended.
     */
    String followers ="", follow ="", followID ="", website ="", board_lodging ="", upasharya ="";
    /**
     * service_cust_id is compared with the signed-in user id to hide the follow button. The
     * adapter parses distance as a float in kilometres whenever it is non-empty.
     */
    String service_cust_id ="", distance = "",country_id="",state_id="",city_id="",lattitude = "",longitude = "",area_id="",district_id="",areaName="";
    String districtName="", tourist_attraction = "";
    String community_id = "", community_name = "";
    /**
     * Holds the follow or following drawable resource id, which the adapter uses as the follow
     * state. The default 0 matches neither, so the button keeps its layout image.
     */
    int imageid;

    /**
     * All 48 arguments are positional and nearly all are strings, so a shifted argument compiles
     * silently. set_lattitude and set_longitude fill lattitude and longitude. Fields that are not
     * parameters keep "".
     */
    public All_Tirth(String id, String tirth_name, String mulnayakji, String trust, String address, String pincode, String fax, String mobile, String old_since,
                     String nearest_village_city, String nearest_busstop, String nearest_airport, String nearest_railway_st, String private_bus_vehicle, String board_lodging,
                     String dharamshala, String bholanshala, String ambilshala, String upasharya, String about_history, String guidelines, String near_by_temple,
                     String website, String tirth_pic, String countryName, String stateName, String cityName, String community_name, String followers,
                     String follow, String followID, int imageid, String country_id, String state_id, String city_id, String community_id, String service_cust_id,
                     String distance, String area_id, String district_id, String areaName, String districtName, String tourist_attraction, String set_lattitude,
                     String set_longitude, String phone1, String phone2, String phone3) {
        this.id = id;
        this.tirth_name = tirth_name;
        this.mulnayakji = mulnayakji;
        this.trust = trust;
        this.address = address;
        this.pincode = pincode;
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
        this.imageid = imageid;
        this.website = website;
        this.board_lodging =board_lodging;
        this.upasharya = upasharya;
        this.service_cust_id = service_cust_id;
        this.distance = distance;
        this.country_id = country_id;
        this.state_id = state_id;
        this.city_id = city_id;
        this.district_id = district_id;
        this.area_id = area_id;
        this.areaName = areaName;
        this.districtName = districtName;
        this.tourist_attraction = tourist_attraction;
        this.lattitude = set_lattitude;
        this.longitude = set_longitude;
        this.community_id = community_id;
        this.community_name = community_name;
        this.phone1 = phone1;
        this.phone2 = phone2;
        this.phone3 = phone3;
    }

    /**
     * Community fields have getters only, so they are fixed at construction.
     */
    public String getCommunity_id() {
        return community_id;
    }

    public String getCommunity_name() {
        return community_name;
    }

    /**
     * tourist_attraction, areaName, districtName, area_id and district_id likewise have no setters
     * and keep their constructor values.
     */
    public String getTourist_attraction() {
        return tourist_attraction;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTirth_name(String tirth_name) {
        this.tirth_name = tirth_name;
    }

    /**
     * village is not a constructor parameter, so it stays "" unless this setter is called.
     */
    public void setVillage(String village) {
        this.village = village;
    }

    public void setMulnayakji(String mulnayakji) {
        this.mulnayakji = mulnayakji;
    }

    /**
     * country, state and city are separate from countryName, stateName and cityName, which the
     * constructor fills. These three are set only here and in the following setters.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setTrust(String trust) {
        this.trust = trust;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Only this setter fills set_distance. The constructor writes distance instead.
     */
    public void setSet_distance(String set_distance) {
        this.set_distance = set_distance;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOld_since(String old_since) {
        this.old_since = old_since;
    }

    public void setNearest_village_city(String nearest_village_city) {
        this.nearest_village_city = nearest_village_city;
    }

    public void setNearest_busstop(String nearest_busstop) {
        this.nearest_busstop = nearest_busstop;
    }

    public void setNearest_airport(String nearest_airport) {
        this.nearest_airport = nearest_airport;
    }

    public void setNearest_railway_st(String nearest_railway_st) {
        this.nearest_railway_st = nearest_railway_st;
    }

    public void setPrivate_bus_vehicle(String private_bus_vehicle) {
        this.private_bus_vehicle = private_bus_vehicle;
    }

    public void setDharamshala(String dharamshala) {
        this.dharamshala = dharamshala;
    }

    public void setBholanshala(String bholanshala) {
        this.bholanshala = bholanshala;
    }

    public void setAmbilshala(String ambilshala) {
        this.ambilshala = ambilshala;
    }

    public void setAbout_history(String about_history) {
        this.about_history = about_history;
    }

    public void setGuidelines(String guidelines) {
        this.guidelines = guidelines;
    }

    public void setNear_by_temple(String near_by_temple) {
        this.near_by_temple = near_by_temple;
    }

    public void setTirth_pic(String tirth_pic) {
        this.tirth_pic = tirth_pic;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public void setFollowID(String followID) {
        this.followID = followID;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setBoard_lodging(String board_lodging) {
        this.board_lodging = board_lodging;
    }

    public void setUpasharya(String upasharya) {
        this.upasharya = upasharya;
    }

    public void setService_cust_id(String service_cust_id) {
        this.service_cust_id = service_cust_id;
    }

    /**
     * Replacing distance changes the next rendered row. A value that is not a number is logged and
     * that row's filling stops.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    /**
     * The constructor fills this field from its set_lattitude argument.
     */
    public void setLattitude(String lattitude) {
        this.lattitude = lattitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Called by the adapter's tasks after a successful follow or unfollow reply.
     */
    public void setImageid(int imageid) {
        this.imageid = imageid;
    }

    public String getNearest_busstop() {
        return nearest_busstop;
    }

    public String getId() {
        return id;
    }

    public String getTirth_name() {
        return tirth_name;
    }

    public String getVillage() {
        return village;
    }

    public String getMulnayakji() {
        return mulnayakji;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getPincode() {
        return pincode;
    }

    public String getTrust() {
        return trust;
    }

    public String getAddress() {
        return address;
    }

    public String getSet_distance() {
        return set_distance;
    }

    public String getFax() {
        return fax;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOld_since() {
        return old_since;
    }

    /**
     * Read by getView to pick the button icon, and by the click handler to pick Follow or
     * Unfollow.
     */
    public int getImageid() {
        return imageid;
    }

    public String getNearest_village_city() {
        return nearest_village_city;
    }

    public String getNearest_airport() {
        return nearest_airport;
    }

    public String getNearest_railway_st() {
        return nearest_railway_st;
    }

    public String getPrivate_bus_vehicle() {
        return private_bus_vehicle;
    }

    public String getDharamshala() {
        return dharamshala;
    }

    public String getBholanshala() {
        return bholanshala;
    }

    public String getAmbilshala() {
        return ambilshala;
    }

    public String getAbout_history() {
        return about_history;
    }

    public String getGuidelines() {
        return guidelines;
    }

    public String getNear_by_temple() {
        return near_by_temple;
    }

    public String getTirth_pic() {
        return tirth_pic;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getFollowers() {
        return followers;
    }

    public String getFollow() {
        return follow;
    }

    public String getFollowID() {
        return followID;
    }

    public String getWebsite() {
        return website;
    }

    public String getBoard_lodging() {
        return board_lodging;
    }

    public String getUpasharya() {
        return upasharya;
    }

    /**
     * Compared with the stored user id when rendering. A match hides the follow button for this
     * entry.
     */
    public String getService_cust_id() {
        return service_cust_id;
    }

    public String getDistance() {
        return distance;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getState_id() {
        return state_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getLattitude() {
        return lattitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * The three phone numbers have getters only, so they come from the constructor.
     */
    public String getPhone1() {
        return phone1;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getPhone3() {
        return phone3;
    }
}
