/*
 * Record of one submitted collection entry, with its location text, time, mode_id, docs text and
 * the user's uid, all read and written through plain getters and setters.
 */
package com.meltavex.stage.guozhongbao.been;

//已提交的采集信息
public class LocReported {
    private String location;
    private long time;
    private int mode_id;
    private String docs;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getMode_id() {
        return mode_id;
    }

    public void setMode_id(int mode_id) {
        this.mode_id = mode_id;
    }

    public String getDocs() {
        return docs;
    }

    public void setDocs(String docs) {
        this.docs = docs;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    private int uid;
}
