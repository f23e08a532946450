/*
 * Lets the user edit one caption for an upload (a group title, a group description or a single
 * video description) and returns the trimmed text to the hosting activity as its result. Callers
 * build arguments with makeArgs and wrap them with newInstance. initBundle copies them into
 * fields, and initView then picks the title, hint, length cap and optional cover image from the
 * category. The toolbar's done item returns the text and position through setResult. Back
 * navigation compares the field with the text it opened with and asks before discarding changes.
 */
package com.velsavik.viewer.creatorstudio.sign.editor.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentSigningUploadCaptionsBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.regex.Pattern;

public class SigningUploadVideoCaptionsFragment extends DataBindingBaseFragment<FragmentSigningUploadCaptionsBinding> {

    /**
     * Prefix for every key and category constant below, so these extras carry the class name in
     * full.
     */
    private static final String CLASS_NAME = "com.velsavik.viewer.creatorstudio.sign.editor.video.SigningUploadVideoCaptionsFragment";


    public static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public static final String KEY_TEXT = CLASS_NAME + ".KEY_TEXT";
    public static final String KEY_IMAGE_PATH = CLASS_NAME + ".KEY_IMAGE_PATH";
    public static final String KEY_POSITION = CLASS_NAME + ".KEY_POSITION";
    /**
     * Categories are matched with equals in initView and in the done handler; any other value
     * leaves the editor with no hint, no length filter and a null toolbar title.
     */
    public static final String CATEGORY_GROUP_TITLE = CLASS_NAME + ".CATEGORY_GROUP_TITLE";
    public static final String CATEGORY_GROUP_DESCRIPTION = CLASS_NAME + ".CATEGORY_GROUP_DESCRIPTION";
    public static final String CATEGORY_SINGLE_DESCRIPTION = CLASS_NAME + ".CATEGORY_SINGLE_DESCRIPTION";

    private String mCategory;
    private String mTitle;
    private String mText;
    private int mPosition;
    private String mImagePath;

