// Replacement server: sign-up, OTP and e-mail checks, log-in, passwords, profiles, settings, follows and notifications.
package stubserver;

import stubserver.Server.Req;
import stubserver.Store.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Accounts extends Api {

    Accounts(Store store, Server server) {
        super(store, server);
    }

    @Override
    void register(Map<String, Server.Handler> api) {
        api.put("InsertCustomer", this::insertCustomer);
        api.put("Login_Fb_GG", this::login);
        api.put("SendOtp", this::sendOtp);
        api.put("SendOtp_verify", this::sendOtpVerify);
        api.put("mailSend", this::mailSend);
        api.put("Sendmail_verify", this::sendmailVerify);
        api.put("ChangeEmailID", this::changeEmail);
        api.put("ChangeMobileNo", this::changeMobile);
        api.put("ChangePassword", this::changePassword);
        api.put("ForgotPassword", this::forgotPassword);
        api.put("EmailID", this::emailId);
        api.put("MobileNo", this::mobileNo);
        api.put("CustomerProfile", this::customerProfile);
        api.put("UpdateCustomer", this::updateCustomer);
        api.put("UploadCustomerPhoto", this::uploadPhoto);
        api.put("customer_setting", this::customerSetting);
        api.put("DeleteCustomer", this::deleteCustomer);
        api.put("FBAccessToken", this::fbAccessToken);
        api.put("Fb_follow_fndList", this::fbFollowList);
        api.put("NewFbFriendNotify", this::newFbFriendNotify);
        api.put("MyContactList", this::contactList);
        api.put("MyContactListInvite", this::contactInvite);
        api.put("Follow", this::follow);
        api.put("Unfollow", this::unfollow);
        api.put("follow_fndList_followers", this::followers);
        api.put("follow_fndList_following", this::following);
        api.put("Notification_detail", this::notifications);
        api.put("Notification_read", this::notificationsRead);
    }

    /** The first customer whose field equals the (non-empty) value, or null. */
    Row findBy(String field, String value) {
        if (value.isEmpty()) return null;
        for (Row c : store.table("customer").all()) if (c.s(field).equalsIgnoreCase(value)) return c;
        return null;
    }

    Map<String, Object> insertCustomer(Req r) {
        if (findBy("emailid", r.p("email")) != null || findBy("mobile", r.p("mobile")) != null)
            return obj("status", "failed", "msg", "User already registered", "id", "");
        String type = r.p("register_type").isEmpty() ? "inapp" : r.p("register_type");
        Row c = Store.row("name", r.p("name"), "mobile", r.p("mobile"), "isdcode", r.p("isdcode"), "emailid", r.p("email"),
                "password", r.p("password"), "gender", r.p("gender"), "photo", r.p("photo"), "register_type", type,
                "oauth_uid", r.p("oauth_uid"), "country", r.p("country"), "state", r.p("state"), "city", r.p("city"),
                "community", r.p("community"), "mandal", r.p("mandal"), "tirths", r.p("tirths"),
                "cust_about", r.p("cust_about"), "tapasiya", r.p("tapasiya"), "mobile_verified", "no",
                "email_verified", yn(!type.equals("inapp")), "created", Store.now());
        store.table("customer").add(c);
        Store.log("new customer " + c.id() + " (" + type + "): " + c.s("name"));
        return obj("status", "success", "msg", "Registered successfully", "id", c.id());
    }

    /** Log-in for every register type; refuses unverified mobiles (all types) and e-mails (in-app). */
    Map<String, Object> login(Req r) {
        String type = r.p("register_type").isEmpty() ? "inapp" : r.p("register_type");
        Row c;
        if (type.equals("inapp")) {
            c = r.p("email").isEmpty() ? findBy("mobile", r.p("mobile")) : findBy("emailid", r.p("email"));
            if (c == null || !c.s("password").equals(r.p("password")) || r.p("password").isEmpty())
                return wrap("LoginDetails", obj("status", "failed", "msg", "Invalid emailid or password.",
                        "mobile", r.p("mobile"), "id", "", "email", r.p("email"), "isdcode", ""));
        } else {
            c = findBy("oauth_uid", r.p("oauth_uid"));
            if (c == null) c = findBy("emailid", r.p("email"));
            if (c == null) c = findBy("mobile", r.p("mobile"));
            if (c == null)
                return wrap("LoginDetails", obj("status", "failed", "msg", "User not registered.",
                        "mobile", "", "id", "", "email", r.p("email"), "isdcode", ""));
            if (c.s("oauth_uid").isEmpty()) c.put("oauth_uid", r.p("oauth_uid"));
            String photo = r.p("photo");
            if (!photo.isEmpty() && !photo.contains("/")) c.put("photo", photo);
        }
        String refusal = !c.s("mobile_verified").equals("yes") ? "mobile not verify."
                : type.equals("inapp") && !c.s("email_verified").equals("yes") ? "emailid not verify." : "";
        if (!refusal.isEmpty())
            return wrap("LoginDetails", obj("status", "failed", "msg", refusal, "id", c.id(),
                    "mobile", c.s("mobile"), "email", c.s("emailid"), "isdcode", c.s("isdcode")));
        Map<String, Object> m = customerJson(c, "", r);
        m.put("status", "success");
        m.put("msg", "Login successful.");
        return wrap("LoginDetails", m);
    }

    /** Stands in for the SMS gateway: a 4-digit OTP, remembered per mobile and printed. */
    Map<String, Object> sendOtp(Req r) {
        String mobile = r.p("mobile");
        if (mobile.isEmpty()) return flat(false, "Enter a mobile number");
        String otp = String.format("%04d", store.random.nextInt(10000));
        store.otps.put(mobile, otp);
        store.lastOtp = otp;
        Store.log("SMS to " + r.p("isd_code") + mobile + ": your OTP is " + otp);
        return flat(true, "OTP sent to " + r.p("isd_code") + " " + mobile);
    }

    Map<String, Object> sendOtpVerify(Req r) {
        String otp = store.otps.get(r.p("mobile"));
        if (otp == null || !otp.equals(r.p("otp"))) return flat(false, "Invalid OTP");
        Row c = store.customer(r.p("id"));
        if (c == null) c = findBy("mobile", r.p("mobile"));
        if (c == null) return flat(false, "User not found");
        store.otps.remove(r.p("mobile"));
        c.put("mobile", r.p("mobile"));
        c.put("mobile_verified", "yes");
        return flat(true, "Mobile number verified");
    }

    /** Stands in for the mail server: prints a link that marks the address verified when opened. */
    Map<String, Object> mailSend(Req r) {
        Row c = findBy("emailid", r.p("email"));
        if (c == null) return flat(false, "Email ID not registered");
        String token = UUID.randomUUID().toString().replace("-", "");
        store.mailTokens.put(token, c.id());
        String link = "http://localhost:" + server.port() + "/verify?token=" + token;
        store.lastVerifyLink = link;
        Store.log("Mail to " + c.s("emailid") + " (" + r.p("name") + "): open " + link + " to verify your e-mail");
        return flat(true, "Verification mail sent to " + c.s("emailid"));
    }

    Map<String, Object> sendmailVerify(Req r) {
        Row c = store.customer(r.p("id"));
        if (c == null) return flat(false, "User not found");
        return c.s("email_verified").equals("yes") ? flat(true, "Email verified") : flat(false, "Email not verified yet");
    }

    Map<String, Object> changeEmail(Req r) {
        Row c = store.customer(r.p("uid"));
        Row other = findBy("emailid", r.p("email"));
        if (c == null || r.p("email").isEmpty()) return wrap("Changeemailid", flat(false, "Invalid request"));
        if (other != null && other != c) return wrap("Changeemailid", flat(false, "Email ID already registered"));
        if (!c.s("emailid").equalsIgnoreCase(r.p("email"))) c.put("email_verified", "no");
        c.put("emailid", r.p("email"));
        return wrap("Changeemailid", flat(true, "Email ID changed"));
    }

    Map<String, Object> changeMobile(Req r) {
        Row c = store.customer(r.p("uid"));
        Row other = findBy("mobile", r.p("mobile"));
        if (c == null || r.p("mobile").isEmpty()) return wrap("Changemobile", flat(false, "Invalid request"));
        if (other != null && other != c) return wrap("Changemobile", flat(false, "Mobile number already registered"));
        if (!c.s("mobile").equals(r.p("mobile"))) c.put("mobile_verified", "no");
        c.put("mobile", r.p("mobile"));
        return wrap("Changemobile", flat(true, "Mobile number changed"));
    }

    Map<String, Object> changePassword(Req r) {
        Row c = store.customer(r.p("uid"));
        if (c == null || !c.s("password").equals(r.p("current_password")))
            return wrap("ChangePassword", flat(false, "Current password is wrong"));
        if (r.p("password").isEmpty()) return wrap("ChangePassword", flat(false, "Enter a new password"));
        c.put("password", r.p("password"));
        return wrap("ChangePassword", flat(true, "Password changed"));
    }

    /** Sets a new password and "mails" it (prints it). */
    Map<String, Object> forgotPassword(Req r) {
        Row c = findBy("emailid", r.p("email"));
        if (c == null) c = findBy("mobile", r.p("email"));
        if (c == null) return wrap("ForgotPassword", flat(false, "Email ID not registered"));
        StringBuilder pw = new StringBuilder();
        while (pw.length() < 8) pw.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(store.random.nextInt(31)));
        c.put("password", pw.toString());
        store.lastNewPassword = pw.toString();
        Store.log("Mail to " + c.s("emailid") + ": your new password is " + pw);
        return wrap("ForgotPassword", flat(true, "A new password has been sent to " + c.s("emailid")));
    }

    Map<String, Object> emailId(Req r) {
        return findBy("emailid", r.p("emailid")) != null ? flat(false, "Email ID Exists") : flat(true, "Email ID available");
    }

    Map<String, Object> mobileNo(Req r) {
        return findBy("mobile", r.p("mobile")) != null ? flat(false, "Mobile number already registered")
                : flat(true, "Mobile number available");
    }

    Map<String, Object> customerProfile(Req r) {
        Row c = store.customer(r.p("id"));
        if (c == null) {
            Map<String, Object> m = customerJson(new Row(), r.p("cust_id"), r);
            m.put("status", "failed");
            return wrap("Customer", m);
        }
        Map<String, Object> m = customerJson(c, r.p("cust_id"), r);
        m.put("status", "success");
        return wrap("Customer", m);
    }

    /** The profile form: every field as sent ("" clears); mobile, password and photo change elsewhere. */
    Map<String, Object> updateCustomer(Req r) {
        Row c = store.customer(r.p("cust_id"));
        if (c == null) return flat(false, "User not found");
        Row other = findBy("emailid", r.p("email"));
        if (other != null && other != c) return flat(false, "Email ID Exists");
        c.put("emailid", r.p("email"));
        for (String k : "name gender country state city community mandal tirths cust_about tapasiya".split(" ")) c.put(k, r.p(k));
        return flat(true, "Profile updated");
    }

    /** A new profile picture (file part photo), kept under a new unique name. */
    Map<String, Object> uploadPhoto(Req r) {
        Row c = store.customer(r.p("cust_id"));
        if (c == null) return failed("User not found", "photo");
        String photo = upload(r, "photo", "customer");
        if (photo.isEmpty()) return failed("No photo received", "photo");
        c.put("photo", photo);
        return obj("status", "success", "msg", "Profile photo updated", "photo", photo);
    }

    Map<String, Object> customerSetting(Req r) {
        Row c = store.customer(r.p("cust_id"));
        if (c == null) return flat(false, "User not found");
        c.put("distance", r.p("set_km"));
        c.put("cust_setting_community", r.p("community"));
        c.put("notify_chauvihar", r.p("notify_chauvihar"));
        c.put("notify_navkarshi", r.p("notify_navkarshi"));
        return flat(true, "Settings saved");
    }

    /** Removes the customer with their posts, likes, comments, shares, follows, memberships, tags and notifications. */
    Map<String, Object> deleteCustomer(Req r) {
        String id = r.p("cust_id");
        if (!store.table("customer").remove(id)) return flat(false, "User not found");
        for (Row p : store.table("post").all()) {
            List<String> tagged = ids(p.s("tag_friends_id"));
            if (p.s("cust_id").equals(id) || (p.s("post_type").equals("customer") && p.s("post_type_id").equals(id))) store.removePost(p.id());
            else if (tagged.remove(id)) p.put("tag_friends_id", String.join(",", tagged));
        }
        for (String t : "like comment share spam notification follow member invite suggestion".split(" "))
            for (Row x : store.table(t).where("cust_id", id)) store.table(t).remove(x.id());
        for (Row n : store.table("notification").where("to_id", id)) store.table("notification").remove(n.id());
        for (Row f : store.table("follow").where("type_id", id))
            if (f.s("follow_type").equals("user")) store.table("follow").remove(f.id());
        Store.log("customer " + id + " deleted");
        return flat(true, "Account deleted");
    }

    Map<String, Object> fbAccessToken(Req r) {
        Row c = store.customer(r.p("cust_id"));
        if (c == null) return wrap("FBAccessToken", obj("status", "failed", "msg", "User not found", "fb_access_token", ""));
        if (!r.p("fb_access_token").isEmpty()) c.put("fb_access_token", r.p("fb_access_token"));
        return wrap("FBAccessToken", obj("status", "success", "msg", "", "fb_access_token", c.s("fb_access_token")));
    }

    /** App users among the given Facebook ids, with the viewer's follow state. */
    Map<String, Object> fbFollowList(Req r) {
        List<String> fb = ids(r.p("FbID"));
        List<Object> out = new ArrayList<>();
        for (Row c : store.table("customer").all())
            if (fb.contains(c.s("oauth_uid")) && !c.id().equals(r.p("cust_id")))
                out.add(obj("id", c.id(), "name", c.s("name"), "photo", c.s("photo"), "img_path", r.files(),
                        "you_follow", yn(store.follow(r.p("cust_id"), "user", c.id()) != null)));
        return obj("Fb_follow", out);
    }

    Map<String, Object> newFbFriendNotify(Req r) {
        List<String> fb = ids(r.p("fb_ids"));
        int n = 0;
        for (Row c : store.table("customer").all())
            if (fb.contains(c.s("oauth_uid")) && !c.id().equals(r.p("cust_id"))) {
                store.notify(c.id(), r.p("cust_id"), "", "fbfriend", "customer",
                        "Your Facebook friend " + r.p("cust_name") + " joined");
                n++;
            }
        return flat(true, n + " friends notified");
    }

    /**
     * One row per phone number sent: app users first (with the follow state of custid), then the
     * other numbers ("invited" once custid invited that number, else "invite"), each in the order sent.
     */
    Map<String, Object> contactList(Req r) {
        String me = r.p("custid");
        List<Object> users = new ArrayList<>(), others = new ArrayList<>();
        for (String number : ids(r.p("contactnumber"))) {
            Row c = byPhone(number);
            if (c != null) {
                users.add(obj("contactnumber", number, "id", c.id(), "name", c.s("name"), "photo", c.s("photo"),
                        "img_path", r.files(), "following", yn(store.follow(me, "user", c.id()) != null)));
                continue;
            }
            boolean invited = false;
            for (Row i : store.table("invite").where("cust_id", me)) invited |= i.s("contactnumber").equals(number);
            others.add(obj("contactnumber", number, "id", "", "name", "", "photo", "", "img_path", "",
                    "following", invited ? "invited" : "invite"));
        }
        users.addAll(others);
        return obj("MyContactList", users);
    }

    /** The customer whose mobile the number's digits are, alone, after the ISD code or after a 0; or null. */
    Row byPhone(String number) {
        String digits = number.replaceAll("[^0-9]", "");
        for (Row c : store.table("customer").all()) {
            String mobile = c.s("mobile").replaceAll("[^0-9]", "");
            if (mobile.isEmpty()) continue;
            String isd = c.s("isdcode").replaceAll("[^0-9]", "");
            if (digits.equals(mobile) || digits.equals(isd + mobile) || digits.equals("0" + mobile)) return c;
        }
        return null;
    }

    /** Stands in for the SMS gateway: records and prints the invitation. */
    Map<String, Object> contactInvite(Req r) {
        if (r.p("contactnumber").isEmpty()) return obj("status", flat(false, "No number"));
        store.table("invite").add(Store.row("cust_id", r.p("custid"), "custname", r.p("custname"),
                "contactnumber", r.p("contactnumber"), "created", Store.now()));
        store.lastSms = r.p("custname") + " invites you to join the Jain community app";
        Store.log("SMS to " + r.p("contactnumber") + ": " + store.lastSms);
        return obj("status", flat(true, "Invitation sent"));
    }

    /** The follow target's row, or null: user = customer, mandal, tirth. */
    Row target(String type, String id) {
        switch (type) {
            case "user": return store.customer(id);
            case "mandal": return store.mandal(id);
            case "tirth": return store.tirth(id);
            default: return null;
        }
    }

    Map<String, Object> follow(Req r) {
        String me = r.p("cust_id"), type = r.p("follow_type"), id = r.p("type_id");
        if (store.customer(me) == null || target(type, id) == null) return flat(false, "Not found");
        if (type.equals("user") && me.equals(id)) return flat(false, "You cannot follow yourself");
        if (store.follow(me, type, id) != null) return flat(true, "Already following");
        store.table("follow").add(Store.row("cust_id", me, "follow_type", type, "type_id", id, "created", Store.now()));
        String who = store.customer(me).s("name");
        if (type.equals("user")) store.notify(id, me, "", "follow", "customer", who + " started following you");
        else {
            Row t = target(type, id);
            String name = type.equals("mandal") ? t.s("name") : t.s("tirth");
            store.notify(t.s("cust_id"), me, "", "follow", type.equals("mandal") ? "mandal" : "tirths",
                    who + " started following " + name);
        }
        return flat(true, "Following");
    }

    Map<String, Object> unfollow(Req r) {
        Row f = store.follow(r.p("cust_id"), r.p("follow_type"), r.p("type_id"));
        if (f == null) return flat(false, "Not following");
        store.table("follow").remove(f.id());
        return flat(true, "Unfollowed");
    }

    /** Customers following cust_id, newest first, follow state relative to loginid (or cust_id). */
    Map<String, Object> followers(Req r) {
        String viewer = r.p("loginid").isEmpty() ? r.p("cust_id") : r.p("loginid");
        List<Row> rows = new ArrayList<>();
        for (Row f : store.table("follow").where("type_id", r.p("cust_id")))
            if (f.s("follow_type").equals("user") && store.customer(f.s("cust_id")) != null) rows.add(f);
        Collections.reverse(rows);
        return paged("follow", page(rows, r.p("next_id"), Row::id), f -> followRow(f.s("cust_id"), viewer, r), r.p("next_id"));
    }

    /** Customers that cust_id follows, newest first. */
    Map<String, Object> following(Req r) {
        String viewer = r.p("loginid").isEmpty() ? r.p("cust_id") : r.p("loginid");
        List<Row> rows = new ArrayList<>();
        for (Row f : store.table("follow").where("cust_id", r.p("cust_id")))
            if (f.s("follow_type").equals("user") && store.customer(f.s("type_id")) != null) rows.add(f);
        Collections.reverse(rows);
        return paged("follow", page(rows, r.p("next_id"), Row::id), f -> followRow(f.s("type_id"), viewer, r), r.p("next_id"));
    }

    private Map<String, Object> followRow(String custId, String viewer, Req r) {
        Row c = store.customer(custId);
        return obj("type_id", custId, "follow_type", "user", "name", c.s("name"), "img_path", r.files(),
                "image", c.s("photo"), "you_follow", yn(store.follow(viewer, "user", custId) != null));
    }

    /** The user's notifications, newest first; the picture is the actor's full URL. */
    Map<String, Object> notifications(Req r) {
        List<Row> rows = store.table("notification").where("to_id", r.p("cust_id"));
        Collections.reverse(rows);
        List<Row> pg = page(rows, r.p("next_id"), Row::id);
        return paged("notification", pg, n -> {
            Row actor = store.customer(n.s("cust_id"));
            String photo = actor == null ? "" : actor.s("photo");
            Map<String, Object> o = copy(n, "id tmlp_id cust_id notifytype is_read post_type notify_msg");
            o.put("created_date", Store.ago(n.s("created")));
            o.put("customername", actor == null ? "" : actor.s("name"));
            o.put("customerpic", photo.isEmpty() ? "" : r.files() + photo);
            return o;
        }, r.p("next_id"));
    }

    Map<String, Object> notificationsRead(Req r) {
        for (Row n : store.table("notification").where("to_id", r.p("custid"))) n.put("is_read", "yes");
        return flat(true, "Notifications read");
    }
}
