/*
 * Holds one mandal's details as the adapter and list screen use them, mostly as strings. It also
 * holds imageid, the drawable id the adapter compares with follow and following to tell whether
 * the user follows the mandal. The constructor fills every field, and the setters and getters are
 * plain assignments and reads. The adapter also reads followers and city directly as
 * package-private fields.
 */
package com.rentalio.myjainshasan.mandal.adapter_mandal_list;

public class All_Mandal {

	String id, name, address;
  String telephone, email, country, state, city, pincode, establish_year;
  String country_id, state_id, city_id;
  /**
   * The adapter compares service_cust_id with the logged-in user id to hide the follow button, and
   * a null value throws during that comparison.
   */
  String set_lattitude, set_longitude,mandal_desc,service_cust_id;

  String mandal_pic;
  /**
   * The adapter appends " KM" to distance and " Followers" to followers, so both must already be
   * display-ready text.
   */
  String followID, follow, followers,distance, community_id, community;
  String website;

  public String getCommunity_id() {
    return community_id;
  }

  public String getCommunity() {
    return community;
  }

  public String getWebsite() {
    return website;
  }

  public String getDistance() {
    return distance;
  }

  public String getCity_id() {
    return city_id;
  }

  public String getCountry_id() {
    return country_id;
  }

  public String getState_id() {
    return state_id;
  }

  public String getService_cust_id() {
    return service_cust_id;
  }

  /**
   * A drawable resource id. When it is neither follow nor following, the button keeps its layout
   * image and a tap starts no request.
   */
  int imageid;

  public void setId(String id) {
    this.id = id;
  }

  /**
   * The adapter's tasks call this after a successful request; the new icon appears at the next
   * notifyDataSetChanged.
   */
  public void setImageid(int imageid) {
    this.imageid = imageid;
  }

  public void setFollowID(String followID) {
    this.followID = followID;
  }

  public void setFollow(String follow) {
    this.follow = follow;
  }
 public void setName(String name) {
    this.name = name;
  }
  public void setTelephone(String telephone) {
    this.telephone = telephone;
  }
  public void setEmail(String email) {
    this.email = email;
  }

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

  public void setEstablish_year(String establish_year) {
    this.establish_year = establish_year;
  }

  public void setSet_lattitude(String set_lattitude) {
    this.set_lattitude = set_lattitude;
  }

  public void setSet_longitude(String set_longitude) {
    this.set_longitude = set_longitude;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setMandal_pic(String mandal_pic) {
    this.mandal_pic = mandal_pic;
  }

  public void setMandal_desc(String mandal_desc) {
    this.mandal_desc = mandal_desc;
  }

  public void setFollowers(String followers) {
    this.followers = followers;
  }

  /**
   * The argument order differs from the field order: community comes between city and pincode, and
   * community_id between city_id and distance, so callers must follow this signature.
   */
  public All_Mandal(String id, String name, String address, String telephone, String email,
                    String country, String state, String city, String community, String pincode,
                    String establish_year, String set_lattitude, String set_longitude,
                    String mandal_desc, String mandal_pic,
                    String follow, String followers, String followID,
                    Integer img_id, String service_cust_id, String country_id, String state_id, String city_id, String community_id, String distance, String website) {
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
    this.address=address;
    this.followers=followers;
    this.follow=follow;
    this.followID = followID;
    // img_id is an Integer unboxed into an int, so passing null throws NullPointerException.
    this.imageid = img_id;
    this.mandal_pic=mandal_pic;
    this.mandal_desc=mandal_desc;
    this.service_cust_id=service_cust_id;
    this.country_id=country_id;
    this.state_id=state_id;
    this.city_id=city_id;
    this.distance = distance;
    this.website=website;
    this.community = community;
    this.community_id=community_id;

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

  public String getEstablish_year() {
    return establish_year;
  }

  public String getSet_lattitude() {
    return set_lattitude;
  }

  public String getSet_longitude() {
    return set_longitude;
  }

  public String getAddress() {
    return address;
  }

  public String getMandal_pic() {
    return mandal_pic;
  }

  public String getMandal_desc() {
    return mandal_desc;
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
}
