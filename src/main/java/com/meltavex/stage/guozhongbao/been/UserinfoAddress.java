/*
 * One saved address of a user, with area id, phone and timestamps, filled by UserInfoJson.
 */
package com.meltavex.stage.guozhongbao.been;

/**
 * 常用地址
 *
 */
public class UserinfoAddress {
    public int id;
    public int uid;
    public int type;//常用地址类型
    public String address;
    public String tel;
    public int area_id;
    public String created_at;
    public String updated_at;
}
