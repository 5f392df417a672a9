// Stand-in for the location SDK's client (package com.baidu.location),
// written for this project from its callers; not the maker's code.
// Fixes come from the platform's last known GPS or network location.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private static final String TAG = "LocationClient";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private volatile LocationClientOption option = new LocationClientOption();
	private volatile boolean started;
	/** Bumped by start() and stop(), so a chain of fixes from an earlier start does not go on. */
	private volatile int generation;

	private final Runnable periodicFix = new Runnable() {
		@Override
		public void run() {
			if (!started)
				return;
			int current = generation;
			deliver();
			int span = option.getScanSpan();
			if (started && current == generation && span >= 1000)
				handler.postDelayed(this, span);
		}
	};

	private final Runnable singleFix = new Runnable() {
		@Override
		public void run() {
			if (started)
				deliver();
		}
	};

	public LocationClient(Context context) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener))
			listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null)
			this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	/** Starts locating: one fix now, then one every scan span if that is at least 1000 ms. */
	public void start() {
		if (started)
			return;
		started = true;
		generation++;
		handler.post(periodicFix);
	}

	public void stop() {
		started = false;
		generation++;
		handler.removeCallbacksAndMessages(null);
	}

	/** Asks for one extra fix; ignored while the client is stopped. */
	public void requestLocation() {
		if (!started) {
			Log.w(TAG, "requestLocation while stopped");
			return;
		}
		handler.post(singleFix);
	}

	private void deliver() {
		BDLocation location = locate();
		Log.d(TAG, "fix type " + location.getLocType());
		for (BDLocationListener listener : listeners)
			listener.onReceiveLocation(location);
	}

	private BDLocation locate() {
		BDLocation result = new BDLocation();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		if (manager != null) {
			fix = lastKnown(manager, LocationManager.GPS_PROVIDER);
			result.setLocType(BDLocation.TypeGpsLocation);
			if (fix == null) {
				fix = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
				result.setLocType(BDLocation.TypeNetWorkLocation);
			}
		}
		if (fix == null) {
			result.setLocType(BDLocation.TypeCriteriaException);
			result.setLatitude(Double.MIN_VALUE);
			result.setLongitude(Double.MIN_VALUE);
			result.setTime(format(System.currentTimeMillis()));
			return result;
		}
		// Latitude and longitude are copied as the platform gives them; the option's coordinate
		// type is never applied, whereas the Baidu SDK returns coordinates in the type set with
		// setCoorType. Address fields likewise come from the platform Geocoder, not from Baidu's
		// service.
		result.setLatitude(fix.getLatitude());
		result.setLongitude(fix.getLongitude());
		result.setRadius(fix.getAccuracy());
		result.setSpeed(fix.getSpeed());
		result.setAltitude(fix.getAltitude());
		result.setDirection(fix.getBearing());
		result.setTime(format(fix.getTime()));
		if (option.isNeedAddress() && Geocoder.isPresent())
			fillAddress(result);
		return result;
	}

	private static Location lastKnown(LocationManager manager, String provider) {
		try {
			return manager.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			Log.w(TAG, "no permission for " + provider);
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "no provider " + provider);
		}
		return null;
	}

	private void fillAddress(BDLocation location) {
		try {
			List<Address> found = new Geocoder(context).getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);
			if (found == null || found.isEmpty())
				return;
			Address address = found.get(0);
			location.setCity(address.getLocality());
			location.setDistrict(address.getSubLocality());
			location.setAddrStr(address.getAddressLine(0));
		} catch (Exception e) {
			Log.w(TAG, "reverse geocoding failed", e);
		}
	}

	private static String format(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
	}
}
