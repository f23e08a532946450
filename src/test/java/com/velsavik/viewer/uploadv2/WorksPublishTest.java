package com.velsavik.viewer.uploadv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.OldAppSession.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.app.mobile.App;
import com.google.android.material.tabs.TabLayout;
import com.ixnoto.viewer.contestv3.ContestV3SelectUploadTypeActivity;
import com.ixnoto.viewer.main.MainActivity;
import com.ixnoto.viewer.main.MainPagerAdapter;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.fragmentstack.FragmentStackActivity;
import com.velsavik.core.app.fragmentstack.HeadlessFragmentStackActivity;
import com.velsavik.core.app.ui.tags.TagsRecyclerView;
import com.velsavik.sdk.aliyun.bean.AliyunUploadBean;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.contestv3.ContestCategory;
import com.velsavik.sdk.models.url.CoverUrl;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.utils.PxPermissions;
import com.velsavik.viewer.creatorstudio.location.SignLocationActivity;
import com.velsavik.viewer.creatorstudio.sign.creative.CreativeSignUploadActivity;
import com.velsavik.viewer.creatorstudio.sign.editor.EditorSignUploadActivity;
import com.velsavik.viewer.imageupload.draftboximage.DraftBoxImageAdapter;
import com.velsavik.viewer.imageupload.draftboxvideo.DraftBoxVideoAdapter;
import com.velsavik.viewer.imageupload.imageselector.ImageSelectorActivity;
import com.velsavik.viewer.imageupload.signingupload.creative.CreativeUploadActivity;
import com.velsavik.viewer.imageupload.signingupload.editor.EditorUploadActivity;
import com.velsavik.viewer.imageupload.signingupload.editorvideo.EditorVideoUploadActivity;
import com.velsavik.viewer.imageupload.signingupload.editorvideo.VideoSelectorActivity;
import com.velsavik.viewer.imageupload.signingupload.editorvideo.VideoUploadListActivity;
import com.velsavik.viewer.mediaselector.MediasFragment;
import com.velsavik.viewer.profile.ProfileViewModel;
import com.velsavik.viewer.shared.photos.PhotoV5Fragment;
import com.velsavik.viewer.uploadv2.bean.FileTypeEnum;
import com.velsavik.viewer.uploadv2.bean.WorksUploadBean;
import com.velsavik.viewer.uploadv2.uploadcontribute.NewUploadContributeFragment;
import com.velsavik.viewer.uploadv2.uploadcontribute.TribeListFragment;
import com.velsavik.viewer.uploadv2.uploadcontribute.UploadContributeFragment;
import com.velsavik.viewer.uploadv2.view.WorksUploadCardView;
import com.velsavik.viewer.uploadv2.view.WorksUploadTextCardView;
import com.velsavik.viewer.uploadv2.workspreview.GraphicDetailPreviewFragment;
import com.velsavik.viewer.uploadv2.worksupload.WorksUploadAdapter;
import com.velsavik.viewer.uploadv2.worksupload.WorksUploadFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import rx.Observable;
import stubserver.StubServers;
import testutil.OldAppSession;
import testutil.StubRest;

