/*
 * Runs a search screen in which a grid of category toggles, each an icon plus a label, chooses
 * what kind of content a typed query searches. Which category is current is held only in the
 * selected flag of the category ImageViews. initSelectView sets the starting category from an
 * intent extra, selectView moves it on each tap, and search reads it. On submit, search either
 * hands the query to the fragment already in the container, when its class matches the category,
 * or replaces that fragment with a new one built from the query. The results container and the
 * grid trade visibility, so back first returns from results to the grid and only a second back
 * closes the screen.
 */
package com.ixnoto.viewer.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnoto.viewer.contestv3.ContestV3DiscoverListFragment;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.base.BaseActivity;
import com.velsavik.sdk.models.discoverphoto.DiscoverItem;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.viewer.gallery.SetListFragment;
import com.velsavik.viewer.shared.graphic.GraphicListFragment;
import com.velsavik.viewer.shared.people.PeopleFragment;
import com.velsavik.viewer.shared.photos.PhotosFragment;
import com.velsavik.viewer.shared.topic.TopicSearchListFragment;
import com.velsavik.viewer.shared.worklist.WorkListFragment;
import com.velsavik.viewer.task.TaskSearchListFragment;
import com.velsavik.viewer.tribev2.TribeV2ListFragment;

public class SearchActivity extends BaseActivity {
    private static final String CLASS_NAME = SearchActivity.class.getName();
    /**
     * Intent extra key whose value should be one of the KEY_SEARCH_* constants below. It picks the
     * category that is selected when the screen opens.
     */
    public static final String KEY_SEARCH_CONTENT_TYPE = CLASS_NAME + ".KEY_SEARCH_CONTENT_TYPE";
    /**
     * These values are only compared with equals in initSelectView. No constant exists for video
     * or topic, so those categories can only be chosen by tapping.
     */
    public static final String KEY_SEARCH_PHOTO = CLASS_NAME + ".KEY_SEARCH_PHOTO";
    public static final String KEY_SEARCH_CONTEST = CLASS_NAME + ".KEY_SEARCH_CONTEST";
    public static final String KEY_SEARCH_TRIBE = CLASS_NAME + ".KEY_SEARCH_TRIBE";
    public static final String KEY_SEARCH_PEOPLE = CLASS_NAME + ".KEY_SEARCH_PEOPLE";
    public static final String KEY_SEARCH_GRAPHIC = CLASS_NAME + ".KEY_SEARCH_GRAPHIC";
    public static final String KEY_SEARCH_GALLERY= CLASS_NAME + ".KEY_SEARCH_GALLERY";
    public static final String KEY_SEARCH_TASK = CLASS_NAME + ".KEY_SEARCH_TASK";
    @BindView(R.id.search_view)
    SearchView mSearchView;


