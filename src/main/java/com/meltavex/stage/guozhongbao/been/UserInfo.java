/*
 * Profile fields of a user plus saved addresses. UserInfoJson fills most of them, leaves company
 * unset, and leaves addresses null when the response has none.
 */
package com.meltavex.stage.guozhongbao.been;

import java.util.ArrayList;

/**
 * 用户信息实体类
 *
 */
public class UserInfo {

    public int uid;

    public String nickname;

    public String name;

    public int sex;

    public int age;

    public String qq;

    public String wechat;

    public String email;

    public String company_tel;

    public String identity;

    //创建时间
    public String create_at;

    public String credit_status;

    public String audit_status;

    public String update_at;

    public String company;

    public ArrayList<UserinfoAddress> addresses;

}
