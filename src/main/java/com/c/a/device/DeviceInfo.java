package com.c.a.device;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.analytics.core.util.Logger;

import java.util.regex.Pattern;

/**
 * Process-wide holder of device and app attributes. All state is static. Fields stay "", 0 or
 * false until their setter runs, except the Build-derived ones, which are fixed at class load.
 */
public class DeviceInfo {

    /**
     * Version code of the current library in a semver-like length
     */
    private static String sdkVersion = "";

    /**
     * String representing the operating system the device is running. Something like 'Android 4.2'
     */
    private static String osName = "";

    /**
     * Android version installed on current device
     */
    private static final String androidVersion = parseVersion(android.os.Build.VERSION.RELEASE);

    /**
     * String representing the model of the device. Something like 'Galaxy 5'
     */
    private static final String deviceModel = truncateModel(android.os.Build.MODEL);

    /**
     * String representing the manufacturer of the device
     */
    private static final String deviceManufacturer = android.os.Build.MANUFACTURER;

    /**
     * Whether the current app is debuggable
     */
    private static boolean debuggable = false;

    /**
     * Uniquely identifies the current app
     */
    private static String appId = "";

    /**
     * Version of the current app
     */
    private static String appVersion = "";

    /**
     * Build number of the current app
     */
    private static String appBuild = "";

    /**
     * Whether or not user enabled tracking
     */
    private static boolean trackingEnabled;

    /**
     * Writable device path
     */
    private static String writablePath = "";

    /**
     * Country curretly set on the device
     */
    private static String countryCode = "";

    /**
     * Locale currently set on the device
     */
    private static String locale = "";

    /**
     * Carrer for mobile phone devices
     */
    private static String carrier = "";

    /**
     * Screen density of the current device
     */
    private static int screenDensity = 0;

    /**
     * Name of physical device running the app
     */
    private static String deviceName = "";

    /**
     * Channel id
     */
    private static String channelId = "";

    /**
     * Transform a string to it's numeric representation.
     *
     * For example
     *      "1.0.0" will return "1.0.0"
     *      "1.1.2beta" will return "1.1.2"
     */
    private static String parseVersion(String version) {
        // Cuts at the first character that is neither a digit nor a dot, so "8.1.0beta" becomes
        // "8.1.0". Character.isDigit also accepts non-ASCII digits, but the \d check below only
        // matches 0-9, so such versions end up as "0.0.0".
        for(int i = 0; i < version.length(); i++) {
            char character = version.charAt(i);
            if(!Character.isDigit(character) && character != '.') {
                version = version.substring(0, i);
                break;
            }
        }

        if(!Pattern.matches("^(\\d){0,5}(\\.(\\d){0,5}){0,2}$", version)) version = "0.0.0";

        return version;
    }

    private static String truncateModel(String model){
        // Keep the model name at most 32 characters long
        if(model.length() > 32)
            model = model.substring(0, 32);

        return model;
    }

    public static String getDeviceSerial(Context context) {
        // From API 26, Build.SERIAL is no longer the source. Build.getSerial is used instead, and
        // it requires READ_PHONE_STATE.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8.0 (API 26)
            return getSerialWithPermission(context);
        } else {
            return getLegacySerial();
        }
    }

    /**
     * Only silences the lint API-level check. getDeviceSerial is what keeps this off older
     * releases.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static String getSerialWithPermission(Context context) {
        // Build.getSerial throws SecurityException without READ_PHONE_STATE. Checking first
        // returns "" instead of throwing.
        int hasReadPhoneState =
                context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
        if (hasReadPhoneState == PackageManager.PERMISSION_GRANTED) {
            return Build.getSerial();
        } else {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    private static String getLegacySerial() {
        return Build.SERIAL;
    }

    private static String getInitialSerial() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8.0 (API 26)
            return "";
        } else {
            return getLegacySerial();
        }
    }

    /**
     * Declared after getInitialSerial, and static initializers run in textual order. On API 26 and
     * above it starts empty, because reading the serial there needs a Context and permission.
     * Callers fill it through setSerialNumber.
     */
    private static String serialNumber = getInitialSerial();

    /**
     * Return a string identifying the platform for the current device
     */
    public static String getPlatform() {
        return "android";
    }

    // Getters & Setters

    public static void setDebuggable(boolean debuggable) {
        DeviceInfo.debuggable = debuggable;
    }

    public static void setAppId(String appId) {
        DeviceInfo.appId = appId;
    }

    public static void setAppVersion(String appVersion) {
        DeviceInfo.appVersion = appVersion;
    }

    public static void setSerialNumber(String serialNumber) {
        DeviceInfo.serialNumber = serialNumber;
    }

    public static void setAppBuild(String appBuild) {
        DeviceInfo.appBuild = appBuild;
    }

    public static void setWritablePath(String writablePath) {
        // Logs the full path on every call.
        Logger.d("Writable path set to: " + writablePath);
        DeviceInfo.writablePath = writablePath;
    }

    public static void setTrackingEnabled(boolean enable) {
        DeviceInfo.trackingEnabled = enable;
    }

    public static void setCountryCode(String countryCode) {
        DeviceInfo.countryCode = countryCode;
    }

    public static void setLocale(String localeString) {
        DeviceInfo.locale = localeString;
    }

    public static void setCarrier(String carrier) {
        DeviceInfo.carrier = carrier;
    }

    public static void setScreenDensity(int screenDensity) {
        DeviceInfo.screenDensity = screenDensity;
    }

    public static void setDeviceName(String deviceName) {
        DeviceInfo.deviceName = deviceName;
    }

    public static void setChannelId(String channelId) {
        Logger.d("Setting channel id: " + channelId);
        DeviceInfo.channelId = channelId;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static String getOsName() {
        // Falls back to the device's Android version whenever osName is empty.
        if (osName.length() != 0) return osName;
        return "android " + androidVersion;
    }

    public static String getAndroidVersion() {
        return androidVersion;
    }

    public static String getDeviceModel() {
        return deviceModel;
    }

    public static String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getAppBuild() {
        return appBuild;
    }

    public static String getSerialNumber() {
        return serialNumber;
    }

    public static String getDeviceName() {
        return deviceName;
    }

    public static String getWritablePath() {
        return writablePath;
    }

    public static boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public static String getCountryCode() {
        return countryCode;
    }

    public static String getLocale() {
        return locale;
    }

    public static String getCarrier() {
        return carrier;
    }

    public static int getScreenDensity() {
        return screenDensity;
    }

    public static String getChannelId() {
        return channelId;
    }
}
