/*
 * Holds one credit task record: ids, credits, info, creation time and status.
 */
package com.meltavex.stage.guozhongbao.been;

public class CreditTask {
    public int id;
    public int uid;
    public String credits;
    public String info;
    public String createdTime;
    public int status;
}
