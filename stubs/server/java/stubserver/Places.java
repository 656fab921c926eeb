// Replacement server: mandals, tirths, members, edit suggestions, search, region lists and the reference lists.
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

    Places(Store store, Server server) {
        super(store, server);
    }

    @Override
    void register(Map<String, Server.Handler> api) {
        api.put("CommunityData", this::communities);
        api.put("Panchang_all", this::panchang);
        api.put("Tirthankar24_all", this::tirthankars);
        api.put("Sthavan_all", this::stavans);
        api.put("AcharyaBhagvan_all", this::acharyas);
        api.put("MTDataAll", this::names);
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
        Map<String, Object> m = paged("AcharyaBhagvan", page(rows, r.p("next_id"), Row::id), a -> {
            Map<String, Object> o = copy(a, "id name_before_diksha dob birth_place fname mname surname brother sister "
                    + "qualification home_town date_diksha diksha_palce name_after_diksha sect diksha_give_guruname "
                    + "diksha_in_relation guru_brother educ_receive_lang writer_books_written editor lang_publicataion "
                    + "website places_travelled devlok_date place memorial_palce acharya_desc acharya_pic cust_id");
            o.put("community_name", name("community", a.s("community")));
            o.put("img_path", r.files());
            o.put("isYour", yn(!r.p("cust_id").isEmpty() && a.s("cust_id").equals(r.p("cust_id"))));
            return o;
        }, r.p("next_id"));
        return m;
    }

    /** Id and name of every tirth (type tirths) or mandal. */
    Map<String, Object> names(Req r) {
        String kind = kind(r.p("type"));
        List<Object> out = new ArrayList<>();
        for (Row t : places(kind, "")) out.add(obj("id", t.id(), "name", placeName(kind, t)));
        return obj("MTDataAll", out);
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
        Map<String, Object> m = paged("All_city", page(rows, r.p("next_id"), Row::id), c -> regionJson("city", c), r.p("next_id"));
        return m;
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
            for (String tag : tags) out.add(hit(tag, "#" + tag, "hashtag", "", "", "", r));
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
        if (who.equals(t.s("cust_id"))) return flat(false, "Already a member");
        for (Row m : store.table("member").where("place_id", placeId))
            if (m.s("kind").equals(kind) && m.s("cust_id").equals(who)) return flat(false, "Already a member");
        String owner = r.p(kind.equals("tirth") ? "tirths_custid" : "mandal_custid");
        store.table("member").add(Store.row("kind", kind, "place_id", placeId, "owner_id", owner.isEmpty() ? t.s("cust_id") : owner,
                "cust_id", who, "member_type", r.p("member_type"), "created", Store.now()));
        Row by = store.customer(owner);
        store.notify(who, owner, "", "member", kind.equals("tirth") ? "tirths" : "mandal",
                (by == null ? "You were" : by.s("name") + " added you") + " as " + r.p("member_type") + " of " + placeName(kind, t));
        return flat(true, "Member added");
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
