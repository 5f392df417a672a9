/*
 * Parses a user-profile JSON response into a UserInfo, including its address list, and offers the
 * parser through a lazily created shared instance.
 */
package com.meltavex.stage.guozhongbao.http.json;

import android.content.Context;

import com.meltavex.stage.guozhongbao.been.UserInfo;
import com.meltavex.stage.guozhongbao.been.UserinfoAddress;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoJson extends XMLParse {
    private static UserInfoJson userInfoJson;

    /**
     * The parser is created on the first call. Later calls return it and ignore the context
     * argument.
     */
    public static UserInfoJson getInstance(Context context) {
        if (userInfoJson == null)
            userInfoJson = new UserInfoJson(context);

        return userInfoJson;
    }

    public UserInfoJson(Context context) {
    }

    /**
     * Returns null if the text is not valid JSON or holds no "data" object.
     */
    public UserInfo paseUserInfo(String json) {
        UserInfo userInfo = null;
        try {
            JSONObject jo = new JSONObject(json);
            // getJSONObject throws when "data" is missing, and userInfo is only created after this
            // step, so that failure returns null.
            JSONObject dataObject = jo.getJSONObject("data");
            userInfo = new UserInfo();
            // optInt and optString do not throw: a missing key gives 0 or an empty string, so a
            // sparse data object still yields a filled UserInfo.
            userInfo.uid = dataObject.optInt("uid");
            userInfo.nickname = dataObject.optString("nickname");
            userInfo.name = dataObject.optString("name");
            userInfo.sex = dataObject.optInt("sex");
            userInfo.age = dataObject.optInt("age");
            userInfo.qq = dataObject.optString("qq");
            userInfo.wechat = dataObject.optString("wechat");
            userInfo.email = dataObject.optString("email");
            userInfo.company_tel = dataObject.optString("company_tel");
            userInfo.identity = dataObject.optString("identity");
            // The JSON keys created_at and updated_at map onto the fields create_at and update_at.
            // The company field is not set here.
            userInfo.create_at = dataObject.optString("created_at");
            userInfo.credit_status = dataObject.optString("credit_status");
            userInfo.update_at = dataObject.optString("updated_at");
            userInfo.audit_status = dataObject.optString("audit_status");

            // The key is "address". When that array is absent or empty, addresses stays null
            // rather than an empty list.
            JSONArray adreaaArray = dataObject.optJSONArray("address");

            if (adreaaArray != null && adreaaArray.length() > 0) {
                userInfo.addresses = new ArrayList<>();
                for (int i = 0; i < adreaaArray.length(); i++) {
                    JSONObject adreaaObject = adreaaArray.optJSONObject(i);
                    UserinfoAddress  useraAddress= new UserinfoAddress();
                    useraAddress.address = adreaaObject.optString("address");
                    useraAddress.area_id = adreaaObject.optInt("area_id");
                    useraAddress.created_at = adreaaObject.optString("created_at");
                    useraAddress.id = adreaaObject.optInt("id");
                    useraAddress.tel = adreaaObject.optString("tel");
                    useraAddress.type = adreaaObject.optInt("type");
                    useraAddress.uid = adreaaObject.optInt("uid");
                    useraAddress.updated_at = adreaaObject.optString("updated_at");
                    // Entries keep the array's order, so a two-element array gives addresses at
                    // index 0 and 1.
                    userInfo.addresses.add(useraAddress);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfo;
    }


}
