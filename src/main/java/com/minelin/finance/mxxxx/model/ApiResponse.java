/*
 * Parses the JSON body of an account server answer into strings and wrapped objects in a single
 * parse call. Each nested object stays as its JSONObject inside a User and is read key by key when
 * a getter is called.
 */
package com.minelin.finance.mxxxx.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The account server's answer: code (status), msg and the user or data object. */
public class ApiResponse {

    private String status, code, message;
    private User user, chatUser, data;

    public static ApiResponse parse(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        ApiResponse r = new ApiResponse();
        r.code = o.optString("code", null);
        // status falls back to code when the body has no status key, so getStatus is non-null
        // whenever code is.
        r.status = o.optString("status", r.code);
        r.message = o.optString("msg", null);
        // User.parse returns null for a missing key, so getUser, getChatUser and getData may each
        // return null.
        r.user = User.parse(o.optJSONObject("user"));
        r.chatUser = User.parse(o.optJSONObject("chat_user"));
        r.data = User.parse(o.optJSONObject("data"));
        return r;
    }

    public String getStatus() { return status; }
    public String getCode() { return code; }
    public String getMessage() { return message; }
    public User getUser() { return user; }
    public User getChatUser() { return chatUser; }
    public User getData() { return data; }

    public static class User {
        private JSONObject o;

        static User parse(JSONObject o) {
            if (o == null) return null;
            User u = new User();
            u.o = o;
            return u;
        }

        /**
         * A missing key gives null, not an empty string.
         */
        private String get(String key) { return o.optString(key, null); }

        public String getUserType() { return get("user_type"); }
        public String getUserId() { return get("user_id"); }
        public String getAdviserId() { return get("adviser_id"); }
        public String getName() { return get("name"); }
        public String getAvatarSmall() { return get("avatar_small"); }
        public String getAvatarOriginal() { return get("avatar_original"); }
        public String getAvatar() { return get("avatar"); }
        public String getToken() { return get("token"); }
        public String getKey() { return get("key"); }
        public String getPassword() { return get("password"); }
    }
}
