/*
 * Keeps the current loan amount, period, area id, address and an isLoan flag in one shared, lazily
 * created instance, so separate screens read and write the same values.
 */
package com.meltavex.stage.guozhongbao.been;

//贷款信息
public class LoanInformation {
    private static LoanInformation information;

    /**
     * The instance is created on the first call, and later calls return that same object.
     */
    public static LoanInformation getInstance() {
        if (information == null) {
            information = new LoanInformation();
        }
        return information;
    }
    private String loan = "";
    public boolean isLoan = false;

    public String getLoan() {
        return loan;
    }

    public void setLoan(String loan) {
        this.loan = loan;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    private String period = "";
    public String areaId;
    public String address;
}
