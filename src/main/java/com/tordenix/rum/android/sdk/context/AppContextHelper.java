/*
 * Gathers device, app, locale, power, battery, memory, storage and network details into one shared
 * ContextSnapshot, and keeps parts of it current. The constructor starts one background thread
 * that fills the snapshot once and then releases a latch. getSnapshot waits on that latch for up
 * to one second off the main thread, while peekSnapshot returns at once. startDynamicListeners
 * registers system receivers, a settings observer and a network listener whose callbacks rewrite
 * single fields of the same snapshot, and stopDynamicListeners removes them. Memory, storage,
 * battery and network writes are made while holding the snapshot's monitor.
 */
package com.tordenix.rum.android.sdk.context;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.model.ContextSnapshot;
import com.tordenix.rum.android.sdk.network.NetworkMonitor;
import com.tordenix.rum.android.sdk.network.NetworkMonitor.NetworkListener;
import com.tordenix.rum.android.sdk.util.AppInfoUtils;
import com.tordenix.rum.android.sdk.util.ContextUtils;
import com.tordenix.rum.android.sdk.util.DeviceIdUtils;
import com.tordenix.rum.android.sdk.util.DeviceInfoUtils;
import com.tordenix.rum.android.sdk.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AppContextHelper {
    public static final String TAG = "AppContextHelper";
    /**
     * Upper bound on how long waitForInit blocks; once it passes, callers get the snapshot as far
     * as it has been filled.
     */
    public static final long WAIT_TIMEOUT_MS = 1000L;
    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully built helper.
     */
    public volatile static AppContextHelper instance;
    /**
     * Starts at one and is counted down exactly once, in the collection task's finally block, so
     * it is released whether collection succeeds or throws.
     */
    public final CountDownLatch initLatch;
    public final Context context;
    public final ContextSnapshot snapshot;
    /**
     * True after at least one listener was registered; start and stop read and write it only
     * inside their synchronized bodies.
     */
    public volatile boolean listening = false;
    /**
     * Handles kept so stopDynamicListeners can unregister exactly what was registered; each stays
     * null if its registration failed.
     */
    public BroadcastReceiver orientationReceiver;
    public BroadcastReceiver powerSaveReceiver;
    public ContentObserver brightnessObserver;
    public BroadcastReceiver batteryReceiver;
    public NetworkListener networkListener;
    public volatile ExecutorService executor;

    /**
     * The latch and snapshot are assigned before startAsyncCollection runs, because the background
     * task counts down the latch and fills this.snapshot.
     */
    public AppContextHelper(Context context) {
        this.initLatch = new CountDownLatch(1);
        this.context = context;
        this.snapshot = createSnapshot();
        startAsyncCollection();
    }

    /**
     * Blocks until the first collection finishes, for at most WAIT_TIMEOUT_MS, except on the main
     * thread where it returns at once; the result may still be partly filled.
     */
    public ContextSnapshot getSnapshot() {
        waitForInit();
        return this.snapshot;
    }

    /**
     * Returns immediately, with whatever fields the background task has set so far.
     */
    public ContextSnapshot peekSnapshot() {
        return this.snapshot;
    }

    /**
     * The first call fixes the context, reduced by ContextUtils.getAppContext. Later calls return
     * the same helper and ignore their argument.
     */
    public static AppContextHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AppContextHelper.class) {
                if (instance == null) {
                    instance = new AppContextHelper(ContextUtils.getAppContext(context));
                }
            }
        }
        return instance;
    }

    public final void startAsyncCollection() {
        // A daemon thread does not keep the process alive if collection is still running when
        // other threads end.
        executor = Executors.newSingleThreadExecutor(
                r -> {
                    Thread t = new Thread(r, "rum-context-collector");
                    t.setDaemon(true);
                    return t;
                });
        executor.execute(() -> {
            try {
                collectStaticInfo(this.snapshot);
                Logger.info(TAG, "Async app context collection completed");
            } catch (Throwable e) {
                Logger.error(TAG, "Error in async context collection: %s", e.getMessage());
            } finally {
                initLatch.countDown();
            }
        });
        // shutdown rejects new tasks but lets the queued collection run, after which the thread
        // ends; the executor is used for this single task only.
        executor.shutdown();
    }

    public final ContextSnapshot createSnapshot() {
        return new ContextSnapshot();
    }

    /**
     * Returns at once when collection has finished or the caller is the main thread, so the main
     * thread is never blocked. Otherwise it waits up to one second. On interrupt, it restores the
     * thread's interrupt flag and returns without the data.
     */
    public final void waitForInit() {
        if (initLatch.getCount() == 0) {
            return;
        }
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            return;
        }
        try {
            initLatch.await(WAIT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Logger.error(TAG, "Interrupted while waiting for initial app context: %s", e.getMessage());
        }
    }

    public boolean isInitialized() {
        return initLatch.getCount() == 0;
    }

    /**
     * Fills the snapshot field by field. The getters defined in this class catch their own errors
     * and return null, so a failure leaves only that field null. Any exception that does escape
     * ends the sequence early and is logged by the task's catch.
     */
    public final void collectStaticInfo(ContextSnapshot snapshot) {
        DisplayMetrics metrics = ContextUtils.getDisplayMetrics(this.context);
        if (metrics != null) {
            snapshot.setDensity(metrics.density);
            snapshot.setDensityDpi(metrics.densityDpi);
        } else {
            // The casts give the null a type for the boxed setters; the density fields stay null
            // when display metrics are unavailable.
            snapshot.setDensity((Float) null);
            snapshot.setDensityDpi((Integer) null);
        }
        snapshot.setOrientation(getOrientation());
        snapshot.setDeviceId(DeviceIdUtils.getDeviceId());
        snapshot.setChipset(getChipset());
        snapshot.setArchitecture(getArchitecture());
        snapshot.setLocale(getLocale());
        snapshot.setTimeZone(getTimeZone());
        snapshot.setLocales(getLocaleTags());
        snapshot.setPowerSaveMode(isPowerSaveMode());
        snapshot.setBrightness(getScreenBrightness());
        snapshot.setOsVersionMajor(getOsMajorVersion());
        collectBatteryInfo(snapshot);
        snapshot.setHardwareInfo(DeviceInfoUtils.getHardwareInfo());
        snapshot.setDeviceInfo(DeviceInfoUtils.getDeviceInfo());
        snapshot.setKernelVersion(getKernelVersion());
        snapshot.setAppInfo(AppInfoUtils.getAppInfo());
        collectMemoryAndStorage(snapshot);
        collectNetworkInfo(snapshot);
    }

    /**
     * Locale.toString gives the underscore form such as "en_US", unlike the hyphenated tags from
     * getLocaleTags.
     */
    public final String getLocale() {
        try {
            return Locale.getDefault().toString();
        } catch (Throwable e) {
            Logger.error(TAG, "Error getting locale: %s", e.getMessage());
            return null;
        }
    }

    /**
     * Joins the user's configured locale list in preference order, for example "en-US,fr-FR". An
     * empty list falls back to the default locale's single tag, and any error gives null.
     */
    public final String getLocaleTags() {
        try {
            Configuration configuration = this.context.getResources().getConfiguration();
            LocaleList locales = configuration.getLocales();
            if (locales == null || locales.isEmpty()) {
                return Locale.getDefault().toLanguageTag();
            }
            StringBuilder joiner = new StringBuilder();
            for (int i = 0; i < locales.size(); i++) {
                if (i > 0) {
                    joiner.append(",");
                }
                joiner.append(locales.get(i).toLanguageTag());
            }
            return joiner.toString();
        } catch (Throwable e) {
            Logger.error(TAG, "Error getting locales: %s", e.getMessage());
            return null;
        }
    }

    /**
     * Returns the zone ID such as "America/New_York", or null if none is available or the call
     * fails.
     */
    public final String getTimeZone() {
        try {
            TimeZone timeZone = TimeZone.getDefault();
            return timeZone != null ? timeZone.getID() : null;
        } catch (Throwable e) {
            Logger.error(TAG, "Error getting timezone: %s", e.getMessage());
            return null;
        }
    }

    /**
     * Square and undefined configurations both map to "UNDEFINED"; only an exception gives null.
     */
    public final String getOrientation() {
        try {
            Configuration configuration = this.context.getResources().getConfiguration();
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                return "PORTRAIT";
            } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return "LANDSCAPE";
            } else {
                return "UNDEFINED";
            }
        } catch (Throwable e) {
            Logger.error(TAG, "Error getting orientation: %s", e.getMessage());
            return null;
        }
    }

    /**
     * Null means the power service was unavailable or failed, which is distinct from false.
     */
    public final Boolean isPowerSaveMode() {
        try {
            PowerManager powerManager =
                    (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
            return powerManager != null ? powerManager.isPowerSaveMode() : null;
        } catch (Throwable e) {
            Logger.error(TAG, "Error getting power saving mode: %s", e.getMessage());
            return null;
        }
    }

    /**
     * Scales the system brightness setting from its 0 to 255 range down to a fraction, so 128
     * gives about 0.502. A missing setting or any other error gives null.
     */
    public final Float getScreenBrightness() {
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            int brightnessLevel =
                    Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
            return brightnessLevel / 255f;
        } catch (Settings.SettingNotFoundException e) {
            Logger.error(TAG, "Screen brightness setting not found: %s", e.getMessage());
            return null;
        } catch (Throwable e) {
            Logger.error(TAG, "Error getting brightness level: %s", e.getMessage());
            return null;
        }
    }

    /**
     * SOC fields exist only from API level 31 (S), so older devices give null. A missing, empty or
     * "unknown" manufacturer gives null. A valid manufacturer "A" with model "B" gives "A B", and
     * with an unusable model gives just "A".
     */
    public final String getChipset() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                String socManufacturer = Build.SOC_MANUFACTURER;
                String socModel = Build.SOC_MODEL;
                if (socManufacturer != null
                        && !socManufacturer.isEmpty()
                        && !"unknown".equalsIgnoreCase(socManufacturer)) {
                    return socModel != null
                                    && !socModel.isEmpty()
                                    && !"unknown".equalsIgnoreCase(socModel)
                            ? socManufacturer + " " + socModel
                            : socManufacturer;
                }
            }
            return null;
        } catch (Throwable e) {
            Logger.error(TAG, "Error getting chipset: %s", e.getMessage());
            return null;
        }
    }

    /**
     * Reads the JVM's os.arch property, which can itself be null.
     */
    public final String getArchitecture() {
        try {
            return System.getProperty("os.arch");
        } catch (Throwable e) {
            Logger.error(TAG, "Error getting architecture: %s", e.getMessage());
            return null;
        }
    }

    /**
     * Keeps the text before the first dot: "13.0.1" gives "13" and "14" gives "14". A string
     * starting with a dot is returned whole, and a null or empty release gives null.
     */
    public final String getOsMajorVersion() {
        try {
            String osVersion = Build.VERSION.RELEASE;
            if (osVersion != null && !osVersion.isEmpty()) {
                int dotIndex = osVersion.indexOf('.');
                return dotIndex > 0 ? osVersion.substring(0, dotIndex) : osVersion;
            }
            return null;
        } catch (Throwable e) {
            Logger.error(TAG, "Error getting OS version major: %s", e.getMessage());
            return null;
        }
    }

    /**
     * Tries the first line of /proc/version through FileUtils.readWithFallback, passing
     * readProcVersion as the reader and null as the fallback. When that yields null, it uses the
     * os.version system property instead.
     */
    public final String getKernelVersion() {
        String kernelVersion = FileUtils.readWithFallback("/proc/version", this::readProcVersion, null);

        if (kernelVersion == null) {
            try {
                kernelVersion = System.getProperty("os.version");
            } catch (Throwable e) {
                Logger.error(TAG, "Error getting OS kernel version: %s", e.getMessage());
                return null;
            }
        }

        return kernelVersion;
    }

    /**
     * Reads only the first line; any open or read error yields null, and the reader is closed on
     * every path.
     */
    public final String readProcVersion() {
        String line = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/version"));
            line = reader.readLine();
        } catch (Throwable e) {
            // unreadable file yields null
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return line;
    }

    /**
     * Re-reads memory and storage into the shared snapshot without waiting for the initial
     * collection, so the two may run at the same time; the snapshot lock keeps their writes apart.
     */
    public void refreshMemoryInfo() {
        collectMemoryAndStorage(this.snapshot);
    }

    /**
     * Synchronized with stopDynamicListeners, and a no-op while already listening. Each of the
     * five registrations sits in its own try, so one failure does not prevent the rest. listening
     * ends up true if any one succeeded.
     */
    public synchronized void startDynamicListeners() {
        if (listening) {
            return;
        }

        boolean anyRegistered = false;

        try {
            BroadcastReceiver receiver =
                    new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            try {
                                String orientation = getOrientation();
                                Logger.debug(TAG, "Orientation changed: %s", orientation);
                                // Every configuration change fires this receiver, not only
                                // rotation, so orientation is simply re-read each time.
                                snapshot.setOrientation(orientation);
                            } catch (Throwable e) {
                                Logger.error(TAG, "Failed to handle orientation change: %s", e.getMessage());
                            }
                        }
                    };
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
            this.context.registerReceiver(receiver, intentFilter);
            orientationReceiver = receiver;
            anyRegistered = true;
        } catch (Throwable e) {
            Logger.error(TAG, "Failed to register orientation listener: %s", e.getMessage());
        }

        try {
            BroadcastReceiver receiver =
                    new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            try {
                                Boolean isPowerSaving = isPowerSaveMode();
                                Logger.debug(TAG, "Power save mode changed: %s", isPowerSaving);
                                snapshot.setPowerSaveMode(isPowerSaving);
                            } catch (Throwable e) {
                                Logger.error(TAG, "Failed to handle power-save change: %s", e.getMessage());
                            }
                        }
                    };
            IntentFilter intentFilter = new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
            this.context.registerReceiver(receiver, intentFilter);
            powerSaveReceiver = receiver;
            anyRegistered = true;
        } catch (Throwable e) {
            Logger.error(TAG, "Failed to register power-save listener: %s", e.getMessage());
        }

        try {
            // The handler on the main looper makes onChange run on the main thread.
            ContentObserver observer =
                    new ContentObserver(new Handler(Looper.getMainLooper())) {
                        @Override
                        public void onChange(boolean selfChange) {
                            Float brightness = getScreenBrightness();
                            Logger.debug(TAG, "Brightness changed: %s", brightness);
                            snapshot.setBrightness(brightness);
                        }
                    };

            this.context
                    .getContentResolver()
                    .registerContentObserver(
                            Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
                            false,
                            observer);
            brightnessObserver = observer;
            anyRegistered = true;
        } catch (Throwable e) {
            Logger.error(TAG, "Failed to register brightness observer: %s", e.getMessage());
        }

        try {
            BroadcastReceiver receiver =
                    new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            try {
                                Logger.debug(TAG, "Battery changed");
                                updateBattery(snapshot, intent);
                            } catch (Throwable e) {
                                Logger.error(TAG, "Failed to handle battery change: %s", e.getMessage());
                            }
                        }
                    };
            // Battery-changed broadcasts are sticky, so the receiver gets the current battery
            // state right after registering as well as on later changes.
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            ContextUtils.registerReceiver(this.context, receiver, intentFilter);
            batteryReceiver = receiver;
            anyRegistered = true;
        } catch (Throwable e) {
            Logger.error(TAG, "Failed to register battery listener: %s", e.getMessage());
        }

        try {
            // Any network change re-runs the full network collection rather than patching single
            // fields.
            NetworkListener listener = () -> {
                Logger.debug(TAG, "Network changed (via NetworkHelper)");
                collectNetworkInfo(this.snapshot);
            };
            NetworkMonitor.addListener(listener);
            networkListener = listener;
            anyRegistered = true;
        } catch (Throwable e) {
            Logger.error(TAG, "Failed to register network listener: %s", e.getMessage());
        }

        listening = anyRegistered;
        if (listening) {
            Logger.info(TAG, "Dynamic context listeners started");
        } else {
            Logger.error(TAG, "Dynamic context listeners not started, all registrations failed");
        }
    }

    /**
     * Clears listening first. Then it unregisters only the handles that are non-null, ignores
     * errors from each one and nulls every field regardless, so a later start registers fresh
     * listeners.
     */
    public synchronized void stopDynamicListeners() {
        if (!listening) {
            return;
        }

        listening = false;

        if (orientationReceiver != null) {
            try {
                this.context.unregisterReceiver(orientationReceiver);
            } catch (Throwable ignored) {
            }
            orientationReceiver = null;
        }
        if (powerSaveReceiver != null) {
            try {
                this.context.unregisterReceiver(powerSaveReceiver);
            } catch (Throwable ignored) {
            }
            powerSaveReceiver = null;
        }
        if (brightnessObserver != null) {
            try {
                this.context.getContentResolver().unregisterContentObserver(brightnessObserver);
            } catch (Throwable ignored) {
            }
            brightnessObserver = null;
        }
        if (batteryReceiver != null) {
            try {
                this.context.unregisterReceiver(batteryReceiver);
            } catch (Throwable ignored) {
            }
            batteryReceiver = null;
        }
        if (networkListener != null) {
            NetworkMonitor.removeListener(networkListener);
            networkListener = null;
        }

        Logger.info(TAG, "Dynamic context listeners stopped");
    }

    /**
     * Holds the snapshot lock across the memory and storage updates. Unavailable memory info nulls
     * the three memory fields. A missing data directory or a storage error leaves the previous
     * storage values. Example: a block size of 4096 times 1,000,000 blocks gives 4,096,000,000
     * bytes.
     */
    public final void collectMemoryAndStorage(ContextSnapshot snapshot) {
        synchronized (snapshot) {
            ActivityManager.MemoryInfo memoryInfo = ContextUtils.getMemoryInfo(this.context);
            if (memoryInfo != null) {
                snapshot.setTotalMemory(memoryInfo.totalMem);
                snapshot.setAvailableMemory(memoryInfo.availMem);
                snapshot.setLowMemory(memoryInfo.lowMemory);
            } else {
                snapshot.setTotalMemory((Long) null);
                snapshot.setAvailableMemory((Long) null);
                snapshot.setLowMemory((Boolean) null);
            }
            try {
                File internalStorage = Environment.getDataDirectory();
                if (internalStorage != null && internalStorage.exists()) {
                    StatFs statFs = new StatFs(internalStorage.getPath());
                    long blockSize = statFs.getBlockSizeLong();
                    long totalBlocks = statFs.getBlockCountLong();
                    long availableBlocks = statFs.getAvailableBlocksLong();
                    snapshot.setTotalStorage(blockSize * totalBlocks);
                    snapshot.setAvailableStorage(blockSize * availableBlocks);
                }
            } catch (Throwable e) {
                Logger.error(TAG, "Error collecting storage info: %s", e.getMessage());
            }
        }
    }

    public final void collectBatteryInfo(ContextSnapshot snapshot) {
        try {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // A null receiver only fetches the current sticky battery intent and registers
            // nothing, so there is nothing to unregister later.
            Intent intent = this.context.registerReceiver(null, intentFilter);
            if (intent != null) {
                updateBattery(snapshot, intent);
            }
        } catch (Throwable e) {
            Logger.error(TAG, "Error collecting battery info: %s", e.getMessage());
        }
    }

    /**
     * Level is divided by scale, so 45 of 100 gives 0.45. A missing level or a scale of zero or
     * less keeps the old value. Only AC, USB and wireless count as charging; any other value,
     * including the -1 default, means false. Temperature arrives in tenths of a degree Celsius, so
     * 312 gives 31.2, and -1 keeps the old value.
     */
    public final void updateBattery(ContextSnapshot snapshot, Intent intent) {
        synchronized (snapshot) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level >= 0 && scale > 0) {
                snapshot.setBatteryLevel(level / (float) scale);
            }
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean isCharging = plugged == BatteryManager.BATTERY_PLUGGED_AC
                    || plugged == BatteryManager.BATTERY_PLUGGED_USB
                    || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
            snapshot.setCharging(isCharging);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
            if (temperature >= 0) {
                snapshot.setBatteryTemperature(temperature / 10f);
            }
        }
    }

    public final void collectNetworkInfo(ContextSnapshot snapshot) {
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager)
                            this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Without the connectivity service, all network fields keep their previous values.
            if (connectivityManager == null) {
                return;
            }

            fillNetworkDetails(snapshot, connectivityManager);

        } catch (Throwable e) {
            Logger.error(TAG, "Error collecting network info: %s", e.getMessage());
        }
    }

    /**
     * Uses the older NetworkInfo API. A missing or disconnected network sets only the state and
     * leaves type and cellular unchanged. The cellular flag is true only for the mobile type.
     */
    public final void fillConnectionType(ContextSnapshot snapshot, ConnectivityManager cm) {
        synchronized (snapshot) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                snapshot.setNetworkState("DISCONNECTED");
                return;
            }

            snapshot.setNetworkState("CONNECTED");

            String type = "other";
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    type = "cellular";
                    snapshot.setCellular(true);
                    break;

                case ConnectivityManager.TYPE_WIFI:
                    type = "wifi";
                    snapshot.setCellular(false);
                    break;

                case ConnectivityManager.TYPE_ETHERNET:
                    type = "ethernet";
                    snapshot.setCellular(false);
                    break;

                case ConnectivityManager.TYPE_BLUETOOTH:
                    type = "bluetooth";
                    snapshot.setCellular(false);
                    break;

                default:
                    type = "other";
                    snapshot.setCellular(false);
                    break;
            }

            snapshot.setNetworkType(type);
        }
    }

    /**
     * No active network marks the snapshot DISCONNECTED and leaves type, cellular, metered and
     * IPv6 as they were. Missing capabilities skip those three fields, but IPv6 is still recorded.
     */
    public final void fillNetworkDetails(ContextSnapshot snapshot, ConnectivityManager cm) {
        synchronized (snapshot) {
            Network network = cm.getActiveNetwork();
            if (network == null) {
                snapshot.setNetworkState("DISCONNECTED");
                return;
            }

            snapshot.setNetworkState("CONNECTED");

            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null) {
                snapshot.setNetworkType(getTransportTypes(capabilities));
                snapshot.setCellular(
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
                snapshot.setMetered(cm.isActiveNetworkMetered());
            }

            // Check IPv6 support
            LinkProperties linkProperties = cm.getLinkProperties(network);
            Boolean hasIpv6 = hasIpv6Address(linkProperties);
            snapshot.setIpv6(hasIpv6);
        }
    }

    /**
     * Checks the transports in a fixed order and joins every match, so a network with both Wi-Fi
     * and cellular gives "wifi,cellular"; none of the four gives "other".
     */
    public final String getTransportTypes(NetworkCapabilities capabilities) {
        List<String> types = new ArrayList<>();

        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            types.add("wifi");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            types.add("cellular");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            types.add("ethernet");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            types.add("bluetooth");
        }

        if (types.isEmpty()) {
            types.add("other");
        }

        // Join with commas
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < types.size(); i++) {
            if (i > 0) {
                result.append(",");
            }
            result.append(types.get(i));
        }
        return result.toString();
    }

    /**
     * Returns null for missing properties or any error, and false when no address is IPv6. It
     * returns true at the first IPv6 address found, link-local included.
     */
    public final Boolean hasIpv6Address(LinkProperties linkProperties) {
        if (linkProperties == null) {
            return null;
        }

        try {
            List<LinkAddress> linkAddresses = linkProperties.getLinkAddresses();
            if (linkAddresses != null) {
                for (LinkAddress linkAddress : linkAddresses) {
                    InetAddress address = linkAddress.getAddress();
                    if (address instanceof Inet6Address) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable e) {
            return null;
        }
    }
}
