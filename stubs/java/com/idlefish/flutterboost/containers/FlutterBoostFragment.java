// Stand-in for FlutterBoost (not served; no Flutter engine runs here): the container of one Flutter page. It records the page it opens,
// shows an empty frame in place of the Flutter UI, and a back press pops the page through the
// app's FlutterBoostDelegate.
package com.idlefish.flutterboost.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;

import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.TransparencyMode;
import io.flutter.embedding.engine.FlutterEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FlutterBoostFragment extends Fragment {

    private static final String ARG_URL = "url";
    private static final String ARG_URL_PARAMS = "url_param";
    private static final String ARG_UNIQUE_ID = "unique_id";
    private static final String ARG_TRANSPARENT = "transparent";

    /** Builds a container for a page, for the app's subclass of this fragment. */
    public static class CachedEngineFragmentBuilder {

        private final Class<? extends FlutterBoostFragment> fragmentClass;
        private String url = "/";
        private HashMap<String, Object> params = new HashMap<>();
        private TransparencyMode transparencyMode = TransparencyMode.opaque;

        public CachedEngineFragmentBuilder(Class<? extends FlutterBoostFragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public CachedEngineFragmentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public CachedEngineFragmentBuilder urlParams(Map<String, Object> params) {
            this.params = params == null ? new HashMap<>() : new HashMap<>(params);
            return this;
        }

        /**
         * The render mode is ignored in this stub, unlike FlutterBoost, whose builder passes it on
         * to the Flutter view that the fragment creates.
         */
        public CachedEngineFragmentBuilder renderMode(RenderMode renderMode) {
            return this;
        }

        public CachedEngineFragmentBuilder transparencyMode(TransparencyMode transparencyMode) {
            this.transparencyMode = transparencyMode;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterBoostFragment> T build() {
            try {
                T fragment = (T) fragmentClass.getDeclaredConstructor().newInstance();
                Bundle args = new Bundle();
                args.putString(ARG_URL, url);
                args.putSerializable(ARG_URL_PARAMS, params);
                args.putString(ARG_UNIQUE_ID, UUID.randomUUID().toString());
                args.putBoolean(ARG_TRANSPARENT, transparencyMode == TransparencyMode.transparent);
                fragment.setArguments(args);
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not create " + fragmentClass.getName(), e);
            }
        }
    }

    public String getUrl() {
        Bundle args = getArguments();
        return args == null ? "" : args.getString(ARG_URL, "");
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getUrlParams() {
        Bundle args = getArguments();
        Serializable params = args == null ? null : args.getSerializable(ARG_URL_PARAMS);
        return params instanceof Map ? (Map<String, Object>) params : new HashMap<>();
    }

    public String getUniqueId() {
        Bundle args = getArguments();
        return args == null ? "" : args.getString(ARG_UNIQUE_ID, "");
    }

    /** The engine FlutterBoost set up, or null before setup. */
    @Nullable
    public FlutterEngine getFlutterEngine() {
        return FlutterBoost.instance().getEngine();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            FlutterBoost.instance().recordOpenedPage(
                    new FlutterBoostRouteOptions(getUrl(), getUrlParams(), getUniqueId()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        onUpdateSystemUiOverlays();
    }

    /** Lets the page set the system bars; nothing to do without a Flutter UI. */
    protected void onUpdateSystemUiOverlays() {
    }

    /** Pops this page: the app's delegate closes its container. */
    public void onBackPressed() {
        // In FlutterBoost a back press is handed to the Dart side, which decides whether to pop,
        // whereas this stub asks the delegate to pop at once.
        FlutterBoostDelegate delegate = FlutterBoost.instance().getDelegate();
        if (delegate != null) {
            delegate.popRoute(new FlutterBoostRouteOptions(getUrl(), getUrlParams(), getUniqueId()));
        }
    }
}
