// Stand-in for the location SDK's listener (package com.baidu.location),
// written for this project from its callers; not the maker's code.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
