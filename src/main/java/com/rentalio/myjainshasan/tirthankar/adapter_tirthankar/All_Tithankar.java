/*
 * Holds the sixteen string fields of one Tirthankar, set only by the constructor within this code
 * and read back through getters, with no setters. The adapter reads the title, symbol, birth place
 * and picture from it for list rows.
 */
package com.rentalio.myjainshasan.tirthankar.adapter_tirthankar;

public class All_Tithankar {

    /**
     * These fields have package access, so classes in this package can read or change them
     * directly and bypass the getters.
     */
    String id,tirth_title,tirth_birthplace,tirth_symbol,tirth_pic,tirth_desc,tirth_heaven,tirth_father,tirth_mother,tirth_gandar,
            tirth_deathplace,tirth_chyavan,tirth_janma,tirth_diksha,tirth_kevalajnana,tirth_nirvana;


    /**
     * All sixteen parameters are Strings in the same order as the fields, so swapped arguments
     * still compile; callers must follow this order exactly. Any of the values may be null.
     */
    public All_Tithankar(String id, String tirth_title, String tirth_birthplace, String tirth_symbol, String tirth_pic,
                         String tirth_desc,String tirth_heaven, String tirth_father, String tirth_mother, String tirth_gandar,
                         String tirth_deathplace, String tirth_chyavan, String tirth_janma, String tirth_diksha,
                         String tirth_kevalajnana, String tirth_nirvana) {

        super();
        this.id =id;
        this.tirth_title = tirth_title;
        this.tirth_birthplace =tirth_birthplace;
        this.tirth_symbol = tirth_symbol;
        this.tirth_pic= tirth_pic;
        this.tirth_desc= tirth_desc;
        this.tirth_heaven= tirth_heaven;
        this.tirth_father=tirth_father;
        this.tirth_mother=tirth_mother;
        this.tirth_gandar=tirth_gandar;
        this.tirth_deathplace= tirth_deathplace;
        this.tirth_chyavan= tirth_chyavan;
        this.tirth_janma=tirth_janma;
        this.tirth_deathplace=tirth_deathplace;
        this.tirth_diksha=tirth_diksha;
        this.tirth_kevalajnana=tirth_kevalajnana;
        this.tirth_nirvana=tirth_nirvana;

    }

    public String getId() {
        return id;
    }

    public String getTirth_birthplace() {
        return tirth_birthplace;
    }

    /**
     * The adapter passes this unchanged to the image loader as the picture URI.
     */
    public String getTirth_pic() {
        return tirth_pic;
    }

    public String getTirth_symbol() {
        return tirth_symbol;
    }

    public String getTirth_title() {
        return tirth_title;
    }

    public String getTirth_chyavan() {
        return tirth_chyavan;
    }

    public String getTirth_deathplace() {
        return tirth_deathplace;
    }

    public String getTirth_desc() {
        return tirth_desc;
    }

    public String getTirth_diksha() {
        return tirth_diksha;
    }

    public String getTirth_father() {
        return tirth_father;
    }

    /**
     * It is spelled gandar here, while the detail screen reads the same value under the intent key
     * tirth_gandhar.
     */
    public String getTirth_gandar() {
        return tirth_gandar;
    }

    public String getTirth_heaven() {
        return tirth_heaven;
    }

    public String getTirth_janma() {
        return tirth_janma;
    }

    public String getTirth_kevalajnana() {
        return tirth_kevalajnana;
    }

    public String getTirth_mother() {
        return tirth_mother;
    }

    public String getTirth_nirvana() {
        return tirth_nirvana;
    }
}
