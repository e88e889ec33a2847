package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options. Only two change what the stand-in
 * LocationClient does: setOpenGps (also ask the GPS provider) and setAddrType ("all": look up the
 * city name). The rest are accepted and have nothing to act on here.
 */
public class LocationClientOption {
	boolean openGps;
	String addrType = "";

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setPriority(int priority) {
	}

	public void setCoorType(String coorType) {
	}

	public void disableCache(boolean disable) {
	}

	public void setPoiNumber(int number) {
	}

	public void setPoiDistance(float distance) {
	}

	public void setPoiExtraInfo(boolean extraInfo) {
	}
}
