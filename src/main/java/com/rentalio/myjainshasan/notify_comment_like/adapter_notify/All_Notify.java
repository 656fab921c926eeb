/*
 * Holds one notification as ten strings, passed to the constructor in a fixed order, with a getter
 * for each one. Adapter_Notify reads the message, creation date and customer picture from it.
 * Nothing in this class changes the fields after construction.
 */
package com.rentalio.myjainshasan.notify_comment_like.adapter_notify;

public class All_Notify {

    String id, tmlp_id, cust_id, notifytype, is_read, created_date, customername,
            customerpic, post_type, notify_msg;

    /**
     * All ten parameters are Strings, so passing two of them in swapped order still compiles but
     * stores them in the wrong fields; is_read and created_date are kept as text and not parsed.
     */
    public All_Notify(String id, String tmlp_id, String cust_id, String notifytype, String is_read, String created_date, String customername, String customerpic, String post_type, String notify_msg) {
        super();
        this.id = id;
        this.tmlp_id = tmlp_id;
        this.cust_id = cust_id;
        this.notifytype = notifytype;
        this.is_read = is_read;
        this.created_date = created_date;
        this.customername = customername;
        this.customerpic = customerpic;
        this.post_type = post_type;
        this.notify_msg = notify_msg;


    }

    public String getNotify_msg() {
        return notify_msg;
    }

    public String getId() {
        return id;
    }

    public String getTmlp_id() {
        return tmlp_id;
    }

    public String getCust_id() {
        return cust_id;
    }

    public String getNotifytype() {
        return notifytype;
    }

    public String getIs_read() {
        return is_read;
    }

    public String getCreated_date() {
        return created_date;
    }

    public String getCustomername() {
        return customername;
    }

    public String getCustomerpic() {
        return customerpic;
    }

    public String getPost_type() {
        return post_type;
    }


}
