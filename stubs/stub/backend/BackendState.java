// Stand-in for the app's backend (not available here): the in-memory state and the user/... routes, answered from state + request.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * All state of the stand-in backend. Not thread-safe by itself: BackendServer calls it under one lock.
 * Follow states: 0 none, 1 I follow the other, 2 mutual (FollowStateBean, DDM, ProfileUserInfo,
 * AddCancelFollowBean, relation lists); notification follwState: 1 none, 2 following, 3 mutual.
 * userBlackState: 1 I blocked the other, 2 the other blocked me.
 */
final class BackendState {

    /** One answer: the envelope's code, message and data. */
    static final class Reply {
        final int code;
        final String message;
        final JsonElement data;

        Reply(int code, String message, JsonElement data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    static final int NO_USER = 4001;
    static final int FAIL = 2;

    private final SecureRandom random = new SecureRandom();
    final JsonObject seed;

    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> dynamics = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> comments = new LinkedHashMap<>();
    private final List<JsonObject> notes = new ArrayList<>();
    private final Set<String> follows = new LinkedHashSet<>();      // "fan>followed"
    private final Set<String> blacks = new LinkedHashSet<>();       // "user>blocked"
    private final Set<String> dynamicLikes = new LinkedHashSet<>(); // "user>dynamic"
    private final Set<String> commentLikes = new HashSet<>();       // "user>comment"
    private final Set<String> passes = new HashSet<>();             // "user>passed user"
    private final Set<Integer> popupSeen = new HashSet<>();
    private final Map<String, Integer> his = new HashMap<>();       // "from>to" -> greetings sent
    private final Map<String, String> smsCodes = new HashMap<>();   // phone -> last code
    private final Set<String> verifiedPhones = new HashSet<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private int nextUser = 1, nextDynamic = 1, nextComment = 1, nextVideo = 1;

    BackendState(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            int id = u.get("userId").getAsInt();
            for (String k : new String[]{"matchVideo", "hiVideo"}) {
                if (u.has(k)) u.getAsJsonObject(k).addProperty("id", nextVideo++);
            }
            users.put(id, u);
            nextUser = Math.max(nextUser, id + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) follows.add(pair(e));
        for (JsonElement e : seed.getAsJsonArray("dynamics")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            int id = d.get("dynamicId").getAsInt();
            dynamics.put(id, d);
            nextDynamic = Math.max(nextDynamic, id + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("likes")) dynamicLikes.add(pair(e));
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("id", nextComment);
            c.addProperty("barrageStatus", 1);
            comments.put(nextComment++, c);
        }
    }

    private static String pair(JsonElement e) {
        JsonArray a = e.getAsJsonArray();
        return a.get(0).getAsInt() + ">" + a.get(1).getAsInt();
    }

    String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    // ------------------------------------------------------------------ dispatch

    /** Answers one JSON route ("user/app-user/login" ...), or null when the route is unknown. */
    Reply handle(String route, JsonObject b) {
        switch (route) {
            // sms and accounts
            case "user/sms/sendSmsCode": return sendSmsCode(b);
            case "user/sms/checkSmsCode": return checkSmsCode(b);
            case "user/app-user/login": return login(b);
            case "user/app-user/smsCodeLogin": return smsCodeLogin(b);
            case "user/app-user/addUser": return register(b);
            case "user/app-user/queryBindByPhone": return queryBindByPhone(b);
            case "user/app-user/signOut": return signOut(b);
            // users
            case "user/app-user/queryUserInfo": return queryUserInfo(b);
            case "user/app-user/updateUserInfo": return updateUserInfo(b);
            case "user/app-user/queryHomepage": return queryHomepage(b);
            case "user/app-user/updateUserGeo": return updateUserGeo(b);
            case "user/app-user/searchUser": return searchUser(b);
            case "user/app-user/insertFollw": return follow(b, true);
            case "user/app-user/deleteFollw": return follow(b, false);
            case "user/app-user/queryFollowState": return queryFollowState(b);
            case "user/app-user/queryFollow": return relations(b, false);
            case "user/app-user/queryFans": return relations(b, true);
            case "user/app-user/queryUserBlackList": return blackList(b);
            case "user/app-user/insertUserBlack": return shield(b, true);
            case "user/app-user/deleteUserBlack": return shield(b, false);
            case "user/app-user/hiNumber": return hiNumber(b);
            case "user/app-user/insertHiVideo": return insertHiVideo(b);
            case "user/app-user/updateHiVideo": return deleteHiVideo(b);
            case "user/app-user/queryLabelList": return ok(userLabels(null));
            case "user/app-user/querySchoolName": return querySchoolName();
            case "user/app-user/queryReportConfig": return queryReportConfig();
            case "user/app-user/insertReport": return insertReport(b);
            case "user/app-user/insertProblemHelp": return insertFeedback(b);
            case "user/app-user/queryVersion": return queryVersion(b);
            case "user/app-user/queryMsg": return queryMsg(b);
            case "user/app-user/queryPushMsgReadState": return queryPushMsgReadState(b);
            // dynamics
            case "user/app-dynamic/queryDynamicByRecommentV131": return recommend(b);
            case "user/app-dynamic/queryDynamic":
            case "user/app-dynamic/queryDynamicByRecomment": return queryDynamic(b);
            case "user/app-dynamic/queryDynamicDetails": return queryDynamicDetails(b);
            case "user/app-dynamic/queryFollowDynamic": return queryFollowDynamic(b);
            case "user/app-dynamic/queryUserVideo": return queryUserVideo(b);
            case "user/app-dynamic/queryLikeVideo": return queryLikeVideo(b);
            case "user/app-dynamic/insertDynamic": return insertDynamic(b);
            case "user/app-dynamic/deleteDynamic": return deleteDynamic(b);
            case "user/app-dynamic/insertDynamicLike": return likeDynamic(b, true);
            case "user/app-dynamic/delDynamicLike": return likeDynamic(b, false);
            case "user/app-dynamic/shareCountAddOne": return shareCountAddOne(b);
            case "user/app-dynamic/insertLookTotal": return insertLookTotal(b);
            case "user/app-dynamic/queryComment": return queryComment(b);
            case "user/app-dynamic/queryCommentDetails": return queryCommentDetails(b);
            case "user/app-dynamic/insertDynamicComment": return insertComment(b);
            case "user/app-dynamic/updateCommentState": return deleteComment(b);
            case "user/app-dynamic/insertCommentLike": return likeComment(b, true);
            case "user/app-dynamic/delCommentLike": return likeComment(b, false);
            case "user/app-dynamic/queryBarrageByDynamicId": return queryBarrage(b);
            case "user/app-dynamic/queryPopup": return queryPopup(b);
            case "user/app-dynamic/queryDynamicLabelConfig": return queryDynamicLabelConfig();
            case "user/app-dynamic/queryLabelInfoById": return queryLabelInfoById(b);
            case "user/app-dynamic/queryMusic": return queryMusic(b);
            // extension
            case "user/app-extension/queryExtensionLink": return ok(seed.get("shares"));
            case "user/app-extension/queryPromotionDisplayConfigure": return ok(seed.get("promotion"));
            case "user/app-extension/queryQuestionsAnswers": return ok(seed.get("questions"));
            // matching game
            case "user/app-matchinggame/queryUserMatchingGame": return matchingCards(b);
            case "user/app-matchinggame/queryMatchingGameVideoLimit1": return myMatchingVideo(b);
            case "user/app-matchinggame/queryAssistantVideoConfigure": return assistantCard(b);
            case "user/app-matchinggame/redisMatchingGameRecord": return matchingRecord(b);
            case "user/app-matchinggame/insertMatchingGame": return insertMatchingGame(b);
            case "user/app-matchinggame/queryMutualLiking": return mutualLiking(b);
            // video upload signature
            case "user/videoCenter/getUploadSignature": return uploadSignature();
            default: return null;
        }
    }

    // ------------------------------------------------------------------ sms and accounts

    private Reply sendSmsCode(JsonObject b) {
        String phone = s(b, "phoneNumber");
        if (phone.isEmpty()) return fail(FAIL, "手机号不能为空");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        // The code is only stored and printed to this server's standard output, so it has to be
        // read from the console or through smsCode; unlike a real SMS route, nothing is sent to
        // the phone.
        System.out.println("stub backend: SMS code for " + phone + " is " + code);
        return new Reply(1, "验证码已发送", JsonNull.INSTANCE);
    }

    private boolean codeMatches(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    private Reply checkSmsCode(JsonObject b) {
        String phone = s(b, "phoneNumber");
        if (!codeMatches(phone, s(b, "verification"))) return fail(FAIL, "验证码错误");
        verifiedPhones.add(phone);
        return new Reply(1, "验证成功", JsonNull.INSTANCE);
    }

    private JsonObject userByPhone(String phone) {
        if (phone.isEmpty()) return null;
        for (JsonObject u : users.values()) {
            if (phone.equals(s(u, "phone")) || phone.equals(s(u, "bindPhone")) || phone.equals(s(u, "account"))) return u;
        }
        return null;
    }

    private Reply signedIn(JsonObject u, JsonObject b) {
        if (b.has("longitude") && b.has("latitude") && (d(b, "longitude") != 0 || d(b, "latitude") != 0)) {
            u.addProperty("longitude", d(b, "longitude"));
            u.addProperty("latitude", d(b, "latitude"));
        }
        if (!s(b, "deviceId").isEmpty()) u.addProperty("deviceId", s(b, "deviceId"));
        u.addProperty("yunxinToken", token());
        u.addProperty("online", true);
        return new Reply(1, "登录成功", registerInfo(u, id(u)));
    }

    private Reply login(JsonObject b) {
        JsonObject u = userByPhone(s(b, "account"));
        if (u == null) return fail(FAIL, "账号不存在");
        if (!s(b, "password").equals(s(u, "password"))) return fail(FAIL, "密码错误");
        return signedIn(u, b);
    }

    private Reply smsCodeLogin(JsonObject b) {
        String phone = s(b, "phoneNumber");
        if (!codeMatches(phone, s(b, "verification"))) return fail(FAIL, "验证码错误");
        verifiedPhones.add(phone);
        JsonObject u = userByPhone(phone);
        if (u == null) return fail(1000, "手机号未注册");
        return signedIn(u, b);
    }

    private Reply queryBindByPhone(JsonObject b) {
        if (userByPhone(s(b, "account")) != null) return fail(1002, "该手机号已绑定");
        return new Reply(1, "未绑定", JsonNull.INSTANCE);
    }

    private Reply register(JsonObject b) {
        int accountType = i(b, "accountType", 0);
        String account = s(b, "account");
        String phone = accountType == 0 ? account : s(b, "bindPhone");
        if (account.isEmpty()) return fail(FAIL, "账号不能为空");
        boolean codeOk = b.has("verification") ? codeMatches(phone, s(b, "verification")) : verifiedPhones.contains(phone);
        if (!codeOk) return fail(FAIL, "请先验证手机号");
        if (userByPhone(account) != null || (!phone.isEmpty() && userByPhone(phone) != null)) {
            return fail(1002, "该手机号已注册");
        }
        verifiedPhones.remove(phone);
        int id = nextUser++;
        JsonObject u = new JsonObject();
        u.addProperty("userId", id);
        u.addProperty("kiId", 100000 + id);
        u.addProperty("phone", phone);
        u.addProperty("account", account);
        u.addProperty("accountType", accountType);
        u.addProperty("password", s(b, "password"));
        u.addProperty("yunxinChatId", "kiki_u" + id);
        u.addProperty("nickname", s(b, "nickname").isEmpty() ? "用户" + (100000 + id) : s(b, "nickname"));
        u.addProperty("gender", i(b, "gender", 0));
        for (String k : new String[]{"birthday", "school", "occupation", "homeTown", "sign", "address", "deviceId"}) {
            u.addProperty(k, s(b, k));
        }
        for (String k : new String[]{"height", "weight", "emotionalState", "makingFriends"}) {
            u.addProperty(k, i(b, k, 0));
        }
        u.addProperty("longitude", d(b, "longitude"));
        u.addProperty("latitude", d(b, "latitude"));
        u.add("photos", b.has("userPhotos") && b.get("userPhotos").isJsonArray() ? b.get("userPhotos").deepCopy() : new JsonArray());
        u.add("labelIds", new JsonArray());
        users.put(id, u);
        return signedIn(u, b);
    }

    private Reply signOut(JsonObject b) {
        JsonObject u = users.get(i(b, "userId", 0));
        if (u == null) return fail(NO_USER, "用户不存在");
        u.addProperty("online", false);
        u.remove("yunxinToken");
        return new Reply(1, "已退出", JsonNull.INSTANCE);
    }

    // ------------------------------------------------------------------ users

    private Reply queryUserInfo(JsonObject b) {
        int me = i(b, "userId", 0);
        int to = i(b, "toUserId", 0);
        if (to <= 0) to = me;
        JsonObject u = users.get(to);
        if (u == null) return fail(NO_USER, "用户不存在");
        JsonObject o = new JsonObject();
        o.addProperty("userId", to);
        o.addProperty("kiId", i(u, "kiId", 0));
        o.addProperty("yunxinChatId", s(u, "yunxinChatId"));
        o.addProperty("pushChatId", s(u, "yunxinChatId"));
        o.addProperty("gender", String.valueOf(i(u, "gender", 0)));
        for (String k : new String[]{"nickname", "sign", "homeTown", "occupation", "school", "address", "blood", "education",
                "workUnit", "income", "frequentHaunts", "birthday"}) {
            o.addProperty(k, s(u, k));
        }
        for (String k : new String[]{"emotionalState", "height", "makingFriends", "weight", "sexualOrientation"}) {
            // A height or weight never given stays out, as the app shows a present one with its unit.
            if (i(u, k, 0) != 0 || !(k.equals("height") || k.equals("weight"))) o.addProperty(k, i(u, k, 0));
        }
        o.addProperty("age", age(u));
        o.addProperty("constellation", constellation(u));
        o.addProperty("zodiac", zodiac(u));
        o.addProperty("distance", distance(users.get(me), u));
        o.addProperty("followState", followState(me, to));
        o.addProperty("userBlackState", blacks.contains(me + ">" + to) ? 1 : 0);
        JsonArray photos = new JsonArray();
        int sort = 0;
        for (JsonElement p : arr(u, "photos")) {
            JsonObject photo = new JsonObject();
            photo.addProperty("photoUrl", p.getAsString());
            photo.addProperty("sort", sort++);
            photos.add(photo);
        }
        o.add("userPhotoModels", photos);
        o.add("userLabelModels", userLabels(arr(u, "labelIds")));
        o.addProperty("videoTotal", videosOf(to).size());
        o.addProperty("longitude", String.valueOf(d(u, "longitude")));
        o.addProperty("latitude", String.valueOf(d(u, "latitude")));
        o.addProperty("integrity", integrity(u));
        o.addProperty("myIntegrity", users.containsKey(me) ? integrity(users.get(me)) : 0);
        return ok(o);
    }

    private Reply updateUserInfo(JsonObject b) {
        JsonObject u = users.get(i(b, "userId", 0));
        if (u == null) return fail(NO_USER, "用户不存在");
        for (String k : new String[]{"nickname", "birthday", "school", "occupation", "workUnit", "homeTown", "address", "blood",
                "education", "frequentHaunts", "income", "sign", "constellation"}) {
            if (b.has(k)) u.addProperty(k, s(b, k));
        }
        for (String k : new String[]{"gender", "height", "weight", "emotionalState", "sexualOrientation", "makingFriends"}) {
            if (b.has(k)) u.addProperty(k, i(b, k, 0));
        }
        if (b.has("labelIds")) u.add("labelIds", b.get("labelIds").deepCopy());
        if (b.has("userPhotos")) u.add("photos", b.get("userPhotos").deepCopy());
        return new Reply(1, "修改成功", JsonNull.INSTANCE);
    }

    private Reply queryHomepage(JsonObject b) {
        int me = i(b, "userId", 0);
        JsonObject u = users.get(me);
        if (u == null) return fail(NO_USER, "用户不存在");
        JsonObject o = new JsonObject();
        o.addProperty("kiId", String.valueOf(i(u, "kiId", 0)));
        o.addProperty("nickname", s(u, "nickname"));
        o.addProperty("headUrl", headUrl(u));
        JsonObject hi = u.has("hiVideo") ? u.getAsJsonObject("hiVideo") : null;
        o.addProperty("videoId", hi == null ? 0 : i(hi, "id", 0));
        if (hi != null) {
            o.addProperty("hiVideoUrl", s(hi, "url"));
            o.addProperty("hiVideoCover", s(hi, "cover"));
        }
        o.addProperty("followCount", followingOf(me).size());
        o.addProperty("fansCount", fansOf(me).size());
        return ok(o);
    }

    private Reply updateUserGeo(JsonObject b) {
        JsonObject u = users.get(i(b, "userId", 0));
        if (u == null) return fail(NO_USER, "用户不存在");
        u.addProperty("longitude", d(b, "lng"));
        u.addProperty("latitude", d(b, "lat"));
        return new Reply(1, "位置已更新", JsonNull.INSTANCE);
    }

    private Reply searchUser(JsonObject b) {
        String kiId = s(b, "kiId");
        for (JsonObject u : users.values()) {
            if (kiId.equals(String.valueOf(i(u, "kiId", -1)))) {
                JsonObject o = new JsonObject();
                o.addProperty("userId", id(u));
                o.addProperty("kiId", kiId);
                o.addProperty("nickname", s(u, "nickname"));
                o.addProperty("headUrl", headUrl(u));
                return ok(o);
            }
        }
        return fail(FAIL, "用户不存在");
    }

    private JsonObject followResult(int me, int other) {
        JsonObject o = new JsonObject();
        o.addProperty("followState", followState(me, other));
        o.addProperty("userBlackState", blacks.contains(me + ">" + other) ? 1 : blacks.contains(other + ">" + me) ? 2 : 0);
        return o;
    }

    /** insertFollw / deleteFollw {followId = target, fansId = me}. */
    private Reply follow(JsonObject b, boolean add) {
        int me = i(b, "fansId", 0);
        int target = i(b, "followId", 0);
        if (!users.containsKey(me) || !users.containsKey(target)) return fail(NO_USER, "用户不存在");
        if (me == target) return fail(FAIL, "不能关注自己");
        if (add) {
            if (follows.add(me + ">" + target)) note(5, me, target, 0, 0);
        } else {
            follows.remove(me + ">" + target);
        }
        return ok(followResult(me, target));
    }

    private Reply queryFollowState(JsonObject b) {
        return ok(followResult(i(b, "myUserId", 0), i(b, "userId", 0)));
    }

    private Reply relations(JsonObject b, boolean fans) {
        int me = i(b, "myUserId", 0);
        List<Integer> ids = fans ? fansOf(me) : followingOf(me);
        Collections.reverse(ids);
        List<JsonObject> rows = new ArrayList<>();
        for (int id : ids) {
            JsonObject u = users.get(id);
            JsonObject r = new JsonObject();
            r.addProperty("userId", id);
            r.addProperty("nickname", s(u, "nickname"));
            r.addProperty("headUrl", headUrl(u));
            r.addProperty("followState", followState(me, id));
            r.addProperty("yunxinChatId", s(u, "yunxinChatId"));
            r.addProperty("constellation", constellation(u));
            r.addProperty("gender", i(u, "gender", 0));
            rows.add(r);
        }
        return ok(page(rows, b, "queryFollowModels"));
    }

    private Reply blackList(JsonObject b) {
        int me = i(b, "userId", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (String k : blacks) {
            if (!k.startsWith(me + ">")) continue;
            JsonObject u = users.get(Integer.parseInt(k.substring(k.indexOf('>') + 1)));
            if (u == null) continue;
            JsonObject r = new JsonObject();
            r.addProperty("blackUserId", id(u));
            r.addProperty("headUrl", headUrl(u));
            r.addProperty("nickname", s(u, "nickname"));
            r.addProperty("sign", s(u, "sign"));
            rows.add(0, r);
        }
        return ok(page(rows, b, "models"));
    }

    private Reply shield(JsonObject b, boolean add) {
        int me = i(b, "userId", 0);
        int other = i(b, "blackUserId", 0);
        if (!users.containsKey(me) || !users.containsKey(other)) return fail(NO_USER, "用户不存在");
        if (add) blacks.add(me + ">" + other); else blacks.remove(me + ">" + other);
        JsonObject o = new JsonObject();
        o.addProperty("userBlackState", add ? 1 : 0);
        return ok(o);
    }

    /**
     * hiNumber {userId = other, myUserId = me, type}. type 1 records one greeting from me and answers how many
     * I had sent before (0 = first: the app sends the hi message); type 2 answers 1 while I have not greeted yet.
     * A type 2 hiState of 0 is answered with code 0.
     */
    private Reply hiNumber(JsonObject b) {
        int other = i(b, "userId", 0);
        int me = i(b, "myUserId", 0);
        int type = i(b, "type", 1);
        String key = me + ">" + other;
        Integer sent = his.get(key);
        int state;
        if (type == 1) {
            state = sent == null ? 0 : sent;
            his.put(key, state + 1);
        } else {
            state = sent == null ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", other);
        o.addProperty("myUserId", me);
        o.addProperty("type", type);
        o.addProperty("hiState", state);
        return new Reply(state == 0 && type == 2 ? 0 : 1, state == 0 ? "hi state 0" : "ok", o);
    }

    private Reply insertHiVideo(JsonObject b) {
        JsonObject u = users.get(i(b, "userId", 0));
        if (u == null) return fail(NO_USER, "用户不存在");
        JsonObject hi = new JsonObject();
        hi.addProperty("id", nextVideo++);
        hi.addProperty("url", s(b, "hiVideoUrl"));
        hi.addProperty("cover", s(b, "hiVideoCover"));
        u.add("hiVideo", hi);
        return new Reply(1, "上传成功", hi.get("id"));
    }

    private Reply deleteHiVideo(JsonObject b) {
        int videoId = i(b, "videoId", 0);
        for (JsonObject u : users.values()) {
            if (u.has("hiVideo") && i(u.getAsJsonObject("hiVideo"), "id", -1) == videoId) {
                u.remove("hiVideo");
                return new Reply(1, "删除成功", JsonNull.INSTANCE);
            }
        }
        return fail(FAIL, "视频不存在");
    }

    /** All user labels, or those whose id is in {@code ids}, as LabelInfo. */
    private JsonArray userLabels(JsonArray ids) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("labels")) {
            JsonObject l = e.getAsJsonObject();
            if (ids == null || ids.contains(new JsonPrimitive(i(l, "labelId", 0)))
                    || ids.contains(new JsonPrimitive(String.valueOf(i(l, "labelId", 0))))) {
                out.add(l.deepCopy());
            }
        }
        return out;
    }

    private Reply querySchoolName() {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("schools")) {
            JsonObject o = new JsonObject();
            o.add("schoolName", e);
            out.add(o);
        }
        return ok(out);
    }

    private Reply queryReportConfig() {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("reportTypes")) {
            JsonObject o = new JsonObject();
            o.add("title", e);
            o.addProperty("isSelect", false);
            out.add(o);
        }
        return ok(out);
    }

