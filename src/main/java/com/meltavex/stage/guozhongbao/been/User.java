/*
 * Holds a user's id, token and phone number as strings.
 */
package com.meltavex.stage.guozhongbao.been;

//用户信息
public class User {

    public String userId;

    public String token;

    public String phone;
}
