// Stand-in for the billing SDK's payment info bean (package com.umpay.quickpay),
// written for this project from its callers; not the maker's code.
package com.umpay.quickpay;

public class UmpPayInfoBean {
	public UmpPayInfoBean() {
	}
}