    private Reply insertReport(JsonObject b) {
        if (!users.containsKey(i(b, "userId", 0))) return fail(NO_USER, "用户不存在");
        reports.add(b.deepCopy());
        return new Reply(1, "举报成功", new JsonPrimitive(reports.size()));
    }

    private Reply insertFeedback(JsonObject b) {
        if (s(b, "content").isEmpty()) return fail(FAIL, "内容不能为空");
        feedback.add(b.deepCopy());
        return new Reply(1, "感谢反馈", new JsonPrimitive(feedback.size()));
    }

    private Reply queryVersion(JsonObject b) {
        JsonObject v = seed.getAsJsonObject("version");
        if (i(b, "platform", 1) != i(v, "platform", 1)) return fail(FAIL, "没有该平台的版本");
        JsonObject o = v.deepCopy();
        o.remove("platform");
        return ok(o);
    }

    // ------------------------------------------------------------------ notifications

    /** Modes: 1 liked my video, 2 commented my video, 3 liked my comment, 4 replied to my comment, 5 followed me. */
    private void note(int mode, int from, int to, int dynamicId, int commentId) {
        if (from == to || !users.containsKey(from) || !users.containsKey(to)) return;
        JsonObject n = new JsonObject();
        n.addProperty("modeType", mode);
        n.addProperty("sendUserId", from);
        n.addProperty("receiveUserId", to);
        n.addProperty("businessId", dynamicId);
        n.addProperty("commentId", commentId);
        n.addProperty("createTime", now());
        n.addProperty("readState", 0);
        notes.add(n);
    }

