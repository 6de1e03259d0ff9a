/*
 * Records crashes. handleExceptions installs a process-wide handler. On any uncaught exception,
 * that handler builds an ObsalioEventCrash from stored device info plus live readings of memory,
 * disk, battery, screen, root state and connectivity. It hands the event to
 * RequestSender.saveEventForNextFetch rather than sending it right away, then passes the exception
 * on to whichever default handler was installed before. The size helpers share
 * calculateSizeWithGivenType, and sendCrashReport asks each of them for megabytes.
 */
package com.obsalio;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.scottyab.rootbeer.RootBeer;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;

/**
 * Handles uncaught exceptions and saves a crash event to be sent with the next fetch.
 */

class ObsalioCrashTracker {
    static void handleExceptions(final Context context, final StateManager stateManager, final RequestSender requestSender) {

        // Captured before it is replaced, so the new handler can delegate to it. Each call wraps
        // whatever handler is current, so calling this twice would save two events per crash.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // This must run before delegating, since the default handler normally ends the
                // process; the default handler runs even when the report cannot be built.
                try {
                    sendCrashReport(context, stateManager, requestSender, e);
                } finally {
                    defaultHandler.uncaughtException(t, e);
                }
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /**
     * Fields come from two sources: model, OS version, app version and manufacturer come from the
     * AppDeviceInfo stored earlier, and the rest are measured at crash time.
     */
    static void sendCrashReport(Context context, StateManager stateManager, RequestSender requestSender, Throwable e) {
        AppDeviceInfo appDeviceInfo = stateManager.getStoredAppDeviceInfo();
        ObsalioEventCrash crash = new ObsalioEventCrash();
        crash.setModel(appDeviceInfo.getDeviceModel());
        crash.setOsVersion(appDeviceInfo.getOsVersion());
        crash.setAppVersion(appDeviceInfo.getAppVersion());
        crash.setManufacturer(appDeviceInfo.getManufacturer());
        crash.setTime(new Date());
        crash.setOrientation(getOrientation());
        crash.setStackTrace(getStackTrace(e));
        crash.setBatteryLevel(getBatteryLevel(context));
        crash.setRooted(isRooted(context));
        crash.setOnline(NMNetworkUtil.isOnline(context));
        // Hard-coded SDK version. It matches the X-obsalio-sdkV header value in
        // ObsalioDaggerModule, so change both together.
        crash.setAppBuild("3.8.1");
        crash.setResolution(getResolution(context));
        crash.setArchitecture(System.getProperty("os.arch"));
        crash.setOpenGlVersion(String.valueOf(getOpenGlVersion(context)));
        // Uses the exception message as the event name; this is null for exceptions thrown without
        // a message.
        crash.setName(e.getMessage());
        crash.setCurrentRam(getCurrentRam(context, TYPE.MB));
        crash.setTotalRam(getTotalRam(context, TYPE.MB));
        crash.setCurrentDisk(getCurrentDisk(TYPE.MB));
        crash.setTotalDisk(getTotalDisk(TYPE.MB));
        requestSender.saveEventForNextFetch(crash);
    }

    /**
     * Unit for calculateSizeWithGivenType; each step is a factor of 1024.
     */
    private enum TYPE {
        KB,
        MB,
        GB,
        TB
    }

    /**
     * Used RAM is totalMem minus availMem. For example, 3,221,225,472 total and 1,073,741,824
     * available leave 2,147,483,648 bytes, which is 2048 MB. Below API 16, totalMem does not
     * exist, so 0 is returned.
     */
    private static double getCurrentRam(Context context, TYPE type) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            long currentRam = memoryInfo.totalMem - memoryInfo.availMem;
            return calculateSizeWithGivenType(currentRam, type);
        }
        return 0;
    }

    /**
     * Returns 0 below API 16 for the same reason as getCurrentRam.
     */
    private static double getTotalRam(Context context, TYPE type) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return calculateSizeWithGivenType(memoryInfo.totalMem, type);
        }
        return 0;
    }

    public static double getTotalDisk(TYPE type) {
        StatFs statFs;
        // Measures the partition that holds the app data directory, not external storage.
        String path = Environment.getDataDirectory().getPath();
        statFs = new StatFs(path);

        // blockSize is a long, so the product is long and large partitions do not overflow int.
        // For example, 4096 B × 16,000,000 blocks is about 62,500 MB.
        long blockSize = statFs.getBlockSize();
        long totalSpace = statFs.getBlockCount() * blockSize;
        return calculateSizeWithGivenType(totalSpace, type);
    }

    public static double getCurrentDisk(TYPE type) {
        StatFs statFs;
        String path = Environment.getDataDirectory().getPath();
        statFs = new StatFs(path);

        long blockSize = statFs.getBlockSize();
        // Used space is all blocks minus the available ones. For example, 16,000,000 blocks with
        // 6,000,000 free at 4096 B give 40,960,000,000 bytes, or 39,062.5 MB. The cast makes both
        // the subtraction and the product long.
        long usedSpace = ((long) statFs.getBlockCount() - statFs.getAvailableBlocks()) * blockSize;
        return calculateSizeWithGivenType(usedSpace, type);
    }

    private static String getResolution(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Pixel width, then height, of the default display, for example "1080x1920".
        return width + "x" + height;
    }

    private static String getOrientation() {
        // Reads the component's context rather than a parameter, so the component must exist. Any
        // orientation other than portrait is reported as LANDSCAPE.
        return Obsalio.getObsalioComponent().context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "PORTRAIT" : "LANDSCAPE";
    }


    private static boolean isRooted(Context context) {
        // ICE_CREAM_SANDWICH is API 14, so root detection runs from API 15 up, and older devices
        // report false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            RootBeer rootBeer = new RootBeer(context);
            return rootBeer.isRooted();
        } else
            return false;
    }

    private static int getBatteryLevel(Context context) {
        // A null receiver returns the sticky last battery broadcast without registering anything.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Integer percentage; for example, level 45 of scale 50 gives 90.
        return level * 100 / scale;
    }

    private static String getStackTrace(Throwable e) {
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        // The full trace, including causes, goes into the writer and is then turned into UTF-8
        // bytes.
        e.printStackTrace(printWriter);
        String stacktrace = result.toString();
        byte[] byteTrace = new byte[0];
        try {
            byteTrace = stacktrace.getBytes("UTF-8");
            result.close();
            printWriter.close();
        } catch (IOException ioe) {
            // should never happen
        }
        // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP keeps the result on one
        // line. If getting the bytes fails, the empty array is encoded.
        return Base64.encodeToString(byteTrace, Base64.URL_SAFE | Base64.NO_WRAP
        );
    }

    private static int getOpenGlVersion(Context context) {
        int openGLVersion = 1;

        PackageManager pm = context.getPackageManager();
        FeatureInfo[] infos = pm.getSystemAvailableFeatures();

        if (null != infos && infos.length > 0) {
            // search for reqGlEsVersion.
            for (FeatureInfo fInfo : infos) {
                // The system feature with a null name carries the OpenGL ES version; the loop
                // stops at the first such feature.
                if (fInfo.name == null) {
                    if (fInfo.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED) {
                        // The major version sits in the upper 16 bits; for example, 0x00030002
                        // gives 3. When no such feature is found, or its version is undefined, 1
                        // is returned.
                        openGLVersion = (fInfo.reqGlEsVersion & 0xffff0000) >> 16;
                    }
                    break;
                }
            }
        }

        return openGLVersion;
    }


    /**
     * Divides by 1024 per unit step as a double, so fractions survive; for example, 5,368,709,120
     * bytes as GB is 5.0.
     */
    private static double calculateSizeWithGivenType(long bytes, TYPE type) {
        double sizeWithGivenType = bytes;
        switch (type) {
            case KB:
                sizeWithGivenType = bytes / 1024.0;
                break;
            case MB:
                sizeWithGivenType = bytes / (1024.0 * 1024.0);
                break;
            case GB:
                sizeWithGivenType = bytes / (1024.0 * 1024.0 * 1024.0);
                break;
            case TB:
                sizeWithGivenType = bytes / (1024.0 * 1024.0 * 1024.0 * 1024.0);
                break;
        }
        return sizeWithGivenType;
    }
}
