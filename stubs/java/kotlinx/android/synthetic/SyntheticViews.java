// Stand-in for the view lookup of the kotlin-android-extensions synthetic accessors (the compiler
// plugin no longer exists): a Fragment's view of that id, or null while the Fragment has no view.
package kotlinx.android.synthetic;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class SyntheticViews {

    private SyntheticViews() {
    }

    public static <T extends View> T find(Fragment fragment, int id) {
        View root = fragment.getView();
        return root == null ? null : root.findViewById(id);
    }
}
