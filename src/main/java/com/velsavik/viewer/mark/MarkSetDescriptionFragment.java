/*
 * Lets the user edit a description of at most 140 characters, shows a sample description from
 * another user fetched from the server, and saves the edited text through a REST update. The
 * description passed in the arguments is read by initBundle into mDescription, which initView then
 * uses to prefill the editor and the counter, so initBundle must run before initView. initListener
 * keeps the counter and the 140-character cap in sync with the editor and wires the toggle,
 * refresh and save clicks. Both initLoadData and the refresh click go through getDescEx, which
 * fills the sample panel through setOthersDescription.
 */
package com.velsavik.viewer.mark;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentMarkSetDescriptionBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.models.mark.DescExResult;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MarkSetDescriptionFragment extends DataBindingBaseFragment<FragmentMarkSetDescriptionBinding> {
    public static final String KEY_REST_BINDER = MarkSetDescriptionFragment.class.getName() + ".KEY_REST_BINDER";
    public static final String KEY_DESCRIPTION = MarkSetDescriptionFragment.class.getName() + ".KEY_DESCRIPTION";
    public static final String CLASS_NAME = MarkSetDescriptionFragment.class.getName();
    /**
     * Starting text from the arguments; it may hold HTML escapes, which is why initView unescapes
     * it before display.
     */
    private String mDescription;


    public static MarkSetDescriptionFragment newInstance(final Bundle args) {
        MarkSetDescriptionFragment fragment = new MarkSetDescriptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the arguments newInstance expects; the description is stored under KEY_DESCRIPTION
     * and read back by initBundle.
     */
    public static Bundle makeArgs(final String description) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DESCRIPTION, description);
        return bundle;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mark_set_description;
    }

    private Bundle restBundle;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restBundle = getArguments();
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // getString yields null when the key is absent; initView treats null and empty alike
        // through TextUtils.isEmpty and shows "0/140".
        mDescription = bundle.getString(KEY_DESCRIPTION);
    }

    @Override
    public void initLoadData() {
        getDescEx();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        getActivity().setTitle("摄影资历与点评风格描述");
    }

    @Override
    public void initView() {
        if (!TextUtils.isEmpty(mDescription)) {
            mBinding.etMarkDescription.setText(HtmlUtil.unescapeHtml(mDescription));
            // 光标移到实际显示文字的末尾
            mBinding.etMarkDescription.setSelection(mBinding.etMarkDescription.getText().length());

            mBinding.tvTextSize.setText(mDescription.length() + "/140");
        } else {
            mBinding.tvTextSize.setText("0/140");
        }
    }


    @Override
    protected void initListener() {
        super.initListener();

        // The counter is capped at 140, so text that briefly runs over the limit (for example 150
        // pasted characters) shows "140/140" until the truncating subscriber below cuts it.
        RxTextView.afterTextChangeEvents(mBinding.etMarkDescription)
                .compose(this.<TextViewAfterTextChangeEvent>bindToLifecycle())
                .subscribe(new Action1<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void call(TextViewAfterTextChangeEvent event) {

                        if (event.editable().toString().length() > 140) {
                            mBinding.tvTextSize.setText("140/140");
                        } else {
                            mBinding.tvTextSize.setText(event.editable().length() + "/140");
                        }
                    }
                });

        // Enforces the 140-character limit. Example: pasting makes 150 characters with the cursor
        // at 150; the text is cut to its first 140 characters and the cursor, read before setText
        // resets it, is clamped from 150 to 140. The setText fires this subscriber again with
        // length 140, which falls through, so it does not loop.
        RxTextView.textChanges(mBinding.etMarkDescription)
                .compose(this.<CharSequence>bindToLifecycle())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {

                        Editable editable = mBinding.etMarkDescription.getText();
                        // 最大文字限制
                        int length = editable.length();
                        if (length > 140) {
                            int selEndIndex = Selection.getSelectionEnd(editable);
                            String str = editable.toString();
                            // 新字符串
                            String newStr = str.substring(0, 140);
                            mBinding.etMarkDescription.setText(newStr);
                            // setText puts a new Editable in the view, so the reference must be
                            // fetched again before the selection is applied to it.
                            editable = mBinding.etMarkDescription.getText();
                            // 新字符串的长度
                            int newLen = editable.length();
                            // 旧光标位置超过字符串长度
                            if (selEndIndex > newLen) {
                                selEndIndex = editable.length();
                            }
                            // 设置新光标所在的位置
                            Selection.setSelection(editable, selEndIndex);
                        }
                    }
                });

        // Each click flips the sample panel between visible and gone.
        RxView.clicks(mBinding.tvSeeOthers)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mBinding.rlOther.getVisibility() == View.VISIBLE) {
                            mBinding.rlOther.setVisibility(View.GONE);
                        } else {
                            mBinding.rlOther.setVisibility(View.VISIBLE);
                        }
                    }
                });

        // throttleFirst passes only the first click in each 500 ms window, so rapid taps start at
        // most one fetch per window.
        RxView.clicks(mBinding.tvMarkChange)
                .compose(this.<Void>bindToLifecycle())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getDescEx();
                    }
                });

        // Only the first tap per second triggers a save, limiting duplicate update requests.
        RxView.clicks(mBinding.btnMarkPriceSave)
                .compose(this.<Void>bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        saveDescription();
                    }
                });
    }


    /**
     * Sends the editor text as "content" with updateType "description". A status of 200 sets
     * RESULT_OK and finishes the host activity, other statuses toast the server's message, and a
     * network error toasts a generic failure. Empty text sends nothing and only shows a prompt.
     */
    private void saveDescription() {
        String description = mBinding.etMarkDescription.getText().toString();
        if (!TextUtils.isEmpty(description)) {
            RestQueryMap restQueryMap = new RestQueryMap("content", description, "updateType", "description");

            RestManager.getInstance()
                    .getUpdateMarkUser(restQueryMap)
                    .subscribe(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject jsonObject) {
                            // The response can arrive after the fragment is detached, when
                            // getActivity returns null; the result is then dropped.
                            Activity activity = getActivity();
                            if (activity == null) return;
                            // The integer status is turned into a string, so a numeric 200 matches
                            // "200".
                            if ("200".equals(jsonObject.getInteger("status").toString())) {
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            } else {
                                ToastUtil.toast(jsonObject.getString("message"));
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ToastUtil.toast("保存失败，请稍后重试");
                        }
                    });

        } else {
            ToastUtil.toast("请输入摄影资历与点评风格");
        }
    }


    /**
     * Fetches the sample description with an empty query map. Only a "200" status updates the
     * panel, and errors are swallowed, so a failed fetch leaves whatever the panel showed before.
     */
    private void getDescEx() {
        RestManager.getInstance()
                .getDescEx(new RestQueryMap())
                .subscribe(new Action1<DescExResult>() {
                    @Override
                    public void call(DescExResult descExResult) {
                        if ("200".equals(descExResult.getStatus())) {
                            // Guards against a view that was destroyed before the response
                            // arrived.
                            if (mBinding != null)
                                setOthersDescription(descExResult.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Loads the avatar into ivOtherAvatar, with the placeholder used while loading, and shows the
     * nickname and description after HTML unescaping.
     */
    private void setOthersDescription(DescExResult.DescEx descEx) {

        PxImageLoader.getSharedInstance()
                .load(ImgUrlUtil.getA1(descEx.getAvatar()),mBinding.ivOtherAvatar,R.drawable.avatar_placeholder);

        mBinding.tvOtherName.setText(HtmlUtil.unescapeHtml(descEx.getNickName()));
        mBinding.tvMarkDescriptionOther.setText(HtmlUtil.unescapeHtml(descEx.getDescription()));

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
