/*
 * Holds one mandal member row as eight strings, set once by the constructor and read through
 * getters by Adapter_Members; state has no getter here.
 */
package com.rentalio.myjainshasan.mandal.adapter_members;

public class All_members
{

    String id,mandal_id,mandal_custid,cust_id,member_type,custName,custPhoto_path,state;

    /**
     * Stores the arguments as given, with no checks. Adapter_Members calls equals on id and
     * mandal_custid, so a null in either makes that row's binding throw inside getView's catch.
     */
    public All_members(String id,String mandal_id,String mandal_custid,String cust_id,String member_type,String custName,String custPhoto_path,String state)
    {
        this.id=id;
        this.mandal_id=mandal_id;
        this.mandal_custid=mandal_custid;
        this.cust_id=cust_id;
        this.member_type=member_type;
        this.custName=custName;
        this.custPhoto_path=custPhoto_path;
        this.state=state;
    }

    public String getId() {
        return id;
    }



    public String getMandal_id() {
        return mandal_id;
    }


    public String getMandal_custid() {
        return mandal_custid;
    }


    public String getCust_id() {
        return cust_id;
    }


    public String getMember_type() {
        return member_type;
    }


    public String getCustName() {
        return custName;
    }


    public String getCustPhoto_path() {
        return custPhoto_path;
    }


}
