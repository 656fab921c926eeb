/*
 * Holds one liker's entry as read-only strings plus a mutable img_id, which the adapter treats as
 * the row's follow state: following_like means followed and follow_like means not followed.
 */
package com.rentalio.myjainshasan.mandal.adapter_like;

public class All_like {
	String mplike_id, custid, customerName, follow, is_yourLike, cust_img,
			followID, post_id, post_type;
	/**
	 * Holds a drawable resource id and changes only through setImg_id, after the server reports a
	 * successful follow or unfollow.
	 */
	int img_id;

	public All_like(String mplike_id, String custid, String customerName,
			String cust_img, String is_yourLike, String follow, String followID,
			int ImgID, String post_id, String post_type) {
		super();
		this.mplike_id = mplike_id;
		this.custid = custid;
		this.customerName = customerName;
		this.follow = follow;
		this.is_yourLike = is_yourLike;
		this.cust_img = cust_img;
		this.followID = followID;
		this.post_id = post_id;
		this.post_type = post_type;
		this.img_id = ImgID;
	}

	public String getPost_id() {
		return post_id;
	}

	public String getPost_type() {
		return post_type;
	}

	public void setImg_id(int img_id) {
		this.img_id = img_id;
	}

	public int getImg_id() {
		return img_id;
	}

	public String getFollow() {
		return follow;
	}

	public String getMplike_id() {
		return mplike_id;
	}

	public String getCustid() {
		return custid;
	}

	public String getCustomerName() {
		return customerName;
	}

	/**
	 * Returns the same cust_img value as getCust_img.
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
