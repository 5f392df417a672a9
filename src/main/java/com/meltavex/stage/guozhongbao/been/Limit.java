/*
 * Pairs an audit status with the user's list of credit tasks.
 */
package com.meltavex.stage.guozhongbao.been;

import java.util.ArrayList;

public class Limit {
        public int audit_status;
        public ArrayList<CreditTask> creditTasks;
}
