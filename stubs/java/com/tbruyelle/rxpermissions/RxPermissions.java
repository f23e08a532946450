// Stand-in for the RxPermissions library (RxJava 1 line, not served): checks permissions and asks
// Android for the missing ones through a headless fragment, emitting the answers Android gives.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.subjects.ReplaySubject;

/**
 * Asks through an androidx fragment, so only a FragmentActivity can ask: for any other activity
 * this stub reports each missing permission denied without asking Android, unlike RxPermissions,
 * which asks from any Activity. An empty permission list gives an empty stream here (so request
 * emits true), where the library throws IllegalArgumentException.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits once: true when every permission is granted after asking for the missing ones. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(results -> {
            for (Permission permission : results) {
                if (!permission.granted) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Emits each permission's answer, asking Android for those not granted yet. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> answers = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (isGranted(permission)) {
                    answers.add(Observable.just(new Permission(permission, true, false)));
                } else {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                if (activity instanceof FragmentActivity) {
                    answers.add(requestFragment((FragmentActivity) activity).ask(missing));
                } else {
                    Log.w(TAG, "cannot ask for permissions from a non-FragmentActivity; reporting them denied");
                    for (String permission : missing) {
                        answers.add(Observable.just(new Permission(permission, false,
                                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))));
                    }
                }
            }
            return Observable.concat(Observable.from(answers));
        });
    }

    private static PermissionsFragment requestFragment(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Headless fragment that asks Android and hands each answer to its subject. */
    public static class PermissionsFragment extends Fragment {

        private static final int REQUEST_CODE = 42;
        private final Map<String, ReplaySubject<Permission>> pending = new HashMap<>();

        Observable<Permission> ask(List<String> permissions) {
            List<Observable<Permission>> answers = new ArrayList<>();
            for (String permission : permissions) {
                ReplaySubject<Permission> subject = pending.get(permission);
                if (subject == null) {
                    subject = ReplaySubject.create();
                    pending.put(permission, subject);
                }
                answers.add(subject);
            }
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
            return Observable.concat(Observable.from(answers));
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (permissions.length == 0) {
                // The request was interrupted: every pending permission counts as denied.
                permissions = pending.keySet().toArray(new String[0]);
                grantResults = new int[0];
            }
            for (int i = 0; i < permissions.length; i++) {
                ReplaySubject<Permission> subject = pending.remove(permissions[i]);
                if (subject == null) {
                    continue;
                }
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(permissions[i], granted,
                        shouldShowRequestPermissionRationale(permissions[i])));
                subject.onCompleted();
            }
        }
    }
}
