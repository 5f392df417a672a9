/*
 * Serializable description of a collection mode and its sub-modes. Each has an id, a name, a code
 * and a state, and sub-modes also carry docs.
 */
package com.meltavex.stage.guozhongbao.been;

import java.io.Serializable;
import java.util.List;

//模型采集内容
public class LocMode implements Serializable {

    public int mode_id;
    public String cname;
    public String code;
    public List<LocModeSub> locModesubs;
    public int is_state;

    public static class LocModeSub implements Serializable {
        public int mode_id;
        public String cname;
        public String code;
        public String docs;
        public int is_state;
    }
}
