/*
 * Reports device state read from system services, settings, resources and preferences, and stores
 * the list of reminder switch types the device supports. The matches* methods share one pattern.
 * The rule's connect value is mapped with ReminderType.fromValue; an unknown value never matches,
 * CONNECT requires the state to be on, and any other type requires it to be off. The hardware
 * feature checks gate both the stored switch list and several state reads, so devices without that
 * hardware report the state as off. The class also provides vibration, device-info text, and
 * layout, theme, launch and notification flags.
 */
package app.analytics;

import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import app.model.ReminderRule;
import app.resources.AppStringId;
import app.resources.BoolRes;
import app.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * システムステート情報取得・提供するクラス
 */
public class SystemStateProvider{

	/**
	 * Segment durations in milliseconds, paired index by index with vibrateAmplitudes.
	 * VibrationEffect.createWaveform rejects arrays of different lengths, so change both arrays
	 * together.
	 */
	private static final long[] vibratePattern = {
			200, 150, 200, 150
	};
	
    /**
     * -1 is VibrationEffect.DEFAULT_AMPLITUDE, so every segment plays at the device's default
     * strength.
     */
    private static final int[] vibrateAmplitudes = {
    		-1, -1, -1, -1
    };

	/**
	 * Matched case-sensitively as substrings of Build.MANUFACTURER. Only these exact spellings are
	 * recognised; "Xiaomi Inc" matches, but "HuaWei" does not.
	 */
	private static final String[] oemManufacturers = {
			"oppo", "Oppo", "OPPO",
			"huawei", "Huawei", "HUAWEI",
			"xiaomi", "Xiaomi", "XIAOMI"
	};

	/**
	 * Used for every system service, resource and preference lookup.
	 */
	private final Context context;
	/**
	 * Used by vibrate for the easy-mode check and by getDeviceInfoShareText for formatting.
	 */
	private final AppHelper appHelper = new AppHelper();
	
	public SystemStateProvider(final Context context) {
		DebugLog.logMethodIf(false);
		this.context = context;
	}

	/**
	 * 指定コンピューティングデバイスが下層のハードウェアで
	 * Bluetoothをサポートしているか否かを取得する。
	 */
	private boolean hasBluetoothFeature() {
		DebugLog.logMethodIf(false);
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
	}

