/*
 * Edits one caption for a signed user's video upload: a group title, a group description or a
 * single-video description, chosen by a category string in the fragment arguments. Callers build
 * the arguments with makeArgs, and initBundle copies them into fields. initView then picks the
 * hint, length limit, toolbar title and optional cover image for that category and prefills the
 * text. The done menu item returns the trimmed text and the position as an OK result and finishes
 * the activity. Back finishes straight away when the text is unchanged and asks for confirmation
 * otherwise.
 */
package com.velsavik.viewer.creatorstudio.sign;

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
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;

/**
 * 签约用户视频发布 文字描述页
 */

public class SigningUploadVideoCaptionsFragment extends
        DataBindingBaseFragment<FragmentSigningUploadCaptionsBinding> {

    /**
     * Prefixing each key and category with the fully qualified class name keeps them distinct from
     * other extras in the same bundle or intent.
     */
    private static final String CLASS_NAME = SigningUploadVideoCaptionsFragment.class.getName();
    public static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";
    public static final String KEY_TEXT = CLASS_NAME + ".KEY_TEXT";
    public static final String KEY_IMAGE_PATH = CLASS_NAME + ".KEY_IMAGE_PATH";
    public static final String KEY_POSITION = CLASS_NAME + ".KEY_POSITION";

    /**
     * initView matches these with equals; any other category, including null, gets no hint, no
     * length limit and a null toolbar title.
     */
    public static final String CATEGORY_GROUP_TITLE = CLASS_NAME + ".CATEGORY_GROUP_TITLE";
    public static final String CATEGORY_GROUP_DESCRIPTION = CLASS_NAME +
            ".CATEGORY_GROUP_DESCRIPTION";
    public static final String CATEGORY_SINGLE_DESCRIPTION = CLASS_NAME +
            ".CATEGORY_SINGLE_DESCRIPTION";

    private String mCategory;
    /**
     * Original text passed in, used both to prefill the field and as the baseline that onBack
     * compares against.
     */
    private String mText;
    private String mTitle;
    /**
     * Not used here beyond being echoed back in the result so the caller can tell which item was
     * edited.
     */
    private int mPosition;
    private String mImagePath;

    public static SigningUploadVideoCaptionsFragment newInstance(Bundle args) {
        SigningUploadVideoCaptionsFragment fragment = new SigningUploadVideoCaptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without a position or image path, initBundle reads the position as 0 and the image path as
     * null, so no cover is shown.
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
    protected void initBundle(Bundle args) {
        super.initBundle(args);
        mCategory = args.getString(KEY_CATEGORY);
        mText = args.getString(KEY_TEXT);
        mPosition = args.getInt(KEY_POSITION);
        mImagePath = args.getString(KEY_IMAGE_PATH);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_signing_upload_captions;
    }

    @Override
    protected void initView() {
        if (CATEGORY_GROUP_TITLE.equals(mCategory)) {
            mTitle = "组视频标题";
            mBinding.etCaptions.setHint("点击输入组视频标题（必填项，50 字以内）\n"
                    + "一句话描述作品主题，例如：\n"
                    + "江苏淮安洪泽湖举办水上消防救生联合演习\n"
                    + "重庆高温 民众水中玩球娱乐");
            // The length filter also applies to text set later in initView, so a prefilled caption
            // longer than the limit is cut to it.
            mBinding.etCaptions.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

        } else if (CATEGORY_GROUP_DESCRIPTION.equals(mCategory)) {
            mTitle = "组视频说明";
            mBinding.etCaptions.setHint("点击输入组视频说明（必填项，20000字以内）\n"
                    + "请填写对作品整体的总说明或背景说明，包含时间、地点、人物、事件、背景信息。\n"
                    + "例如：2018年6月25日，东方航空2018年乘务员、安全员社会招聘在上海民航职业"
                    + "技术学院举行，考场迎来了首批满足十八周岁年龄门槛要求的“00后”考生。此"
                    + "次招聘是东航今年以来规模最大的一次社招，有上万名来自全国各地的应聘者网上"
                    + "递交了简历");
            mBinding.etCaptions
                    .setFilters(new InputFilter[]{new InputFilter.LengthFilter(20000)});
        } else if (CATEGORY_SINGLE_DESCRIPTION.equals(mCategory)) {
            mTitle = "视频说明";
            mBinding.etCaptions.setHint("点击输入视频说明（必填项，1000字以内）\n"
                    + "说明需包含：年月日，地点，画面本身的内容。\n"
                    + "例如： 2018年6月26日，重庆，民众在水上乐园内玩球纳凉。"
                    + "当日，重庆市气象台再次发布“高温橙色预警信号”");
            mBinding.etCaptions
                    .setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
            // Only the single-description category shows a cover; an existing local file is loaded
            // through a file Uri at 300x300, otherwise the path string itself is handed to the
            // loader, with grey as the placeholder colour.
            if (!TextUtils.isEmpty(mImagePath)) {
                mBinding.rlCover.setVisibility(View.VISIBLE);
                File file = new File(mImagePath);
                if (file.exists()) {
                    PxImageLoader.getSharedInstance().load(Uri.fromFile(file), mBinding.ivCover,
                            300, 300, R.color.pxGrey);
                } else {
                    PxImageLoader.getSharedInstance().load(mImagePath, mBinding.ivCover,
                            R.color.pxGrey);
                }
            }
        }
        if (!TextUtils.isEmpty(mText)) {
            mBinding.etCaptions.setText(mText);
            // Puts the cursor after the last character, e.g. at index 12 for a 12-character
            // caption, so typing continues the text.
            mBinding.etCaptions.setSelection(mBinding.etCaptions.getText().length());
        }
    }

    /**
     * Only focuses the field and sets the resize mode so the layout shrinks instead of being
     * covered when the keyboard appears.
     */
    public void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void initToolBar() {
        mBinding.topToolbar.setNavigationIcon(R.mipmap.btn_back_new);
        mBinding.topToolbar.inflateMenu(R.menu.menu_signing_upload_captions);
        mBinding.topToolbar.setNavigationOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onBack();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });
        // mTitle is set in initView, so it stays null here unless initView ran first.
        mBinding.topToolbar.setTitle(mTitle);

        mBinding.topToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_done) {
                    // Closes the keyboard before setText finishes the activity.
                    KeyBoardUtils.closeKeybord(mBinding.etCaptions, getActivity());
                    SigningUploadVideoCaptionsFragment.this.setText();
                    SensorsDataAutoTrackHelper.trackMenuItem(item);
                    return true;
                }
                SensorsDataAutoTrackHelper.trackMenuItem(item);
                // Returning false leaves other menu items to any further handling.
                return false;
            }
        });
    }

    @Override
    public boolean isBackPressed() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so focus returns to the field after the user comes back to this
        // screen.
        showSoftInputFromWindow(getActivity(), mBinding.etCaptions);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        String currentContent = mBinding.etCaptions.getText().toString();
        // Null and empty are both turned into "" so a missing original text and an empty field
        // count as unchanged.
        currentContent = TextUtils.isEmpty(currentContent) ? "" : currentContent;
        mText = TextUtils.isEmpty(mText) ? "" : mText;

        // No trimming here, so added trailing spaces count as an edit and bring up the dialog.
        if (currentContent.equals(mText)) {
            getActivity().finish();
            return;
        }

        // Only the dialog's confirm callback finishes the activity; dismissing it keeps the user
        // on the page with the edits.
        DialogUtil.showTitleDialog(getActivity(), "提示", "确认放弃编辑",
                new CallBack() {
                    @Override
                    public void getJsonObject(Object array) {
                        getActivity().finish();
                    }
                });
    }

    private void setText() {
        Intent intent = new Intent();
        // The text is trimmed before returning, e.g. "  abc \n" comes back as "abc".
        intent.putExtra(SigningUploadVideoCaptionsFragment.KEY_TEXT,
                mBinding.etCaptions.getText().toString().trim());
        intent.putExtra(SigningUploadVideoCaptionsFragment.KEY_POSITION, mPosition);

        // getActivity can be null once the fragment is detached, in which case no result is set.
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