/** Community upload (older app): from the upload tab (media permissions, route, picker) a photo is published and sent to my tribe; a new photo from a contest is entered there; a published photo, group photo and video count on my profile, the private one only in all works. Signed uploads: from the upload tab's sheet (creative, editorial photos, editorial video) and from the older upload entrance. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng") // its classes carry no stack map frames; instrumenting computes them
public class WorksPublishTest {

    @BeforeClass
    public static void startServer() {
        StubServers.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServers.stop();
    }

    private static WorksUploadBean works(String title, String visibility, int photos) {
        WorksUploadBean bean = new WorksUploadBean();
        bean.setTitle(title);
        bean.setWorksProperties(visibility);
        bean.setCategoryId("PEOPLE");
        bean.setTags("harbour,boat,");
        bean.setIsConfirmation("0");
        List<WorksUploadBean.WorksBean> list = new ArrayList<>();
        for (int i = 0; i < photos; i++) {
            WorksUploadBean.WorksBean photo = new WorksUploadBean.WorksBean();
            photo.setType(FileTypeEnum.IMAGE);
            CoverUrl url = new CoverUrl();
            url.setBaseUrl(StubServers.url() + "/files/stub/" + title + i + ".jpg");
            photo.setLookUrl(url);
            photo.setWidth(1200);
            photo.setHeight(800);
            photo.setCover(i == 0);
            list.add(photo);
        }
        bean.setWorksList(list);
        return bean;
    }

    private static String status(Observable<?> save) {
        AtomicReference<String> status = new AtomicReference<>();
        save.subscribe(answer -> status.set(answer instanceof ResponseResult ? ((ResponseResult) answer).getStatus() : ((JSONObject) answer).getString("status")),
                e -> status.set(e.toString()));
        waitFor("the save", () -> status.get() != null);
        return status.get();
    }

    private static UserInfo profile() {
        ProfileViewModel viewModel = new ProfileViewModel("u3");
        viewModel.loadUserInfo();
        waitFor("my profile", () -> viewModel.getUserInfoLiveData().getValue() != null);
        return viewModel.getUserInfoLiveData().getValue().getData();
    }

    /** The device's pictures as the media store lists them: each row a real JPEG file. */
    public static class Gallery extends ContentProvider {
        static final List<File> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            for (int i = 0; i < pictures.size(); i++) {
                long id = i + 1;
                if (uri.getLastPathSegment().matches("\\d+") && ContentUris.parseId(uri) != id) continue;
                Map<String, Object> row = new HashMap<>();
                row.put(MediaStore.MediaColumns._ID, id);
                row.put(MediaStore.MediaColumns.DATA, pictures.get(i).getPath());
                row.put(MediaStore.MediaColumns.DISPLAY_NAME, pictures.get(i).getName());
                row.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                row.put(MediaStore.MediaColumns.SIZE, pictures.get(i).length());
                row.put(MediaStore.Video.Media.DURATION, 12000L); // a video's length, which Robolectric can't read from the file
                row.put("bucket_id", 1L);
                row.put("bucket_display_name", "Camera");
                Object[] values = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) values[k] = row.get(projection[k]);
                rows.addRow(values);
            }
            return rows;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(pictures.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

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

    private static Application onlineWithAPicture() throws Exception {
        return onlineWithAPicture(1200, 800);
    }

    /** Online, with one picture of that size in the device's gallery. */
    private static Application onlineWithAPicture(int width, int height) throws Exception {
        return onlineWithAPicture("harbour.jpg", width, height);
    }

    /** The same, the picture under that file name (a name already among my drafts is a repeat). */
    private static Application onlineWithAPicture(String name, int width, int height) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        File picture = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.pictures.clear();
        Gallery.pictures.add(picture);
        Robolectric.setupContentProvider(Gallery.class, "media");
        return app;
    }

    /** The picker the host started for its result: the gallery's picture is ticked and handed back. */
    private static void pickThePicture(Activity host) {
        pickThePicture(host, 0);
    }

    /** The same, with the picture at that place of the picker's grid (after its drafts tile, where it shows one). */
    private static void pickThePicture(Activity host, int at) {
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        FragmentActivity picker = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, pick.intent).setup().get();
        RecyclerView pictures = fragment(picker.getSupportFragmentManager().getFragments(), MediasFragment.class).requireView().findViewById(R.id.recycler_view);
        waitFor("the gallery", () -> pictures.findViewHolderForAdapterPosition(at) != null);
        pictures.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.selector_image_view).performClick();
        picker.findViewById(R.id.sure_text_view).performClick();
        waitFor("the picked picture", picker::isFinishing);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the permission request and the picker, started for their results
        }
        shadowOf(host).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The editor the pick opened: a title, the picture's upload, then publish. */
    private static void publish(String title) {
        filledInEditor(title).findViewById(R.id.tv_next).performClick();
    }

    /** The editor that the picker started, with {@code title} typed and the picture uploaded, ready to publish. */
    private static FragmentActivity filledInEditor(String title) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FragmentActivity editor = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, started).setup().get();
        waitFor("the title field", () -> {
            RecyclerView form = editor.findViewById(R.id.recycler_view);
            if (form != null) form.scrollToPosition(form.getAdapter().getItemCount() - 1); // below the picture
            return editor.findViewById(R.id.et_title) != null;
        });
        ((EditText) editor.findViewById(R.id.et_title)).setText(title);
        RecyclerView form = editor.findViewById(R.id.recycler_view);
        waitFor("the picture's upload", () -> {
            form.scrollToPosition(0);
            return form.findViewHolderForAdapterPosition(0) != null
                    && form.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_uploading).getVisibility() == View.GONE;
        });
        return editor;
    }

    @Test
    public void photoFromTheUploadTabIsPublishedAndSentToMyTribe() throws Exception {
        Application app = onlineWithAPicture();
        OldAppSession.signIn("86-13800000001", "secret1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        waitFor("the upload right", () -> App.getInstance().getLoginPreferences().isUploadFlag());
        tabs(main.getWindow().getDecorView()).getTabAt(MainPagerAdapter.TAB_UPLOAD).select();
        // The system asks for the media permissions and grants those the manifest declares.
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        String[] asked = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        List<String> declared = Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        int[] answers = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            answers[i] = declared.contains(asked[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (declared.contains(asked[i])) shadowOf(app).grantPermissions(asked[i]);
        }
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answers));

        // The route: a single photo; the picker: the gallery's picture.
        waitFor("the upload routes", () -> fragment(main.getSupportFragmentManager().getFragments(), UploadDialogFragment.class) != null);
        UploadDialogFragment routes = (UploadDialogFragment) fragment(main.getSupportFragmentManager().getFragments(), UploadDialogFragment.class);
        RecyclerView community = routes.getDialog().findViewById(R.id.community_upload_recycler_view);
        waitFor("the community routes", () -> community.findViewHolderForAdapterPosition(0) != null);
        community.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.type_image_view).performClick();
        pickThePicture(main);

        // Published, the new work may then go to my tribe.
        publish("Harbour at noon");
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor("the contribution screen", () -> next.updateAndGet(i -> i != null ? i : shadowOf(app).getNextStartedActivity()) != null);
        FragmentActivity contribute = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, next.get()).setup().get();
        RecyclerView tribes = fragment(contribute.getSupportFragmentManager().getFragments(), TribeListFragment.class).requireView().findViewById(R.id.recycler_view);
        waitFor("my tribes", () -> tribes.getAdapter() != null && tribes.getAdapter().getItemCount() == 2 && tribes.findViewHolderForAdapterPosition(1) != null);
        tribes.findViewHolderForAdapterPosition(1).itemView.performClick(); // High places
        contribute.findViewById(R.id.sure_text_view).performClick();
        waitFor("the work in the tribe", () -> server("/community/tribe/v3/listTribeCommonPhotos?tribeId=t2&tribeResourceType=photo").contains("Harbour at noon"));
        waitFor("the contribution's toast", () -> "投稿成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("the publish told only of the contribution", 1, ShadowToast.shownToastCount());
    }

    /** The contribution screen, recreated (as after a rotation), lists my tribes again and shows its send controls. */
    @Test
    public void recreatedContributionScreenListsMyTribesAgain() throws Exception {
        Application app = onlineWithAPicture();
        OldAppSession.signIn("86-13800000001", "secret1");
        ActivityController<HeadlessFragmentStackActivity> screen = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(app,
                HeadlessFragmentStackActivity.class, NewUploadContributeFragment.class, NewUploadContributeFragment.makeArgs(works("ridge", "public", 1), WorksUploadType.PHOTO))).setup();
        screen.recreate();
        List<Fragment> restored = screen.get().getSupportFragmentManager().getFragments();
        RecyclerView tribes = fragment(restored, TribeListFragment.class).requireView().findViewById(R.id.recycler_view);
        waitFor("my tribes", () -> tribes.getAdapter() != null && tribes.getAdapter().getItemCount() == 2);
        View controls = fragment(restored, NewUploadContributeFragment.class).requireView().findViewById(R.id.bottom_group);
        waitFor("the send controls", () -> controls.getVisibility() == View.VISIBLE);
    }

    /** Contests to enter: the extra one checked after "more", then folded away, still counts, so the button still says upload and enter (c2's invite code makes four open contests). */
    @Test
    public void checkedContestStaysEnteredAfterFoldingTheMoreContests() throws Exception {
        Application app = onlineWithAPicture();
        OldAppSession.signIn("86-13800000001", "secret1");
        StubRest.post("/contest/v4/data/invite/checkCode", "contestId=c2&inviteCode=GUILD26&access_token=" + User.getAccessToken());
        FragmentActivity screen = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(app, HeadlessFragmentStackActivity.class,
                UploadContributeFragment.class, UploadContributeFragment.makeArgs(works("ridge", "public", 1)))).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        waitFor("the contests", () -> rows.getAdapter().getItemCount() > 4);
        tap(rows, 4, R.id.tv_more); // more contests: c1 at 4, the fold row at 5
        tap(rows, 4, R.id.rl_contest);
        tap(rows, 5, R.id.tv_more);
        tap(rows, 1, R.id.rl_contest); // c5 checked and unchecked again
        tap(rows, 1, R.id.rl_contest);
        assertEquals("上传并投稿", ((TextView) screen.findViewById(R.id.tv_upload_contribute)).getText().toString());
    }

    /** Taps that view of the row at that place, once the list is laid out and the row's 200 ms guard against double taps has passed. */
    private static void tap(RecyclerView rows, int at, int view) throws InterruptedException {
        Thread.sleep(250);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(at).itemView.findViewById(view).performClick();
    }

    /** A batch of upload results that holds one of a work removed meanwhile still gives the remaining work its result. */
    @Test
    public void uploadResultsReachTheWorksLeftAfterARemoval() {
        WorksUploadAdapter adapter = new WorksUploadAdapter(RuntimeEnvironment.getApplication(), null, WorksUploadAdapter.CURRENT_UPLAODING_STATUS,
                null, null, null, false, WorksUploadType.GROUPPHOTO);
        List<WorksUploadBean.WorksBean> photos = works("harbour", "public", 2).getWorksList();
        photos.get(0).setAliyunUploadId("harbour");
        photos.get(1).setAliyunUploadId("market");
        adapter.bind(photos);
        adapter.delete(1);
        List<AliyunUploadBean> batch = new ArrayList<>();
        for (String id : new String[]{"market", "harbour"}) {
            AliyunUploadBean result = new AliyunUploadBean();
            result.setAliyunUploadId(id);
            result.setResourceId("r-" + id);
            result.setUploadStateType(UploadStateType.SUCCESS);
            batch.add(result);
        }
        adapter.updateAliyunUpload(batch); // it takes the results by upload id, market's before harbour's
        assertEquals("r-harbour", adapter.getWorksBeanList().get(0).getResourceId());
    }

    /** A story opening with a video: its cover uploaded while the video still uploads, the cover's resource goes with the cover's file for recommended tags. */
    @Test
    public void firstVideosCoverUploadedBeforeTheVideoIsSentForTags() {
        WorksUploadAdapter adapter = new WorksUploadAdapter(RuntimeEnvironment.getApplication(), null, WorksUploadAdapter.CURRENT_UPLAODING_STATUS,
                null, null, null, false, WorksUploadType.GRAPHIC);
        WorksUploadBean.WorksBean video = new WorksUploadBean.WorksBean();
        video.setType(FileTypeEnum.VIDEO);
        video.setFilePath("/sdcard/DCIM/tide.mp4");
        video.setAliyunUploadId("tide");
        WorksUploadBean.WorksBean.VideoCover cover = new WorksUploadBean.WorksBean.VideoCover();
        cover.setFilePath("/sdcard/covers/tide.jpg");
        cover.setAliyunUploadId("tide-cover");
        video.setVideoCover(cover);
        adapter.bind(new ArrayList<>(Arrays.asList(video)));
        List<String> sent = new ArrayList<>();
        adapter.setOnFirstPhotoUploadedListener((photoId, path) -> sent.add(photoId + " " + path));
        Object[][] results = {{"tide", "r-video", UploadStateType.UPLOADING}, {"tide-cover", "r-cover", UploadStateType.SUCCESS}}; // a second's batches: the video under way, then its cover done
        for (Object[] each : results) {
            AliyunUploadBean result = new AliyunUploadBean();
            result.setAliyunUploadId((String) each[0]);
            result.setResourceId((String) each[1]);
            CoverUrl look = new CoverUrl();
            look.setId((String) each[1]);
            result.setLookUrl(look);
            result.setUploadStateType((UploadStateType) each[2]);
            adapter.updateAliyunUpload(new ArrayList<>(Arrays.asList(result)));
        }
        assertEquals(Arrays.asList("r-cover /sdcard/covers/tide.jpg"), sent);
    }

    /**
     * A story of a picture and a text: the picture deleted, then, while I type in the text, its delete shown and tapped
     * too, the editor's list is left empty, without the footer that went with the last work.
     */
    @Test
    public void deletingTheLastWorkOfAStoryEmptiesTheEditor() throws Exception {
        Application app = onlineWithAPicture();
        OldAppSession.signIn("86-13800000001", "secret1");
        FragmentActivity editor = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(app, HeadlessFragmentStackActivity.class,
                WorksUploadFragment.class, WorksUploadFragment.makeArgs(WorksUploadType.GRAPHIC, new ArrayList<>(Arrays.asList(Gallery.pictures.get(0).getPath()))))).setup().get();
        RecyclerView cards = editor.findViewById(R.id.recycler_view);
        waitFor("the picture's card", () -> cards.getAdapter().getItemCount() == 2);
        tap(cards, 0, R.id.iv_add);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add_text).performClick();
        waitFor("the text's card", () -> cards.getAdapter().getItemCount() == 3);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);
        int text = cards.findViewHolderForAdapterPosition(0).itemView instanceof WorksUploadTextCardView ? 0 : 1;
        tap(cards, 1 - text, R.id.iv_delete);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_text).requestFocus();
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);
        assertEquals("the text's delete shows while I type", View.VISIBLE,
                cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).getVisibility());
        tap(cards, 0, R.id.iv_delete);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);
        assertEquals("no rows left, not even the footer", 0, cards.getLayoutManager().getChildCount()); // the removed ones still fade out
    }

    /**
     * A story of a picture and a video whose first frame gave no cover (the retriever here reads no frame), both
     * uploaded: its preview opens and saves it as a draft, the video without a cover as a video upload sends it.
     */
    @Test
    public void storyWithAVideoWithoutACoverIsSavedAsADraft() throws Exception {
        Application app = onlineWithAPicture();
        OldAppSession.signIn("86-13800000001", "secret1");
        File clip = new File(app.getCacheDir(), "tide.mp4");
        Files.write(clip.toPath(), new byte[4096]);
        WorksUploadBean story = works("story", "public", 0);
        story.setWorksList(WorksUploadUtil.getWorksBeanList(Robolectric.buildActivity(Activity.class).setup().get(),
                Arrays.asList(Gallery.pictures.get(0).getPath(), clip.getPath())));
        for (WorksUploadBean.WorksBean work : story.getWorksList()) {
            CoverUrl url = new CoverUrl();
            url.setBaseUrl(StubServers.url() + "/files/stub/" + new File(work.getFilePath()).getName());
            work.setLookUrl(url);
            work.setUploadStateType(UploadStateType.SUCCESS);
        }
        story.getWorksList().get(0).setCover(true); // the editor makes the first picture the cover
        FragmentActivity preview = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(app, HeadlessFragmentStackActivity.class,
                GraphicDetailPreviewFragment.class, GraphicDetailPreviewFragment.makeArgs(GraphicDetailPreviewFragment.VALUE_CATEGORY_UPLOAD, "", story))).setup().get();
        Thread.sleep(250); // a finger's tap comes after the button's 200 ms guard against double taps
        preview.findViewById(R.id.tv_save_draft).performClick();
        waitFor("the saved draft", () -> "保存草稿成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A story of a video alone whose first frame gave no cover: its card shows in the editor, and its preview opens. */
    @Test
    public void storyOfAVideoWithoutACoverShowsItsCardAndItsPreview() throws Exception {
        Application app = onlineWithAPicture();
        OldAppSession.signIn("86-13800000001", "secret1");
        File clip = new File(app.getCacheDir(), "tide.mp4");
        Files.write(clip.toPath(), new byte[4096]);
        FragmentActivity editor = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(app, HeadlessFragmentStackActivity.class,
                WorksUploadFragment.class, WorksUploadFragment.makeArgs(WorksUploadType.GRAPHIC, new ArrayList<>(Arrays.asList(clip.getPath()))))).setup().get();
        RecyclerView cards = editor.findViewById(R.id.recycler_view);
        waitFor("the video's card", () -> cards.getAdapter().getItemCount() == 2);
        cards.measure(0, 0);
        cards.layout(0, 0, 1080, 1920);
        assertTrue(cards.findViewHolderForAdapterPosition(0).itemView instanceof WorksUploadCardView);
        WorksUploadBean story = works("story", "public", 0);
        story.setWorksList(WorksUploadUtil.getWorksBeanList(editor, Arrays.asList(clip.getPath())));
        CoverUrl uploaded = new CoverUrl();
        uploaded.setBaseUrl(StubServers.url() + "/files/stub/tide.mp4");
        story.getWorksList().get(0).setLookUrl(uploaded);
        story.getWorksList().get(0).setUploadStateType(UploadStateType.SUCCESS);
        FragmentActivity preview = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(app, HeadlessFragmentStackActivity.class,
                GraphicDetailPreviewFragment.class, GraphicDetailPreviewFragment.makeArgs(GraphicDetailPreviewFragment.VALUE_CATEGORY_UPLOAD, "", story))).setup().get();
        assertNotNull(preview.findViewById(R.id.tv_save_draft));
    }

    /** Signed in, I take a new photo from contest c5's category Water, as ContestV3JobsTest goes there, and pick the gallery's picture. */
    private static void pickANewPhotoForTheWaterCategory(Application app) throws Exception {
        OldAppSession.signIn("86-13800000001", "secret1");
        shadowOf(app).grantPermissions(PxPermissions.MEDIA_PERMISSIONS.toArray(new String[0])); // granted at an earlier upload
        ContestCategory water = new ContestCategory();
        water.setId("cc6");
        water.setContestId("c5");
        water.setName("Water");
        water.setPhoto(true);
        Activity categories = Robolectric.buildActivity(Activity.class).setup().get(); // the category screen
        ContestV3SelectUploadTypeActivity.startInstance(categories, water, "Open water", "c5");
        ContestV3SelectUploadTypeActivity type = Robolectric.buildActivity(ContestV3SelectUploadTypeActivity.class,
                shadowOf(categories).getNextStartedActivity()).setup().get();
        type.findViewById(R.id.btn_photo_new).performClick();
        pickThePicture(type);
    }

    /** A new photo uploaded from a contest's entry (category Water picked, as ContestV3JobsTest goes) is entered there once published. */
    @Test
    public void newPhotoFromAContestIsEnteredThere() throws Exception {
        Application app = onlineWithAPicture();
        pickANewPhotoForTheWaterCategory(app);

        publish("Lake at dawn");
        waitFor("the entry", () -> server("/contest/v4/data/works?contestId=c5&contestCategoryId=cc6").contains("Lake at dawn"));
    }

    /**
     * The older signed upload: a contract photographer's upload button on his works opens the upload entrance; the
     * creative route's selector takes a picture of 6 megapixels, whose editor puts it into a new draft box and, at three
     * keywords, suggests those other works hold beside them; the draft is kept when he leaves; the editorial route's selector lists it among my drafts, its editor saves another picture's draft, and a draft reopens in the editor.
     */
    @Test
    public void signedCreativePhotoIsKeptAmongMyDrafts() throws Exception {
        Application app = onlineWithAPicture(3000, 2000);
        File market = new File(app.getCacheDir(), "market.jpg");
        try (FileOutputStream out = new FileOutputStream(market)) {
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.pictures.add(market);
        FragmentActivity works = fromMyWorksUploadEntrance(app, R.id.ll_creative);

        FragmentActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, started(ImageSelectorActivity.class)).setup().get();
        RecyclerView pictures = list(selector.getWindow().getDecorView());
        waitFor("the gallery", () -> pictures.findViewHolderForAdapterPosition(0) != null);
        pictures.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_check_mark).performClick();
        selector.findViewById(R.id.btn_next).performClick();
        CreativeUploadActivity creative = Robolectric.buildActivity(CreativeUploadActivity.class, started(CreativeUploadActivity.class)).setup().get();
        waitFor("the picture's upload", () -> creative.findViewById(R.id.iv_cover_mask).getVisibility() == View.INVISIBLE);
        // The editor first suggests keywords read from the picture, into the list the related keywords go to: typing
        // starts once those are in, or they could come in after the related ones and replace them.
        waitFor("the picture's keywords", () -> creative.findViewById(R.id.suggested_tags_loading_indicator).getVisibility() == View.GONE);
        // At three keywords, those that other works hold beside them are suggested.
        TagsRecyclerView keywords = creative.findViewById(R.id.tags_keywords);
        type(keywords, "mountain,");
        type(keywords, "city,");
        type(keywords, "pier");
        ((EditText) keywords.getChildAt(keywords.getChildCount() - 1)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        TagsRecyclerView suggested = creative.findViewById(R.id.suggested_tags_keywords);
        waitFor("the related keywords", () -> Arrays.asList("fog", "street").equals(suggested.getTags()));
        ((EditText) creative.findViewById(R.id.et_title)).setText("Pier at dusk");
        creative.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the draft", creative::isFinishing);

        works.findViewById(R.id.button_upload).performClick();
        waitFor("the upload entrance", () -> fragment(works.getSupportFragmentManager().getFragments(), UploadEntranceDialogFragment.class) != null);
        ((UploadEntranceDialogFragment) fragment(works.getSupportFragmentManager().getFragments(), UploadEntranceDialogFragment.class)).getDialog().findViewById(R.id.ll_editor).performClick();
        FragmentActivity editorial = Robolectric.buildActivity(ImageSelectorActivity.class, started(ImageSelectorActivity.class)).setup().get();
        RecyclerView tiles = list(editorial.getWindow().getDecorView());
        waitFor("the drafts tile", () -> tiles.findViewHolderForAdapterPosition(0) != null);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        FragmentActivity drafts = Robolectric.buildActivity(FragmentStackActivity.class, started(FragmentStackActivity.class)).setup().get();
        RecyclerView list = list(drafts.getWindow().getDecorView());
        waitFor("my draft", () -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Pier at dusk", ((DraftBoxImageAdapter) list.getAdapter()).getDraftBoxImages().get(0).getTitle());

        // Back in the editorial selector, another picture goes to a new draft box of its own, saved from its editor.
        tiles.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_check_mark).performClick();
        editorial.findViewById(R.id.btn_next).performClick();
        FragmentActivity editor = Robolectric.buildActivity(EditorUploadActivity.class, started(EditorUploadActivity.class)).setup().get();
        waitFor("the editorial draft", () -> server("/community/gic2/draft/list?access_token=" + User.getAccessToken()).contains("market.jpg"));
        editor.findViewById(R.id.btn_save).performClick();
        waitFor("the saved draft", () -> "保存草稿成功".equals(ShadowToast.getTextOfLatestToast()));

        // A draft from my drafts opens in the editor with its photo.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        FragmentActivity draft = Robolectric.buildActivity(EditorUploadActivity.class, started(EditorUploadActivity.class)).setup().get();
        RecyclerView cards = list(draft.getWindow().getDecorView());
        waitFor("the draft's photo", () -> cards.getAdapter().getItemCount() == 2);
    }

    /**
     * The older editorial video route: a contract video uploader's upload entrance opens the video selector, whose
     * 12-second video goes up into a new video draft box; opened again, the selector's drafts tile lists that box.
     */
    @Test
    public void signedEditorialVideoIsKeptAmongMyVideoDrafts() throws Exception {
        Application app = onlineWithAPicture();
        File clip = new File(app.getCacheDir(), "tide.mp4");
        Files.write(clip.toPath(), new byte[4096]);
        Gallery.pictures.set(0, clip);
        fromMyWorksUploadEntrance(app, R.id.ll_editor_video);

        Intent opened = started(VideoSelectorActivity.class);
        FragmentActivity selector = Robolectric.buildActivity(VideoSelectorActivity.class, opened).setup().get();
        RecyclerView tiles = list(selector.getWindow().getDecorView());
        waitFor("the video", () -> tiles.findViewHolderForAdapterPosition(1) != null);
        CompoundButton tick = tiles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkbox);
        Thread.sleep(250); // a finger's tap comes after the card's 200 ms guard against double taps
        tick.setPressed(true);
        tick.performClick();
        selector.findViewById(R.id.btn_next).performClick();
        FragmentActivity upload = Robolectric.buildActivity(VideoUploadListActivity.class, started(VideoUploadListActivity.class)).setup().get();
        waitFor("the video's upload", () -> "已上传 1/1".contentEquals(((TextView) upload.findViewById(R.id.tv_count)).getText()));
        upload.findViewById(R.id.btn_next).performClick();
        FragmentActivity editor = Robolectric.buildActivity(EditorVideoUploadActivity.class, started(EditorVideoUploadActivity.class)).setup().get();
        RecyclerView cards = list(editor.getWindow().getDecorView());
        waitFor("the draft's video in its editor", () -> cards.getAdapter().getItemCount() == 2);

        FragmentActivity again = Robolectric.buildActivity(VideoSelectorActivity.class, opened).setup().get();
        RecyclerView draftsTile = list(again.getWindow().getDecorView());
        waitFor("the drafts tile", () -> draftsTile.findViewHolderForAdapterPosition(0) != null);
        draftsTile.findViewHolderForAdapterPosition(0).itemView.performClick();
        FragmentActivity drafts = Robolectric.buildActivity(FragmentStackActivity.class, started(FragmentStackActivity.class)).setup().get();
        RecyclerView list = list(drafts.getWindow().getDecorView());
        waitFor("my video draft", () -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, ((DraftBoxVideoAdapter) list.getAdapter()).getDraftBoxVideos().get(0).getTotalCount());
    }

    /**
     * Signed uploads from the upload sheet: u5, who signed at his contract, picks the creative route; the picture of
     * 6 megapixels goes up into a new draft box; with a title, a place picked province by city, five keywords and a
     * signature it is submitted, and shared it shows on his profile.
     */
    @Test
    public void signedCreativeWorkFromTheUploadSheetIsSubmittedAndShared() throws Exception {
        Application app = onlineWithAPicture("cranes.jpg", 3000, 2000);
        pickThePicture(signedRoute(app, 0));
        CreativeSignUploadActivity creative = Robolectric.buildActivity(CreativeSignUploadActivity.class, started(CreativeSignUploadActivity.class)).setup().get();
        waitFor("the picture's upload", () -> creative.findViewById(R.id.iv_cover_mask).getVisibility() == View.INVISIBLE);
        ((EditText) creative.findViewById(R.id.et_title)).setText("Cranes over the harbour");
        creative.findViewById(R.id.rl_shooting_place).performClick();
        forResult(creative, SignLocationActivity.class, place -> {
            tapRow(place, "浙江");
            tapRow(place, "杭州");
        });
        TagsRecyclerView keywords = creative.findViewById(R.id.tags_keywords);
        for (String word : new String[]{"harbour", "crane", "port", "sea", "dawn"}) type(keywords, word + ",");
        creative.findViewById(R.id.rl_signature).performClick();
        choose("签约供稿人/视觉中国");
        creative.findViewById(R.id.btn_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        FragmentActivity share = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, started(HeadlessFragmentStackActivity.class)).setup().get();
        share.findViewById(R.id.btn_share).performClick();
        waitFor("the shared work", () -> server("/community/v2/user/profile?queriedUserId=u5&access_token=" + User.getAccessToken()).contains("Cranes over the harbour"));
    }

    /**
     * The editorial route of the upload sheet: a picture taken on 1 May (no place in its EXIF) goes up into a new draft
     * box, its time from its EXIF; with its own description (a place picked province by city on that screen), a group
     * title, description, category and signature the box is submitted.
     */
    @Test
    public void signedEditorialPhotosFromTheUploadSheetAreSubmitted() throws Exception {
        Application app = onlineWithAPicture("west-lake.jpg", 3000, 2000);
        ExifInterface exif = new ExifInterface(Gallery.pictures.get(0).getPath());
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2024:05:01 08:30:00");
        exif.saveAttributes();
        pickThePicture(signedRoute(app, 1), 1);
        EditorSignUploadActivity editor = Robolectric.buildActivity(EditorSignUploadActivity.class, started(EditorSignUploadActivity.class)).setup().get();
        waitFor("the picture's upload", () -> editor.getFirstPhoto() != null && editor.getFirstPhoto().getUploadStatus() == UploadStateType.SUCCESS);
        describeTheFirstWork(editor, "2024年5月1日，杭州，断桥边晨练的人们");
        submitWithItsHeader(editor, new View[]{editor.getHeaderViewBinding().tvTitle, editor.getHeaderViewBinding().tvDescription,
                editor.getHeaderViewBinding().rlCategory, editor.getHeaderViewBinding().rlSignature}, "West Lake at dawn", "2024年5月1日，杭州，晨练的人们", "文娱");
        waitFor("the share screen", editor::isFinishing);
        assertTrue(server("/api/draftBox?state=0&access_token=" + User.getAccessToken()).contains("断桥边晨练的人们"));
    }

    /**
     * The editorial video route of the upload sheet: the 12-second video goes up into a new video draft box, where the
     * server checks its media; its editor shows it kept for the draft's 30 days, and with its own description (a
     * place picked), a group title, description, category and signature it is submitted.
     */
    @Test
    public void signedEditorialVideoFromTheUploadSheetIsCheckedAndSubmitted() throws Exception {
        Application app = onlineWithAPicture();
        File clip = new File(app.getCacheDir(), "waves.mp4");
        Files.write(clip.toPath(), new byte[4096]);
        Gallery.pictures.set(0, clip);
        pickThePicture(signedRoute(app, 2), 1);
        com.velsavik.viewer.creatorstudio.sign.editor.video.VideoUploadListActivity upload = Robolectric.buildActivity(
                com.velsavik.viewer.creatorstudio.sign.editor.video.VideoUploadListActivity.class,
                started(com.velsavik.viewer.creatorstudio.sign.editor.video.VideoUploadListActivity.class)).setup().get();
        waitFor("the video's upload", () -> "已上传 1/1".contentEquals(((TextView) upload.findViewById(R.id.tv_count)).getText()));
        waitFor("the video's check", () -> server("/api/draftBox/" + upload.getDraftBox().getId() + "?access_token=" + User.getAccessToken())
                .contains("\"state\":\"Success\""));
        upload.findViewById(R.id.btn_next).performClick();
        com.velsavik.viewer.creatorstudio.sign.editor.video.EditorVideoUploadActivity editor = Robolectric.buildActivity(
                com.velsavik.viewer.creatorstudio.sign.editor.video.EditorVideoUploadActivity.class,
                started(com.velsavik.viewer.creatorstudio.sign.editor.video.EditorVideoUploadActivity.class)).setup().get();
        RecyclerView cards = editor.findViewById(R.id.recycler_view);
        waitFor("the video in its editor", () -> {
            cards.measure(0, 0);
            cards.layout(0, 0, 1080, 1920);
            return cards.findViewHolderForAdapterPosition(1) != null;
        });
        String state = ((TextView) cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_video_state)).getText().toString();
        assertTrue(state, state.startsWith("视频保留")); // not 视频已失效

        describeTheFirstWork(editor, "2024年5月1日，杭州，钱塘江的潮水");
        submitWithItsHeader(editor, new View[]{editor.getHeaderViewBinding().tvTitle, editor.getHeaderViewBinding().tvDescription,
                editor.getHeaderViewBinding().rlCategory, editor.getHeaderViewBinding().rlSignature}, "Tide at the river mouth", "2024年5月1日，杭州，钱塘江观潮", "国内");
        waitFor("the success screen", editor::isFinishing);
        assertTrue(server("/api/draftBox?state=0&access_token=" + User.getAccessToken()).contains("钱塘江的潮水"));
    }

    /** Signs in as u5, a contract photographer (signed at his contract), and taps that signed route of the upload sheet from the upload tab. */
    private static MainActivity signedRoute(Application app, int route) throws Exception {
        OldAppSession.signIn("86-13800000005", "secret5");
        shadowOf(app).grantPermissions(PxPermissions.MEDIA_PERMISSIONS.toArray(new String[0])); // granted at an earlier upload
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        waitFor("my contracts", () -> App.getInstance().getLoginPreferences().isEditorVideoUploader());
        tabs(main.getWindow().getDecorView()).getTabAt(MainPagerAdapter.TAB_UPLOAD).select();
        waitFor("the upload sheet", () -> fragment(main.getSupportFragmentManager().getFragments(), UploadDialogFragment.class) != null);
        RecyclerView signed = ((UploadDialogFragment) fragment(main.getSupportFragmentManager().getFragments(), UploadDialogFragment.class))
                .getDialog().findViewById(R.id.sign_up_recycler_view);
        waitFor("the signed routes", () -> signed.findViewHolderForAdapterPosition(route) != null);
        signed.findViewHolderForAdapterPosition(route).itemView.findViewById(R.id.type_image_view).performClick();
        return main;
    }

    /** The screen started for a result: the steps on it, then its result handed back to the screen that asked. */
    private static void forResult(Activity host, Class<? extends Activity> screen, Consumer<FragmentActivity> steps) {
        AtomicReference<ShadowActivity.IntentForResult> asked = new AtomicReference<>();
        waitFor(screen.getSimpleName(), () -> {
            for (ShadowActivity.IntentForResult i; asked.get() == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null; ) {
                if (screen.getName().equals(i.intent.getComponent().getClassName())) asked.set(i);
            }
            return asked.get() != null;
        });
        FragmentActivity opened = (FragmentActivity) Robolectric.buildActivity(screen, asked.get().intent).setup().get();
        steps.accept(opened);
        waitFor("the result of " + screen.getSimpleName(), opened::isFinishing);
        shadowOf(host).receiveResult(asked.get().intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }

    /** The first work's own description on the editor's card: a place picked province by city on its screen, the text typed, then done. */
    private static void describeTheFirstWork(Activity editor, String text) {
        RecyclerView cards = editor.findViewById(R.id.recycler_view);
        waitFor("the first work's card", () -> {
            cards.measure(0, 0);
            cards.layout(0, 0, 1080, 1920);
            return cards.findViewHolderForAdapterPosition(1) != null;
        });
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_descr).performClick();
        forResult(editor, HeadlessFragmentStackActivity.class, description -> {
            description.findViewById(R.id.shooting_place_text_view).performClick();
            forResult(description, SignLocationActivity.class, place -> {
                tapRow(place, "浙江");
                tapRow(place, "杭州");
            });
            ((EditText) description.findViewById(R.id.description_edit_text)).setText(text);
            ((Toolbar) description.findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(R.id.menu_done, 0);
        });
    }

    /** Types the text into the keyword list's new entry (a comma ends a keyword and opens the next entry). */
    private static void type(TagsRecyclerView keywords, String text) {
        keywords.measure(0, 0);
        keywords.layout(0, 0, 1080, 1920);
        keywords.getChildAt(keywords.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the entry takes its typing after 200 ms
        keywords.measure(0, 0);
        keywords.layout(0, 0, 1080, 1920);
        ((EditText) keywords.getChildAt(keywords.getChildCount() - 1)).setText(text);
    }

    /** Gives an editorial box's header (its title, description, category and signature rows) a group title, description and category, signs it and submits it. */
    private static void submitWithItsHeader(Activity editor, View[] header, String title, String description, String category) {
        header[0].performClick();
        forResult(editor, HeadlessFragmentStackActivity.class, captions -> caption(captions, title));
        header[1].performClick();
        forResult(editor, HeadlessFragmentStackActivity.class, captions -> caption(captions, description));
        header[2].performClick();
        choose(category);
        header[3].performClick();
        choose("签约供稿人/视觉中国");
        editor.findViewById(R.id.btn_submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the entry that reads so in the open popup list. */
    private static void choose(String entry) {
        RecyclerView entries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_list);
        entries.measure(0, 0);
        entries.layout(0, 0, 1080, 1920);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (entry.contentEquals(((TextView) entries.getChildAt(i)).getText())) entries.getChildAt(i).performClick();
        }
    }

    /** Taps the row that reads so on the screen's newest page showing it (a page pushed over the pager's, or the pager's). */
    private static void tapRow(FragmentActivity screen, String label) {
        AtomicReference<View> row = new AtomicReference<>();
        waitFor(label, () -> {
            List<Fragment> pages = screen.getSupportFragmentManager().getFragments();
            for (int p = pages.size() - 1; p >= 0 && row.get() == null; p--) {
                RecyclerView rows = pages.get(p).getView() == null ? null : list(pages.get(p).getView());
                if (rows == null) continue;
                rows.measure(0, 0);
                rows.layout(0, 0, 1080, 1920);
                for (int i = 0; i < rows.getChildCount(); i++) {
                    TextView name = rows.getChildAt(i).findViewById(R.id.item_sign_location_name);
                    if (name != null && label.contentEquals(name.getText())) row.set(rows.getChildAt(i));
                }
            }
            return row.get() != null;
        });
        row.get().performClick();
    }

    /** The captions screen: the text typed, then done (a description not in the usual form asks first). */
    private static void caption(FragmentActivity captions, String text) {
        ((EditText) captions.findViewById(R.id.et_captions)).setText(text);
        ((Toolbar) captions.findViewById(R.id.top_toolbar)).getMenu().performIdentifierAction(R.id.menu_done, 0);
    }

    /**
     * Signs in as u5, a contract photographer, and taps a route of the upload entrance on u5's works list (returned), which
     * the test hosts itself: no screen of this version shows that list (README, "Jobs that can't run here").
     */
    private static FragmentActivity fromMyWorksUploadEntrance(Application app, int route) throws Exception {
        OldAppSession.signIn("86-13800000005", "secret5");
        shadowOf(app).grantPermissions(PxPermissions.MEDIA_PERMISSIONS.toArray(new String[0])); // granted at an earlier upload
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        waitFor("my contracts", () -> App.getInstance().getLoginPreferences().isCreativecontractphotographer());
        FragmentActivity works = Robolectric.buildActivity(HeadlessFragmentStackActivity.class, FragmentStackActivity.makeIntent(app, HeadlessFragmentStackActivity.class,
                PhotoV5Fragment.class, PhotoV5Fragment.makeArgs(PhotoV5Fragment.Companion.getVALUE_CATEGORY_PROFILE(), "u5"))).setup().get();
        works.findViewById(R.id.button_upload).performClick();
        waitFor("the upload entrance", () -> fragment(works.getSupportFragmentManager().getFragments(), UploadEntranceDialogFragment.class) != null);
        ((UploadEntranceDialogFragment) fragment(works.getSupportFragmentManager().getFragments(), UploadEntranceDialogFragment.class)).getDialog().findViewById(route).performClick();
        return works;
    }

    /** The next start of that screen, once the app has asked for it (the starts before it passed by). */
    private static Intent started(Class<?> screen) {
        AtomicReference<Intent> found = new AtomicReference<>();
        waitFor(screen.getSimpleName(), () -> {
            for (Intent i; found.get() == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (screen.getName().equals(i.getComponent().getClassName())) found.set(i);
            }
            return found.get() != null;
        });
        return found.get();
    }

    private static TabLayout tabs(View view) {
        if (view instanceof TabLayout && ((TabLayout) view).getTabCount() == 5) return (TabLayout) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TabLayout found = tabs(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static Fragment fragment(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return f;
            Fragment inner = f.isAdded() ? fragment(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private static String server(String path) {
        try {
            return new String(StubRest.get(path), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void publishedWorksCountOnMyProfile() throws Exception {
        OldAppSession.signIn("86-13800000003", "secret3");
        UserInfo before = profile();

        assertEquals("200", status(WorksUploadUtil.singlePhotoUpload(works("harbour", "private", 1))));
        assertEquals("200", status(WorksUploadUtil.groupPhotoUpload(works("market", "public", 2))));
        WorksUploadBean video = works("tide", "public", 1);
        WorksUploadBean.WorksBean clip = video.getWorksList().get(0);
        clip.setType(FileTypeEnum.VIDEO);
        clip.setDuration(12000);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tide.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
        }
        clip.setFilePath(file.getPath());
        assertEquals("200", status(WorksUploadUtil.videoUpload(video)));

        UserInfo after = profile();
        assertEquals(before.getUserAllPhotoCount() + 3, after.getUserAllPhotoCount());
        assertEquals(before.getUserProfilePhotoCount() + 2, after.getUserProfilePhotoCount());
    }

    /** The network gone when I publish a new contest photo: its text check fails and the progress dialog closes. */
    @Test
    public void failedTextCheckClosesThePublishProgressDialog() throws Exception {
        Application app = onlineWithAPicture();
        pickANewPhotoForTheWaterCategory(app);

        FragmentActivity editor = filledInEditor("Lake at dawn");
        StubServers.stop(); // the network is gone when I publish
        try {
            editor.findViewById(R.id.tv_next).performClick();
            android.app.Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof android.app.ProgressDialog);
            waitFor("the progress dialog to close", () -> !progress.isShowing());
        } finally {
            StubServers.start();
        }
    }
}
