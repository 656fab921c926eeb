/*
 * Holds one contact as name, number, id, bitmap image and a status string, with a getter and
 * setter for each field. The string fields start empty and the image starts null, but the
 * constructor overwrites all five with whatever it is given.
 */
package com.rentalio.myjainshasan.follow_from_phoneNumber.adapters;

import android.graphics.Bitmap;

public class All_Contacts {

    public String contact_name = "";
    public String contact_number = "";
    public String contact_id = "";
    public Bitmap contact_image;
    public String status="";

    /**
     * The arguments come in the order name, number, image, id, status, not the field order, so
     * callers must pass the bitmap third.
     */
    public All_Contacts(String contact_name, String contact_number, Bitmap contact_image, String contact_id, String _status) {
        this.contact_name = contact_name;
        this.contact_number = contact_number;
        this.contact_image = contact_image;
        this.contact_id = contact_id;
        this.status=_status;



    }

    public String getContact_name() {
        return contact_name;
    }

    public String getContact_number() {
        return contact_number;
    }

    public String getContact_id() {
        return contact_id;
    }

    public Bitmap getContact_image() {
        return contact_image;
    }

    public String getStatus() {
        return status;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public void setContact_image(Bitmap contact_image) {
        this.contact_image = contact_image;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