    public static SigningUploadVideoCaptionsFragment newInstance(Bundle args) {
        SigningUploadVideoCaptionsFragment fragment = new SigningUploadVideoCaptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The short form sets no image path or position, so initBundle reads a null path and position
     * 0.
     */
    public static Bundle makeArgs(String category, String text) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_TEXT, text);
        return bundle;
    }

    public static Bundle makeArgs(String category, String text, String imagePath, int position) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CATEGORY, category);
        bundle.putString(KEY_TEXT, text);
        bundle.putString(KEY_IMAGE_PATH, imagePath);
        bundle.putInt(KEY_POSITION, position);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mCategory = bundle.getString(KEY_CATEGORY);
        mText = bundle.getString(KEY_TEXT);
        // Bundle.getInt gives 0 when the key is absent.
        mPosition = bundle.getInt(KEY_POSITION);
        mImagePath = bundle.getString(KEY_IMAGE_PATH);
    }

    @Override
    protected void initView() {
        if (CATEGORY_GROUP_TITLE.equals(mCategory)) {
            mTitle = "组视频标题";
            mBinding.etCaptions.setHint("点击输入组视频标题（必填项，50 字以内）\n" +
                    "一句话描述作品主题，例如：\n" +
                    "江苏淮安洪泽湖举办水上消防救生联合演习\n" +
                    "重庆高温 民众水中玩球娱乐");
            // Caps input at 50 characters; the other two branches use 20000 and 1000.
            mBinding.etCaptions.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        } else if (CATEGORY_GROUP_DESCRIPTION.equals(mCategory)) {
            mTitle = "组视频说明";
            mBinding.etCaptions.setHint("点击输入组视频说明（必填项，20000字以内）\n" +
                    "请填写对作品整体的总说明或背景说明，包含时间、地点、人物、事件、背景信息。\n" +
                    "例如：2018年6月25日，东方航空2018年乘务员、安全员社会招聘在上海民航职业技术学院举行，考场迎来了首批满足十八周岁年龄门槛要求的“00后”考生。此次招聘是东航今年以来规模最大的一次社招，有上万名来自全国各地的应聘者网上递交了简历");
            mBinding.etCaptions.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20000)});
        } else if (CATEGORY_SINGLE_DESCRIPTION.equals(mCategory)) {
            mTitle = "视频说明";
            mBinding.etCaptions.setHint("点击输入视频说明（必填项，1000字以内）\n" +
                    "说明需包含：年月日，地点，画面本身的内容。\n" +
                    "例如： 2018年6月26日，重庆，民众在水上乐园内玩球纳凉。当日，重庆市气象台再次发布“高温橙色预警信号”");
            mBinding.etCaptions.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
            // A cover preview appears only for a single video description that has a non-empty
            // image path; it loads at 300 by 300.
            if (!TextUtils.isEmpty(mImagePath)) {
                mBinding.rlCover.setVisibility(View.VISIBLE);
                PxImageLoader.getSharedInstance().load(mImagePath, mBinding.ivCover, 300, 300, R.color.pxGrey);
            }
        }
        // Prefills existing text and puts the cursor after its last character, so editing
        // continues at the end.
        if (!TextUtils.isEmpty(mText)) {
            mBinding.etCaptions.setText(mText);
            mBinding.etCaptions.setSelection(mBinding.etCaptions.getText().length());
        }
    }

    /**
     * Gives the editor focus and switches the window to resize mode, so the layout shrinks instead
     * of being covered when the keyboard opens.
     */
    public void showSoftInputFromWindow(Activity mainActivity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void initToolBar() {
        mBinding.topToolbar.setNavigationIcon(R.mipmap.btn_back_new);
        mBinding.topToolbar.inflateMenu(R.menu.menu_signing_upload_captions);
        mBinding.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // mTitle is set by initView, and stays null if the category matched none of the three
        // constants.
        mBinding.topToolbar.setTitle(mTitle);
        mBinding.topToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_done) {
                    // The keyboard is closed before any dialog appears or the activity finishes.
                    KeyBoardUtils.closeKeybord(mBinding.etCaptions, getActivity());
                    if (CATEGORY_GROUP_DESCRIPTION.equals(mCategory)) {
                        // Only group descriptions are format-checked. The trimmed text must begin
                        // with a four-digit year and 年, a month from 1 to 12 with an optional
                        // leading zero and 月, a day and 日, a full-width comma, CJK characters,
                        // another full-width comma, then any text; (?s) lets the tail run across
                        // newlines. For example, "2018年6月25日，上海，..." passes, and text without that
                        // date prefix opens a dialog with setResult as its callback.
                        if (!Pattern.matches("(?s)^[0-9]{4}年(0?[0-9]|1[0-2])月(0?[1-9]|[12]?[0-9]|3[01])日，[\u4e00-\u9fa5]+，.+", mBinding.etCaptions.getText().toString().trim())) {
                            DialogUtil.createDialog(requireContext(),
                                    "提示",
                                    "组说明需包含准确完整的时间、地点、人物、事件等要素，否则会影响审核效率，降低销售机会，建议您按照以下格式完善信息：xxxx年x月x日，地点，画面内容和事件背景",
                                    "去完善",
                                    "忽略",
                                    dialog -> setResult());
                        } else {
                            setResult();
                        }
                    } else {
                        setResult();
                    }
                    SensorsDataAutoTrackHelper.trackMenuItem(item);
                    return true;
                }
                // Other menu items are reported as not handled.
                SensorsDataAutoTrackHelper.trackMenuItem(item);
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so focus and resize mode return after the user leaves the screen
        // and comes back.
        showSoftInputFromWindow(getActivity(), mBinding.etCaptions);

    }

    @Override
    public boolean isBackPressed() {
        return true;
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        // Null and empty both become "", so a field cleared back to an empty starting text
        // finishes at once. The comparison is untrimmed, so adding only spaces still asks for
        // confirmation.
        String text = TextUtils.isEmpty(mBinding.etCaptions.getText().toString()) ? "" : mBinding.etCaptions.getText().toString();
        mText = TextUtils.isEmpty(mText) ? "" : mText;
        if (text.equals(mText)) {
            getActivity().finish();
        } else {
            // The activity finishes only from the dialog's callback; otherwise the user stays on
            // the editor.
            DialogUtil.showTitleDialog(getActivity(), "提示", "确认放弃编辑", new CallBack() {
                @Override
                public void getJsonObject(Object object) {
                    getActivity().finish();
                }
            });
        }
    }

    private void setResult() {
        Intent intent = new Intent();
        // Returns the text trimmed, plus the position given in the arguments, so the caller gets
        // back the index it passed in.
        intent.putExtra(KEY_TEXT, mBinding.etCaptions.getText().toString().trim());
        intent.putExtra(KEY_POSITION, mPosition);
        // When the fragment has no activity, nothing is returned and nothing finishes.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_signing_upload_captions;
    }
}
