/*
 * Shows a comment sheet for forwarding a resource: quick-message tags loaded from the server
 * append to the comment, and Done posts the forward for the Resource read from the arguments built
 * by makeArgs. The listener hears of the forward only when the server answers with status "200";
 * any other status shows the server's message as a toast. The sheet closes as soon as the request
 * starts, without waiting for the reply, and every close first hides the keyboard through the
 * custom Dialog.
 */
package com.velsavik.viewer.shared.transpond;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.DialogFragmentTranspondBinding;
import com.velsavik.core.app.base.DataBindingBaseDialogFragment;
import com.velsavik.core.app.utils.recyclerview.FlowLayoutManager;
import com.velsavik.core.app.utils.recyclerview.ItemMarginDecoration;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.core.viewlogger.Tracking;
import com.velsavik.sdk.models.ListResult;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TranspondDialogFragment extends DataBindingBaseDialogFragment<DialogFragmentTranspondBinding> {

    private static final String CLASS_NAME = "com.velsavik.viewer.shared.transpond.TranspondDialogFragment";

    /**
     * Prefixed with the class name so the key cannot clash with other extras in the same Bundle.
     */
    public static final String KEY_RESOURCE = TranspondDialogFragment.class.getName() + ".KEY_RESOURCE";

    private Resource mResource;

    private TranspondTagAdapter mTranspondTagAdapter;

    private TranspondDialogFragmentListener mTranspondDialogFragmentListener;

    /**
     * Called with the sent comment, "" when none, after the server has accepted the forward.
     */
    public interface TranspondDialogFragmentListener{
        void finishTranspondDismiss(String comment);
    }

    /**
     * The style is set before the dialog exists, because onCreateDialog reads it back through
     * getTheme.
     */
    public static TranspondDialogFragment newInstance(Bundle args) {
        TranspondDialogFragment fragment = new TranspondDialogFragment();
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
    public int getLayoutResId() {
        return R.layout.dialog_fragment_transpond;
    }

    @Override
    protected void initBundle(Bundle bundle){
        super.initBundle(bundle);

        // This Resource is what transpond sends; it is null if the arguments lack the key.
        mResource = (Resource) bundle.getSerializable(KEY_RESOURCE);
    }

    @Override
    protected void initView() {
        super.initView();

        mBinding.recyclerView.setLayoutManager(new FlowLayoutManager());
        int px = getResources().getDimensionPixelSize(R.dimen.people_fragment_card_spacing1);
        mBinding.recyclerView.addItemDecoration(new ItemMarginDecoration(px));
        // A tag tap appends its text and moves the cursor to the end: "Nice" plus " wow" gives
        // "Nice wow" with the cursor at 8.
        mTranspondTagAdapter = new TranspondTagAdapter(R.layout.tag_transpond_cell_view_blue,
                new TranspondTagAdapter.TranspondTagAdapterListener() {
                    @Override
                    public void onClickItem(String s) {
                        String commentStr = mBinding.etComment.getText().toString() + s;
                        mBinding.etComment.setText(commentStr);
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

        // Done sends the forward and closes at once; an empty comment is sent as "".
        RxView.clicks(mBinding.tvDone).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String s = mBinding.etComment.getText().toString();
                if (!TextUtils.isEmpty(s)){
                    transpond(s);
                }else {
                    transpond("");
                }
                // Closing does not wait for the reply, so the listener or toast may run after the
                // sheet is gone.
                dismiss();
            }
        }, new ActionThrowable());
    }

    @Override
    protected void initLoadData() {
        super.initLoadData();
        // bindToLifecycle ties the request to the fragment's lifecycle; the returned strings
        // become the tag list.
        RestManager.getInstance().getCommentQuickMsg(new RestQueryMap())
                .compose(bindToLifecycle())
                .subscribe(new Action1<ListResult<String>>() {
                    @Override
                    public void call(ListResult<String> listResult) {
                        mTranspondTagAdapter.bind(listResult.getData());
                    }
                }, new ActionThrowable());
    }

    private void transpond(String s) {
        // The forward request carries the bound Resource and the comment. Status is compared as
        // the string "200", so a null status is handled by the toast branch.
        RestManager.getInstance().getDoTranspond(true, mResource, s, Tracking.Page.OTHER).subscribe(result -> {
            if ("200".equals(result.getStatus())) {
                if (mTranspondDialogFragmentListener != null){
                    mTranspondDialogFragmentListener.finishTranspondDismiss(s);
                }
            } else {
                ToastUtil.toast(result.getMessage());
            }
        }, new ActionThrowable());
        // Logged when the request starts, whatever the server replies.
        if (!TextUtils.isEmpty(s)){
            PxLogUtil.addAliLog("details-page-forward-with-comment");
        }else {
            PxLogUtil.addAliLog("details-page-forward-no-comment");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overriding dismiss on the Dialog itself covers the close buttons, the root tap, Done and
        // a back press.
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
    public void setTranspondDialogFragmentListener(TranspondDialogFragmentListener transpondDialogFragmentListener) {
        mTranspondDialogFragmentListener = transpondDialogFragmentListener;
    }
}
