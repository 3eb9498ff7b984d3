/*
 * Mutable serializable account record, built from SharedPreferences by fromPrefs or filled in
 * through setters. A stored auth token marks a saved account: without one fromPrefs yields null,
 * otherwise each other field it reads defaults to an empty string. The username field is never
 * read from preferences, so it stays null unless set. toString prints every field, the token
 * included.
 */
package com.dalreria.android.core.account;

import android.content.SharedPreferences;

import java.io.Serializable;

import util.AppUtils;

public class User implements Serializable {
    public String authToken;
    public String avatar;
    public String gender;
    public String mobilePhone;
    public String nickname;
    public String shiwenUserId;
    public String username;
    public String weixinAppId;
    public String weixinOpenId;

    /**
     * Returns null when the authToken entry is missing or empty per AppUtils.isEmptyText, so
     * callers must treat null as no stored user.
     */
    public static User fromPrefs(SharedPreferences prefs) {
        String authToken = prefs.getString("authToken", null);
        if (AppUtils.isEmptyText(authToken)) {
            return null;
        }
        User user = new User();
        user.authToken = authToken;
        // Missing entries become empty strings rather than null, so these fields can be compared
        // without null checks.
        user.shiwenUserId = prefs.getString("shiwenUserId", "");
        user.nickname = prefs.getString("nickname", "");
        user.avatar = prefs.getString("avatar", "");
        user.gender = prefs.getString("gender", "");
        // The phone number is read under the key "phone", not "mobilePhone"; a rename on either
        // side breaks the lookup silently and yields an empty string.
        user.mobilePhone = prefs.getString("phone", "");
        // The WeChat ids are likewise read under the short keys "wxAppId" and "wxOpenId".
        user.weixinAppId = prefs.getString("wxAppId", "");
        user.weixinOpenId = prefs.getString("wxOpenId", "");
        return user;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getShiwenUserId() {
        return shiwenUserId;
    }

    public String getUsername() {
        return username;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public String getWeixinOpenId() {
        return weixinOpenId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setShiwenUserId(String shiwenUserId) {
        this.shiwenUserId = shiwenUserId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWeixinAppId(String weixinAppId) {
        this.weixinAppId = weixinAppId;
    }

    public void setWeixinOpenId(String weixinOpenId) {
        this.weixinOpenId = weixinOpenId;
    }

    /**
     * Each field is wrapped in single quotes, and a null field prints as the word null inside
     * them, e.g. username='null' for a User built by fromPrefs.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("User{authToken='");
        sb.append(this.authToken).append('\'').append(", avatar='");
        sb.append(this.avatar).append('\'').append(", gender='");
        sb.append(this.gender).append('\'').append(", mobilePhone='");
        sb.append(this.mobilePhone).append('\'').append(", nickname='");
        sb.append(this.nickname).append('\'').append(", shiwenUserId='");
        sb.append(this.shiwenUserId).append('\'').append(", username='");
        sb.append(this.username).append('\'').append(", weixinAppId='");
        sb.append(this.weixinAppId).append('\'').append(", weixinOpenId='");
        return sb.append(this.weixinOpenId).append('\'').append('}').toString();
    }
}