    private static final String[] NOTE_TEXT = {"", "赞了你的视频", "评论了你的视频", "赞了你的评论", "回复了你的评论", "关注了你"};

    private JsonObject noteModel(JsonObject n) {
        int from = i(n, "sendUserId", 0);
        int to = i(n, "receiveUserId", 0);
        JsonObject sender = users.get(from);
        JsonObject o = new JsonObject();
        int mode = i(n, "modeType", 0);
        o.addProperty("modeType", mode);
        o.addProperty("headUrl", headUrl(sender));
        o.addProperty("nickname", s(sender, "nickname"));
        JsonObject d = dynamics.get(i(n, "businessId", 0));
        if (d != null) o.addProperty("videoCover", s(d, "coverUrl"));
        o.addProperty("msgContent", NOTE_TEXT[mode]);
        o.addProperty("businessId", i(n, "businessId", 0));
        o.addProperty("createTime", s(n, "createTime"));
        int fs = followState(to, from);
        o.addProperty("follwState", fs == 0 ? 1 : fs == 1 ? 2 : 3);
        o.addProperty("receiveUserId", to);
        o.addProperty("sendUserId", from);
        o.addProperty("readState", i(n, "readState", 0));
        JsonObject c = comments.get(i(n, "commentId", 0));
        if (c != null) o.add("dynamicCommentModel", commentModel(c, to));
        return o;
    }

