/*
 * Edits one caption for a signing upload. The caption is a group title, a group description or a
 * single-image description, chosen by the category in the argument bundle. makeArgs builds that
 * bundle, initBundle reads it into fields, and initView then picks the hint, the length limit and
 * the toolbar title, and shows the image for single descriptions. Done returns the trimmed text
 * and the item position to the host activity as an OK result and finishes it, though for group
 * descriptions a format check may first show a prompt. Back finishes at once when the text is
 * unchanged and asks for confirmation otherwise.
 */
package com.velsavik.viewer.creatorstudio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.viewer.creatorstudio.sign.SigningUploadVideoCaptionsFragment;
import com.velsavik.viewer.imageupload.imagepreview.ImagePreviewActivity;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import rx.functions.Action1;

public class SigningUploadCaptionsFragment extends DataBindingBaseFragment<FragmentSigningUploadCaptionsBinding> {

    /**
     * Every key and category value is a class name plus a suffix. KEY_TEXT and KEY_POSITION also
     * serve as the extra names of the result intent built in setResult.
     */
    private static final String CLASS_NAME = SigningUploadVideoCaptionsFragment.class.getName();
    public static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public static final String KEY_TEXT = CLASS_NAME + ".KEY_TEXT";
    public static final String KEY_IMAGE_PATH = CLASS_NAME + ".KEY_IMAGE_PATH";
    public static final String KEY_POSITION = CLASS_NAME + ".KEY_POSITION";

    public static final String CATEGORY_GROUP_TITLE = CLASS_NAME + ".CATEGORY_GROUP_TITLE";
    public static final String CATEGORY_GROUP_DESCRIPTION = CLASS_NAME + ".CATEGORY_GROUP_DESCRIPTION";
    public static final String CATEGORY_SINGLE_DESCRIPTION = CLASS_NAME + ".CATEGORY_SINGLE_DESCRIPTION";


    private String mCategory;
    private String mText;
    /**
     * Position of the captioned item in the caller's list, sent back unchanged in the result; it
     * is 0 when the bundle came from the two-argument makeArgs.
     */
    private int mPosition;
    /**
     * Set only in initView for the three known categories, so it stays null for any other category
     * and the toolbar then gets a null title.
     */
    private String mTitle;
    private String mImagePath;

    public static SigningUploadCaptionsFragment newInstance(Bundle args) {
        SigningUploadCaptionsFragment fragment = new SigningUploadCaptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Variant with no image or position, so no cover is shown and the position reads back as 0.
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
        // Keys missing from the bundle read as null strings and position 0.
        this.mCategory = bundle.getString(KEY_CATEGORY);
        this.mText = bundle.getString(KEY_TEXT);
        this.mPosition = bundle.getInt(KEY_POSITION);
        this.mImagePath = bundle.getString(KEY_IMAGE_PATH);
    }

