/*
 * Wraps the system power service so callers can wake the screen for a short time and then let it
 * go. The constructor creates one dim, wake-causing lock, which screenOn and screenOff share.
 */
package com.application.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * screen on and off
 */

public class PowerManagerUtils {

	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;

	public PowerManagerUtils(Context context) {
		powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if (powerManager != null) {
			wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "PowerManagerUtils");
		}
	}

	public boolean isScreenOn() {
		if (powerManager != null) {
			return powerManager.isScreenOn();
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	public void screenOn() {
		if (wakeLock != null) {
			// A timed acquire means the lock frees itself after 15000 ms, so a missed screenOff
			// cannot keep the screen on.
			wakeLock.acquire(15000);
		}
	}

	public void screenOff() {
		// the lock may already have been released by its timeout
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
