/*
 * Holds one mandal record for a nearby listing: identity, contact details, location, a distance
 * value, an image reference and follow data, all kept as strings except an int image id. Every
 * value is set in the constructor, and only the image id has a setter for changing it later.
 */
package com.rentalio.myjainshasan.mandal.adapter_nearby;

public class All_nearby_mandal {
    /**
     * These fields are package-private, so classes in this package can read them directly as well
     * as through the getters.
     */
    String id, name, telephone, email, country, state, city, pincode, establish_year, set_lattitude, set_longitude,set_distance, img_mandal, cityName, followers,follow,followID;
    int imageid;
    /**
     * The parameter order differs from the field declaration: img_mandal comes before set_distance
     * here, so callers must pass arguments in this order, not in the field order.
     */
    public All_nearby_mandal(String id,String name,String telephone,String email,String country,String state,String city,String pincode, String establish_year,String set_lattitude, String set_longitude, String img_mandal,
                             String set_distance, String cityName, String followers,String follow,String followID, int imageid) {
        this.id=id;
        this.name=name;
        this.telephone=telephone;
        this.email=email;
        this.country=country;
        this.state=state;
        this.city=city;
        this.pincode=pincode;
        this.establish_year=establish_year;
        this.set_lattitude=set_lattitude;
        this.set_longitude=set_longitude;
        this.set_distance=set_distance;
        this.img_mandal= img_mandal;
        this.cityName=cityName;
        this.followers=followers;

        this.follow= follow;
        this.followID=followID;

        this.imageid=imageid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getEmail() {
        return email;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getEstablish_year() {
        return establish_year;
    }

    public String getPincode() {
        return pincode;
    }

    public String getSet_lattitude() {
        return set_lattitude;
    }

    public String getSet_longitude() {
        return set_longitude;
    }

    public String getImg_mandal() {
        return img_mandal;
    }

    public String getSet_distance() {
        return set_distance;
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

    public int getImageid() {
        return imageid;
    }

    /**
     * This is the only mutator. It lets the int image id be replaced after construction, while the
     * string fields keep the values given to the constructor.
     */
    public void setImageid(int imageid) {
        this.imageid = imageid;
    }

}
