/*
 * Drives the older app's contacts offer from end to end. A test provider registered under the
 * contacts authority serves the phone book, and a signed-in user follows someone from a plain
 * AppCompat screen. The bottom sheet that appears is accepted once READ_CONTACTS has been granted.
 * The activity the sheet starts is rebuilt from its intent. Its list is read once the adapter has
 * rows and a first view holder exists. Together, the provider's fixed rows and the stub server's
 * accounts decide that one person is listed.
 */
package com.velsavik.viewer.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static testutil.OldAppSession.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.rest.RestManager;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.utils.SharedPrefs;
import com.velsavik.viewer.loginregister.RequestContactsBottomSheetDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import stubserver.StubServers;
import testutil.OldAppSession;

/** Find friends from my phone contacts (older app): after login my first follow offers it; allowed, the contacts who have an account are listed. */
@RunWith(RobolectricTestRunner.class)
public class ContactUserListFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    /** The phone's contacts as the contacts provider gives its data rows: Mei (an account's number) and a plumber (none). */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true marks the provider as loaded; it keeps no state.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection, selection and order, so every query gets the same four rows
         * in the same order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns follow ContactsContract.Data. data1 holds the display name or the
            // number. data2 holds the given name or the phone type, and data3 the family name or
            // the phone label, depending on the row's MIME type.
            MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.Data.RAW_CONTACT_ID, ContactsContract.Data.MIMETYPE, "data1", "data2", "data3", "data5"});
            String name = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
            String phone = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
            int mobile = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
            // Each contact is a name row followed by a phone row with the same RAW_CONTACT_ID, so
            // pairing a name with its number means matching on that id.
            rows.addRow(new Object[]{1, name, "Mei Wang", "Mei", "Wang", null});
            rows.addRow(new Object[]{1, phone, "138 0000 0002", mobile, null, null});
            rows.addRow(new Object[]{2, name, "Plumber", "Plumber", null, null});
            rows.addRow(new Object[]{2, phone, "139 1234 5678", mobile, null, null});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes have no effect: insert returns no URI, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void firstFollowOffersMyContactsWhoHaveAnAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered under the real contacts authority, so contacts queries made through the
        // content resolver reach this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        OldAppSession.signIn("86-13800000001", "secret1");
        // The stored value is the current user's id, a comma, then false.
        SharedPrefs.getSharedInstance().setOperateContacts(User.getCurrentUserId() + ",false"); // as the login screen leaves it
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // Set before setup runs onCreate, so the activity and any dialog shown on it are built
        // with the app theme.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity screen = controller.setup().get(); // the screen I follow from

        // Both callbacks are empty. The test judges the follow only by the sheet it brings up, and
        // an error is swallowed rather than thrown.
        RestManager.getInstance().getFollowPeople(true, "u3").subscribe(answer -> { }, e -> { });
        waitFor("the contacts offer", () -> screen.getSupportFragmentManager().findFragmentByTag("RequestContactsBottomSheetDialog") != null);
        RequestContactsBottomSheetDialog offer = (RequestContactsBottomSheetDialog) screen.getSupportFragmentManager().findFragmentByTag("RequestContactsBottomSheetDialog");
        waitFor("its buttons", () -> offer.getView() != null);
        // Granted before the click, since Robolectric shows no system permission dialog to answer.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS); // the system's dialog, allowed
        offer.requireView().findViewById(R.id.allow_button).performClick();

        Intent list = shadowOf(screen).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> host = (Class<? extends Activity>) Class.forName(list.getComponent().getClassName());
        FragmentActivity friends = (FragmentActivity) Robolectric.buildActivity(host, list).setup().get();
        RecyclerView people = friends.findViewById(R.id.recycler_view);
        // Also waits for a bound first row, since findViewHolderForAdapterPosition returns null
        // until that row has been laid out.
        waitFor("my contacts with an account", () -> people.getAdapter() != null && people.getAdapter().getItemCount() > 0
                && people.findViewHolderForAdapterPosition(0) != null);
        // Exactly one row: only one of the provider's two numbers leads to a listed person.
        assertEquals(1, people.getAdapter().getItemCount());
        ArrayList<View> mei = new ArrayList<>();
        // findViewsWithText matches any text in the row's view tree that contains "Mei", ignoring
        // case.
        people.findViewHolderForAdapterPosition(0).itemView.findViewsWithText(mei, "Mei", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(mei.isEmpty());
    }
}
