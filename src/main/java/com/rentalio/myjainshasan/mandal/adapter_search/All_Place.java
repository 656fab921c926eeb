/*
 * Record of one place: an id, a display name and two counts, all strings set by the constructor.
 * Adapter_Place reads the name and the mandal count to build each row's label.
 */
package com.rentalio.myjainshasan.mandal.adapter_search;

public class All_Place {
	String place_id,place_name,mandal_count,tirths_count;

	public All_Place(String place_id, String place_name, String mandal_count, String tirths_count) {
		this.place_id=place_id;
		this.place_name=place_name;
		this.mandal_count=mandal_count;
		this.tirths_count=tirths_count;
	}

	public String getplace_id() {
		return place_id;
	}

	public String getplace_name() {
		return place_name;
	}

	public String getMandal_count() {
		return mandal_count;
	}

	public String getTirths_count() {
		return tirths_count;
	}
}
