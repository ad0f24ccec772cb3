/*
 * Holds one battery profile: a display name, screen brightness mode and level, screen-off timeout,
 * and on/off flags for Wi-Fi, Bluetooth, mobile data, master auto-sync and vibration, plus whether
 * the profile may be edited. SettingUtils.applyMode stores the id as the selected profile, then
 * reads these getters and writes each value to the system. Being Serializable, an instance can be
 * passed whole between components.
 */
package epic.app.cleaner.model;

import java.io.Serializable;

public class BatteryMode implements Serializable {
	/**
	 * Stays 0 when built by the no-argument or name-first constructor unless setId is called.
	 * applyMode saves this id as the selected profile, so all such profiles are recorded under the
	 * same id.
	 */
	private int id = 0;
	private String name = "";
	private boolean isBrightnessAuto = false;
	/**
	 * Raw level as stored. SettingUtils.setBrightness writes it plus 25, so a level of 100 becomes
	 * a system brightness of 125.
	 */
	private int brightnessLevel = 0;
	/**
	 * Milliseconds, written unchanged to SCREEN_OFF_TIMEOUT; the default 15000 is 15 seconds.
	 */
	private int screenTimeout = 15000;
	private boolean isWifi = false;
	private boolean isBluetooth = false;
	private boolean isData = false;
	private boolean isAutosync = false;
	private boolean isVibrate = false;

	/**
	 * Only the eleven-argument constructor or setEditable can clear this; the other constructors
	 * leave it true.
	 */
	private boolean isEditable = true;

	public BatteryMode() {
	}

	/**
	 * Leaves id at 0 and isEditable at true.
	 */
	public BatteryMode(String name, boolean isBrightnessAuto, int brightnessLevel, int screenTimeout, boolean isWifi,
			boolean isBluetooth, boolean isData, boolean isAutosync, boolean isVibrate) {
		this.name = name;
		this.isBrightnessAuto = isBrightnessAuto;
		this.brightnessLevel = brightnessLevel;
		this.screenTimeout = screenTimeout;
		this.isWifi = isWifi;
		this.isBluetooth = isBluetooth;
		this.isData = isData;
		this.isAutosync = isAutosync;
		this.isVibrate = isVibrate;
	}

	public BatteryMode(int id, String name, boolean isBrightnessAuto, int brightnessLevel, int screenTimeout,
			boolean isWifi, boolean isBluetooth, boolean isData, boolean isAutosync, boolean isVibrate) {
		this.id = id;
		this.name = name;
		this.isBrightnessAuto = isBrightnessAuto;
		this.brightnessLevel = brightnessLevel;
		this.screenTimeout = screenTimeout;
		this.isWifi = isWifi;
		this.isBluetooth = isBluetooth;
		this.isData = isData;
		this.isAutosync = isAutosync;
		this.isVibrate = isVibrate;
	}

	public BatteryMode(int id, String name, boolean isBrightnessAuto, int brightnessLevel, int screenTimeout,
			boolean isWifi, boolean isBluetooth, boolean isData, boolean isAutosync, boolean isVibrate,
			boolean isEditable) {
		this.id = id;
		this.name = name;
		this.isBrightnessAuto = isBrightnessAuto;
		this.brightnessLevel = brightnessLevel;
		this.screenTimeout = screenTimeout;
		this.isWifi = isWifi;
		this.isBluetooth = isBluetooth;
		this.isData = isData;
		this.isAutosync = isAutosync;
		this.isVibrate = isVibrate;
		this.isEditable = isEditable;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isBrightnessAuto() {
		return isBrightnessAuto;
	}

	public void setBrightnessAuto(boolean isBrightnessAuto) {
		this.isBrightnessAuto = isBrightnessAuto;
	}

	public int getBrightnessLevel() {
		return brightnessLevel;
	}

	public void setBrightnessLevel(int brightnessLevel) {
		this.brightnessLevel = brightnessLevel;
	}

	public int getScreenTimeout() {
		return screenTimeout;
	}

	public void setScreenTimeout(int screenTimeout) {
		this.screenTimeout = screenTimeout;
	}

	public boolean isWifi() {
		return isWifi;
	}

	public void setWifi(boolean isWifi) {
		this.isWifi = isWifi;
	}

	public boolean isBluetooth() {
		return isBluetooth;
	}

	public void setBluetooth(boolean isBluetooth) {
		this.isBluetooth = isBluetooth;
	}

	public boolean isData() {
		return isData;
	}

	public void setData(boolean isData) {
		this.isData = isData;
	}

	public boolean isAutosync() {
		return isAutosync;
	}

	public void setAutosync(boolean isAutosync) {
		this.isAutosync = isAutosync;
	}

	public boolean isVibrate() {
		return isVibrate;
	}

	public void setVibrate(boolean isVibrate) {
		this.isVibrate = isVibrate;
	}

	public boolean isEditable() {
		return isEditable;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}
}
