/*
 * Loads the native crash library once and wraps its native calls. initBreakpad starts native crash
 * capture in a root directory, getNativeCrashInfoList parses the .dmp files found there, and
 * deleteCrashFiles later removes dumps and .rtsym files. The library loader sits in a static
 * field, so it can be replaced and restored.
 */
package com.tordenix.rum.capture.nativecrash;

import android.text.TextUtils;

import com.tordenix.rum.android.sdk.text.StringBuilders;
import com.tordenix.rum.android.sdk.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BreakpadInit {

    /**
     * Set only after a load succeeds, so a failed load is retried on the next initBreakpad call;
     * resetInitState clears it to force another load.
     */
    private static volatile boolean isInit = false;
    private static final String TAG = "NativeCrash";

    private static NativeLibraryLoader nativeLibraryLoader =  new DefaultLibraryLoader();

    public interface NativeLibraryLoader {
        void loadLibrary(String libName) throws UnsatisfiedLinkError;
    }

    public static class DefaultLibraryLoader implements NativeLibraryLoader {
        @Override
        public void loadLibrary(String libName) throws UnsatisfiedLinkError {
            System.loadLibrary(libName);
        }
    }

    /**
     * A null loader is ignored and the current one is kept.
     */
    public static void setNativeLibraryLoader(NativeLibraryLoader loader) {
        if (loader != null) {
            nativeLibraryLoader = loader;
        }
    }

    public static void resetNativeLibraryLoader() {
        nativeLibraryLoader = new DefaultLibraryLoader();
    }

    public static void initBreakpad(String rootPath) {
        // load library
        if (!isInit) {
            try {
                nativeLibraryLoader.loadLibrary("rum-native-core");
                isInit = true;

            } catch (UnsatisfiedLinkError e) {
                // The load error is logged and rethrown, leaving isInit false.
                Logger.log(TAG, StringBuilders.create("loadLibrary breakpad-core error: ").append(e.getMessage()).toString());
                throw e;
            }
        }

        // Runs on every call, even when the library was already loaded earlier.
        initBreakpadNative(rootPath);
    }

    public static boolean isInitialized() {
        return isInit;
    }

    public static void resetInitState() {
        isInit = false;
    }

    private static native void initBreakpadNative(String rootPath);

    private static native NativeCrashInfo minidumpCallback(String path);

    public static List<NativeCrashInfo> getNativeCrashInfoList(String rootPath) {
        // Returns null rather than an empty list for an empty path. It also returns null when the
        // directory cannot be listed, for example when it is missing or is not a directory.
        if (TextUtils.isEmpty(rootPath)) {
            return null;
        }

        File rootDir = new File(rootPath);
        File[] dmpFileList = rootDir.listFiles((d, name) -> name.endsWith(".dmp"));

        if (dmpFileList == null) {
            return null;
        }

        List<NativeCrashInfo> nativeCrashInfoList = new ArrayList<>();
        for (File dmpFile : dmpFileList) {
            // Each dump is parsed natively by its path, and dumps for which that returns null are
            // skipped, so the list can be shorter than the file count.
            NativeCrashInfo nativeCrashInfo = minidumpCallback(rootPath + "/" + dmpFile.getName());
            if (nativeCrashInfo != null) {
                nativeCrashInfoList.add(nativeCrashInfo);
            }
        }

        return nativeCrashInfoList;
    }

    /**
     * Delete crash dump and symbol files from the specified directory.
     *
     * @param crashFilePath the directory path containing crash dump files
     * @return true if all files were successfully deleted, false otherwise
     */
    public static boolean deleteCrashFiles(String crashFilePath) {
        // An empty path, or a directory that cannot be listed, counts as nothing to delete and
        // returns true.
        if (TextUtils.isEmpty(crashFilePath)) {
            return true;
        }

        File crashDir = new File(crashFilePath);
        File[] crashFileList = crashDir.listFiles((dir, name) -> name.endsWith(".dmp") || name.endsWith(".rtsym"));
        if (crashFileList == null) {
            return true;
        }
        return deleteCrashFileEntries(crashFileList);
    }

    /**
     * Deletes each of the given crash dump / symbol file entries.
     *
     * @param crashFileList the entries to delete
     * @return true if every entry was successfully deleted, false otherwise
     */
    public static boolean deleteCrashFileEntries(File[] crashFileList) {
        boolean success = true;
        // Deletion continues after a failure, so one undeletable file does not keep the rest on
        // disk.
        for (File file : crashFileList) {
            if (!file.delete()) {
                success = false;
            }
        }
        return success;
    }
}
