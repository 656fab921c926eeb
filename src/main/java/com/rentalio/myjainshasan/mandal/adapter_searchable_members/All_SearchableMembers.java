/*
 * Holds one searchable member's id, display name and picture URL, set once in the constructor with
 * no setters.
 */
package com.rentalio.myjainshasan.mandal.adapter_searchable_members;

public class All_SearchableMembers {
	String id,name,member_pic;

	public All_SearchableMembers(String id, String name,String member_pic) {
		super();
		this.id = id;
		this.name = name;
		this.member_pic = member_pic;
	}

	public String getMember_pic() {
		return member_pic;
	}


	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
