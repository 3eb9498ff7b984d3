/*
 * Phone-number sign-in on top of ApiClient. It posts the number and code as a form and reads the
 * response data as a User. An answer with no user becomes an InternalException, so callers get
 * either a user or an exception, never null.
 */
package com.dalreria.android.core.account.http;

import com.dalreria.android.core.account.User;
import com.dalreria.android.core.api.ApiClient;
import com.dalreria.android.core.api.exception.ApiException;
import com.dalreria.android.core.api.exception.HttpException;
import com.dalreria.android.core.api.exception.InternalException;

import java.util.ArrayList;
import java.util.List;

import app.net2.NameValue;

/** Account API: phone sign-in (the other account calls post through postWithParams). */
public class AccountApi extends ApiClient {

    /** Signs in with the phone number and the code sent to it; the signed-in user. */
    public User phoneLogin(String phoneNumber, String code) throws ApiException, HttpException, InternalException {
        List<NameValue> params = new ArrayList<>(2);
        params.add(new NameValue("phoneNumber", phoneNumber));
        params.add(new NameValue("code", code));
        User user = postWithParams("/api/open/user/phone-login", params).getData(User.class);
        // A successful response can still lack data; this check turns that case into an error
        // instead of returning null.
        if (user == null) {
            throw new InternalException("No user in the login response");
        }
        return user;
    }
}
