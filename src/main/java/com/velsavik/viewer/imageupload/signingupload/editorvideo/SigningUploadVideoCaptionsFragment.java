/*
 * Lets the user type a caption for a group video title, a group video description or a single
 * video's description, then hands the text to whatever listens on the RxBus. initBundle reads the
 * arguments that makeArgs builds. initView uses the category to choose the hint, the length limit,
 * the toolbar title and an optional cover image. Pressing done posts a Bundle holding the
 * category, the edited text and, for a single video, its list position, then finishes the host
 * activity. Backing out with changed text asks for confirmation, then finishes without posting.
 */
package com.velsavik.viewer.imageupload.signingupload.editorvideo;

import android.app.Activity;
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
import com.velsavik.core.rest.RxBus;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;

public class SigningUploadVideoCaptionsFragment extends DataBindingBaseFragment<FragmentSigningUploadCaptionsBinding> {

    private int mPosition;
    private String mText;
    private String mTitle;
    private String mCategory;
    private String mImagePath;

    public static SigningUploadVideoCaptionsFragment newInstance(Bundle args) {
        SigningUploadVideoCaptionsFragment fragment = new SigningUploadVideoCaptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For the group title and group description categories, which need no cover or position;
     * initBundle then reads the position as 0 and the path as null.
     */
    public static Bundle makeArgs(String category, String text) {
        Bundle args = new Bundle();
        args.putString("RXBUS_CATEGORY", category);
        args.putString("RXBUS_VALUE_TEXT", text);
        return args;
    }

    /**
     * For a single video caption: path names a cover image shown above the editor, and position is
     * sent back with the result so the receiver knows which video the text belongs to.
     */
    public static Bundle makeArgs(String category, String text, String path, int position) {
        Bundle args = new Bundle();
        args.putString("RXBUS_CATEGORY", category);
        args.putString("RXBUS_VALUE_TEXT", text);
        args.putString("RXBUS_VALUE_IMAGE_PATH", path);
        args.putInt("RXBUS_VALUE_SELECTED_VIDEO_POSITION", position);
        return args;
    }

    @Override
    public boolean isBackPressed() {
        // Returning true claims the back key, so onBackPressed can run the unsaved-changes check
        // instead of the default back behaviour.
        return true;
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mCategory = bundle.getString("RXBUS_CATEGORY");
        mText = bundle.getString("RXBUS_VALUE_TEXT");
        mPosition = bundle.getInt("RXBUS_VALUE_SELECTED_VIDEO_POSITION");
        mImagePath = bundle.getString("RXBUS_VALUE_IMAGE_PATH");
    }

    @Override
    protected void initView() {
        // Each category sets its own title, hint and LengthFilter cap of 50, 20000 or 1000
        // characters; any other category leaves mTitle null and the field unfiltered.
        if ("RXBUS_TITLE".equals(mCategory)) {
            mTitle = "组视频标题";
            mBinding.etCaptions.setHint("点击输入组视频标题（必填项，50 字以内）\n一句话描述作品主题，例如：\n江苏淮安洪泽湖举办水上消防救生联合演习\n重庆高温 民众水中玩球娱乐");
            mBinding.etCaptions.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        } else if ("RXBUS_DESCR".equals(mCategory)) {
            mTitle = "组视频说明";
            mBinding.etCaptions.setHint("点击输入组视频说明（必填项，20000字以内）\n请填写对作品整体的总说明或背景说明，包含时间、地点、人物、事件、背景信息。\n例如：2018年6月25日，东方航空2018年乘务员、安全员社会招聘在上海民航职业技术学院举行，考场迎来了首批满足十八周岁年龄门槛要求的“00后”考生。此次招聘是东航今年以来规模最大的一次社招，有上万名来自全国各地的应聘者网上递交了简历");
            mBinding.etCaptions.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20000)});
        } else if ("RXBUS_SINGLE_IMAGE".equals(mCategory)) {
            mTitle = "视频说明";
            mBinding.etCaptions.setHint("点击输入视频说明（必填项，1000字以内）\n说明需包含：年月日，地点，画面本身的内容。\n例如： 2018年6月26日，重庆，民众在水上乐园内玩球纳凉。当日，重庆市气象台再次发布“高温橙色预警信号”");
            mBinding.etCaptions.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
            if (!TextUtils.isEmpty(mImagePath)) {
                mBinding.rlCover.setVisibility(View.VISIBLE);
                File file = new File(mImagePath);
                // A path that names an existing local file is loaded by file Uri at 300 by 300;
                // otherwise the raw string is passed to the loader unchanged.
                if (file.exists()) {
                    PxImageLoader.getSharedInstance().load(Uri.fromFile(file), mBinding.ivCover, 300, 300, R.color.pxGrey);
                } else {
                    PxImageLoader.getSharedInstance().load(mImagePath, mBinding.ivCover, R.color.pxGrey);
                }
            }
        }
        if (!TextUtils.isEmpty(mText)) {
            mBinding.etCaptions.setText(mText);
            // Moves the cursor after the prefilled text, so typing continues from its end.
            mBinding.etCaptions.setSelection(mBinding.etCaptions.getText().length());
        }
    }

    /**
     * 显示软件盘
     */
    public void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Only focuses the field and sets the window to resize for the keyboard; it does not open
        // the keyboard itself.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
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
        mBinding.topToolbar.setTitle(mTitle);
        mBinding.topToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Done closes the keyboard before posting and finishing; returning true marks the
                // click as handled, while other items return false.
                if (item.getItemId() == R.id.menu_done) {
                    KeyBoardUtils.closeKeybord(mBinding.etCaptions, getActivity());
                    setText();
                    SensorsDataAutoTrackHelper.trackMenuItem(item);
                    return true;
                }
                SensorsDataAutoTrackHelper.trackMenuItem(item);
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so focus returns to the caption field whenever the screen comes
        // back.
        showSoftInputFromWindow(getActivity(), mBinding.etCaptions);
    }

    /**
     * Compares the current text with the text passed in, and treats a null original as empty. For
     * example, opening with null text and leaving the field blank finishes at once, while any edit
     * shows a confirmation dialog whose callback finishes the activity.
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
                public void getJsonObject(Object o) {
                    getActivity().finish();
                }
            });
        }
    }

    private void setText() {
        String text = mBinding.etCaptions.getText().toString();
        Bundle bundle = new Bundle();
        // These are the bare key strings, not VideoSelectorActivity's class-prefixed keys, so that
        // activity's RxBus listener finds no category here and ignores the post.
        bundle.putString("RXBUS_CATEGORY", mCategory);
        bundle.putString("RXBUS_VALUE_TEXT", text);
        // Position is added only for a single video, matching the only makeArgs overload that
        // carries it.
        if ("RXBUS_SINGLE_IMAGE".equals(mCategory)) {
            bundle.putInt("RXBUS_VALUE_SELECTED_VIDEO_POSITION", mPosition);
        }
        RxBus.getInstance().post(bundle);
        // getActivity can return null once the fragment is detached, so finishing is skipped then.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_signing_upload_captions;
    }

}
