package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener: LocationClient calls onReceiveLocation on the
 * main thread; this stand-in finds no points of interest, so onReceivePoi is never called.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
