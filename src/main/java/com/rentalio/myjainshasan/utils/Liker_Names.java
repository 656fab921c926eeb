package com.rentalio.myjainshasan.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The liker line of a post: up to two comma-joined names, then maybe " and N Others".
 */
public class Liker_Names {

    /**
     * The line without the name, removed as a whole entry; an " and N Others" tail is kept. For
     * user C, "A,C" becomes "A" and "A,C and 2 Others" becomes "A and 2 Others".
     */
    public static String remove(String likernames, String name) {
        String others = "";
        if (likernames.endsWith(" Others") && likernames.contains(" and ")) {
            others = likernames.substring(likernames.lastIndexOf(" and "));
            likernames = likernames.substring(0, likernames.lastIndexOf(" and "));
        }
        List<String> liker_list = new ArrayList<>(Arrays.asList(likernames.split(",")));
        if (liker_list.remove(name))
            likernames = TextUtils.join(",", liker_list);
        return likernames + others;
    }
}
