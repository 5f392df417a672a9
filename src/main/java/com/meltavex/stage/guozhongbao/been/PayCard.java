/*
 * One saved payment card. BankListAdapter shows its bankname and card fields in each row.
 */
package com.meltavex.stage.guozhongbao.been;

public class PayCard {
    public int id;
    public int uid;
    public String card;
    public String bankname;
    public String media_id;

    public String pay_type;
    public String usr_pay_agreement_id;
    public String updated_at;
}
