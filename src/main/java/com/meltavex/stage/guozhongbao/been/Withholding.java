/*
 * Holds a bank name list together with a person's name and card id.
 */
package com.meltavex.stage.guozhongbao.been;

public class Withholding {
    public String[] banklist;
    public String name;
    public String cardId;

}