    private List<JsonObject> notesOf(int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (int k = notes.size() - 1; k >= 0; k--) {
            if (i(notes.get(k), "receiveUserId", 0) == userId) out.add(notes.get(k));
        }
        return out;
    }

    private Reply queryMsg(JsonObject b) {
        int me = i(b, "userId", 0);
        List<JsonObject> mine = notesOf(me);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : mine) rows.add(noteModel(n));
        JsonObject p = page(rows, b, "models");
        int from = (Math.max(1, i(b, "pageNumber", 1)) - 1) * pageSize(b);
        for (int k = from; k < from + p.getAsJsonArray("models").size(); k++) mine.get(k).addProperty("readState", 1);
        JsonObject o = new JsonObject();
        o.add("models", p.get("models"));
        o.addProperty("pageNumber", Math.max(1, i(b, "pageNumber", 1)));
        o.addProperty("pageSize", pageSize(b));
        return ok(o);
    }

    private Reply queryPushMsgReadState(JsonObject b) {
        List<JsonObject> mine = notesOf(i(b, "userId", 0));
        JsonObject o = new JsonObject();
        int unread = 0;
        for (JsonObject n : mine) if (i(n, "readState", 0) == 0) unread++;
        o.addProperty("readTotal", unread);
        if (!mine.isEmpty()) {
            JsonObject last = noteModel(mine.get(0));
            o.add("createTime", last.get("createTime"));
            o.add("msgContent", last.get("msgContent"));
            o.add("nickname", last.get("nickname"));
        }
        return ok(o);
    }

    // ------------------------------------------------------------------ dynamics

