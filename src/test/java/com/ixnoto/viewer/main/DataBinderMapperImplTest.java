/*
 * Checks the mapper that data binding uses to turn a layout tag into a layout id and a view into
 * its generated binding. The tests run under Robolectric with the app's theme applied, so
 * inflation behaves as it does on a themed screen. One test looks up single tags. Others inflate
 * one layout, or hand the mapper views whose tags do not fit the layout asked for. The last test
 * walks every layout resource by reflection and inflates each one the mapper names, so a new or
 * broken layout shows up here.
 */
package com.ixnoto.viewer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnoto.viewer.main.databinding.ActivityAvatarBinding;
import com.ixnoto.viewer.main.databinding.ActivityAvatarBindingImpl;
import com.ixnoto.viewer.main.databinding.ViewMessageWorksLayoutBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older screens get their views through data binding: DataBindingUtil asks this mapper for each layout. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    private final DataBinderMapperImpl mapper = new DataBinderMapperImpl();
    /**
     * Layouts are inflated under the app theme rather than the bare application context, so any
     * theme attributes they reference resolve.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AndroidApp);
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void aLayoutTagLooksUpItsLayout() {
        assertEquals(R.layout.activity_avatar, mapper.getLayoutId("layout/activity_avatar_0"));
        // A landscape variant names the same layout.
        assertEquals(R.layout.activity_focus_view, mapper.getLayoutId("layout-land/activity_focus_view_0"));
        // A layout the mapper does not name maps to 0, the same answer it gives for a null tag.
        assertEquals(0, mapper.getLayoutId("layout/fragment_tab_0"));
        assertEquals(0, mapper.getLayoutId(null));
    }

    @Test
    public void inflatingALayoutGivesItsBindingWithItsViews() {
        // With a null parent and attach set to false, the binding's root is inflated detached.
        ActivityAvatarBinding binding = DataBindingUtil.inflate(inflater, R.layout.activity_avatar, null, false);
        assertTrue(binding instanceof ActivityAvatarBindingImpl);
        assertNotNull(binding.ivAvatar);
        // Found by the literal id the binding names (sViewsWithIds), pinned in public_ids_e.xml.
        assertNotNull(binding.tvSetAvatar);
        // The expected id is pinned, so it must stay stable across resource changes.
        assertEquals(0x7f090986, binding.tvSetAvatar.getId());

        // Included layouts come with their own bindings.
        ViewMessageWorksLayoutBinding works = ViewMessageWorksLayoutBinding.inflate(inflater);
        // Each included layout is a nested binding field, and its views are reached through it.
        assertNotNull(works.viewWorksPhoto.ivSinglePhoto);
        assertNotNull(works.viewWorksVideo.ivVideoCover);
    }

    @Test
    public void aViewOfAnotherLayoutOrWithoutTagIsRefused() {
        View other = new FrameLayout(context);
        other.setTag("layout/activity_comments_0");
        // The view's tag names a different layout from the one requested, so the mapper rejects it
        // instead of building a mismatched binding.
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, other, R.layout.activity_avatar));
        View untagged = new FrameLayout(context);
        // With no tag at all, only a RuntimeException of some kind is required, not a particular
        // subtype.
        assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, untagged, R.layout.activity_avatar));
        // A layout the mapper does not name has no binding.
        assertNull(mapper.getDataBinder(null, other, R.layout.fragment_tab));
    }

    @Test
    public void everyLayoutTheMapperNamesInflatesToItsBinding() throws Exception {
        // Failures are collected rather than asserted one at a time, so a single run reports every
        // broken layout.
        StringBuilder failures = new StringBuilder();
        int checked = 0;
        for (java.lang.reflect.Field f : R.layout.class.getFields()) {
            int layoutId = f.getInt(null);
            // Only layouts whose default-variant tag maps back to the same id are checked; any
            // other layout is skipped.
            if (mapper.getLayoutId("layout/" + f.getName() + "_0") != layoutId) {
                continue;
            }
            checked++;
            try {
                // A parent is passed so the root gets layout params, but it is not attached to it.
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, new FrameLayout(context), false);
                if (binding == null) {
                    failures.append(f.getName()).append(": no binding\n");
                    continue;
                }
                // A view that only the landscape variant holds is null in the default one.
                boolean variants = mapper.getLayoutId("layout-land/" + f.getName() + "_0") == layoutId;
                // The public view fields are declared on the generated abstract binding, which is
                // the superclass of the implementation class actually returned.
                for (java.lang.reflect.Field view : binding.getClass().getSuperclass().getDeclaredFields()) {
                    // A layout with a landscape variant skips the null check entirely, because
                    // some of its views exist in only one variant.
                    if (java.lang.reflect.Modifier.isPublic(view.getModifiers()) && view.get(binding) == null && !variants) {
                        failures.append(f.getName()).append(": ").append(view.getName()).append(" not found\n");
                    }
                }
            } catch (Throwable t) {
                // Inflation errors arrive wrapped, so the root cause and its first stack frame are
                // reported instead.
                Throwable cause = t;
                while (cause.getCause() != null) cause = cause.getCause();
                failures.append(f.getName()).append(": ").append(cause).append(" at ").append(cause.getStackTrace()[0]).append('\n');
            }
        }
        // This guards against the sweep passing because it checked nothing, as it would if the tag
        // format stopped matching.
        assertTrue(checked > 300);
        // An empty string means no failures; otherwise the message lists one line per layout and
        // missing view.
        assertEquals("", failures.toString());
    }
}
