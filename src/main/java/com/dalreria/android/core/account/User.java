package com.dalreria.android.core.account;

import android.content.SharedPreferences;

import java.io.Serializable;

import util.AppUtils;

/**
 * Uses default Java serialization with no explicit serialVersionUID, so adding, removing or
 * renaming fields changes the serialized form.
 */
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
     * Returns null when no auth token is stored or it is empty text, so a non-null User always has
     * a token.
     */
    public static User fromPrefs(SharedPreferences prefs) {
        String authToken = prefs.getString("authToken", null);
        if (AppUtils.isEmptyText(authToken)) {
            return null;
        }
        User user = new User();
        user.authToken = authToken;
        // Other fields fall back to "" rather than null; username is never read here and stays
        // null.
        user.shiwenUserId = prefs.getString("shiwenUserId", "");
        user.nickname = prefs.getString("nickname", "");
        user.avatar = prefs.getString("avatar", "");
        user.gender = prefs.getString("gender", "");
        // Stored keys differ from field names ("phone", "wxAppId", "wxOpenId"), so renaming a
        // field must not change the key it reads.
        user.mobilePhone = prefs.getString("phone", "");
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

    public void setAuthToken(String str) {
        this.authToken = str;
    }

    public void setAvatar(String str) {
        this.avatar = str;
    }

    public void setGender(String str) {
        this.gender = str;
    }

    public void setMobilePhone(String str) {
        this.mobilePhone = str;
    }

    public void setNickname(String str) {
        this.nickname = str;
    }

    public void setShiwenUserId(String str) {
        this.shiwenUserId = str;
    }

    public void setUsername(String str) {
        this.username = str;
    }

    public void setWeixinAppId(String str) {
        this.weixinAppId = str;
    }

    public void setWeixinOpenId(String str) {
        this.weixinOpenId = str;
    }

    @Override
    public String toString() {
        StringBuilder builderMiddle = new StringBuilder("User{authToken='");
        builderMiddle.append(this.authToken).append('\'').append(", avatar='");
        builderMiddle.append(this.avatar).append('\'').append(", gender='");
        builderMiddle.append(this.gender).append('\'').append(", mobilePhone='");
        builderMiddle.append(this.mobilePhone).append('\'').append(", nickname='");
        builderMiddle.append(this.nickname).append('\'').append(", shiwenUserId='");
        builderMiddle.append(this.shiwenUserId).append('\'').append(", username='");
        builderMiddle.append(this.username).append('\'').append(", weixinAppId='");
        builderMiddle.append(this.weixinAppId).append('\'').append(", weixinOpenId='");
        return builderMiddle.append(this.weixinOpenId).append('\'').append('}').toString();
    }
}
