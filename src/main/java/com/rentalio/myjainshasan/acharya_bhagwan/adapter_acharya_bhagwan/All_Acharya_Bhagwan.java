/*
 * Read-only record of one acharya, holding 33 string fields that are set once through the
 * constructor and exposed through matching getters, with no setters or validation. Dates, places
 * and links are kept as plain strings exactly as supplied, nulls included. Any parsing or format
 * check therefore belongs to the code that builds or reads the record. The adapter in this package
 * reads only the picture and the name after diksha.
 */
package com.rentalio.myjainshasan.acharya_bhagwan.adapter_acharya_bhagwan;

public class All_Acharya_Bhagwan {
    private String id;
    /**
     * The adapter hands this image location to Universal Image Loader for each row.
     */
    private String acharya_pic;
    private String name_before_diksha;
    private String dob;
    private String birth_place;
    private String fname;
    private String mname;
    private String surname;
    private String brother;
    private String sister;
    private String qualification;
    private String home_town;
    private String date_diksha;
    private String diksha_palce;
    /**
     * Shown as the row title, and matched against the search text in the adapter's filter.
     */
    private String name_after_diksha;
    private String sect;
    private String diksha_give_guruname;
    private String diksha_in_relation;
    private String guru_brother;
    private String educ_receive_lang;
    private String writer_books_written;
    private String editor;
    private String lang_publicataion;
    private String website;
    private String places_travelled;
    private String devlok_date;
    private String place;
    private String memorial_palce;
    private String service_cust_id;
    private String isYour;
    private String img_path;
    private String community_name;
    /**
     * Declared last, but passed as the second constructor argument.
     */
    private String acharya_desc;


    /**
     * All parameters are Strings, so the compiler cannot catch swapped arguments. Callers must
     * follow this exact order, which differs from the field order: acharya_desc comes second,
     * right after id, and community_name comes last.
     */
    public All_Acharya_Bhagwan(String id, String acharya_desc, String acharya_pic, String name_before_diksha,
                               String dob, String birth_place, String fname, String mname,
                               String surname, String brother, String sister, String qualification,
                               String home_town, String date_diksha, String diksha_palce, String name_after_diksha,
                               String sect, String diksha_give_guruname, String diksha_in_relation,
                               String guru_brother, String educ_receive_lang, String writer_books_written,
                               String editor, String lang_publicataion, String website,
                               String places_travelled, String devlok_date, String place, String memorial_palce,
                               String service_cust_id, String isYour, String img_path, String community_name) {

        // Plain assignments only: each argument is stored as given, with no trimming or null
        // checks.
        this.id = id;
        this.acharya_pic = acharya_pic;
        this.acharya_desc = acharya_desc;
        this.name_before_diksha = name_before_diksha;
        this.dob = dob;
        this.birth_place = birth_place;
        this.fname = fname;
        this.mname = mname;
        this.surname = surname;
        this.brother = brother;
        this.sister = sister;
        this.qualification = qualification;
        this.home_town = home_town;
        this.date_diksha = date_diksha;
        this.diksha_palce = diksha_palce;
        this.name_after_diksha = name_after_diksha;
        this.sect = sect;
        this.diksha_give_guruname = diksha_give_guruname;
        this.diksha_in_relation = diksha_in_relation;
        this.guru_brother = guru_brother;
        this.educ_receive_lang = educ_receive_lang;
        this.writer_books_written = writer_books_written;
        this.editor = editor;
        this.lang_publicataion = lang_publicataion;
        this.website = website;
        this.places_travelled = places_travelled;
        this.devlok_date = devlok_date;
        this.place = place;
        this.memorial_palce = memorial_palce;
        this.service_cust_id = service_cust_id;
        this.isYour = isYour;
        this.img_path = img_path;
        this.community_name = community_name;
    }

    /**
     * Each getter returns the stored reference directly. Because Strings are immutable, callers
     * cannot change the record through these getters.
     */
    public String getCommunity_name() {
        return community_name;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getIsYour() {
        return isYour;
    }

    public String getService_cust_id() {
        return service_cust_id;
    }

    public String getId() {
        return id;
    }

    public String getAcharya_desc() {
        return acharya_desc;
    }

    /**
     * Passed unchanged to ImageLoader.displayImage, so it must be a URI form that loader accepts,
     * such as an http address.
     */
    public String getAcharya_pic() {
        return acharya_pic;
    }

    public String getBirth_place() {
        return birth_place;
    }

    public String getBrother() {
        return brother;
    }

    public String getDate_diksha() {
        return date_diksha;
    }

    public String getDiksha_give_guruname() {
        return diksha_give_guruname;
    }

    public String getDiksha_in_relation() {
        return diksha_in_relation;
    }

    public String getDevlok_date() {
        return devlok_date;
    }

    public String getDiksha_palce() {
        return diksha_palce;
    }

    public String getDob() {
        return dob;
    }

    public String getEditor() {
        return editor;
    }

    public String getEduc_receive_lang() {
        return educ_receive_lang;
    }

    public String getFname() {
        return fname;
    }

    public String getGuru_brother() {
        return guru_brother;
    }

    public String getHome_town() {
        return home_town;
    }

    public String getLang_publicataion() {
        return lang_publicataion;
    }

    public String getMemorial_palce() {
        return memorial_palce;
    }

    public String getMname() {
        return mname;
    }

    /**
     * Used both for display and for the adapter's lowercase substring search.
     */
    public String getName_after_diksha() {
        return name_after_diksha;
    }

    public String getName_before_diksha() {
        return name_before_diksha;
    }

    public String getPlace() {
        return place;
    }

    public String getPlaces_travelled() {
        return places_travelled;
    }

    public String getQualification() {
        return qualification;
    }

    public String getSect() {
        return sect;
    }

    public String getSister() {
        return sister;
    }

    public String getSurname() {
        return surname;
    }

    public String getWebsite() {
        return website;
    }

    public String getWriter_books_written() {
        return writer_books_written;
    }


}
