/*
 * Holds a default JSON config and overlays the top-level keys from a server response onto it. The
 * constructor parses the defaults, loads launch times and the version code, then replays any
 * cached response. fetchAsync throttles requests and starts a thread that runs fetchFromServer.
 * That thread downloads up to 4096 bytes, caches them as received, shifts them, merges them and
 * notifies the listener. Getters read the merged object, which is replaced whole on each
 * successful merge.
 */
package com.utility.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.utility.Environment;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCenter {

	private static String centerName = "CONFIGCENTER";
	private static String cacheFileName = "ccdata.db";
    /**
     * Each byte of cached or downloaded data is shifted by this key, modulo 256, before it is
     * parsed.
     */
    private static int obfuscationKey = 43;

    public interface UpdateListener {
        public void onUpdated();
    }

	private JSONObject rawConfig;
	/**
	 * Replaced as a whole object by applyResponse, possibly on the fetch thread; volatile lets
	 * getters on other threads see the new object.
	 */
	private volatile JSONObject mergedConfig;
	private String host;
	private int versionCode;
    private SharedPreferences prefs;
    private long firstLaunchTime;
    private long lastCheckTime;
    private UpdateListener updateListener;

	public ConfigCenter(Context context, final String defaultConfig, final String cgiHost) {
		try {
			rawConfig = new JSONObject(defaultConfig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        // Starts as a copy of the defaults so that the getters work before any response is
        // applied.
        mergedConfig = copyJson(rawConfig);

		host = cgiHost;
        loadLaunchTimes(context);

		PackageInfo info = getPackageInfo(context);
		// A value of -1 means the package info could not be read; getNotice then skips its version
		// check.
		versionCode = info != null ? info.versionCode : -1;

        // Cache and response are both capped at 4096 bytes; a single read call may return fewer
        // bytes than the file holds.
        byte[] buf = new byte[4096];
        // A missing cache file yields 0 bytes, so nothing is applied and the defaults stand.
        int read = readCacheFile(context, cacheFileName, buf);
        if (read > 0) {
            // The cache holds bytes as received, so they get the same shift as a fresh download
            // before parsing.
            encode(buf, read);
            applyResponse(buf, read);
        }
	}

    private int readCacheFile(Context context, String cacheFileName, byte[] buf) {
        FileInputStream fis;
        int read = 0;
        try {
            fis = context.openFileInput(cacheFileName);
            // A single read call; the result is the number of bytes it returned, 0 if opening
            // failed.
            read = fis.read(buf);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return read;
    }

    private JSONObject copyJson(final JSONObject src) {
        JSONObject copy = new JSONObject();
        Iterator<String> iter = src.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            try {
                // Only top-level keys are copied; nested objects and arrays are put as the same
                // instances.
                copy.put(key, src.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return copy;
    }

    private void writeCacheFile(Context context, String cacheFileName, byte[] buf, int count) {
        FileOutputStream fos;
        try {
            // MODE_PRIVATE replaces any earlier content of the file.
            fos = context.openFileOutput(cacheFileName, Context.MODE_PRIVATE);
            fos.write(buf, 0, count);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void encode (byte[] buf, int count) {
        for (int i = 0; i < count; i ++) {
            // Works in place on the first count bytes only; the cast back to byte keeps each
            // result in byte range.
            buf[i] = (byte)((buf[i] + obfuscationKey) % 256);
        }
    }

    private void saveLastCheckTime() {
        // Stored under "lc" so the 4-hour throttle in fetchAsync holds across restarts.
        lastCheckTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("lc", lastCheckTime);
        editor.commit();
    }

    private boolean applyResponse(byte[] buf, int count) {
        try {
            String res = new String(buf, 0, count);
            JSONObject json = new JSONObject(res);

            // A retcode of 0 means there is nothing to apply; returning false keeps the current
            // config and keeps the update listener from firing.
            if (json.has("retcode") && json.getInt("retcode") == 0) {
                return false;
            }
            // Merging starts from the defaults, not from the previous merge, so a key missing from
            // a newer response falls back to its default; response keys replace default values
            // whole.
            JSONObject merged = copyJson(rawConfig);

            Iterator<String> iter = json.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                merged.put(key, json.get(key));
            }
            // Published only once the merge is complete, so readers never see a half-built object.
            mergedConfig = merged;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    private void loadLaunchTimes(Context context) {
        prefs = context.getSharedPreferences("cc_logs", Context.MODE_PRIVATE);
        firstLaunchTime = prefs.getLong("fi", 0);
        lastCheckTime = prefs.getLong("lc", 0);

        // A stored value of 0 means no first launch was recorded; the shown code writes "fi" only
        // here.
        if (firstLaunchTime == 0) {
            firstLaunchTime = System.currentTimeMillis();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("fi", System.currentTimeMillis());
            editor.commit();
        }
    }

	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo info = null;
		try {
			PackageManager pm = context.getPackageManager();
			String pkgName = context.getPackageName();
			info = pm.getPackageInfo(pkgName , PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	public String getNotice() {
		// With maxv "120", a build with versionCode 121 gets an empty notice, while 120 or lower
		// gets the "n" value; an absent maxv reads as "" and the notice is shown.
		if (versionCode != -1) {
			String v = getString("maxv");
			if (!v.equals("")) {
				int maxv = Integer.parseInt(v);
				if (maxv < versionCode) {
					return "";
				}
			}
		}
		return getString("n");
	}

	public String getString(String key) {
		// optString returns an empty string for missing keys.
		return mergedConfig.optString(key);
	}

	public JSONObject getJsonObject(String key) {
		return mergedConfig.optJSONObject(key);
	}

    public JSONObject getOriginalJsonObject(String key) {
        // Reads the defaults given to the constructor and ignores any server values.
        return rawConfig.optJSONObject(key);
    }

    public void setUpdateListener(UpdateListener listener) {
        updateListener = listener;
    }

    public boolean fetchAsync(final Context context) {
        // Outside test mode, a fetch is skipped within 60 s of the first launch or within 4 hours
        // (14,400,000 ms) of the last check; the return value says whether a fetch thread was
        // started.
        if (!Environment.getInstance().isTestMode()) {
            long now = System.currentTimeMillis();
            if (now - firstLaunchTime < 60 * 1000) {
                // first launch
                return false;
            }
            if (now - lastCheckTime < 4 * 3600 * 1000) {
                // checked not long ago
                return false;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread, so the update listener is called from that thread, not the
                // caller's.
                fetchFromServer(context);
            }
        }).start();
        return true;
    }

	public void fetchFromServer(Context context) {
        // The check time is saved before the request, so a failed download still counts and holds
        // off the next automatic fetch for 4 hours.
        saveLastCheckTime();

		StringBuilder sb = new StringBuilder(String.format("https://%s/cgi-bin/android/useslog", host));
		// Test mode swaps in a different endpoint path on the same host.
		if (Environment.getInstance().isTestMode()) {
			sb = new StringBuilder(String.format("https://%s/cgi-bin/config_test/useslog", host));
		}
		sb.append(String.format("?id=%s&v=%d&cv=%s", context.getPackageName(), versionCode, "1.2.4"));
		
		try {
			URL url = new URL(sb.toString());
			final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try {
				connection.setRequestProperty("Connection", "close");
				InputStream in = new BufferedInputStream(connection.getInputStream());
                byte[] buf = new byte[4096];
                int read = 0, n;
                // Reads until the stream ends or 4096 bytes are filled; anything beyond that is
                // left unread.
                while (read < buf.length && (n = in.read(buf, read, buf.length - read)) > 0) {
                    read += n;
                }
                if (read > 0) {
                    // Written before the shift, so the cache keeps the bytes as received and the
                    // constructor can replay them the same way.
                    writeCacheFile(context, cacheFileName, buf, read);
                    encode(buf, read);
                    if (applyResponse(buf, read)) {
                        if (updateListener != null) {
                            updateListener.onUpdated();
                        }
                    }
                }
			} catch (Exception e) {
                e.printStackTrace();
			} finally {
				// Disconnect runs on success and failure alike.
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
