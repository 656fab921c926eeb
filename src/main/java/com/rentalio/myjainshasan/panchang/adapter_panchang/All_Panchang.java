/*
 * Immutable record of one panchang entry held as strings, which Adapter_Panchang reads to show the
 * title, the date and the two times.
 */
package com.rentalio.myjainshasan.panchang.adapter_panchang;

public class All_Panchang {
	String id, p_title, nauvkarshi_time, chauvihar_time, tithi_date;

	/**
	 * Arguments come as id, title, date, Navkarshi time, Chauvihar time, which differs from the
	 * field order, so callers must pass the date third.
	 */
	public All_Panchang(String id, String p_title, String tithi_date,
						String nauvkarshi_time, String chauvihar_time) {

		this.id = id;
		this.p_title = p_title;
		this.nauvkarshi_time = nauvkarshi_time;
		this.chauvihar_time = chauvihar_time;
		this.tithi_date = tithi_date;
	}

	public String getChauvihar_time() {
		return chauvihar_time;
	}

	public String getId() {
		return id;
	}

	public String getNauvkarshi_time() {
		return nauvkarshi_time;
	}

	public String getP_title() {
		return p_title;
	}

	public String getTithi_date() {
		return tithi_date;
	}
}