    /** A dynamic as DynamicDetaisModel, seen by {@code me}. */
    private JsonObject card(JsonObject d, int me) {
        int did = i(d, "dynamicId", 0);
        int uid = i(d, "userId", 0);
        JsonObject u = users.get(uid);
        JsonObject o = new JsonObject();
        o.addProperty("type", 1);
        o.addProperty("dynamicId", did);
        o.addProperty("userId", uid);
        o.addProperty("nickname", s(u, "nickname"));
        o.addProperty("headUrl", headUrl(u));
        o.addProperty("yunxinChatId", s(u, "yunxinChatId"));
        o.addProperty("gender", i(u, "gender", 0));
        o.addProperty("age", age(u));
        o.addProperty("constellation", constellation(u));
        for (String k : new String[]{"coverUrl", "videoUrl", "title", "address", "createTime"}) o.addProperty(k, s(d, k));
        for (String k : new String[]{"horizontalOrVertical", "urlWidth", "urlHeight", "standard", "labelId"}) {
            o.addProperty(k, i(d, k, 0));
        }
        o.addProperty("longitude", d(d, "longitude"));
        o.addProperty("latitude", d(d, "latitude"));
        o.addProperty("likeCount", likeCount(did));
        o.addProperty("likeState", dynamicLikes.contains(me + ">" + did) ? 1 : 0);
        o.addProperty("commentCount", commentsOf(did).size());
        o.addProperty("followState", followState(me, uid));
        JsonObject label = dynamicLabel(i(d, "labelId", 0));
        if (label != null) o.addProperty("dynamicLabelName", s(label, "dynamicLabelName"));
        o.addProperty("homePageUrl", s(d, "coverUrl"));
        o.addProperty("homePageUrlWidth", i(d, "urlWidth", 0));
        o.addProperty("homePageUrlHeight", i(d, "urlHeight", 0));
        o.addProperty("homePageTitle", s(d, "title"));
        o.addProperty("videoTotal", videosOf(uid).size());
        o.addProperty("distance", distance(users.get(me), d));
        for (String k : new String[]{"shareCount", "lookTotal", "lookTime"}) o.addProperty(k, i(d, k, 0));
        return o;
    }

