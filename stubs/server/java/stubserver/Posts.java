// Replacement server: timeline posts, likes, comments, shares, tags, spam reports, galleries and video categories.
package stubserver;

import stubserver.Server.Req;
import stubserver.Store.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Posts extends Api {

    private static final Pattern HASHTAG = Pattern.compile("#([\\p{L}\\p{N}_]+)");

    Posts(Store store, Server server) {
        super(store, server);
    }

    @Override
    void register(Map<String, Server.Handler> api) {
        api.put("TimelinepostAll", this::timeline);
        api.put("TimelinepostAllHashTag", this::hashtagTimeline);
        api.put("VideoTimelinepostAll", this::videoTimeline);
        api.put("PostgalleryList", this::gallery);
        api.put("TimelinePostInsert", this::insert);
        api.put("TimelinePostDelete", this::delete);
        api.put("TimelinePostLikeDislike", this::likeToggle);
        api.put("TimelinePostlikeList", this::likes);
        api.put("TimelinePostCommentInsert", this::commentInsert);
        api.put("TimelinePostCommentList", this::comments);
        api.put("TimelinePostCommentDelete", this::commentDelete);
        api.put("TimelinePostshareInsert", this::share);
        api.put("TimelinePostshareList", this::shares);
        api.put("TimelinePostFriendTagsList", this::tagged);
        api.put("Timelinepost_Spam", this::spam);
        api.put("video_cat_All", this::videoCategories);
    }

    /** Follow type (user, mandal, tirth) of a poster type (customer, mandal, tirths). */
    static String followType(String postType) {
        return postType.equals("customer") ? "user" : postType.equals("tirths") ? "tirth" : postType;
    }

    /** Name and picture of a poster identity (customer, mandal or tirths with its id). */
    String[] identity(String type, String id) {
        Row c = type.equals("customer") ? store.customer(id) : null;
        if (c != null) return new String[]{c.s("name"), c.s("photo")};
        Row m = type.equals("mandal") ? store.mandal(id) : null;
        if (m != null) return new String[]{m.s("name"), m.s("mandal_pic")};
        Row t = type.equals("tirths") ? store.tirth(id) : null;
        if (t != null) return new String[]{t.s("tirth"), t.s("tirths_pic")};
        return new String[]{"", ""};
    }

    /** A timeline post as every timeline reads it, with counts and the viewer's like. */
    Map<String, Object> postJson(Row p, String viewer, Req r) {
        Map<String, Object> m = copy(p, "post_type post_type_id cust_id post_desc post_image path_type videothumbnail "
                + "youtubeid videoid tag_friends_id share_post_type share_post_type_id share_post_type_name "
                + "with_mandal_id with_mandal_name at_tirths_id at_tirths_name");
        m.put("tmlp_id", p.id());
        m.put("is_share", yn(p.s("is_share").equals("yes")));
        m.put("tag_friends", String.valueOf(ids(p.s("tag_friends_id")).size()));
        m.put("created_date", Store.date(p.s("created")));
        m.put("img_path", r.files());
        String[] who = identity(p.s("post_type"), p.s("post_type_id"));
        m.put("Post_Type_Name", who[0]);
        m.put("Post_Type_UserPic", who[1]);
        m.put("Post_Type_UserPicPath", r.files());
        List<Row> likes = store.table("like").where("tmlp_id", p.id());
        boolean liked = false;
        List<Object> names = new ArrayList<>();
        for (int i = likes.size() - 1; i >= 0; i--) {
            Row c = store.customer(likes.get(i).s("cust_id"));
            liked |= likes.get(i).s("cust_id").equals(viewer);
            if (c != null) names.add(obj("custId", c.id(), "custName", c.s("name")));
        }
        m.put("userLike", yn(liked));
        m.put("Postlikecommentshare", obj("tirthsLike", String.valueOf(likes.size()),
                "tirthsComment", String.valueOf(store.commentCount(p.id())), "tirthsShare", String.valueOf(store.shareCount(p.id()))));
        m.put("PostlikeName", names);
        return m;
    }

    /** A page of the posts that pass the filter, newest first. */
    private Map<String, Object> posts(Req r, String viewer, Predicate<Row> keep) {
        List<Row> rows = new ArrayList<>();
        for (Row p : store.table("post").all()) if (keep.test(p)) rows.add(p);
        List<Row> pg = page(after(rows, r.p("next_id"), true), "", Row::id);
        return paged("PostTimeline", pg, p -> postJson(p, viewer, r), r.p("next_id"));
    }

    private static boolean postedAs(Row p, String type, String id) {
        return p.s("post_type").equals(type) && p.s("post_type_id").equals(id);
    }

    /**
     * Profile timelines: posts of one poster identity (protimeline_type/_id, else post_type/_id).
     * Home feed (no identity): the viewer's own posts, posts of what the viewer follows and posts
     * the viewer is tagged in.
     */
    Map<String, Object> timeline(Req r) {
        String viewer = r.p("login_cust_id").isEmpty() ? r.p("cust_id") : r.p("login_cust_id");
        String type = r.p("protimeline_type").isEmpty() ? r.p("post_type") : r.p("protimeline_type");
        String id = r.p("protimeline_id").isEmpty() ? r.p("post_type_id") : r.p("protimeline_id");
        if (!type.isEmpty()) return posts(r, viewer, p -> postedAs(p, type, id));
        return posts(r, viewer, p -> p.s("cust_id").equals(viewer) || postedAs(p, "customer", viewer)
                || store.follow(viewer, followType(p.s("post_type")), p.s("post_type_id")) != null
                || ids(p.s("tag_friends_id")).contains(viewer));
    }

    Map<String, Object> hashtagTimeline(Req r) {
        String tag = r.p("hashtag").replace("#", "");
        return posts(r, r.p("login_cust_id"), p -> {
            Matcher m = HASHTAG.matcher(p.s("post_desc"));
            while (m.find()) if (m.group(1).equalsIgnoreCase(tag)) return true;
            return false;
        });
    }

    static boolean isVideo(Row p) {
        return p.s("path_type").equals("video") || !p.s("youtubeid").isEmpty();
    }

    /** Video and YouTube posts of everyone, of one category unless videotype_id is "all". */
    Map<String, Object> videoTimeline(Req r) {
        String cat = r.p("videotype_id");
        return posts(r, r.p("login_cust_id"), p -> isVideo(p)
                && (cat.isEmpty() || cat.equals("all") || p.s("videoid").equals(cat)));
    }

    /** Pictures and videos of a mandal or tirth (post_type/_id), else of the customer cust_id. */
    Map<String, Object> gallery(Req r) {
        String type = r.p("post_type").isEmpty() ? "customer" : r.p("post_type");
        String id = r.p("post_type").isEmpty() ? r.p("cust_id") : r.p("post_type_id");
        List<Row> rows = new ArrayList<>();
        for (Row p : store.table("post").all())
            if (postedAs(p, type, id) && (isVideo(p) || p.s("path_type").equals("image"))) rows.add(p);
        List<Row> pg = page(after(rows, r.p("next_id"), true), "", Row::id);
        return paged("Postgallery", pg, p -> {
            Map<String, Object> m = copy(p, "post_image path_type youtubeid videoid videothumbnail");
            m.put("tmlp_id", p.id());
            m.put("img_path", r.files());
            return m;
        }, r.p("next_id"));
    }

    /** A new post by cust_id as the customer or as a mandal or tirth (post_type/_id). */
    Map<String, Object> insert(Req r) {
        String me = r.p("cust_id");
        String type = r.p("post_type").isEmpty() ? "customer" : r.p("post_type");
        String id = r.p("post_type_id").isEmpty() && type.equals("customer") ? me : r.p("post_type_id");
        if (store.customer(me) == null || identity(type, id)[0].isEmpty())
            return obj("id", "", "status", "failed", "msg", "Unknown poster");
        String photo = r.p("photo");
        if (r.p("post_desc").isEmpty() && photo.isEmpty() && r.p("youtubeid").isEmpty()
                && r.p("with_mandal_id").isEmpty() && r.p("at_tirths_id").isEmpty())
            return obj("id", "", "status", "failed", "msg", "Nothing to post");
        String pathType = !r.p("path_type").isEmpty() ? r.p("path_type") : photo.isEmpty() ? "text" : "image";
        Row p = Store.row("post_type", type, "post_type_id", id, "cust_id", me, "post_desc", r.p("post_desc"),
                "post_image", photo, "path_type", pathType, "videothumbnail", r.p("videothumbnail"),
                "youtubeid", r.p("youtubeid"), "videoid", r.p("videoid"), "tag_friends_id", r.p("tag_friends_id"),
                "with_mandal_id", r.p("with_mandal_id"), "with_mandal_name", r.p("with_mandal_name"),
                "at_tirths_id", r.p("at_tirths_id"), "at_tirths_name", r.p("at_tirths_name"),
                "is_share", "no", "created", Store.now());
        store.table("post").add(p);
        String who = store.customer(me).s("name");
        for (String friend : ids(p.s("tag_friends_id")))
            store.notify(friend, me, p.id(), "tag", type, who + " tagged you in a post");
        return obj("id", p.id(), "status", "success", "msg", "Posted on timeline");
    }

    Map<String, Object> delete(Req r) {
        String id = r.p("id");
        boolean ok = store.removePost(id);
        return obj("status", ok ? "success" : "failed", "id", id, "msg", ok ? "Post deleted" : "Post not found");
    }

    Map<String, Object> likeToggle(Req r) {
        Row p = store.post(r.p("tmlp_id"));
        String me = r.p("cust_id");
        if (p == null || store.customer(me) == null) return obj("status", "failed", "msg", "Post not found", "likedislike", "");
        for (Row l : store.table("like").where("tmlp_id", p.id()))
            if (l.s("cust_id").equals(me)) {
                store.table("like").remove(l.id());
                for (Row n : store.table("notification").where("tmlp_id", p.id()))
                    if (n.s("notifytype").equals("like") && n.s("cust_id").equals(me)) store.table("notification").remove(n.id());
                return obj("status", "success", "msg", "Unliked", "likedislike", "no");
            }
        store.table("like").add(Store.row("tmlp_id", p.id(), "cust_id", me, "created", Store.now()));
        store.notify(p.s("cust_id"), me, p.id(), "like", p.s("post_type"), store.customer(me).s("name") + " likes your post");
        return obj("status", "success", "msg", "Liked", "likedislike", "yes");
    }

    /** Likers of a post, newest first, with follow state relative to cust_id. */
    Map<String, Object> likes(Req r) {
        List<Row> rows = after(store.table("like").where("tmlp_id", r.p("tmlp_id")), "", true);
        return paged("TimelinePostlikeList", page(rows, r.p("next_id"), Row::id), l -> {
            Map<String, Object> m = personJson(l.s("cust_id"), r.p("cust_id"), r);
            m.put("tmlplike_id", l.id());
            m.put("is_yourLike", yn(l.s("cust_id").equals(r.p("cust_id"))));
            m.put("postid", l.s("tmlp_id"));
            m.put("posttype", r.p("tmlp_type"));
            return m;
        }, r.p("next_id"));
    }

    Map<String, Object> commentInsert(Req r) {
        Row p = store.post(r.p("tmlp_id"));
        String me = r.p("cust_id"), text = r.p("tmlp_comment");
        if (p == null || store.customer(me) == null) return obj("id", "", "status", "failed", "msg", "Post not found");
        if (text.isEmpty()) return obj("id", "", "status", "failed", "msg", "Write a comment");
        Row c = store.table("comment").add(Store.row("tmlp_id", p.id(), "cust_id", me, "comment", text, "created", Store.now()));
        store.notify(p.s("cust_id"), me, p.id(), "comment", p.s("post_type"),
                store.customer(me).s("name") + " commented on your post: " + text);
        return obj("id", c.id(), "status", "success", "msg", "Comment posted");
    }

    /** Comments of a post, oldest first; the cursor is the last comment seen ("rows after"). */
    Map<String, Object> comments(Req r) {
        Row p = store.post(r.p("tmlp_id"));
        String viewer = r.p("cust_id"), owner = p == null ? "" : p.s("cust_id");
        List<Row> rows = after(store.table("comment").where("tmlp_id", r.p("tmlp_id")), r.p("next_id"), false);
        return paged("TimelinePostCommentList", page(rows, "", Row::id), c -> {
            Row who = store.customer(c.s("cust_id"));
            return obj("commentID", c.id(), "CommentDesc", c.s("comment"), "commentDatetime", Store.date(c.s("created")),
                    "commentDatetimeAgo", Store.ago(c.s("created")), "customerName", who == null ? "" : who.s("name"),
                    "customerImage", who == null ? "" : who.s("photo"), "img_path", r.files(),
                    "is_yourComment", yn(c.s("cust_id").equals(viewer)), "postUserId", yn(!owner.isEmpty() && owner.equals(viewer)),
                    "is_timelinePostUser", yn(c.s("cust_id").equals(owner)), "timelinePostUser", owner);
        }, r.p("next_id"));
    }

    Map<String, Object> commentDelete(Req r) {
        String id = r.p("id");
        boolean ok = store.table("comment").remove(id);
        return obj("status", ok ? "success" : "failed", "id", id, "msg", ok ? "Comment deleted" : "Comment not found");
    }

    /** Shares a post onto the sharer's timeline as a new post that names the original poster. */
    Map<String, Object> share(Req r) {
        Row p = store.post(r.p("tmlp_id"));
        String me = r.p("cust_id");
        if (p == null || store.customer(me) == null) return obj("status", "failed", "id", "", "msg", "Post not found");
        boolean reshare = p.s("is_share").equals("yes");
        String type = reshare ? p.s("share_post_type") : p.s("post_type");
        String id = reshare ? p.s("share_post_type_id") : p.s("post_type_id");
        Row s = Store.row("post_type", "customer", "post_type_id", me, "cust_id", me, "post_desc", p.s("post_desc"),
                "post_image", p.s("post_image"), "path_type", p.s("path_type"), "videothumbnail", p.s("videothumbnail"),
                "youtubeid", p.s("youtubeid"), "videoid", p.s("videoid"), "is_share", "yes", "share_post_type", type,
                "share_post_type_id", id, "share_post_type_name", reshare ? p.s("share_post_type_name") : identity(type, id)[0],
                "created", Store.now());
        store.table("post").add(s);
        store.table("share").add(Store.row("tmlp_id", p.id(), "cust_id", me, "post_type", p.s("post_type"),
                "post_id", s.id(), "created", Store.now()));
        store.notify(p.s("cust_id"), me, p.id(), "share", p.s("post_type"), store.customer(me).s("name") + " shared your post");
        return obj("status", "success", "id", s.id(), "msg", "Post shared on your timeline");
    }

    /** Customers who shared a post, newest first. */
    Map<String, Object> shares(Req r) {
        List<Row> rows = after(store.table("share").where("tmlp_id", r.p("tmlp_id")), "", true);
        return paged("TimelinePostshareList", page(rows, r.p("next_id"), Row::id), s -> {
            Map<String, Object> m = personJson(s.s("cust_id"), r.p("cust_id"), r);
            m.put("tmlp_id", s.s("tmlp_id"));
            m.put("post_type", s.s("post_type"));
            return m;
        }, r.p("next_id"));
    }

    /** The tagged friends (comma id list) with the viewer's follow state ("" for the viewer). */
    Map<String, Object> tagged(Req r) {
        List<Object> out = new ArrayList<>();
        for (String id : ids(r.p("tag_friends"))) {
            if (store.customer(id) == null) continue;
            Map<String, Object> m = personJson(id, r.p("cust_id"), r);
            m.put("id", id);
            if (id.equals(r.p("cust_id"))) m.put("follow", "");
            out.add(m);
        }
        return obj("status", status(!out.isEmpty()), "TimelinePostFriendTagsList", out);
    }

    Map<String, Object> spam(Req r) {
        if (store.post(r.p("tmlp_id")) == null) return flat(false, "Post not found");
        for (Row s : store.table("spam").where("tmlp_id", r.p("tmlp_id")))
            if (s.s("cust_id").equals(r.p("cust_id"))) return flat(true, "You have already reported this post");
        store.table("spam").add(Store.row("tmlp_id", r.p("tmlp_id"), "cust_id", r.p("cust_id"), "created", Store.now()));
        Store.log("spam report on post " + r.p("tmlp_id") + " by customer " + r.p("cust_id"));
        return flat(true, "Thanks for reporting this post");
    }

    Map<String, Object> videoCategories(Req r) {
        List<Object> out = new ArrayList<>();
        for (Row c : store.table("video_cat").all()) out.add(obj("video_id", c.id(), "name", c.s("name")));
        return obj("video_cat", out);
    }
}
