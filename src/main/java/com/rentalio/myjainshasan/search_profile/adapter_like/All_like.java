/*
 * Holds one liker row's data as strings that default to empty, plus img_id, a drawable resource id
 * that Adapter_like reads and writes as the row's follow state.
 */
package com.rentalio.myjainshasan.search_profile.adapter_like;

public class All_like {

	String tplike_id = "";
	String custid = "";
	String customerName = "";
	String follow = "";
	String is_yourLike = "";
	String cust_img = "";
	String followID = "";
	/**
	 * The only field with a setter; the follow tasks change it after a successful request.
	 */
	int img_id;

	public All_like(String tplike_id, String custid, String customerName,
			String cust_img, String is_yourLike, String follow,
			String followID,int imgid) {

		this.tplike_id = tplike_id;
		this.custid = custid;
		this.customerName = customerName;
		this.follow = follow;
		this.is_yourLike = is_yourLike;
		this.cust_img = cust_img;
		this.followID = followID;
		img_id=imgid;
	}

	public void setImg_id(int img_id){
		this.img_id=img_id;
	}
	
	public int getImg_id(){
		return img_id;
	}
	public String getFollow() {
		return follow;
	}

	public String getTplike_id() {

		return tplike_id;
	}

	public String getCustid() {

		return custid;
	}

	public String getCustomerName() {

		return customerName;
	}

	/**
	 * Returns the same field as getCust_img.
	 */
	public String getCustomerImage() {

		return cust_img;
	}

	public String getIs_yourLike() {

		return is_yourLike;
	}

	public String getCust_img() {

		return cust_img;
	}

	public String getFollowID() {

		return followID;
	}

}
