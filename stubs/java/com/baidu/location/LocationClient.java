package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (the SDK cannot be had). start() locates
 * once through Android itself: the newest last known location of the enabled providers (GPS only
 * when the option opens it), then, for address type "all", android.location.Geocoder for the city
 * (locality, else admin area). Each registered listener then gets onReceiveLocation on the main
 * thread, with a null city when nothing was found; nothing after stop().
 */
public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		new Thread("LocationClient") {
			public void run() {
				final BDLocation location = new BDLocation(findCity());
				mainHandler.post(new Runnable() {
					public void run() {
						if (started) {
							for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
								listener.onReceiveLocation(location);
							}
						}
					}
				});
			}
		}.start();
	}

	public void stop() {
		started = false;
	}

	private String findCity() {
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location best = null;
			for (String provider : manager.getProviders(true)) {
				if (LocationManager.GPS_PROVIDER.equals(provider) && !option.openGps) {
					continue;
				}
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (best == null || last.getTime() > best.getTime())) {
					best = last;
				}
			}
			if (best == null || !"all".equals(option.addrType)) {
				return null;
			}
			List<Address> addresses = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
			if (addresses == null || addresses.isEmpty()) {
				return null;
			}
			Address address = addresses.get(0);
			return address.getLocality() != null ? address.getLocality() : address.getAdminArea();
		} catch (Exception e) {
			// No permission, no geocoder service, or its I/O failed: nothing located.
			e.printStackTrace();
			return null;
		}
	}
}