    /**
     * Each category has an ImageView and TextView pair. The ImageView's selected flag is the only
     * record of the current category, and the TextView's colour is kept in step with it: very dark
     * grey when selected, grey when not.
     */
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.tv_pic)
    TextView tvPic;

    @BindView(R.id.iv_graphic)
    ImageView ivGraphic;
    @BindView(R.id.tv_graphic)
    TextView tvGraphic;

    @BindView(R.id.iv_set)
    ImageView ivSet;
    @BindView(R.id.tv_set)
    TextView tvSet;
    @BindView(R.id.iv_task)
    ImageView ivTask;
    @BindView(R.id.tv_task)
    TextView tvTask;

    @BindView(R.id.iv_topic)
    ImageView ivTopic;
    @BindView(R.id.tv_topic)
    TextView tvTopic;

    @BindView(R.id.iv_contest)
    ImageView ivContest;
    @BindView(R.id.tv_contest)
    TextView tvContest;

    @BindView(R.id.iv_people)
    ImageView ivPeople;
    @BindView(R.id.tv_people)
    TextView tvPeople;

    @BindView(R.id.iv_tribe)
    ImageView ivTribe;
    @BindView(R.id.tv_tribe)
    TextView tvTribe;

    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.tv_video)
    TextView tvVideo;

    /**
     * Holds the search results fragment. Its visibility, GONE or not, is read by search and onBack
     * as the flag that says whether results are showing.
     */
    @BindView(R.id.fragment_container)
    FrameLayout frameLayout;

    /**
     * Category grid, shown while no results are displayed.
     */
    @BindView(R.id.table_layout)
    TableLayout tableLayout;

    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder mUnbinder;
    /**
     * Magnifier icon inside the SearchView, looked up in setupSearchView and null before that.
     * search swaps it for the current category's small icon, and initSelectView and onBack reset
     * it to the plain search bar icon.
     */
    private ImageView searchViewIcon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Views must be bound before the two setup calls, since both dereference bound fields.
        // setupSearchView must also run before initSelectView, because it assigns searchViewIcon,
        // which initSelectView then uses.
        mUnbinder = ButterKnife.bind(this);
        setupSearchView();
        initSelectView();
    }
        private void initSelectView(){
        // A missing extra yields null. No equals check matches null, so the else branch selects
        // photos.
        String intentString = getIntent().getStringExtra(KEY_SEARCH_CONTENT_TYPE);
            if (KEY_SEARCH_CONTEST.equals(intentString)){
                ivContest.setSelected(true);
                tvContest.setTextColor(ContextCompat.getColor(this,R.color.pxVeryDarkGrey));
            }else if (KEY_SEARCH_PEOPLE.equals(intentString)){
                ivPeople.setSelected(true);
                tvPeople.setTextColor(ContextCompat.getColor(this,R.color.pxVeryDarkGrey));
            }else if (KEY_SEARCH_TRIBE.equals(intentString)){
                ivTribe.setSelected(true);
                tvTribe.setTextColor(ContextCompat.getColor(this,R.color.pxVeryDarkGrey));
            }else if (KEY_SEARCH_GRAPHIC.equals(intentString)){
                ivGraphic.setSelected(true);
                tvGraphic.setTextColor(ContextCompat.getColor(this,R.color.pxVeryDarkGrey));
            }else if (KEY_SEARCH_GALLERY.equals(intentString)){
                ivSet.setSelected(true);
                tvSet.setTextColor(ContextCompat.getColor(this,R.color.pxVeryDarkGrey));
            } else if(KEY_SEARCH_TASK.equals(intentString)) {
                ivTask.setSelected(true);
                tvTask.setTextColor(ContextCompat.getColor(this,R.color.pxVeryDarkGrey));
                // Only the task branch sets a query hint. The other branches leave the
                // SearchView's hint as it already is.
                mSearchView.setQueryHint(getString(R.string.search_task_hint));
            }else {
                ivPic.setSelected(true);
                tvPic.setTextColor(ContextCompat.getColor(this,R.color.pxVeryDarkGrey));
            }
        searchViewIcon.setImageResource(R.mipmap.icon_search_bar);
    }

    private void setupSearchView(){
        // Expands the SearchView so the text field shows at once instead of a collapsed icon.
        mSearchView.setIconified(false);
        // Despite its name, this holds the SearchView's clear (close) button, which is given a
        // custom image.
        final ImageView searchButton = mSearchView.findViewById(R.id.search_close_btn);
        searchViewIcon = mSearchView.findViewById(R.id.search_mag_icon);

        View background = mSearchView.findViewById(R.id.search_plate);
        background.setBackgroundColor(ContextCompat.getColor(this,R.color.pxWhite));
        // findViewById returns null if the SearchView layout has no view with this id, so the
        // button is only customised when it is found.
        if (searchButton != null) {
            searchButton.setImageResource(R.drawable.btn_clear_normal);
            // The clear button is enabled only while the query is non-empty. It starts disabled
            // for an empty field and is kept in step by onQueryTextChange below.
            searchButton.setEnabled(!TextUtils.isEmpty(mSearchView.getQuery()));
        }
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                // Returning false tells SearchView the listener did not fully handle the submit,
                // so SearchView also runs its own default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (null != searchButton) {
                    // Re-reads the live query, not newText, so the enabled state follows exactly
                    // what the field holds.
                    searchButton.setEnabled(!TextUtils.isEmpty(mSearchView.getQuery()));
                }
                return false;
            }
        });

        // Asks for the soft keyboard to be shown when the screen opens. search switches this to
        // always hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void search(String query){
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment currently in the container, or null before the first search.
        Fragment oldFragment = fragmentManager.findFragmentById(R.id.fragment_container);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Categories are tested in a fixed order and the first selected one wins. selectView
        // leaves exactly one selected, so only one branch runs. In the reuse branches the
        // transaction begun above is simply not committed.
        if (ivPic.isSelected()){
            // When the fragment already showing is the photos fragment, it reruns the search
            // itself instead of being replaced, so repeated searches in one category reuse one
            // fragment.
            if (oldFragment instanceof PhotosFragment) {
                ((PhotosFragment) oldFragment).search(query);
            }else {
                // Wraps the query in a SEARCH-typed DiscoverItem, with the two middle arguments
                // null, because PhotosFragment takes its arguments from a DiscoverItem.
                DiscoverItem discoverItem = new DiscoverItem(DiscoverItem.Type.SEARCH,null,null,query);
                fragmentTransaction.replace(R.id.fragment_container, PhotosFragment.newInstance(PhotosFragment.makeArgs(discoverItem,false)), null);
                fragmentTransaction.commit();
            }
            // The magnifier icon now shows which category the results belong to. onBack restores
            // the plain icon.
            searchViewIcon.setImageResource(R.mipmap.icon_search_photo_small);
            // Each category logs its own event name, here search-pics.
            PxLogUtil.addAliLog("search-pics");
        }else if (ivGraphic.isSelected()){
            if (oldFragment instanceof GraphicListFragment) {
                ((GraphicListFragment) oldFragment).search(query);
            }else {
                fragmentTransaction.replace(R.id.fragment_container, GraphicListFragment.newInstance(GraphicListFragment.makeArgsSearch(GraphicListFragment.VALUE_CATEGORY_SEARCH,query)),null);
                fragmentTransaction.commit();
            }
            searchViewIcon.setImageResource(R.mipmap.icon_search_graphic_small);
            PxLogUtil.addAliLog("search-articles");
        }else if (ivSet.isSelected()){
            if (oldFragment instanceof SetListFragment) {
                ((SetListFragment) oldFragment).search(query);
            }else {
                fragmentTransaction.replace(R.id.fragment_container, SetListFragment.newInstance(SetListFragment.makeArgs(SetListFragment.CATEGORY_SEARCH, query)), null);
                fragmentTransaction.commit();
            }
            searchViewIcon.setImageResource(R.mipmap.icon_search_set_small);
            PxLogUtil.addAliLog("search-albums");
        }else if (ivContest.isSelected()){
            if (oldFragment instanceof ContestV3DiscoverListFragment) {
                ((ContestV3DiscoverListFragment) oldFragment).search(query);
            }else {
                fragmentTransaction.replace(R.id.fragment_container, ContestV3DiscoverListFragment.newInstance(ContestV3DiscoverListFragment.makeArgs(ContestV3DiscoverListFragment.KEY_CATEGORY_SEARCH,query)), null);
                fragmentTransaction.commit();
            }
            searchViewIcon.setImageResource(R.mipmap.icon_search_contest_small);
            PxLogUtil.addAliLog("search-activities");
        }else if (ivPeople.isSelected()){
            if (oldFragment instanceof PeopleFragment) {
                ((PeopleFragment) oldFragment).search(query);
            }else {
                fragmentTransaction.replace(R.id.fragment_container, PeopleFragment.newInstance(PeopleFragment.makeArgsSearch(PeopleFragment.VALUE_CATEGORY_SEARCH,query)),null);
                fragmentTransaction.commit();
            }
            searchViewIcon.setImageResource(R.mipmap.icon_search_user_small);
            PxLogUtil.addAliLog("search-photographers");
        }else if (ivTribe.isSelected()){
            if (oldFragment instanceof TribeV2ListFragment) {
                ((TribeV2ListFragment) oldFragment).search(query);
            }else {
                fragmentTransaction.replace(R.id.fragment_container, TribeV2ListFragment.newInstance(TribeV2ListFragment.makeArgs(TribeV2ListFragment.VALUE_CATEGORY_SEARCH,query)),null);
                fragmentTransaction.commit();
            }
            searchViewIcon.setImageResource(R.mipmap.icon_search_tribe_small);
            PxLogUtil.addAliLog("search-tribes");
        }else if (ivVideo.isSelected()){
            if (oldFragment instanceof WorkListFragment) {
                ((WorkListFragment) oldFragment).search(query);
            }else {
                fragmentTransaction.replace(R.id.fragment_container, WorkListFragment.newInstance(WorkListFragment.makeArgsSearch(WorkListFragment.VALUE_CATEGORY_SEARCH_VIDEO,query)),null);
                fragmentTransaction.commit();
            }
            searchViewIcon.setImageResource(R.mipmap.icon_search_video_small);
            PxLogUtil.addAliLog("search-videos");
        }else if(ivTopic.isSelected()){
            if (oldFragment instanceof TopicSearchListFragment) {
                ((TopicSearchListFragment) oldFragment).search(query);
            }else {
                fragmentTransaction.replace(R.id.fragment_container, TopicSearchListFragment.newInstance(TopicSearchListFragment.makeArgs(TopicSearchListFragment.VALUE_CATEGORY_DEFAULT,query)),null);
                fragmentTransaction.commit();
            }
            searchViewIcon.setImageResource(R.mipmap.icon_search_topic_small);
            PxLogUtil.addAliLog("search-topics");
        }else if(ivTask.isSelected()) {
            if (oldFragment instanceof TaskSearchListFragment) {
                ((TaskSearchListFragment) oldFragment).search(query);
            }else {
                fragmentTransaction.replace(R.id.fragment_container, TaskSearchListFragment.newInstance(TaskSearchListFragment.makeArgs(query)), null);
                fragmentTransaction.commit();
            }
            searchViewIcon.setImageResource(R.mipmap.icon_search_task_small);
            PxLogUtil.addAliLog("search-categories-task");
        }
        // Only the first search changes visibility; later searches find the container already
        // visible. The grid is set INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if (frameLayout.getVisibility() == View.GONE){
            frameLayout.setVisibility(View.VISIBLE);
            tableLayout.setVisibility(View.INVISIBLE);
        }
        // Clearing focus and switching the soft input mode to always hidden dismiss the keyboard
        // once results are requested.
        mSearchView.clearFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Tapping the background container closes the keyboard.
     */
    @OnClick(R.id.container)
    public void onContainerClick(View v){
        KeyBoardUtils.closeKeybord(mSearchView, this);
    }

    @OnClick(R.id.iv_pic)
    public void onPicClick(View v){
        selectView(ivPic,tvPic);
    }

    @OnClick(R.id.iv_graphic)
    public void onGraphicClick(View v){
        selectView(ivGraphic,tvGraphic);
    }

    @OnClick(R.id.iv_set)
    public void onSetClick(View v){
        selectView(ivSet,tvSet);
    }

    /**
     * Unlike the other handlers this one takes no View parameter. ButterKnife accepts click
     * methods with or without one.
     */
    @OnClick(R.id.iv_task)
    public void onTaskClick() {
        selectView(ivTask, tvTask);
    }

    @OnClick(R.id.iv_contest)
    public void  onContestClick(View v){
        selectView(ivContest,tvContest);
    }

    @OnClick(R.id.iv_people)
    public void  onPeopleClick(View v){
        selectView(ivPeople,tvPeople);
    }

    @OnClick(R.id.iv_tribe)
    public void  onTribeClick(View v){
        selectView(ivTribe,tvTribe);
    }

    @OnClick(R.id.iv_video)
    public void  onVideoClick(View v){
        selectView(ivVideo,tvVideo);
    }

    @OnClick(R.id.iv_topic)
    public void  onTopicClick(View v){
        selectView(ivTopic,tvTopic);
    }

    /**
     * Clears whichever flags are set, resetting their labels to grey, then selects the tapped
     * pair. For example, tapping Task while Photos is selected unselects ivPic, greys tvPic,
     * selects ivTask, darkens tvTask and sets the task query hint. Results already shown are not
     * re-searched; the new category applies to the next submit.
     */
    private void selectView(ImageView iv, TextView tv){
        if (ivPic.isSelected()){
            ivPic.setSelected(false);
            tvPic.setTextColor(ContextCompat.getColor(this,R.color.pxGrey15));
        }
        if (ivPeople.isSelected()){
            ivPeople.setSelected(false);
            tvPeople.setTextColor(ContextCompat.getColor(this,R.color.pxGrey15));
        }
        if (ivTribe.isSelected()){
            ivTribe.setSelected(false);
            tvTribe.setTextColor(ContextCompat.getColor(this,R.color.pxGrey15));
        }
        if (ivGraphic.isSelected()){
            ivGraphic.setSelected(false);
            tvGraphic.setTextColor(ContextCompat.getColor(this,R.color.pxGrey15));
        }
        if (ivContest.isSelected()){
            ivContest.setSelected(false);
            tvContest.setTextColor(ContextCompat.getColor(this,R.color.pxGrey15));
        }
        if (ivTopic.isSelected()){
            ivTopic.setSelected(false);
            tvTopic.setTextColor(ContextCompat.getColor(this,R.color.pxGrey15));
        }
        if (ivVideo.isSelected()){
            ivVideo.setSelected(false);
            tvVideo.setTextColor(ContextCompat.getColor(this,R.color.pxGrey15));
        }
        if (ivSet.isSelected()){
            ivSet.setSelected(false);
            tvSet.setTextColor(ContextCompat.getColor(this,R.color.pxGrey15));
        }
        if (ivTask.isSelected()){
            ivTask.setSelected(false);
            tvTask.setTextColor(ContextCompat.getColor(this,R.color.pxGrey15));
        }
        iv.setSelected(true);
        tv.setTextColor(ContextCompat.getColor(this,R.color.pxVeryDarkGrey));
        // The task category gets its own hint, and every other category gets the general search
        // hint.
        if (ivTask.isSelected()){
            mSearchView.setQueryHint(getString(R.string.search_task_hint));
        }else {
            mSearchView.setQueryHint(getString(R.string.search_hint));
        }
    }

    @OnClick(R.id.btn_back)
    public void onBackClick(View v){
        onBack();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Two-stage back. With results visible, it hides them, shows the grid and restores the plain
     * icon, but leaves the fragment in the container, so a later search in the same category
     * reuses it. With results already hidden, it closes the keyboard and finishes the activity.
     */
    public void onBack() {
        if (frameLayout.getVisibility() == View.GONE) {
            KeyBoardUtils.closeKeybord(mSearchView, this);
            finish();
        }else {
            frameLayout.setVisibility(View.GONE);
            tableLayout.setVisibility(View.VISIBLE);
            searchViewIcon.setImageResource(R.mipmap.icon_search_bar);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings after the superclass teardown. The bound view fields
        // must not be used after this.
        mUnbinder.unbind();
    }
}
