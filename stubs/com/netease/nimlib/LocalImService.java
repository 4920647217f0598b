// Stand-in for the NIM IM SDK (not served by any registry here): the one in-memory IM service of this process, holding every account's messages, conversations and profiles; answers and events are posted to the main looper.
package com.netease.nimlib;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class LocalImService implements AuthService, MsgService, MsgServiceObserve, UserService, UserServiceObserve {

    private static final int OK = 200;
    // The real service's answer for a login without a usable account/token.
    private static final int BAD_LOGIN = 302;
    // A message or update made while no account is logged in never reaches the service.
    private static final int NOT_LOGGED_IN = 408;

    private static final LocalImService INSTANCE = new LocalImService();

    private String current;
    private long lastTime;
    private MsgAttachmentParser parser;
    private final List<Record> records = new ArrayList<>();
    private final Map<String, Record> byUuid = new HashMap<>();
    // Keyed by account + "\n" + session id.
    private final Map<String, Integer> unread = new HashMap<>();
    private final Map<String, Long> deletedUpTo = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new ArrayList<>();
    private final List<Observer<List<NimUserInfo>>> userObservers = new ArrayList<>();

    public static LocalImService get() {
        return INSTANCE;
    }

    /**
     * Test entry point: delivers a message built with MessageBuilder (its session id is the
     * receiving account) as sent by fromAccount. If the receiver is logged in, the receive
     * observers are told.
     */
    public static void deliverFrom(String fromAccount, IMMessage message) {
        INSTANCE.deliver(fromAccount, (Message) message);
    }

    // ---- building and storing ----

    public IMMessage newMessage(String sessionId, MsgTypeEnum type, String content, MsgAttachment attachment) {
        Message m = new Message();
        m.uuid = UUID.randomUUID().toString();
        m.sessionId = sessionId;
        m.from = current;
        m.type = type;
        m.content = content;
        m.attachment = attachment;
        m.direct = MsgDirectionEnum.Out;
        m.status = MsgStatusEnum.sending;
        m.time = tick();
        return m;
    }

    private long tick() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private void deliver(String fromAccount, Message m) {
        m.from = fromAccount;
        m.time = tick();
        upload(m);
        m.status = MsgStatusEnum.success;
        Record r = store(m, fromAccount, m.sessionId);
        if (m.sessionId.equals(current)) {
            announce(view(r, current));
        }
    }

    // An image is "uploaded" by making its file reachable by URL.
    private void upload(Message m) {
        if (m.attachment instanceof ImageAttachment) {
            ImageAttachment image = (ImageAttachment) m.attachment;
            if (image.getUrl() == null && image.getPath() != null) {
                image.setUrl("file://" + image.getPath());
            }
        }
    }

    private Record store(Message m, String... owners) {
        Record r = new Record();
        r.uuid = m.uuid;
        r.from = m.from;
        r.to = m.sessionId;
        r.type = m.type;
        r.content = m.content;
        r.attachJson = m.attachment == null ? null : m.attachment.toJson(false);
        r.time = m.time;
        r.remoteExtension = m.remoteExtension;
        Collections.addAll(r.owners, owners);
        records.add(r);
        byUuid.put(r.uuid, r);
        for (String owner : r.owners) {
            if (!owner.equals(r.from)) {
                String key = key(owner, r.sessionFor(owner));
                unread.put(key, unreadCount(key) + 1);
            }
        }
        return r;
    }

    private Message view(Record r, String viewer) {
        Message m = new Message();
        m.uuid = r.uuid;
        m.sessionId = r.sessionFor(viewer);
        m.from = r.from;
        m.type = r.type;
        m.content = r.content;
        m.attachment = attachment(r, viewer);
        m.direct = viewer.equals(r.from) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        m.status = MsgStatusEnum.success;
        m.time = r.time;
        m.remoteExtension = r.remoteExtension;
        return m;
    }

    private MsgAttachment attachment(Record r, String viewer) {
        if (r.attachJson == null) {
            return null;
        }
        if (r.type == MsgTypeEnum.image) {
            ImageAttachment image = new ImageAttachment(r.attachJson);
            if (!viewer.equals(r.from)) {
                image.setPath(null);
            }
            return image;
        }
        return parser == null ? null : parser.parse(r.attachJson);
    }

    private static String key(String account, String sessionId) {
        return account + "\n" + sessionId;
    }

    private int unreadCount(String key) {
        Integer count = unread.get(key);
        return count == null ? 0 : count;
    }

    private User user(String account) {
        User u = users.get(account);
        if (u == null) {
            u = new User(account);
            users.put(account, u);
        }
        return u;
    }

    // ---- AuthService ----

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null) {
            return Answer.failed(BAD_LOGIN);
        }
        // Any non-null LoginInfo is accepted and its token is never read; the real SDK checks the
        // account and token with its server and fails the login on a bad pair.
        current = info.getAccount();
        user(current);
        return Answer.success(info);
    }

    @Override
    public void logout() {
        current = null;
    }

    // ---- MsgService ----

    @Override
    public AbortableFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        // resend is ignored: a message whose uuid is already stored is only marked success again,
        // keeping its old time and record; the real SDK sends it out again when resend is true.
        Message m = (Message) msg;
        if (current == null) {
            m.status = MsgStatusEnum.fail;
            return Answer.failed(NOT_LOGGED_IN);
        }
        m.from = current;
        m.direct = MsgDirectionEnum.Out;
        if (!byUuid.containsKey(m.uuid)) {
            m.time = tick();
            upload(m);
            store(m, current, m.sessionId);
        }
        m.status = MsgStatusEnum.success;
        return Answer.success(null);
    }

    @Override
    public AbortableFuture<Void> saveMessageToLocal(IMMessage msg, boolean notify) {
        Message m = (Message) msg;
        if (current == null) {
            return Answer.failed(NOT_LOGGED_IN);
        }
        Record r = byUuid.get(m.uuid);
        if (r == null) {
            r = store(m, current);
        }
        if (notify) {
            announce(view(r, current));
        }
        return Answer.success(null);
    }

    @Override
    public AbortableFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        // direction is ignored: only messages strictly older than the anchor are taken, newest
        // first up to limit, then reversed when asc; the SDK's QUERY_NEW direction returns the
        // newer ones instead.
        Message a = (Message) anchor;
        List<Record> older = new ArrayList<>();
        if (current != null) {
            for (Record r : records) {
                if (r.owners.contains(current) && r.sessionFor(current).equals(a.sessionId) && r.time < a.time) {
                    older.add(r);
                }
            }
        }
        Collections.sort(older, new Comparator<Record>() {
            @Override
            public int compare(Record r1, Record r2) {
                return Long.compare(r2.time, r1.time);
            }
        });
        List<IMMessage> page = new ArrayList<>();
        for (int i = 0; i < older.size() && i < limit; i++) {
            page.add(view(older.get(i), current));
        }
        if (asc) {
            Collections.reverse(page);
        }
        return Answer.success(page);
    }

    @Override
    public AbortableFuture<List<RecentContact>> queryRecentContacts() {
        Map<String, Record> last = new HashMap<>();
        if (current != null) {
            for (Record r : records) {
                if (!r.owners.contains(current)) {
                    continue;
                }
                String session = r.sessionFor(current);
                Long deleted = deletedUpTo.get(key(current, session));
                Record known = last.get(session);
                if ((deleted == null || r.time > deleted) && (known == null || r.time > known.time)) {
                    last.put(session, r);
                }
            }
        }
        List<RecentContact> contacts = new ArrayList<>();
        for (Map.Entry<String, Record> entry : last.entrySet()) {
            Record r = entry.getValue();
            contacts.add(new Recent(entry.getKey(), r.from, unreadCount(key(current, entry.getKey())),
                    r.type, attachment(r, current), r.content, r.time));
        }
        Collections.sort(contacts, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact c1, RecentContact c2) {
                return Long.compare(c2.getTime(), c1.getTime());
            }
        });
        return Answer.success(contacts);
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        // sessionType is ignored, so a P2P and a team session with the same id share one unread
        // counter here, while the SDK keeps them apart.
        unread.remove(key(current, account));
    }

    @Override
    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        if (current == null) {
            return;
        }
        Iterator<Record> it = records.iterator();
        while (it.hasNext()) {
            Record r = it.next();
            if (r.owners.contains(current) && r.sessionFor(current).equals(account)) {
                r.owners.remove(current);
                if (r.owners.isEmpty()) {
                    it.remove();
                    byUuid.remove(r.uuid);
                }
            }
        }
    }

    @Override
    public void deleteRecentContact(RecentContact recent) {
        deleteRecentContact2(recent.getContactId(), SessionTypeEnum.P2P);
    }

    @Override
    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        // sessionType is ignored here too; any stored message newer than lastTime makes the
        // contact show again.
        deletedUpTo.put(key(current, account), lastTime);
        unread.remove(key(current, account));
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    // ---- MsgServiceObserve ----

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        register(receiveObservers, observer, register);
    }

    private void announce(IMMessage message) {
        List<IMMessage> batch = new ArrayList<>();
        batch.add(message);
        tell(receiveObservers, batch);
    }

    // ---- UserService / UserServiceObserve ----

    @Override
    public AbortableFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        if (current == null) {
            return Answer.failed(NOT_LOGGED_IN);
        }
        User u = user(current);
        // Only Name and AVATAR are kept; every other field, such as gender, signature or birthday,
        // is dropped here, though the SDK stores them all.
        for (Map.Entry<UserInfoFieldEnum, Object> field : fields.entrySet()) {
            String value = field.getValue() == null ? null : field.getValue().toString();
            if (field.getKey() == UserInfoFieldEnum.Name) {
                u.name = value;
            } else if (field.getKey() == UserInfoFieldEnum.AVATAR) {
                u.avatar = value;
            }
        }
        User copy = new User(u.account);
        copy.name = u.name;
        copy.avatar = u.avatar;
        List<NimUserInfo> changed = new ArrayList<>();
        changed.add(copy);
        tell(userObservers, changed);
        return Answer.success(null);
    }

    @Override
    public void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        register(userObservers, observer, register);
    }

    // ---- observers and answers on the main looper ----

    private static <T> void register(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    // Each observer is told on the main looper, if it is still registered then.
    private static <T> void tell(final List<Observer<T>> observers, final T event) {
        for (final Observer<T> observer : new ArrayList<>(observers)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (observers.contains(observer)) {
                        observer.onEvent(event);
                    }
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // The work is done when the call is made; the answer goes to the callback on the main looper.
    private static class Answer<T> implements AbortableFuture<T> {
        private final int code;
        private final T result;

        private Answer(int code, T result) {
            this.code = code;
            this.result = result;
        }

        static <T> Answer<T> success(T result) {
            return new Answer<>(OK, result);
        }

        static <T> Answer<T> failed(int code) {
            return new Answer<>(code, null);
        }

        @Override
        public void setCallback(final RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (code == OK) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailed(code);
                    }
                }
            });
        }
    }

    // ---- data ----

    // A stored message, held once for all the accounts (owners) that still have it.
    private static class Record {
        String uuid;
        String from;
        String to;
        MsgTypeEnum type;
        String content;
        String attachJson;
        long time;
        Map<String, Object> remoteExtension;
        final Set<String> owners = new LinkedHashSet<>();

        String sessionFor(String account) {
            return account.equals(from) ? to : from;
        }
    }

    private static class Message implements IMMessage {
        String uuid;
        String sessionId;
        String from;
        MsgTypeEnum type;
        String content;
        MsgAttachment attachment;
        MsgDirectionEnum direct;
        MsgStatusEnum status;
        long time;
        Map<String, Object> remoteExtension;
        Map<String, Object> localExtension;
        CustomMessageConfig config;
        NIMAntiSpamOption antiSpamOption;

        @Override
        public String getUuid() {
            return uuid;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return type;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public String getFromAccount() {
            return from;
        }

        @Override
        public void setFromAccount(String account) {
            from = account;
        }

        @Override
        public MsgDirectionEnum getDirect() {
            return direct;
        }

        @Override
        public void setDirect(MsgDirectionEnum direct) {
            this.direct = direct;
        }

        @Override
        public MsgStatusEnum getStatus() {
            return status;
        }

        @Override
        public void setStatus(MsgStatusEnum status) {
            this.status = status;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public void setAttachment(MsgAttachment attachment) {
            this.attachment = attachment;
        }

        @Override
        public void setRemoteExtension(Map<String, Object> remoteExtension) {
            this.remoteExtension = remoteExtension;
        }

        @Override
        public Map<String, Object> getLocalExtension() {
            return localExtension;
        }

        @Override
        public void setLocalExtension(Map<String, Object> localExtension) {
            this.localExtension = localExtension;
        }

        @Override
        public void setConfig(CustomMessageConfig config) {
            this.config = config;
        }

        @Override
        public void setNIMAntiSpamOption(NIMAntiSpamOption option) {
            antiSpamOption = option;
        }
    }

    // A snapshot of one conversation as the logged-in account sees it.
    private static class Recent implements RecentContact {
        private final String contactId;
        private final String fromAccount;
        private final int unreadCount;
        private final MsgTypeEnum msgType;
        private final MsgAttachment attachment;
        private final String content;
        private final long time;

        Recent(String contactId, String fromAccount, int unreadCount, MsgTypeEnum msgType,
               MsgAttachment attachment, String content, long time) {
            this.contactId = contactId;
            this.fromAccount = fromAccount;
            this.unreadCount = unreadCount;
            this.msgType = msgType;
            this.attachment = attachment;
            this.content = content;
            this.time = time;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public String getFromAccount() {
            return fromAccount;
        }

        @Override
        public int getUnreadCount() {
            return unreadCount;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return msgType;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getTime() {
            return time;
        }
    }

    private static class User implements NimUserInfo {
        final String account;
        String name;
        String avatar;

        User(String account) {
            this.account = account;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }
    }
}
