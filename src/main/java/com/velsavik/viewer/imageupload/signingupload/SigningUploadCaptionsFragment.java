/*
 * Edits one caption field of an upload (a group title, a group description or a single-image
 * caption) in a full-screen text box. The arguments built by makeArgs are read into fields by
 * initBundle, and initView uses them to pick the toolbar title, the hint, the length cap and an
 * optional cover preview. The done menu item posts a Bundle holding the category and the edited
 * text on RxBus, then finishes the activity. Back compares the box with the starting text and asks
 * for confirmation only when they differ.
 */
package com.velsavik.viewer.imageupload.signingupload;

import static com.velsavik.viewer.imageupload.signingupload.editor.EditorUploadActivity.RXBUS_CATEGORY;
import static com.velsavik.viewer.imageupload.signingupload.editor.EditorUploadActivity.RXBUS_DESCR;
import static com.velsavik.viewer.imageupload.signingupload.editor.EditorUploadActivity.RXBUS_SINGLE_IMAGE;
import static com.velsavik.viewer.imageupload.signingupload.editor.EditorUploadActivity.RXBUS_TITLE;
import static com.velsavik.viewer.imageupload.signingupload.editor.EditorUploadActivity.RXBUS_VALUE_IMAGE_PATH;
import static com.velsavik.viewer.imageupload.signingupload.editor.EditorUploadActivity.RXBUS_VALUE_SELECTED_IMAGE_POSITION;
import static com.velsavik.viewer.imageupload.signingupload.editor.EditorUploadActivity.RXBUS_VALUE_TEXT;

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
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.interfaces.CallBack;
import com.velsavik.sdk.utils.DialogUtil;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.viewer.imageupload.imagepreview.ImagePreviewActivity;
import com.velsavik.viewer.imageupload.signingupload.editor.EditorUploadActivity;
import com.jakewharton.rxbinding.view.RxView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class SigningUploadCaptionsFragment extends DataBindingBaseFragment<FragmentSigningUploadCaptionsBinding> {

    /**
     * Expected to be RXBUS_TITLE, RXBUS_DESCR or RXBUS_SINGLE_IMAGE. Any other value leaves mTitle
     * null and puts no length filter on the box.
     */
    private String mCategory;
    /**
     * The starting text. onBack compares the box against it to decide whether leaving discards
     * edits.
     */
    private String mText;
    /**
     * Index of the image being captioned. It is read only for the single-image category, and
     * getInt yields 0 when the key is absent.
     */
    private int mPosition;
    private String mImagePath;
    private String mTitle;

    /**
     * Callers pass a Bundle from one of the makeArgs overloads so that initBundle finds the keys
     * it reads.
     */
    public static SigningUploadCaptionsFragment newInstance(Bundle bundle) {
        SigningUploadCaptionsFragment fragment = new SigningUploadCaptionsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used for the title and description categories, which carry no image, so path and position
     * stay unset.
     */
    public static Bundle makeArgs(String category, String text) {
        Bundle bundle = new Bundle();
        bundle.putString(RXBUS_CATEGORY, category);
        bundle.putString(RXBUS_VALUE_TEXT, text);
        return bundle;
    }

    /**
     * Used for the single-image category, which also needs the image path for the cover and the
     * position to post back.
     */
    public static Bundle makeArgs(String category, String text, String path, int position) {
        Bundle bundle = new Bundle();
        bundle.putString(RXBUS_CATEGORY, category);
        bundle.putString(RXBUS_VALUE_TEXT, text);
        bundle.putString(RXBUS_VALUE_IMAGE_PATH, path);
        bundle.putInt(RXBUS_VALUE_SELECTED_IMAGE_POSITION, position);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mCategory = bundle.getString(RXBUS_CATEGORY);
        mText = bundle.getString(RXBUS_VALUE_TEXT);
        // The same keys as the static imports, written qualified here, so both makeArgs overloads
        // are read by one method.
        mPosition = bundle.getInt(EditorUploadActivity.RXBUS_VALUE_SELECTED_IMAGE_POSITION);
        mImagePath = bundle.getString(EditorUploadActivity.RXBUS_VALUE_IMAGE_PATH);
    }

    @Override
    protected void initView() {
        // Calling equals on the constant keeps a null category from throwing; it simply matches no
        // branch.
        if(RXBUS_TITLE.equals(mCategory)){
            mTitle = "组标题";
            mBinding.etCaptions.setHint("点击输入组标题（必填项，50 字以内）\n一句话描述作品主题，例如：\n江苏淮安洪泽湖举办水上消防救生联合演习\n重庆高温 民众水中玩球娱乐");
            // LengthFilter caps typed and pasted input at 50 UTF-16 chars. The filter also applies
            // to the later setText call, so a longer starting text is cut to the cap.
            mBinding.etCaptions.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        }else if(RXBUS_DESCR.equals(mCategory)){
            mTitle = "组说明";
            mBinding.etCaptions.setHint("点击输入组说明（必填项，20000字以内）\n请填写对作品整体的总说明或背景说明，" +
                    "包含时间、地点、人物、事件、背景信息。\n例如：2018年6月25日，东方航空2018年乘务员、安全员社会招聘在上海民航职业技术学院举行，考场迎来了首批满足十八周岁年龄门槛要求的“00后”考生。此次招聘是东航今年以来规模最大的一次社招，有上万名来自全国各地的应聘者网上递交了简历");
            mBinding.etCaptions.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20000)});
        }else if (RXBUS_SINGLE_IMAGE.equals(mCategory)) {
            mTitle = "单说明";
            mBinding.etCaptions.setHint("点击输入单图说明（必填项，1000字以内）\n说明需包含：年月日，地点，画面本身的内容。\n例如： 2018年6月26日，重庆，民众在水上乐园内玩球纳凉。当日，重庆市气象台再次发布“高温橙色预警信号”");
            mBinding.etCaptions.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
            // The cover row is made visible only when a path was given. Otherwise it keeps its
            // layout visibility.
            if(!TextUtils.isEmpty(mImagePath)){
                mBinding.rlCover.setVisibility(View.VISIBLE);
                File file = new File(mImagePath);
                // A path naming an existing local file is loaded through a file Uri with a 300x300
                // target. Any other path is handed to the loader unchanged as a string.
                if(file.exists()){
                    PxImageLoader.getSharedInstance().load(Uri.fromFile(file), mBinding.ivCover, 300, 300, R.color.pxGrey);
                }else{
                    PxImageLoader.getSharedInstance().load(mImagePath, mBinding.ivCover, R.color.pxGrey);
                }
            }
        }
        if(!TextUtils.isEmpty(mText)){
            mBinding.etCaptions.setText(mText);
            // Puts the cursor after the existing text. For example, a 12-char caption gives
            // selection 12, so typing appends.
            mBinding.etCaptions.setSelection(mBinding.etCaptions.getText().length());
        }
    }

    /**
     * Making the box focusable in touch mode lets requestFocus succeed.
     * SOFT_INPUT_STATE_ALWAYS_VISIBLE then asks the window to show the keyboard when it gains
     * focus.
     */
    public void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    protected void initToolBar() {
        mBinding.topToolbar.setNavigationIcon(R.mipmap.btn_back_new);
        mBinding.topToolbar.inflateMenu(R.menu.menu_signing_upload_captions);
        mBinding.topToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        // mTitle comes from initView, so an unknown category gives a null title.
        mBinding.topToolbar.setTitle(mTitle);

        mBinding.topToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == R.id.menu_done){
                    // Closes the keyboard before setText finishes the activity.
                    KeyBoardUtils.closeKeybord(mBinding.etCaptions, getActivity());
                    setText();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // throttleFirst drops further taps for one second after an accepted tap, so a double tap
        // opens one preview. Stream errors go to ActionThrowable.
        RxView.clicks(mBinding.ivCover).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(!TextUtils.isEmpty(mImagePath)){
                    ImagePreviewActivity.newInstance(getActivity(), ImagePreviewActivity.makeArgs(mImagePath));
                }
            }
        }, new ActionThrowable());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the keyboard comes back after returning from the image preview.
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

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_signing_upload_captions;
    }

    private void onBack() {
        String text = mBinding.etCaptions.getText().toString();
        if(text == null){
            text = "";
        }
        // Treats a missing starting text as empty, so an untouched empty box with no initial text
        // counts as unchanged.
        if(mText == null){
            mText = "";
        }
        // An unchanged box finishes at once without posting anything. A changed box finishes only
        // when the dialog callback fires, and the edit is discarded unposted.
        if(text.equals(mText)){
            getActivity().finish();
        }else{
            DialogUtil.showTitleDialog(getActivity(), "提示", "确认放弃编辑", new CallBack() {
                @Override
                public void getJsonObject(Object jsonObject) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * Posts even an empty or unchanged text; this method does no required-field check.
     */
    private void setText() {
        String text = mBinding.etCaptions.getText().toString();

        Bundle bundle = new Bundle();
        bundle.putString(RXBUS_CATEGORY, mCategory);
        bundle.putString(RXBUS_VALUE_TEXT, text);
        // The position is only sent for single-image captions, which lets the receiver tell which
        // image the caption belongs to.
        if(RXBUS_SINGLE_IMAGE.equals(mCategory)){
            bundle.putInt(EditorUploadActivity.RXBUS_VALUE_SELECTED_IMAGE_POSITION, mPosition);
        }
        RxBus.getInstance().post(bundle);
        // Guards against the fragment having been detached by the time the post returns.
        if(getActivity() != null){
            getActivity().finish();
        }
    }

}
