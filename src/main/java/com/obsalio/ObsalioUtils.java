/*
 * Collects static helpers that check permissions, read device and package state, resolve drawable
 * and raw resources by name, and build notification channel ids from the package name. Most
 * methods query the PackageManager, Resources or Settings through the given Context and return a
 * plain value, falling back to a default or false when the lookup fails. getVersionCode alone
 * keeps state, caching its answer in the static versionCode field for later calls.
 */
package com.obsalio;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

final class ObsalioUtils {

    private ObsalioUtils() {
    }

    /**
     * Holds -1 until getVersionCode reads the real value, so -1 doubles as "not yet loaded".
     */
    static int versionCode = -1;
    static String versionName = "-1";

    static boolean doesHaveVibratePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Either fine or coarse location is enough to return true; both need not be granted.
     */
    static boolean doesHaveLocationPermission(Context context) {
        int isFineLocationPermit = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int isCoarseLocationPermit = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        return isFineLocationPermit == PackageManager.PERMISSION_GRANTED ||
                isCoarseLocationPermit == PackageManager.PERMISSION_GRANTED;
    }

    static boolean doesHaveBackgroundLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Looks only at the permissions the app requests in its own manifest, not at whether they are
     * granted.
     */
    public static boolean hasBackgroundPermissionInManifest(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String[] permissions = packageInfo.requestedPermissions;
        if (permissions != null && permissions.length != 0) {
            for (String info : permissions) {
                if (info.equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Resolves broadcast receivers for this action inside the app's own package only, so receivers
     * from other apps do not count.
     */
    static boolean doesHaveWebContentReceiver(Context context) {
        Intent intentForCheck = new Intent("com.obsalio.web.content.SHOW");
        intentForCheck.setPackage(context.getPackageName());
        List<ResolveInfo> receiverList = context.getPackageManager().queryBroadcastReceivers(intentForCheck, PackageManager.GET_INTENT_FILTERS);
        return  (receiverList != null && !receiverList.isEmpty());
    }

    /**
     * Probes the classpath by reflection, so the location library counts as available only when
     * its class can be loaded at runtime; any exception means false.
     */
    static boolean isGooglePlayLocationLibraryAvailable() {
        try {
            Class.forName("com.google.android.gms.location.LocationServices");
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * On KitKat and newer any location mode other than off counts as on; older releases count it
     * on when the allowed-providers string is non-empty. A missing setting or any other exception
     * gives false.
     */
    @SuppressWarnings("deprecation")
    static boolean isLocationSettingOn(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Exception e) {
                return false;
            }
        } else {
            try {
                String locationProviders = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                return !TextUtils.isEmpty(locationProviders);
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * An empty name, or a name with no matching drawable, falls back to the application's own
     * icon.
     */
    static int getSmallIconId(final Context context, String icon_name) {
        int iconId;
        if (TextUtils.isEmpty(icon_name)) {
            iconId = context.getApplicationInfo().icon;
        } else {
            // getIdentifier returns 0 when no drawable has this name, which is what the check
            // below relies on.
            iconId = getDrawableResId(context, icon_name);
            if (iconId == 0) {
                iconId = context.getApplicationInfo().icon;
            }
        }
        return iconId;
    }

    /**
     * Unlike getSmallIconId, the fallback here is a transparent drawable, so an unknown name
     * yields an invisible action icon rather than the app icon.
     */
    static int getActionIconId(Context context, String icon_name) {
        int iconId;
        if (TextUtils.isEmpty(icon_name)) {
            iconId = R.drawable.obsalio_ic_action_transparent;
        } else {
            iconId = getDrawableResId(context, icon_name);
            if (iconId == 0) {
                iconId = R.drawable.obsalio_ic_action_transparent;
            }
        }
        return iconId;
    }

    static int getDrawableResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    static CharSequence getApplicationTitle(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getApplicationLabel(context.getApplicationInfo());
    }

    static Uri getSoundUri(final Context context, String sound) {
        final String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(sound, "raw", packageName);
        if (resId != 0) {
            return Uri.parse("android.resource://" + packageName + "/raw/" + sound);
        }
        return null;
    }

    /**
     * Rebuilds the launcher intent as an explicit intent to the launcher activity's class; gives
     * null when the package has no launch intent or the class cannot be loaded.
     */
    static Intent getLauncherActivityIntent(Context context) {
        String packageName = context.getPackageName();
        Intent launchIntentForPackage = context.getPackageManager()
                .getLaunchIntentForPackage(packageName);
        if (launchIntentForPackage != null) {
            String className = launchIntentForPackage.getComponent().getClassName();

            try {
                Class<?> aClass = Class.forName(className);
                return new Intent(context, aClass);
            } catch (ClassNotFoundException e) {
            }
        }

        return null;
    }

    static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    static boolean isApplicationInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    static boolean isVersionOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Channel ids are prefixed by the package name, so for com.example this gives
     * com.example.default.
     */
    static String getChannelId(Context context) {
        return context.getPackageName() + ".default";
    }
    static String getChannelName() {
        return "default";
    }
    static String getSilentChannelId(Context context) {
        return context.getPackageName() + ".sdxsilent";
    }
    static String getOnlyVibrateChannelId(Context context) {
        return context.getPackageName() + ".vibrate";
    }

    /**
     * Each sound name gets its own channel id, for example com.example.chime for the sound chime.
     */
    static String getSoundChannelId(Context context, String sound) {
        return context.getPackageName() + "." + sound;
    }

    /**
     * After the first successful lookup the cached value is returned without touching the
     * PackageManager again.
     */
    static int getVersionCode(Context context) {
        if(versionCode != -1) {
            return versionCode;
        } else {
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // A failed lookup leaves the cache at -1, so the next call tries again.
                return -1;
            }
            return versionCode;
        }
    }

}
