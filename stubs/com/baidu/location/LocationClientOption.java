// Stand-in for the location SDK's options (package com.baidu.location),
// written for this project from its callers; not the maker's code.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy }

	private String coorType;
	private String prodName;
	private LocationMode locationMode = LocationMode.Hight_Accuracy;
	private int scanSpan;
	private boolean needDeviceDirect;
	private boolean needAddress;

	public void setCoorType(String coorType) { this.coorType = coorType; }

	public void setProdName(String prodName) { this.prodName = prodName; }

	public void setLocationMode(LocationMode mode) { this.locationMode = mode; }

	/** Milliseconds between fixes; under 1000 means one fix per request. */
	public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
	public int getScanSpan() { return scanSpan; }

	public void setNeedDeviceDirect(boolean need) { this.needDeviceDirect = need; }

	public void setIsNeedAddress(boolean need) { this.needAddress = need; }
	public boolean isNeedAddress() { return needAddress; }
}