    @Override
    protected void initView() {
        // Each category gets its own hint and a length cap of 50, 20000 or 1000 characters. An
        // unmatched category leaves the field with no filter and no cover.
        if (CATEGORY_GROUP_TITLE.equals(mCategory)) {
            mTitle = "组标题";
            mBinding.etCaptions.setHint("点击输入组标题（必填项，50 字以内）\n" +
                    "一句话描述作品主题，例如：\n" +
                    "江苏淮安洪泽湖举办水上消防救生联合演习\n" +
                    "重庆高温 民众水中玩球娱乐");
            mBinding.etCaptions.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        } else if (CATEGORY_GROUP_DESCRIPTION.equals(mCategory)) {
            mTitle = "组说明";
            mBinding.etCaptions.setHint("点击输入组说明（必填项，20000字以内）\n" +
                    "请填写对作品整体的总说明或背景说明，包含时间、地点、人物、事件、背景信息。\n" +
                    "例如：2018年6月25日，东方航空2018年乘务员、安全员社会招聘在上海民航职业技术学院举行，考场迎来了首批满足十八周岁年龄门槛要求的“00后”考生。此次招聘是东航今年以来规模最大的一次社招，有上万名来自全国各地的应聘者网上递交了简历");
            mBinding.etCaptions.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20000)});
        } else if (CATEGORY_SINGLE_DESCRIPTION.equals(mCategory)) {
            mTitle = "单说明";
            mBinding.etCaptions.setHint("点击输入单图说明（必填项，1000字以内）\n" +
                    "说明需包含：年月日，地点，画面本身的内容。\n" +
                    "例如： " +
                    "2018年6月26日，重庆，民众在水上乐园内玩球纳凉。当日，重庆市气象台再次发布“高温橙色预警信号”");
            mBinding.etCaptions.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});

            // A path naming an existing local file is loaded through a file Uri at 300 by 300. Any
            // other non-empty path goes to the loader as a plain string.
            if (!TextUtils.isEmpty(mImagePath)) {
                mBinding.rlCover.setVisibility(View.VISIBLE);
                File file = new File(mImagePath);
                if (file.exists()) {
                    PxImageLoader.getSharedInstance()
                            .load(Uri.fromFile(file), mBinding.ivCover, 300, 300, R.color.pxGrey);
                } else {
                    PxImageLoader.getSharedInstance()
                            .load(mImagePath, mBinding.ivCover, R.color.pxGrey);
                }
            }
        }
        // Pre-fills the earlier text and moves the cursor to its end, so typing continues after
        // it.
        if (!TextUtils.isEmpty(mText)) {
            mBinding.etCaptions.setText(mText);
            mBinding.etCaptions.setSelection(mBinding.etCaptions.getText().length());
        }
    }

    /**
     * Makes the field focusable, focuses it and asks the window to keep the soft keyboard visible.
     * Because onResume calls it, the keyboard comes back each time the screen resumes.
     */
    public void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void initToolBar() {
        mBinding.topToolbar.setNavigationIcon(R.mipmap.btn_back_new);
        mBinding.topToolbar.inflateMenu(R.menu.menu_signing_upload_captions);
        mBinding.topToolbar.setNavigationOnClickListener(v -> {
            onBack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mBinding.topToolbar.setTitle(mTitle);
        mBinding.topToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only menu_done is handled and returns true. Any other item returns false and is
                // left for other handlers.
                if (item.getItemId() == R.id.menu_done) {
                    // The keyboard is closed before any dialog appears or the activity finishes.
                    KeyBoardUtils.closeKeybord(mBinding.etCaptions, getActivity());
                    if (CATEGORY_GROUP_DESCRIPTION.equals(mCategory)) {
                        // Expected form: "yyyy年M月d日，place，content"
                        if (!Pattern.matches("(?s)^[0-9]{4}年(0?[0-9]|1[0-2])月(0?[1-9]|[12]?[0-9]|3[01])日，[一-龥]+，.+", mBinding.etCaptions.getText().toString().trim())) {
                            // When the check fails, the result is saved only from the dialog
                            // callback. Until that callback runs, the editor stays open for
                            // further changes.
                            DialogUtil.createDialog(requireContext(),
                                    "提示",
                                    "组说明需包含准确完整的时间、地点、人物、事件等要素，否则会影响审核效率，降低销售机会，建议您按照以下格式完善信息：xxxx年x月x日，地点，画面内容和事件背景",
                                    "去完善",
                                    "忽略",
                                    arg -> {
                                        setResult();
                                    });
                        } else {
                            setResult();
                        }
                    } else {
                        setResult();
                    }
                    SensorsDataAutoTrackHelper.trackMenuItem(item);
                    return true;
                }
                SensorsDataAutoTrackHelper.trackMenuItem(item);
                return false;
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();

        // throttleFirst drops any tap within one second of the last accepted one, so a quick
        // double tap opens a single preview.
        RxView.clicks(mBinding.ivCover)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(final Void arg) {
                        if (!TextUtils.isEmpty(mImagePath)) {
                            ImagePreviewActivity.newInstance(getActivity(), ImagePreviewActivity.makeArgs(mImagePath));
                        }
                    }
                }, new ActionThrowable());
    }

    @Override
    public void onResume() {
        super.onResume();
        showSoftInputFromWindow(getActivity(), mBinding.etCaptions);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * Null and empty are both turned into "" before comparing, so an empty field with no initial
     * text finishes without a prompt. The field text is not trimmed here, so any difference, even
     * an added space, asks the user to confirm discarding.
     */
    private void onBack() {
        String text = mBinding.etCaptions.getText().toString();
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        if (TextUtils.isEmpty(mText)) {
            mText = "";
        }
        if (text.equals(mText)) {
            getActivity().finish();
        } else {
            DialogUtil.showTitleDialog(getActivity(), "提示", "确认放弃编辑", new CallBack() {
                @Override
                public void getJsonObject(Object obj) {
                    getActivity().finish();
                }
            });
        }
    }

    private void setResult() {
        Intent intent = new Intent();
        // The text is trimmed here, unlike in the back comparison, so trailing spaces are never
        // returned.
        intent.putExtra(KEY_TEXT, mBinding.etCaptions.getText().toString().trim());
        intent.putExtra(KEY_POSITION, mPosition);
        // Setting the result and finishing happen only while the fragment still has an activity;
        // otherwise nothing is returned.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_signing_upload_captions;
    }

    @Override
    public boolean isBackPressed() {
        return true;
    }
}
