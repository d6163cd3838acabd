/*
 * Login reply built from the inherited code and message plus one nested data holder with the
 * account's identity, tokens and session flags. Both classes only store values; the only logic is
 * the two toString methods, and the outer one prints data through the inner one, so a single call
 * shows the whole reply.
 */
package com.example.sdklibrary.bean;

/**
 * Login reply, filled by JSONConversion.jsonConverToAccountLogin (nickName from the key "nickname").
 * oauthId and is_switch_login are set by the client, not by the server.
 */
public class LoginData extends Allbackinfo {

    /**
     * data stays null until set, so getData().getToken() and similar reads throw unless the caller
     * checks it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // String concatenation calls DataBean.toString on data, or prints null when data was never
        // set.
        return "LoginData{" +
            "code=" + getCode() +
            ", message=" + getMessage() +
            ", data=" + data +
            "}";
    }

    public static class DataBean {

        /**
         * account_id is a String, so ids keep their exact text.
         */
        private String account_id;
        /**
         * is_real and is_reg_login are booleans, so a reply that omits them reads as false.
         */
        private boolean is_real;
        private String name;
        private String phone_number;
        /**
         * tick and ts are kept as Strings as received; nothing here parses them as numbers or
         * times.
         */
        private String tick;
        private String ts;
        private String token;
        private String user_type;
        private String email;
        private boolean is_reg_login;
        /**
         * has_chacc is a String, not a boolean, so callers compare its text rather than test a
         * flag.
         */
        private String has_chacc;
        /**
         * The field name differs in case from its JSON key, so a parser that maps by field name
         * alone would leave it null.
         */
        private String nickName;
        private String oauthId;
        private boolean is_switch_login;

        public String getAccount_id() {
            return account_id;
        }

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public boolean isIs_real() {
            return is_real;
        }

        public void setIs_real(boolean is_real) {
            this.is_real = is_real;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone_number() {
            return phone_number;
        }

        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }

        public String getTick() {
            return tick;
        }

        public void setTick(String tick) {
            this.tick = tick;
        }

        public String getTs() {
            return ts;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public boolean isIs_reg_login() {
            return is_reg_login;
        }

        public void setIs_reg_login(boolean is_reg_login) {
            this.is_reg_login = is_reg_login;
        }

        public String getHas_chacc() {
            return has_chacc;
        }

        public void setHas_chacc(String has_chacc) {
            this.has_chacc = has_chacc;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getOauthId() {
            return oauthId;
        }

        public void setOauthId(String oauthId) {
            this.oauthId = oauthId;
        }

        public boolean isIs_switch_login() {
            return is_switch_login;
        }

        public void setIs_switch_login(boolean is_switch_login) {
            this.is_switch_login = is_switch_login;
        }

        @Override
        public String toString() {
            // Lists every field, token and tick included, in declaration order; null Strings print
            // as the text null.
            return "DataBean{" +
                "account_id=" + account_id +
                ", is_real=" + is_real +
                ", name=" + name +
                ", phone_number=" + phone_number +
                ", tick=" + tick +
                ", ts=" + ts +
                ", token=" + token +
                ", user_type=" + user_type +
                ", email=" + email +
                ", is_reg_login=" + is_reg_login +
                ", has_chacc=" + has_chacc +
                ", nickName=" + nickName +
                ", oauthId=" + oauthId +
                ", is_switch_login=" + is_switch_login +
                "}";
        }
    }
}