    private List<JsonObject> cards(List<JsonObject> list, int me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : list) out.add(card(d, me));
        return out;
    }

    private boolean hidden(int me, int author) {
        return blacks.contains(me + ">" + author) || blacks.contains(author + ">" + me);
    }

    /** Dynamics newest first, without those of users blocked either way. */
    private List<JsonObject> feed(int me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : dynamics.values()) {
            if (!hidden(me, i(d, "userId", 0))) out.add(0, d);
        }
        return out;
    }

    private List<JsonObject> videosOf(int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : dynamics.values()) if (i(d, "userId", 0) == userId) out.add(0, d);
        return out;
    }

    private int labelVideoCount(int labelId) {
        int n = 0;
        for (JsonObject d : dynamics.values()) if (i(d, "labelId", 0) == labelId) n++;
        return n;
    }

    private JsonObject dynamicLabel(int labelId) {
        for (JsonElement e : seed.getAsJsonArray("dynamicLabels")) {
            if (i(e.getAsJsonObject(), "labelId", -1) == labelId) return e.getAsJsonObject();
        }
        return null;
    }

    /** Recommend list: activity cards (type 3), label cards (type 2), then videos (type 1), paged. */
    private Reply recommend(JsonObject b) {
        int me = i(b, "myUserId", 0);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("type", 3);
            for (String k : new String[]{"activityName", "activityCover", "activityUrl", "homePageTitle"}) o.addProperty(k, s(a, k));
            o.addProperty("homePageUrl", s(a, "activityCover"));
            o.addProperty("homePageUrlWidth", i(a, "homePageUrlWidth", 0));
            o.addProperty("homePageUrlHeight", i(a, "homePageUrlHeight", 0));
            o.addProperty("labelId", i(a, "labelId", 0));
            o.addProperty("videoTotal", labelVideoCount(i(a, "labelId", 0)));
            items.add(o);
        }
        for (JsonElement e : seed.getAsJsonArray("dynamicLabels")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("type", 2);
            o.addProperty("labelId", i(l, "labelId", 0));
            o.addProperty("dynamicLabelName", s(l, "dynamicLabelName"));
            o.addProperty("homePageUrl", s(l, "backgroundUrl"));
            o.addProperty("homePageTitle", s(l, "remark"));
            o.addProperty("homePageUrlWidth", i(l, "homePageUrlWidth", 0));
            o.addProperty("homePageUrlHeight", i(l, "homePageUrlHeight", 0));
            o.addProperty("videoTotal", labelVideoCount(i(l, "labelId", 0)));
            items.add(o);
        }
        items.addAll(cards(feed(me), me));
        JsonObject p = page(items, b, "dynamicByRecommentModel");
        p.remove("total");
        return ok(p);
    }

    /** queryDynamic / queryDynamicByRecomment: videos, of label {@code videoType} when given. */
    private Reply queryDynamic(JsonObject b) {
        int me = i(b, "myUserId", 0);
        int label = i(b, "videoType", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : feed(me)) if (label <= 0 || i(d, "labelId", 0) == label) list.add(d);
        return ok(page(cards(list, me), b, "dynamicListModels"));
    }

    /** Play list: the asked dynamic first, then the others newest first. */
    private Reply queryDynamicDetails(JsonObject b) {
        int me = i(b, "myUserId", 0);
        JsonObject d = dynamics.get(i(b, "dynamicId", 0));
        if (d == null) return fail(FAIL, "视频已删除");
        List<JsonObject> list = new ArrayList<>();
        list.add(d);
        for (JsonObject other : feed(me)) if (other != d) list.add(other);
        JsonObject p = page(cards(list, me), b, "dynamicDetaisModels");
        p.addProperty("videoUnId", String.valueOf(i(d, "dynamicId", 0)));
        p.addProperty("videoUrl", s(d, "videoUrl"));
        p.addProperty("coverUrl", s(d, "coverUrl"));
        return ok(p);
    }

    private Reply queryFollowDynamic(JsonObject b) {
        int me = i(b, "myUserId", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : feed(me)) if (follows.contains(me + ">" + i(d, "userId", 0))) list.add(d);
        return ok(page(cards(list, me), b, "dynamicListModels"));
    }

    private Reply queryUserVideo(JsonObject b) {
        int me = i(b, "myUserId", 0);
        int user = i(b, "userId", 0);
        if (user <= 0) user = me;
        return ok(page(cards(videosOf(user), me), b, "userVideoModels"));
    }

    private Reply queryLikeVideo(JsonObject b) {
        int me = i(b, "myUserId", 0);
        List<JsonObject> list = new ArrayList<>();
        for (String k : dynamicLikes) {
            if (!k.startsWith(me + ">")) continue;
            JsonObject d = dynamics.get(Integer.parseInt(k.substring(k.indexOf('>') + 1)));
            if (d != null) list.add(0, d);
        }
        return ok(page(cards(list, me), b, "likeVideoModels"));
    }

    private Reply insertDynamic(JsonObject b) {
        int me = i(b, "userId", 0);
        if (!users.containsKey(me)) return fail(NO_USER, "用户不存在");
        if (s(b, "videoUrl").isEmpty()) return fail(FAIL, "视频地址为空");
        JsonObject d = new JsonObject();
        int id = nextDynamic++;
        boolean landscape = i(b, "horizontalOrVertical", 0) == 0; // upload: 0 landscape, 1 portrait
        d.addProperty("dynamicId", id);
        d.addProperty("userId", me);
        for (String k : new String[]{"title", "videoUrl", "coverUrl", "address", "musicName", "musicUrl"}) d.addProperty(k, s(b, k));
        d.addProperty("horizontalOrVertical", landscape ? 1 : 2); // shown: 1 horizontal, 2 vertical
        d.addProperty("urlWidth", landscape ? 1280 : 720);
        d.addProperty("urlHeight", landscape ? 720 : 1280);
        d.addProperty("labelId", i(b, "videoType", 0));
        d.addProperty("standard", 0);
        d.addProperty("longitude", d(b, "longitude"));
        d.addProperty("latitude", d(b, "latitude"));
        d.addProperty("createTime", now());
        dynamics.put(id, d);
        return new Reply(1, "发布成功", new JsonPrimitive(id));
    }

    private Reply deleteDynamic(JsonObject b) {
        JsonObject d = dynamics.get(i(b, "dynamicId", 0));
        if (d == null) return fail(FAIL, "视频不存在");
        if (i(d, "userId", 0) != i(b, "userId", -1)) return fail(FAIL, "只能删除自己的视频");
        dynamics.remove(i(d, "dynamicId", 0));
        return new Reply(1, "删除成功", new JsonPrimitive(i(d, "dynamicId", 0)));
    }

    private int likeCount(int dynamicId) {
        int n = 0;
        for (String k : dynamicLikes) if (k.endsWith(">" + dynamicId)) n++;
        return n;
    }

    private Reply likeDynamic(JsonObject b, boolean add) {
        int me = i(b, "userId", 0);
        JsonObject d = dynamics.get(i(b, "dynamicId", 0));
        if (!users.containsKey(me)) return fail(NO_USER, "用户不存在");
        if (d == null) return fail(FAIL, "视频不存在");
        int did = i(d, "dynamicId", 0);
        if (add) {
            if (dynamicLikes.add(me + ">" + did)) note(1, me, i(d, "userId", 0), did, 0);
        } else {
            dynamicLikes.remove(me + ">" + did);
        }
        return ok(new JsonPrimitive(String.valueOf(likeCount(did))));
    }

    private Reply shareCountAddOne(JsonObject b) {
        JsonObject d = dynamics.get(i(b, "dynamicId", 0));
        if (d == null) return fail(FAIL, "视频不存在");
        d.addProperty("shareCount", i(d, "shareCount", 0) + 1);
        return ok(d.get("shareCount"));
    }

    private Reply insertLookTotal(JsonObject b) {
        JsonObject d = dynamics.get(i(b, "dynamicId", 0));
        if (d == null) return fail(FAIL, "视频不存在");
        d.addProperty("lookTotal", i(d, "lookTotal", 0) + 1);
        d.addProperty("lookTime", i(d, "lookTime", 0) + i(b, "lookTime", 0));
        return ok(d.get("lookTotal"));
    }

    // ------------------------------------------------------------------ comments

    private List<JsonObject> commentsOf(int dynamicId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments.values()) if (i(c, "dynamicId", 0) == dynamicId) out.add(c);
        return out;
    }

    private int commentLikeCount(int commentId) {
        int n = 0;
        for (String k : commentLikes) if (k.endsWith(">" + commentId)) n++;
        return n;
    }

    /** A comment as DynamicCommentModel (plus CommentListInfo's urlWidth/urlHeight), seen by {@code me}. */
    private JsonObject commentModel(JsonObject c, int me) {
        int cid = i(c, "id", 0);
        JsonObject u = users.get(i(c, "userId", 0));
        JsonObject o = new JsonObject();
        o.addProperty("commentId", cid);
        o.addProperty("talkCommentId", cid);
        o.addProperty("dynamicId", i(c, "dynamicId", 0));
        o.addProperty("userId", i(c, "userId", 0));
        o.addProperty("nickname", s(u, "nickname"));
        o.addProperty("headUrl", headUrl(u));
        o.addProperty("content", s(c, "content"));
        o.addProperty("createTime", s(c, "createTime"));
        o.addProperty("barrageStatus", i(c, "barrageStatus", 1));
        o.addProperty("likeCount", commentLikeCount(cid));
        o.addProperty("likeState", commentLikes.contains(me + ">" + cid) ? 1 : 0);
        int parentUser = i(c, "parentUserId", 0);
        if (parentUser > 0 && users.containsKey(parentUser)) {
            o.addProperty("parentTalkCommentId", i(c, "parentId", 0));
            o.addProperty("parentUserId", parentUser);
            o.addProperty("parentNickname", s(users.get(parentUser), "nickname"));
            o.addProperty("parentHeadUrl", headUrl(users.get(parentUser)));
        }
        JsonObject d = dynamics.get(i(c, "dynamicId", 0));
        if (d != null) {
            o.addProperty("urlWidth", i(d, "urlWidth", 0));
            o.addProperty("urlHeight", i(d, "urlHeight", 0));
        }
        return o;
    }

    private Reply queryComment(JsonObject b) {
        int me = i(b, "myUserId", 0);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : commentsOf(i(b, "dynamicId", 0))) rows.add(0, commentModel(c, me));
        return ok(page(rows, b, "dynamicCommentModels"));
    }

    private Reply queryCommentDetails(JsonObject b) {
        JsonObject c = comments.get(i(b, "commentId", 0));
        if (c == null) return fail(FAIL, "评论已删除");
        return ok(commentModel(c, 0));
    }

    /** {userId, dynamicId, content, barrageStatus (1 comment, 2 reply), parentId (comment), commentUserId (its author)}. */
    private Reply insertComment(JsonObject b) {
        int me = i(b, "userId", 0);
        JsonObject d = dynamics.get(i(b, "dynamicId", 0));
        if (!users.containsKey(me)) return fail(NO_USER, "用户不存在");
        if (d == null) return fail(FAIL, "视频不存在");
        if (s(b, "content").trim().isEmpty()) return fail(FAIL, "评论内容不能为空");
        JsonObject parent = comments.get(i(b, "parentId", 0));
        int id = nextComment++;
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("dynamicId", i(d, "dynamicId", 0));
        c.addProperty("userId", me);
        c.addProperty("content", s(b, "content"));
        c.addProperty("createTime", now());
        c.addProperty("barrageStatus", parent != null ? 2 : i(b, "barrageStatus", 1));
        if (parent != null) {
            c.addProperty("parentId", id(parent, "id"));
            c.addProperty("parentUserId", i(b, "commentUserId", 0) > 0 ? i(b, "commentUserId", 0) : i(parent, "userId", 0));
        }
        comments.put(id, c);
        if (parent != null) note(4, me, i(c, "parentUserId", 0), i(d, "dynamicId", 0), id);
        else note(2, me, i(d, "userId", 0), i(d, "dynamicId", 0), id);
        return new Reply(1, "评论成功", new JsonPrimitive(id));
    }

    private Reply deleteComment(JsonObject b) {
        JsonObject c = comments.remove(i(b, "commentId", 0));
        if (c == null) return fail(FAIL, "评论不存在");
        return new Reply(1, "删除成功", new JsonPrimitive(String.valueOf(i(c, "id", 0))));
    }

    private Reply likeComment(JsonObject b, boolean add) {
        int me = i(b, "userId", 0);
        JsonObject c = comments.get(i(b, "commentId", 0));
        if (!users.containsKey(me)) return fail(NO_USER, "用户不存在");
        if (c == null) return fail(FAIL, "评论不存在");
        int cid = i(c, "id", 0);
        if (add) {
            if (commentLikes.add(me + ">" + cid)) note(3, me, i(c, "userId", 0), i(c, "dynamicId", 0), cid);
        } else {
            commentLikes.remove(me + ">" + cid);
        }
        return ok(new JsonPrimitive(String.valueOf(commentLikeCount(cid))));
    }

    /** Danmaku = every comment of the dynamic, oldest first. */
    private Reply queryBarrage(JsonObject b) {
        int me = i(b, "myUserId", 0);
        JsonArray out = new JsonArray();
        for (JsonObject c : commentsOf(i(b, "dynamicId", 0))) out.add(commentModel(c, me));
        return ok(out);
    }

    // ------------------------------------------------------------------ labels, popup, music

    private Reply queryPopup(JsonObject b) {
        int me = i(b, "userId", 0);
        if (!popupSeen.add(me)) return new Reply(1, "没有弹窗", JsonNull.INSTANCE);
        return ok(seed.get("popup"));
    }

    private Reply queryDynamicLabelConfig() {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("dynamicLabels")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("labelId", i(l, "labelId", 0));
            o.addProperty("dynamicLabelName", s(l, "dynamicLabelName"));
            o.addProperty("labelUrl", s(l, "labelUrl"));
            out.add(o);
        }
        return ok(out);
    }

    private Reply queryLabelInfoById(JsonObject b) {
        JsonObject l = dynamicLabel(i(b, "labelId", 0));
        if (l == null) return fail(FAIL, "话题不存在");
        JsonObject o = new JsonObject();
        o.addProperty("labelId", i(l, "labelId", 0));
        o.addProperty("dynamicLabelName", s(l, "dynamicLabelName"));
        o.addProperty("labelName", s(l, "dynamicLabelName"));
        o.addProperty("labelUrl", s(l, "labelUrl"));
        o.addProperty("backgroundUrl", s(l, "backgroundUrl"));
        o.addProperty("remark", s(l, "remark"));
        o.addProperty("videoTotal", String.valueOf(labelVideoCount(i(l, "labelId", 0))));
        return ok(o);
    }

    private Reply queryMusic(JsonObject b) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("music")) rows.add(e.getAsJsonObject().deepCopy());
        return ok(page(rows, b, "musicModels"));
    }

    // ------------------------------------------------------------------ matching game

    private JsonObject matchingCard(JsonObject u, int me) {
        JsonObject v = u.getAsJsonObject("matchVideo");
        JsonObject d = new JsonObject();
        d.addProperty("dynamicId", i(v, "id", 0));
        d.addProperty("userId", id(u));
        d.addProperty("coverUrl", s(v, "coverUrl"));
        d.addProperty("videoUrl", s(v, "videoUrl"));
        d.addProperty("title", questionTitle(i(v, "questionsId", 0)));
        d.addProperty("address", s(u, "address"));
        d.addProperty("horizontalOrVertical", 1);
        d.addProperty("urlWidth", 360);
        d.addProperty("urlHeight", 640);
        d.addProperty("longitude", d(u, "longitude"));
        d.addProperty("latitude", d(u, "latitude"));
        d.addProperty("createTime", now());
        return card(d, me);
    }

    private String questionTitle(int questionsId) {
        for (JsonElement e : seed.getAsJsonArray("questions")) {
            if (i(e.getAsJsonObject(), "questionsId", -1) == questionsId) return s(e.getAsJsonObject(), "title");
        }
        return "";
    }

    /** {myUserId, gender (0 him, 1 her; absent = all)}: up to 10 other users with a matching video, not yet liked or passed. */
    private Reply matchingCards(JsonObject b) {
        int me = i(b, "myUserId", 0);
        String sex = b.has("gender") ? s(b, "gender") : s(b, "sex");
        JsonArray out = new JsonArray();
        for (JsonObject u : users.values()) {
            int id = id(u);
            if (id == me || !u.has("matchVideo") || hidden(me, id)) continue;
            if (follows.contains(me + ">" + id) || passes.contains(me + ">" + id)) continue;
            if (!sex.isEmpty() && !sex.equals(String.valueOf(i(u, "gender", 0)))) continue;
            out.add(matchingCard(u, me));
            if (out.size() == 10) break;
        }
        return ok(out);
    }

    private Reply myMatchingVideo(JsonObject b) {
        JsonObject u = users.get(i(b, "userId", 0));
        if (u == null) return fail(NO_USER, "用户不存在");
        if (!u.has("matchVideo")) return new Reply(1, "没有视频", JsonNull.INSTANCE);
        JsonObject v = u.getAsJsonObject("matchVideo");
        JsonObject o = new JsonObject();
        o.addProperty("id", i(v, "id", 0));
        o.addProperty("userId", id(u));
        o.addProperty("videoUrl", s(v, "videoUrl"));
        o.addProperty("coverUrl", s(v, "coverUrl"));
        o.addProperty("questionsId", i(v, "questionsId", 0));
        return ok(o);
    }

    private Reply assistantCard(JsonObject b) {
        int gender = i(b, "gender", i(b, "sex", 0));
        JsonArray all = seed.getAsJsonArray("assistant");
        JsonObject pick = all.get(0).getAsJsonObject();
        for (JsonElement e : all) if (i(e.getAsJsonObject(), "gender", -1) == gender) pick = e.getAsJsonObject();
        JsonObject o = pick.deepCopy();
        o.remove("gender");
        o.addProperty("type", 1);
        o.addProperty("horizontalOrVertical", 1);
        return ok(o);
    }

    /** {type 1 like | 2 pass, myUserId, userId}: a like is a follow; followState 2 = mutual. */
    private Reply matchingRecord(JsonObject b) {
        int me = i(b, "myUserId", 0);
        int other = i(b, "userId", 0);
        if (!users.containsKey(me) || !users.containsKey(other)) return fail(NO_USER, "用户不存在");
        if (me == other) return fail(FAIL, "不能喜欢自己");
        if (i(b, "type", 1) == 1) {
            passes.remove(me + ">" + other);
            if (follows.add(me + ">" + other)) note(5, me, other, 0, 0);
        } else {
            passes.add(me + ">" + other);
        }
        JsonObject o = new JsonObject();
        o.addProperty("followState", followState(me, other));
        return ok(o);
    }

    private Reply insertMatchingGame(JsonObject b) {
        JsonObject u = users.get(i(b, "userId", 0));
        if (u == null) return fail(NO_USER, "用户不存在");
        if (s(b, "videoUrl").isEmpty()) return fail(FAIL, "视频地址为空");
        JsonObject v = new JsonObject();
        v.addProperty("id", nextVideo++);
        v.addProperty("videoUrl", s(b, "videoUrl"));
        v.addProperty("coverUrl", s(b, "coverUrl"));
        v.addProperty("thumbnail", s(b, "thumbnail"));
        v.addProperty("questionsId", i(b, "questionsId", 0));
        u.add("matchVideo", v);
        return new Reply(1, "上传成功", v.get("id"));
    }

    private Reply mutualLiking(JsonObject b) {
        int me = i(b, "myUserId", 0);
        JsonArray out = new JsonArray();
        for (int id : followingOf(me)) {
            if (followState(me, id) == 2) out.add(registerInfo(users.get(id), me));
        }
        return ok(out);
    }

    // ------------------------------------------------------------------ upload signature

    private Reply uploadSignature() {
        JsonObject vod = seed.getAsJsonObject("vod");
        long now = System.currentTimeMillis() / 1000;
        String original = "secretId=" + s(vod, "secretId") + "&currentTimeStamp=" + now + "&expireTime=" + (now + 86400)
                + "&random=" + random.nextInt(Integer.MAX_VALUE) + "&procedure=" + s(vod, "procedure");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(s(vod, "secretKey").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] hash = mac.doFinal(original.getBytes(StandardCharsets.UTF_8));
            byte[] orig = original.getBytes(StandardCharsets.UTF_8);
            byte[] all = new byte[hash.length + orig.length];
            System.arraycopy(hash, 0, all, 0, hash.length);
            System.arraycopy(orig, 0, all, hash.length, orig.length);
            JsonObject o = new JsonObject();
            o.addProperty("sign", Base64.getEncoder().encodeToString(all));
            return ok(o);
        } catch (Exception e) {
            return fail(FAIL, "签名失败");
        }
    }

    // ------------------------------------------------------------------ user helpers

    private JsonObject registerInfo(JsonObject u, int viewer) {
        int id = id(u);
        JsonObject o = new JsonObject();
        if (viewer == id && u.has("yunxinToken")) o.addProperty("yunxinToken", s(u, "yunxinToken"));
        o.addProperty("pushChatId", s(u, "yunxinChatId"));
        o.addProperty("yunxinChatId", s(u, "yunxinChatId"));
        o.addProperty("headUrl", headUrl(u));
        for (String k : new String[]{"nickname", "sign", "occupation", "school", "address", "homeTown"}) o.addProperty(k, s(u, k));
        for (String k : new String[]{"height", "weight", "emotionalState", "makingFriends", "sexualOrientation", "gender", "kiId"}) {
            o.addProperty(k, i(u, k, 0));
        }
        o.addProperty("age", age(u));
        o.addProperty("distance", String.valueOf(distance(users.get(viewer), u)));
        o.addProperty("constellation", constellation(u));
        o.addProperty("userId", id);
        return o;
    }

    private static int id(JsonObject u) {
        return u.get("userId").getAsInt();
    }

    private static int id(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    private static String headUrl(JsonObject u) {
        if (u == null) return "";
        JsonArray photos = arr(u, "photos");
        if (photos.size() > 0) return photos.get(0).getAsString();
        return s(u, "headUrl");
    }

    private int followState(int me, int other) {
        boolean out = follows.contains(me + ">" + other);
        boolean in = follows.contains(other + ">" + me);
        return out && in ? 2 : out ? 1 : 0;
    }

    private List<Integer> followingOf(int me) {
        List<Integer> out = new ArrayList<>();
        for (String k : follows) {
            if (k.startsWith(me + ">")) out.add(Integer.parseInt(k.substring(k.indexOf('>') + 1)));
        }
        return out;
    }

    private List<Integer> fansOf(int me) {
        List<Integer> out = new ArrayList<>();
        for (String k : follows) {
            if (k.endsWith(">" + me)) out.add(Integer.parseInt(k.substring(0, k.indexOf('>'))));
        }
        return out;
    }

    private static int[] birthday(JsonObject u) {
        String s = s(u, "birthday");
        try {
            String[] p = s.split("-");
            return new int[]{Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2].substring(0, 2))};
        } catch (Exception e) {
            return null;
        }
    }

    private static int age(JsonObject u) {
        int[] b = birthday(u);
        if (b == null) return 0;
        Calendar c = Calendar.getInstance();
        int age = c.get(Calendar.YEAR) - b[0];
        int m = c.get(Calendar.MONTH) + 1;
        if (m < b[1] || (m == b[1] && c.get(Calendar.DAY_OF_MONTH) < b[2])) age--;
        return Math.max(0, age);
    }

    private static final int[] SIGN_START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
            "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    private static String constellation(JsonObject u) {
        if (u == null) return "";
        if (!s(u, "constellation").isEmpty()) return s(u, "constellation");
        int[] b = birthday(u);
        if (b == null || b[1] < 1 || b[1] > 12) return "";
        return b[2] < SIGN_START[b[1] - 1] ? SIGNS[b[1] - 1] : SIGNS[b[1]];
    }

    private static String zodiac(JsonObject u) {
        int[] b = birthday(u);
        return b == null ? "" : String.valueOf("鼠牛虎兔龙蛇马羊猴鸡狗猪".charAt(((b[0] - 4) % 12 + 12) % 12));
    }

    /** Share of the profile that is filled in, in percent. */
    private static int integrity(JsonObject u) {
        String[] keys = {"nickname", "gender", "birthday", "sign", "school", "occupation", "homeTown", "address", "height",
                "weight", "education", "blood", "income", "workUnit", "frequentHaunts"};
        int filled = 0;
        for (String k : keys) {
            if ("gender".equals(k) ? u.has(k) : !s(u, k).isEmpty() && !"0".equals(s(u, k))) filled++;
        }
        if (arr(u, "photos").size() > 0) filled++;
        if (arr(u, "labelIds").size() > 0) filled++;
        return filled * 100 / (keys.length + 2);
    }

    /** Kilometres between two objects carrying longitude/latitude (0 when either is unknown). */
    private static double distance(JsonObject a, JsonObject b) {
        if (a == null || b == null) return 0;
        double lat1 = d(a, "latitude"), lng1 = d(a, "longitude"), lat2 = d(b, "latitude"), lng2 = d(b, "longitude");
        if ((lat1 == 0 && lng1 == 0) || (lat2 == 0 && lng2 == 0)) return 0;
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        double km = 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
        return Math.round(km * 10) / 10.0;
    }

    // ------------------------------------------------------------------ json helpers

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int pageSize(JsonObject b) {
        int size = i(b, "pageSize", 10);
        return size <= 0 ? 10 : size;
    }

    /** One page of {@code rows} under {@code listKey}, with total and pages (at least 1). */
    private static JsonObject page(List<JsonObject> rows, JsonObject b, String listKey) {
        int size = pageSize(b);
        int number = Math.max(1, i(b, "pageNumber", 1));
        JsonArray list = new JsonArray();
        for (int k = (number - 1) * size; k < Math.min(rows.size(), number * size); k++) list.add(rows.get(k));
        JsonObject o = new JsonObject();
        o.add(listKey, list);
        o.addProperty("total", rows.size());
        o.addProperty("pages", Math.max(1, (rows.size() + size - 1) / size));
        return o;
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String key, int def) {
        try {
            String v = s(o, key).trim();
            return v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static double d(JsonObject o, String key) {
        try {
            String v = s(o, key).trim();
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Reply ok(JsonElement data) {
        return new Reply(1, "成功", data == null ? JsonNull.INSTANCE : data.deepCopy());
    }

    private static Reply fail(int code, String message) {
        return new Reply(code, message, JsonNull.INSTANCE);
    }

    /** True for a signature getUploadSignature issued (its HMAC checks out) that has not expired. */
    boolean validUploadSignature(String sign) {
        try {
            byte[] all = Base64.getDecoder().decode(sign);
            if (all.length <= 20) return false;
            String original = new String(all, 20, all.length - 20, StandardCharsets.UTF_8);
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(s(seed.getAsJsonObject("vod"), "secretKey").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] hash = mac.doFinal(original.getBytes(StandardCharsets.UTF_8));
            if (!java.security.MessageDigest.isEqual(hash, java.util.Arrays.copyOf(all, 20))) return false;
            for (String kv : original.split("&")) {
                if (kv.startsWith("expireTime=")) return Long.parseLong(kv.substring(11)) > System.currentTimeMillis() / 1000;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
