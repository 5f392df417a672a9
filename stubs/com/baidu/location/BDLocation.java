// Stand-in for the location SDK's fix (package com.baidu.location),
// written for this project from its callers; not the maker's code.
package com.baidu.location;

/** One fix. Latitude and longitude of Double.MIN_VALUE mean "no coordinates". */
public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeCacheLocation = 65;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private int locType;
	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;
	private float radius;
	private String time;
	private String addrStr;
	private String city;
	private String district;
	private float speed;
	private float direction;
	private double altitude;
	private int satelliteNumber;
	private int operators;

	/** "yyyy-MM-dd HH:mm:ss" */
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }

	public int getLocType() { return locType; }
	public void setLocType(int locType) { this.locType = locType; }

	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }

	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }

	public float getRadius() { return radius; }
	public void setRadius(float radius) { this.radius = radius; }

	public String getAddrStr() { return addrStr; }
	public void setAddrStr(String addrStr) { this.addrStr = addrStr; }

	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }

	public String getDistrict() { return district; }
	public void setDistrict(String district) { this.district = district; }

	public float getSpeed() { return speed; }
	public void setSpeed(float speed) { this.speed = speed; }

	public float getDirection() { return direction; }
	public void setDirection(float direction) { this.direction = direction; }

	public double getAltitude() { return altitude; }
	public void setAltitude(double altitude) { this.altitude = altitude; }

	/** Not known to this stand-in: always 0. */
	public int getSatelliteNumber() { return satelliteNumber; }

	/** Not known to this stand-in: always 0. */
	public int getOperators() { return operators; }
}