	/**
	 * 指定コンピューティングデバイスが下層のハードウェアで
	 * GPS/ネットワークをサポートしているか否かを取得する。
	 */
	private boolean hasLocationFeature() {
		DebugLog.logMethodIf(false);
		PackageManager packageManager = context.getPackageManager();
		// True if either GPS or network location hardware exists. This gates GPS_SWITCH in
		// pushSwitchReminders and the result of isLocationEnabled.
		return (packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)
		|| packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK));
	}

	/**
	 * 指定コンピューティングデバイスがスタンバイ状態に入っているか
	 * 何らかのセキュアな入力ロックがかかっているか否かを取得する。
	 */
	private boolean isScreenLocked() {
		DebugLog.logMethodIf(false);
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// True while the keyguard is showing, so a CONNECT rule in matchesKeyguardToggle matches
		// while the screen is locked.
		return km.isKeyguardLocked();
	}

	/**
	 * 指定コンピューティングデバイスが下層のハードウェアで
	 * NFCをサポートしているか否かを取得する。
	 */
	private boolean hasNfcFeature() {
		DebugLog.logMethodIf(false);
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
	}

	/**
	 * 指定コンピューティングデバイスを振動させる。
	 */
	@SuppressWarnings("deprecation")
	public void vibrate() {
		DebugLog.logMethodIf(false);
		Vibrator vibrator;
		// VibratorManager exists only from API 31 (S). Older releases get the Vibrator directly
		// from VIBRATOR_SERVICE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
		    vibrator = ((VibratorManager) context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator();
		} else {
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
    	// The device only vibrates when it has a vibrator and appHelper.isEasyMode(context) is true.
    	// Otherwise the call does nothing.
    	if(vibrator.hasVibrator() && appHelper.isEasyMode(context)) {
			// A repeat index of -1 plays the waveform once without looping.
			vibrator.vibrate(VibrationEffect.createWaveform(vibratePattern, vibrateAmplitudes, -1));
		}
	}

	/**
	 * 端末が対応するリマインダー種別を有効なリマインダー種別として保存する。
	 */
	public void pushSwitchReminders() {
		DebugLog.logMethodIf(false);
		// The stored order is fixed: three always-present ids, then Bluetooth, location and NFC
		// when the hardware exists, then three more always-present ids. A device without NFC
		// stores 8 ids; one with all three features stores 9.
		List<Integer> resList = new ArrayList<>();
		resList.add(Constants.QuickSwitch.WIFI_NETWORK_CONNECT.getId());
		resList.add(Constants.QuickSwitch.WIFI_SWITCH.getId());
		resList.add(Constants.QuickSwitch.AIRPLANE_SWITCH.getId());
		if (hasBluetoothFeature()) {
			resList.add(Constants.QuickSwitch.BLUETOOTH_SWITCH.getId());
		}
		if (hasLocationFeature()) {
			resList.add(Constants.QuickSwitch.GPS_SWITCH.getId());
		}
		if (hasNfcFeature()) {
			resList.add(Constants.QuickSwitch.NFC_SWITCH.getId());
		}
		resList.add(Constants.QuickSwitch.POWER_SWITCH.getId());
		resList.add(Constants.QuickSwitch.MANNERS_SWITCH.getId());
		resList.add(Constants.QuickSwitch.LOCK_SWITCH.getId());
		// 配列に変換して保存する
		int[] resArrays = new int[resList.size()];
		for (int ix=0; ix<resList.size(); ix++) {
			resArrays[ix] = resList.get(ix);
		}
		new Preferences(context).putIntArray(Preferences.PrefKey.REMINDER_TYPE_ENABLED, resArrays);
	}

	/**
	 * 指定リマインダールールと機内モードのステートが整合しているか否かを評価して結果を返す。
	 */
	public boolean matchesAirplaneToggle(final ReminderRule reminderRule) {
		DebugLog.logMethodIf(false);
		// Example: a rule whose connect maps to CONNECT matches only while airplane mode is on. A
		// value that fromValue does not recognise returns false whatever the device state.
		Constants.ReminderType reminderType = Constants.ReminderType.fromValue(reminderRule.getConnect());
		if (reminderType == null) return false;
		return reminderType == Constants.ReminderType.CONNECT ? isAirplaneModeOn() : !isAirplaneModeOn();
	}

	/**
	 * 指定リマインダールールとバテリー充電のステートが整合しているか否かを評価して結果を返す。
	 */
	public boolean matchesBatteryToggle(final ReminderRule reminderRule) {
		DebugLog.logMethodIf(false);
		Constants.ReminderType reminderType = Constants.ReminderType.fromValue(reminderRule.getConnect());
		if (reminderType == null) return false;
		// Charging and full both count as the "on" state, as defined in isBatteryCharging.
		return reminderType == Constants.ReminderType.CONNECT ? isBatteryCharging() : !isBatteryCharging();
	}

	/**
	 * 指定リマインダールールとBluetoothのステートが整合しているか否かを評価して結果を返す。
	 */
	public boolean matchesBluetoothToggle(final ReminderRule reminderRule) {
		DebugLog.logMethodIf(false);
		Constants.ReminderType reminderType = Constants.ReminderType.fromValue(reminderRule.getConnect());
		if (reminderType == null) return false;
		return reminderType == Constants.ReminderType.CONNECT ? isBluetoothEnabled() : !isBluetoothEnabled();
	}

	/**
	 * 指定リマインダールールとGPSのステートが整合しているか否かを評価して結果を返す。
	 */
	public boolean matchesGpsToggle(final ReminderRule reminderRule) {
		DebugLog.logMethodIf(false);
		Constants.ReminderType reminderType = Constants.ReminderType.fromValue(reminderRule.getConnect());
		if (reminderType == null) return false;
		return reminderType == Constants.ReminderType.CONNECT ? isLocationEnabled() : !isLocationEnabled();
	}

	/**
	 * 指定リマインダールールとデバイスロックのステートが整合しているか否かを評価して結果を返す。
	 */
	public boolean matchesKeyguardToggle(final ReminderRule reminderRule) {
		DebugLog.logMethodIf(false);
		Constants.ReminderType reminderType = Constants.ReminderType.fromValue(reminderRule.getConnect());
		if (reminderType == null) return false;
		// "On" here means the keyguard is locked.
		return reminderType == Constants.ReminderType.CONNECT ? isScreenLocked() : !isScreenLocked();
	}

	/**
	 * 指定リマインダールールとマナーモードのステートが整合しているか否かを評価して結果を返す。
	 */
	public boolean matchesRingerToggle(final ReminderRule reminderRule) {
		DebugLog.logMethodIf(false);
		Constants.ReminderType reminderType = Constants.ReminderType.fromValue(reminderRule.getConnect());
		if (reminderType == null) return false;
		// Both silent and vibrate ringer modes count as "on".
		return reminderType == Constants.ReminderType.CONNECT ? isRingerSilent() : !isRingerSilent();
	}

	/**
	 * 指定リマインダールールとNFCのステートが整合しているか否かを評価して結果を返す。
	 */
	public boolean matchesNfcToggle(final ReminderRule reminderRule) {
		DebugLog.logMethodIf(false);
		Constants.ReminderType reminderType = Constants.ReminderType.fromValue(reminderRule.getConnect());
		if (reminderType == null) return false;
		return reminderType == Constants.ReminderType.CONNECT ? isNfcEnabled() : !isNfcEnabled();
	}

	/**
	 * 指定リマインダールールとWi-Fiのステートが整合しているか否かを評価して結果を返す。
	 */
	public boolean matchesWifiToggle(final ReminderRule reminderRule) {
		DebugLog.logMethodIf(false);
		Constants.ReminderType reminderType = Constants.ReminderType.fromValue(reminderRule.getConnect());
		if (reminderType == null) return false;
		// "On" means the active network uses Wi-Fi, not just that Wi-Fi is switched on.
		return reminderType == Constants.ReminderType.CONNECT ? isWifiConnected() : !isWifiConnected();
	}

	/**
	 * 端末情報をテーマ属性の書式で整形して返す。
	 */
	public String getDeviceInfoShareText() {
		DebugLog.logMethodIf(false);
		// The template receives three arguments in order: device model, Android release, and a
		// hard-coded version literal.
		return appHelper.formatThemeArgs(
				context.getTheme(),
				ResourceIds.deviceInfoTemplate,
				new String[]{
						Build.MODEL,
						Build.VERSION.RELEASE,
						"1.1.10"
				});
	}

	/**
	 * 端末情報とアプリのバージョン情報を整形して返す。
	 */
	public String getDeviceInfoText() {
		DebugLog.logMethodIf(false);
		// Four format arguments are supplied: model, release, a version literal and "3". The
		// string resource must not use more placeholders than these four, or formatting throws.
		return context.getResources().getString(
				AppStringId.deviceInfoFormat,
				Build.MODEL,
				Build.VERSION.RELEASE,
				"1.1.10",
				String.valueOf(3));
	}

	/**
	 * 機内モードがONになっているか否かを取得する。
	 */
	@SuppressWarnings("deprecation")
	public boolean isAirplaneModeOn() {
		DebugLog.logMethodIf(false);
        // The default 0 treats a missing setting as off. Only exactly 1 counts as on.
        int airplaneMode = Settings.System.getInt(context.getContentResolver(),Settings.System.AIRPLANE_MODE_ON, 0); // 機内モード取得
        return (airplaneMode == 1);
	}

	/**
	 * ネットワーク接続がアクティブかを取得する。
	 */
	public boolean hasActiveNetwork() {
		DebugLog.logMethodIf(false);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// On P and later, any active network with capabilities counts, without checking whether it
		// is validated. Earlier releases also require NetworkInfo.isConnected.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			return cm.getNetworkCapabilities(cm.getActiveNetwork()) != null;
		}
		@SuppressWarnings("deprecation")
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * バッテリーの充電がON状態か否かを取得する。
	 */
	public boolean isBatteryCharging() {
		DebugLog.logMethodIf(false);
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver registers nothing; it only returns the sticky
		// ACTION_BATTERY_CHANGED intent with the latest battery extras.
		Intent intent = context.registerReceiver(null, filter);
		// -1 is the value when the status extra is missing. It matches neither status, so the
		// result is false.
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
	}
	
	/**
	 * Bluetoothが有効化されているか否かを取得する。
	 */
	public boolean isBluetoothEnabled(){
		DebugLog.logMethodIf(false);
		// Bluetoothが有効化の状態
		return hasBluetoothFeature() && BluetoothAdapter.getDefaultAdapter().isEnabled();
	}

	/**
	 * 指定コンピューティングデバイスのメーカー名がOPPO/Huawei/Xiaomiのいずれかを含むか否かを取得する。
	 */
	public boolean isOemDevice() {
		DebugLog.logMethodIf(false);
		for (String manufacturer : oemManufacturers) {
			// Returns at the first spelling found in the manufacturer string.
			if (Build.MANUFACTURER.contains(manufacturer)) {
				return true;
			}
		}
		return false;
	}

	public boolean isPrimaryConfigFlag() {
		DebugLog.logMethodIf(false);
		// Read from a boolean resource, so the value follows whatever resource qualifiers define
		// it.
		return context.getResources().getBoolean(BoolRes.primaryFlag);
	}

	public boolean isLocationEnabled() {
		DebugLog.logMethodIf(false);
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// No location hardware gives false. Otherwise, either the GPS provider or the network
		// provider being enabled is enough.
		return hasLocationFeature() && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	public boolean isRingerSilent() {
		DebugLog.logMethodIf(false);
		AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = mAudioManager.getRingerMode();
		// Vibrate mode is counted as silent too. Only normal ring mode returns false.
		return ringerMode == AudioManager.RINGER_MODE_SILENT || ringerMode == AudioManager.RINGER_MODE_VIBRATE;
	}

	/**
	 * NFC設定がON状態か否かを取得する。
	 */
	public boolean isNfcEnabled() {
		DebugLog.logMethodIf(false);
		// The feature check comes first, so the NFC adapter is fetched only on devices that report
		// NFC.
		return hasNfcFeature() && NfcAdapter.getDefaultAdapter(context).isEnabled();
	}

	public boolean isSecondaryConfigFlag() {
		DebugLog.logMethodIf(false);
		// Same resource-backed pattern as isPrimaryConfigFlag, using a different boolean resource.
		return context.getResources().getBoolean(BoolRes.secondaryFlag);
	}
	public boolean isTertiaryConfigFlag() {
		DebugLog.logMethodIf(false);
		return context.getResources().getBoolean(BoolRes.tertiaryFlag);
	}

	/**
	 * 指定コンピューティングデバイスのアクティブなネットワークが
	 * Wi-Fiで接続されているか否かを取得する。
	 */
	@SuppressWarnings("deprecation")
	public boolean isWifiConnected() {
		DebugLog.logMethodIf(false);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// On P and later, only the active network's transport is tested. Before P, the active
			// network must be connected and of type TYPE_WIFI.
			NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
			return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
		}
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * タブレット向けレイアウトか否かを取得する。
	 * The smallest screen width is at least 600dp, whatever the orientation (fixed side menu,
	 * wider dialogs).
	 */
	public boolean isTabletLayout() {
		DebugLog.logMethodIf(false);
		// Example: a smallest width of 600 gives true and 599 gives false, whatever the rotation.
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	/**
	 * 横向き（高さの少ない）レイアウトか否かを取得する。
	 * The screen is in landscape orientation, so the layouts that depend on height use their
	 * compact variants (fewer calendar rows, smaller buttons).
	 */
	public boolean isCompactLayout() {
		DebugLog.logMethodIf(false);
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * ダークテーマで表示されているか否かを取得する。
	 * The night configuration is active, so black icons get their light background.
	 */
	public boolean isDarkMode() {
		DebugLog.logMethodIf(false);
		// The night bits are masked out of uiMode first, so other uiMode bits such as the device
		// type do not affect the result.
		return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
				== Configuration.UI_MODE_NIGHT_YES;
	}

	/**
	 * 初回起動（初期設定が未完了）か否かを取得する。
	 */
	public boolean isFirstLaunch() {
		DebugLog.logMethodIf(false);
		// Inverts the STARTED_APP preference, so this stays true until true is stored under that
		// key.
		return !new Preferences(context).getBoolean(Preferences.PrefKey.STARTED_APP);
	}

	/**
	 * 通知が許可されているか否かを取得する。
	 */
	public boolean isEnabled() {
		DebugLog.logMethodIf(false);
		// Reports only whether the app's notifications are enabled, as NotificationManagerCompat
		// sees them. No channel-level state is checked.
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}

}
