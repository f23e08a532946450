/*
 * Shows a comment sheet for forwarding a resource, with quick-message tags fetched from the server
 * that append to the comment box. The base fragment's hooks do the setup: initBundle reads the
 * Resource from arguments built by makeArgs, initView sets up the tag list, initListener wires the
 * taps and initLoadData fetches the tags. Tapping Done hands the typed comment to the listener and
 * logs whether it was empty, then closes; no forward request is sent here. Every close goes
 * through the custom Dialog's dismiss, which hides the keyboard first.
 */
package com.velsavik.viewer.shared.transpond;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.DialogFragmentTranspondBgBlackBinding;
import com.velsavik.core.app.base.DataBindingBaseDialogFragment;
import com.velsavik.core.app.utils.recyclerview.FlowLayoutManager;
import com.velsavik.core.app.utils.recyclerview.ItemMarginDecoration;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.PxLogUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TranspondBgBlackDialogFragment extends
        DataBindingBaseDialogFragment<DialogFragmentTranspondBgBlackBinding> {

    private static final String CLASS_NAME =
            "com.velsavik.viewer.shared.transpond.TranspondBgBlackDialogFragment";

    /**
     * Prefixed with the class name so the key cannot clash with other extras in the same Bundle.
     */
    public static final String KEY_RESOURCE =
            TranspondBgBlackDialogFragment.class.getName() + ".KEY_RESOURCE";

    private Resource mResource;

    private TranspondTagAdapter mTranspondTagAdapter;

    private TranspondBgBlackDialogFragmentListener mTranspondBgBlackDialogFragmentListener;

    /**
     * Receives the comment, "" when nothing was typed; the caller does the forwarding.
     */
    public interface TranspondBgBlackDialogFragmentListener {

        void finishTranspondDismiss(String comment);
    }

    /**
     * The style is set before the dialog exists, because onCreateDialog reads it back through
     * getTheme.
     */
    public static TranspondBgBlackDialogFragment newInstance(Bundle args) {
        TranspondBgBlackDialogFragment fragment = new TranspondBgBlackDialogFragment();
        fragment.setStyle(STYLE_NORMAL, R.style.AppTheme_ScoreDialog);
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle makeArgs(Resource resource) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_RESOURCE, resource);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A transparent window background lets the layout's own background fill the sheet.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_fragment_transpond_bg_black;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);

        // Null if the arguments lack the key.
        mResource = (Resource) bundle.getSerializable(KEY_RESOURCE);
    }

    @Override
    protected void initView() {
        super.initView();

        mBinding.recyclerView.setLayoutManager(new FlowLayoutManager());
        int px = getResources().getDimensionPixelSize(R.dimen.people_fragment_card_spacing1);
        mBinding.recyclerView.addItemDecoration(new ItemMarginDecoration(px));
        // A tag tap appends its text to the comment: with "Nice" typed, the tag " wow" gives "Nice
        // wow" and the cursor moves to 8.
        mTranspondTagAdapter = new TranspondTagAdapter(R.layout.tag_transpond_cell_view_white,
                new TranspondTagAdapter.TranspondTagAdapterListener() {
                    @Override
                    public void onClickItem(String s) {
                        String commentStr = mBinding.etComment.getText().toString() + s;
                        mBinding.etComment.setText(commentStr);
                        // Puts the cursor at the end so further typing follows the tag.
                        mBinding.etComment.setSelection(commentStr.length());
                    }
                });
        mBinding.recyclerView.setAdapter(mTranspondTagAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Each close control is throttled to one tap per second so repeated taps do not call
        // dismiss again.
        RxView.clicks(mBinding.clRoot).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dismiss();
            }
        }, new ActionThrowable());

        RxView.clicks(mBinding.ivClose).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dismiss();
            }
        }, new ActionThrowable());

        // Done always closes the sheet, whether or not a comment was typed.
        RxView.clicks(mBinding.tvDone).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String s = mBinding.etComment.getText().toString();
                // Both branches pass the text, so an empty comment reaches the listener as "".
                if (!TextUtils.isEmpty(s)) {
                    transpond(s);
                } else {
                    transpond("");
                }
                // Runs after transpond, so the listener gets the comment while the dialog is still
                // showing.
                dismiss();
            }
        }, new ActionThrowable());
    }

    @Override
    protected void initLoadData() {
        super.initLoadData();
        // bindToLifecycle ties the request to the fragment's lifecycle; the returned strings
        // become the tag list.
        RestManager.getInstance().getCommentQuickMsg(new RestQueryMap()).compose(bindToLifecycle())
                .subscribe(new Action1<ListResult<String>>() {
                    @Override
                    public void call(ListResult<String> listResult) {
                        mTranspondTagAdapter.bind(listResult.getData());
                    }
                }, new ActionThrowable());
    }

    /**
     * With no listener set, the comment is dropped and only the log entry is written.
     */
    private void transpond(String s) {
        if (mTranspondBgBlackDialogFragmentListener != null) {
            mTranspondBgBlackDialogFragmentListener.finishTranspondDismiss(s);
        }
        // The log entry is chosen only by whether the comment is empty.
        if (!TextUtils.isEmpty(s)) {
            PxLogUtil.addAliLog("details-page-forward-with-comment");
        } else {
            PxLogUtil.addAliLog("details-page-forward-no-comment");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overriding dismiss on the Dialog itself covers the close buttons, the root tap and a
        // back press, which closes the dialog through dismiss.
        return new Dialog(requireContext(), getTheme()) {
            @Override
            public void dismiss() {
                KeyBoardUtils.closeKeybord(mBinding.etComment, requireContext());
                super.dismiss();
            }
        };
    }

    /**
     * Kept only in a field, so a fragment the system recreates has no listener until this is
     * called again.
     */
    public void setTranspondBgBlackDialogFragmentListener(
            TranspondBgBlackDialogFragmentListener transpondBgBlackDialogFragmentListener) {
        mTranspondBgBlackDialogFragmentListener = transpondBgBlackDialogFragmentListener;
    }
}
