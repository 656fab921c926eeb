// Replacement server: mandals, tirths and gurus (with their adding and editing), members, edit suggestions,
// search, region lists and the reference lists.
package stubserver;

import stubserver.Server.Req;
import stubserver.Store.Row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Places extends Api {

    private static final Pattern HASHTAG = Pattern.compile("#([\\p{L}\\p{N}_]+)");
    /** The text parts of the guru add and edit forms, stored under the same names. */
    static final String ACHARYA_FIELDS = "name_after_diksha acharya_desc name_before_diksha dob birth_place fname mname "
            + "surname brother sister qualification home_town date_diksha diksha_palce sect diksha_give_guruname "
            + "diksha_in_relation guru_brother educ_receive_lang writer_books_written editor lang_publicataion website "
            + "places_travelled devlok_date place memorial_palce";
    /** The text parts of the mandal add and edit forms, stored under the same names. */
    static final String MANDAL_FIELDS = "name address telephone email country state city community pincode establish_year "
            + "website lattitude longitude mandal_desc";
    /** The text parts of the tirth add and edit forms, stored without their "tirths_" prefix. */
    static final String TIRTH_FIELDS = "country state city community area district tirths_mulnayakji tourist_attraction "
            + "tirths_tirth tirths_trust tirths_address tirths_pincode tirths_phone1 tirths_phone2 tirths_phone3 tirths_fax "
            + "tirths_mobile tirths_old_since tirths_nearest_village_city tirths_nearest_busstop tirths_nearest_airport "
            + "tirths_nearest_railway_st tirths_private_bus_vehicle tirths_board_lodging tirths_bholanshala "
            + "tirths_dharamshala tirths_upasharya tirths_ambilshala tirths_about_history tirths_guidelines "
            + "tirths_lattitude tirths_longitude tirths_near_by_temple website";

    Places(Store store, Server server) {
        super(store, server);
    }

    @Override
    void register(Map<String, Server.Handler> api) {
        api.put("CommunityData", this::communities);
        api.put("Country_all", r -> regionList("Country", "country", "", ""));
        api.put("State_all", r -> regionList("State", "state", "country", r.p("country_id")));
        api.put("City_all", r -> regionList("City", "city", "state", r.p("state_id")));
        api.put("District_all", r -> regionList("District", "district", "state", r.p("state_id")));
        api.put("Area_all", r -> regionList("Area", "area", "city", r.p("city_id")));
        api.put("Panchang_all", this::panchang);
        api.put("Tirthankar24_all", this::tirthankars);
        api.put("Sthavan_all", this::stavans);
        api.put("AcharyaBhagvan_all", this::acharyas);
        api.put("InsertAcharyaBhagvan", this::insertAcharya);
        api.put("UpdateAcharyaBhagvan", this::updateAcharya);
        api.put("MTDataAll", this::names);
        api.put("MTDataCust", this::ownPlaces);
        api.put("Search_all_state", this::states);
        api.put("Search_all_statecity", this::citiesOfState);
        api.put("Search_all_city", this::cities);
        api.put("Search_all_list_MT", this::listInCity);
        api.put("Search_all_nearby", this::nearby);
        api.put("Search_all_nearby_mapMarker", this::mapMarkers);
        api.put("Get_records_by_id", this::record);
        api.put("Search_mt_by_name_All", this::searchByName);
        api.put("Mandal_Member_list", r -> members("mandal", r.p("mandal_id"), r));
        api.put("Tirths_Member_list", r -> members("tirth", r.p("tirths_id"), r));
        api.put("InsertMandalMember", r -> addMember("mandal", r.p("mandal_id"), r));
        api.put("InsertTirthsMember", r -> addMember("tirth", r.p("tirths_id"), r));
        api.put("Search_member_by_name_All", this::searchMembers);
        api.put("InsertMandal", r -> insertPlace("mandal", r));
        api.put("UpdateMandal", r -> updatePlace("mandal", r));
        api.put("InsertTirths", r -> insertPlace("tirth", r));
        api.put("UpdateTirths", r -> updatePlace("tirth", r));
        api.put("DeleteTirthsMember", this::deleteMember);
        api.put("DeleteMandal", r -> deletePlace("mandal", r.p("id")));
        api.put("DeleteTirths", r -> deletePlace("tirth", r.p("id")));
        api.put("InsertMandal_suggestion", r -> suggestion("mandal", r.p("mand_s_custid"), r));
        api.put("InsertTirths_suggestion", r -> suggestion("tirth", r.p("tirths_s_custid"), r));
    }

    /** "mandal" or "tirth" (the app also says "tirths"). */
    static String kind(String type) {
        return type.startsWith("tirth") ? "tirth" : "mandal";
    }

    /** The display name of a mandal or tirth row. */
    static String placeName(String kind, Row t) {
        return t.s(kind.equals("tirth") ? "tirth" : "name");
    }

    Map<String, Object> placeJson(String kind, Row t, String viewer, double[] from, Req r) {
        return kind.equals("tirth") ? tirthJson(t, viewer, from, r) : mandalJson(t, viewer, from, r);
    }

    /** Mandals or tirths of the community filter, by name. */
    List<Row> places(String kind, String community) {
        List<Row> out = new ArrayList<>();
        for (Row t : store.table(kind).all()) if (inCommunities(t, community)) out.add(t);
        out.sort(Comparator.comparing(t -> placeName(kind, t).toLowerCase()));
        return out;
    }

    Map<String, Object> communities(Req r) {
        List<Object> out = new ArrayList<>();
        for (Row c : store.table("community").all()) out.add(copy(c, "id name"));
        return obj("community", out);
    }

    /** Id and name of the rows of a region table, by name; with a parent field only those of parentId. */
    Map<String, Object> regionList(String list, String table, String parent, String parentId) {
        List<Row> rows = parent.isEmpty() ? store.table(table).all()
                : parentId.isEmpty() ? new ArrayList<>() : store.table(table).where(parent, parentId);
        rows.sort(Comparator.comparing(c -> c.s("name").toLowerCase()));
        List<Object> out = new ArrayList<>();
        for (Row c : rows) out.add(copy(c, "id name"));
        return obj(list, out);
    }

    Map<String, Object> panchang(Req r) {
        List<Row> rows = store.table("panchang").all();
        rows.sort(Comparator.comparing(p -> p.s("p_date")));
        List<Object> out = new ArrayList<>();
        for (Row p : rows) out.add(copy(p, "id p_title p_date navkarsi_time chauvihar_time"));
        return obj("Panchang", out);
    }

    Map<String, Object> tirthankars(Req r) {
        List<Object> out = new ArrayList<>();
        for (Row t : store.table("tirthankar").all()) {
            Map<String, Object> m = copy(t, "id tirth_name tirth_desc tirth_heaven tirth_symbol tirth_father tirth_mother "
                    + "tirth_birthplace tirth_gandhar tirth_deathplace tirth_chyavan tirth_janma tirth_diksha "
                    + "tirth_kevalajnana tirth_nirvana tirth_pic");
            m.put("img_path", r.files());
            out.add(m);
        }
        return obj("Tirthankar24", out);
    }

    Map<String, Object> stavans(Req r) {
        List<Object> out = new ArrayList<>();
        for (Row s : store.table("stavan").all()) {
            Map<String, Object> m = copy(s, "id sthavan_title sthavan_audio");
            m.put("audio_path", r.files());
            out.add(m);
        }
        return obj("Sthavan", out);
    }

    /** Gurus of the community filter, paged; isYour = the viewer added the entry. */
    Map<String, Object> acharyas(Req r) {
        List<Row> rows = new ArrayList<>();
        for (Row a : store.table("acharya").all()) if (inCommunities(a, r.p("community"))) rows.add(a);
        return paged("AcharyaBhagvan", page(rows, r.p("next_id"), Row::id), a -> {
            Map<String, Object> o = copy(a, "id name_before_diksha dob birth_place fname mname surname brother sister "
                    + "qualification home_town date_diksha diksha_palce name_after_diksha sect diksha_give_guruname "
                    + "diksha_in_relation guru_brother educ_receive_lang writer_books_written editor lang_publicataion "
                    + "website places_travelled devlok_date place memorial_palce acharya_desc acharya_pic cust_id");
            o.put("community_name", nameList("community", a.s("community")));
            o.put("img_path", r.files());
            o.put("isYour", yn(!r.p("cust_id").isEmpty() && a.s("cust_id").equals(r.p("cust_id"))));
            return o;
        }, r.p("next_id"));
    }

    /** A new guru by cust_id, of the posted community filter (one id or a list, "" or "0" = none). */
    Map<String, Object> insertAcharya(Req r) {
        if (store.customer(r.p("cust_id")) == null) return failed("User not found", "id acharya_pic img_path");
        if (r.p("name_after_diksha").isEmpty()) return failed("Enter the name after diksha", "id acharya_pic img_path");
        List<String> community = ids(r.p("community"));
        community.remove("0");
        Row a = Store.row("cust_id", r.p("cust_id"), "community", String.join(",", community), "created", Store.now());
        for (String k : ACHARYA_FIELDS.split(" ")) a.put(k, r.p(k));
        a.put("acharya_pic", upload(r, "photo", "acharya"));
        store.table("acharya").add(a);
        return obj("status", "success", "msg", "Guru added", "id", a.id(), "acharya_pic", a.s("acharya_pic"), "img_path", r.files());
    }

    /** The creator's edit of a guru: every field, and the picture when a new one came. */
    Map<String, Object> updateAcharya(Req r) {
        Row a = store.table("acharya").get(r.p("id"));
        if (a == null) return failed("Guru not found", "acharya_pic img_path");
        if (!owns(a, r)) return failed("Only the one who added this guru can edit it", "acharya_pic img_path");
        if (r.p("name_after_diksha").isEmpty()) return failed("Enter the name after diksha", "acharya_pic img_path");
        for (String k : ACHARYA_FIELDS.split(" ")) a.put(k, r.p(k));
        String pic = upload(r, "photo", "acharya");
        if (!pic.isEmpty()) a.put("acharya_pic", pic);
        return obj("status", "success", "msg", "Guru updated", "acharya_pic", a.s("acharya_pic"), "img_path", r.files());
    }

    /** Puts the posted fields of a mandal or tirth form into the row. */
    private static void putFields(String kind, Row t, Req r) {
        for (String k : (kind.equals("tirth") ? TIRTH_FIELDS : MANDAL_FIELDS).split(" ")) t.put(k.replaceFirst("^tirths_", ""), r.p(k));
    }

    private static String picField(String kind) {
        return kind.equals("tirth") ? "tirths_pic" : "mandal_pic";
    }

    private static String what(String kind) {
        return kind.equals("tirth") ? "temple" : "mandal";
    }

    /** A new mandal or tirth owned by cust_id, with the posted fields and picture. */
    Map<String, Object> insertPlace(String kind, Req r) {
        if (store.customer(r.p("cust_id")) == null) return failed("User not found", "id");
        if (r.p(kind.equals("tirth") ? "tirths_tirth" : "name").isEmpty()) return failed("Enter the " + what(kind) + " name", "id");
        Row t = Store.row("cust_id", r.p("cust_id"), "created", Store.now());
        putFields(kind, t, r);
        t.put(picField(kind), upload(r, "photo", kind));
        store.table(kind).add(t);
        String msg = kind.equals("tirth") ? "Temple added" : "Mandal added";
        return obj("status", "success", "msg", msg, "id", t.id());
    }

    /** The owner's edit of a mandal or tirth: every posted field, and the picture when a new one came. */
    Map<String, Object> updatePlace(String kind, Req r) {
        String pic = picField(kind);
        Row t = store.table(kind).get(r.p("id"));
        if (t == null) return failed("No such " + what(kind), pic + " img_path");
        if (!owns(t, r)) return failed("Only the owner can edit this " + what(kind), pic + " img_path");
        if (r.p(kind.equals("tirth") ? "tirths_tirth" : "name").isEmpty())
            return failed("Enter the " + what(kind) + " name", pic + " img_path");
        putFields(kind, t, r);
        String file = upload(r, "photo", kind);
        if (!file.isEmpty()) t.put(pic, file);
        String msg = kind.equals("tirth") ? "Temple updated" : "Mandal updated";
        return obj("status", "success", "msg", msg, pic, t.s(pic), "img_path", r.files());
    }

    /** Id and name of every tirth (type tirths) or mandal. */
    Map<String, Object> names(Req r) {
        String kind = kind(r.p("type"));
        List<Object> out = new ArrayList<>();
        for (Row t : places(kind, "")) out.add(obj("id", t.id(), "name", placeName(kind, t)));
        return obj("MTDataAll", out);
    }

    /** The mandals, then the tirths, that cust_id owns or is a member of, by name ("post as" choices). */
    Map<String, Object> ownPlaces(Req r) {
        String me = r.p("cust_id");
        List<Object> out = new ArrayList<>();
        if (store.customer(me) != null)
            for (String kind : new String[]{"mandal", "tirth"})
                for (Row t : places(kind, ""))
                    if (t.s("cust_id").equals(me) || isMember(kind, t.id(), me))
                        out.add(obj("id", t.id(), "name", placeName(kind, t), "type", kind.equals("tirth") ? "tirths" : "mandal"));
        return obj("MTDataCust", out);
    }

    /** Regions (state or city) that hold mandals or tirths of the kind, with both counts, by name. */
    private List<Row> regions(String field, String kind, String community, String stateId) {
        Map<String, Row> out = new LinkedHashMap<>();
        for (String k : new String[]{"mandal", "tirth"})
            for (Row t : places(k, community)) {
                if (!stateId.isEmpty() && !t.s("state").equals(stateId)) continue;
                Row region = store.table(field).get(t.s(field));
                if (region == null) continue;
                Row c = out.computeIfAbsent(region.id(), id -> Store.row("id", id, "name", region.s("name"),
                        "mandal_count", "0", "tirths_count", "0", "has", "no"));
                String count = k.equals("mandal") ? "mandal_count" : "tirths_count";
                c.put(count, String.valueOf(num(c.s(count)) + 1));
                if (k.equals(kind)) c.put("has", "yes");
            }
        List<Row> rows = new ArrayList<>();
        for (Row c : out.values()) if (c.s("has").equals("yes")) rows.add(c);
        rows.sort(Comparator.comparing(c -> c.s("name")));
        return rows;
    }

    private static Map<String, Object> regionJson(String field, Row c) {
        return obj(field + "_id", c.id(), field + "_name", c.s("name"), "mandal_count", c.s("mandal_count"),
                "tirths_count", c.s("tirths_count"));
    }

    Map<String, Object> states(Req r) {
        List<Object> out = new ArrayList<>();
        for (Row c : regions("state", kind(r.p("type")), r.p("community"), "")) out.add(regionJson("state", c));
        return obj("All_state", out);
    }

    Map<String, Object> citiesOfState(Req r) {
        List<Object> out = new ArrayList<>();
        for (Row c : regions("city", kind(r.p("type")), r.p("community"), r.p("stateid"))) out.add(regionJson("city", c));
        return obj("All_city", out);
    }

    Map<String, Object> cities(Req r) {
        List<Row> rows = regions("city", kind(r.p("type")), r.p("community"), "");
        return paged("All_city", page(rows, r.p("next_id"), Row::id), c -> regionJson("city", c), r.p("next_id"));
    }

    /** Mandals or tirths of a city (or state), with distance from origlat/origlon, by name. */
    Map<String, Object> listInCity(Req r) {
        String kind = kind(r.p("type"));
        List<Row> rows = new ArrayList<>();
        for (Row t : places(kind, r.p("community")))
            if ((r.p("city_id").isEmpty() || t.s("city").equals(r.p("city_id")))
                    && (r.p("state_id").isEmpty() || t.s("state").equals(r.p("state_id")))) rows.add(t);
        double[] from = point(r.p("origlat"), r.p("origlon"));
        return paged("All_list_MT", page(rows, r.p("next_id"), Row::id),
                t -> placeJson(kind, t, r.p("cust_id"), from, r), r.p("next_id"));
    }

    /** Mandals or tirths within dist km (default 200) of the point, nearest first (all when no point). */
    List<Row> near(Req r, String kind, double[] from) {
        double dist = 200;
        try {
            dist = Double.parseDouble(r.p("dist"));
        } catch (NumberFormatException ignored) {
        }
        List<Row> rows = new ArrayList<>();
        for (Row t : places(kind, r.p("community"))) {
            double d = km(from, t);
            if (from == null || (d >= 0 && d <= dist)) rows.add(t);
        }
        if (from != null) rows.sort(Comparator.comparingDouble(t -> km(from, t)));
        return rows;
    }

    Map<String, Object> nearby(Req r) {
        String kind = kind(r.p("type"));
        double[] from = point(r.p("origlat"), r.p("origlon"));
        return paged("All_nearby", page(near(r, kind, from), r.p("next_id"), Row::id),
                t -> placeJson(kind, t, r.p("cust_id"), from, r), r.p("next_id"));
    }

    Map<String, Object> mapMarkers(Req r) {
        String kind = kind(r.p("type"));
        double[] from = point(r.p("origlat"), r.p("origlon"));
        List<Object> out = new ArrayList<>();
        for (Row t : near(r, kind, from))
            out.add(obj("id", t.id(), "name", placeName(kind, t), "lattitude", t.s("lattitude"), "longitude", t.s("longitude"),
                    "distance", distance(from, t), "address", t.s("address"), "cityname", name("city", t.s("city")),
                    "statename", name("state", t.s("state")), "countryname", name("country", t.s("country")),
                    "pincode", t.s("pincode"), "img", t.s(kind.equals("tirth") ? "tirths_pic" : "mandal_pic"),
                    "img_path", r.files()));
        return obj("status", status(!out.isEmpty()), "All_nearby", out);
    }

    Map<String, Object> record(Req r) {
        String kind = kind(r.p("type"));
        Row t = store.table(kind).get(r.p("id"));
        List<Object> out = new ArrayList<>();
        if (t != null) out.add(placeJson(kind, t, r.p("cust_id"), null, r));
        return obj("Get_records_by_id", out);
    }

    /**
     * Name search: type mandal or tirths searches that kind only; any other type searches
     * customers, mandals, tirths and the hashtags of posts. img_path is the full picture URL.
     */
    Map<String, Object> searchByName(Req r) {
        String text = r.p("name").replace("#", "").toLowerCase();
        String type = r.p("type");
        double[] from = point(r.p("lattitude"), r.p("longitude"));
        List<Object> out = new ArrayList<>();
        boolean all = !type.equals("mandal") && !type.equals("tirths");
        if (all)
            for (Row c : store.table("customer").all())
                if (c.s("name").toLowerCase().contains(text))
                    out.add(hit(c.id(), c.s("name"), "customer", c.s("photo"), name("city", c.s("city")), "", r));
        for (String kind : new String[]{"mandal", "tirth"}) {
            if (!all && !kind(type).equals(kind)) continue;
            for (Row t : places(kind, ""))
                if (placeName(kind, t).toLowerCase().contains(text))
                    out.add(hit(t.id(), placeName(kind, t), kind.equals("tirth") ? "tirths" : "mandal",
                            t.s(kind.equals("tirth") ? "tirths_pic" : "mandal_pic"), name("city", t.s("city")), distance(from, t), r));
        }
        if (all) {
            Set<String> tags = new LinkedHashSet<>();
            for (Row p : store.table("post").all()) {
                Matcher m = HASHTAG.matcher(p.s("post_desc"));
                while (m.find()) if (m.group(1).toLowerCase().contains(text)) tags.add(m.group(1).toLowerCase());
            }
            for (String tag : tags) out.add(hit(tag, tag, "hashtag", "", "", "", r));
        }
        return obj("status", status(true), "SearchByName", out);
    }

    private static Map<String, Object> hit(String id, String name, String type, String pic, String city, String distance, Req r) {
        return obj("id", id, "name", name, "type", type, "img_path", pic.isEmpty() ? "" : r.files() + pic,
                "cityname", city, "distance", distance);
    }

    /** Members of a mandal or tirth: the owner first (row id -1, not deletable), then the member rows. */
    Map<String, Object> members(String kind, String placeId, Req r) {
        Row t = store.table(kind).get(placeId);
        List<Object> out = new ArrayList<>();
        if (t != null) {
            out.add(memberJson(kind, Store.row("id", "-1", "place_id", placeId, "owner_id", t.s("cust_id"),
                    "cust_id", t.s("cust_id"), "member_type", "Admin"), r));
            for (Row m : store.table("member").where("place_id", placeId))
                if (m.s("kind").equals(kind) && store.customer(m.s("cust_id")) != null) out.add(memberJson(kind, m, r));
        }
        return obj("Member_list", out);
    }

    private Map<String, Object> memberJson(String kind, Row m, Req r) {
        Row c = store.customer(m.s("cust_id"));
        String p = kind.equals("tirth") ? "tirths" : "mandal";
        return obj("id", m.id(), p + "_id", m.s("place_id"), p + "_custid", m.s("owner_id"), "cust_id", m.s("cust_id"),
                "member_type", m.s("member_type"), "custName", c == null ? "" : c.s("name"),
                "custPhoto_path", r.files(), "custPhoto", c == null ? "" : c.s("photo"));
    }

    Map<String, Object> addMember(String kind, String placeId, Req r) {
        Row t = store.table(kind).get(placeId);
        String who = r.p("cust_id");
        if (t == null || store.customer(who) == null) return flat(false, "Not found");
        if (who.equals(t.s("cust_id")) || isMember(kind, placeId, who)) return flat(false, "Already a member");
        String owner = r.p(kind.equals("tirth") ? "tirths_custid" : "mandal_custid");
        store.table("member").add(Store.row("kind", kind, "place_id", placeId, "owner_id", owner.isEmpty() ? t.s("cust_id") : owner,
                "cust_id", who, "member_type", r.p("member_type"), "created", Store.now()));
        Row by = store.customer(owner);
        store.notify(who, owner, "", "member", kind.equals("tirth") ? "tirths" : "mandal",
                (by == null ? "You were" : by.s("name") + " added you") + " as " + r.p("member_type") + " of " + placeName(kind, t));
        return flat(true, "Member added");
    }

    boolean isMember(String kind, String placeId, String custId) {
        for (Row m : store.table("member").where("place_id", placeId))
            if (m.s("kind").equals(kind) && m.s("cust_id").equals(custId)) return true;
        return false;
    }

    /** Customers (but the caller) whose name holds the text, by name; member_pic is the full picture URL. */
    Map<String, Object> searchMembers(Req r) {
        String text = r.p("name").toLowerCase();
        List<Row> rows = new ArrayList<>();
        for (Row c : store.table("customer").all())
            if (!c.id().equals(r.p("cust_id")) && c.s("name").toLowerCase().contains(text)) rows.add(c);
        rows.sort(Comparator.comparing(c -> c.s("name").toLowerCase()));
        List<Object> out = new ArrayList<>();
        for (Row c : rows)
            out.add(obj("id", c.id(), "name", c.s("name"), "member_pic", c.s("photo").isEmpty() ? "" : r.files() + c.s("photo")));
        return obj("SearchMember", out);
    }

    /** Deletes a mandal or tirth member row (one id space for both). */
    Map<String, Object> deleteMember(Req r) {
        return store.table("member").remove(r.p("id")) ? flat(true, "Member deleted") : flat(false, "Member not found");
    }

    /** Deletes a mandal or tirth with its members, follows and posts. */
    Map<String, Object> deletePlace(String kind, String id) {
        if (!store.table(kind).remove(id)) return flat(false, "Not found");
        for (Row m : store.table("member").where("place_id", id)) if (m.s("kind").equals(kind)) store.table("member").remove(m.id());
        for (Row f : store.table("follow").where("type_id", id)) if (f.s("follow_type").equals(kind)) store.table("follow").remove(f.id());
        String postType = kind.equals("tirth") ? "tirths" : "mandal";
        for (Row p : store.table("post").where("post_type_id", id)) if (p.s("post_type").equals(postType)) store.removePost(p.id());
        return flat(true, "Deleted");
    }

    /** Keeps an edit suggestion (all fields as sent) for moderation; the mandal or tirth is unchanged. */
    Map<String, Object> suggestion(String kind, String custId, Req r) {
        if (store.table(kind).get(r.p("id")) == null || store.customer(custId) == null) return flat(false, "Not found");
        Row s = new Row();
        s.putAll(r.params);
        s.remove("id");
        s.put("kind", kind);
        s.put("place_id", r.p("id"));
        s.put("cust_id", custId);
        s.put("created", Store.now());
        store.table("suggestion").add(s);
        return flat(true, "Your edit is under review");
    }
}
