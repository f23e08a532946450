/*
 * Shows a dialog that lists the key points passed to newInstance. The list travels in the
 * arguments bundle, is read back in initBundle and is handed to an inner adapter for display. The
 * host activity must implement CategoriesDialogListener, which onAttach checks. Tapping a row
 * sends that row's text and this dialog to the activity. The dialog has no title bar, fills the
 * width, is 280 dp tall and fades in and out.
 */
package com.velsavik.viewer.mark;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentMarkCategoryBinding;
import com.velsavik.core.app.base.DataBindingBaseDialogFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.sdk.utils.HtmlUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MarkCategoryFragment extends DataBindingBaseDialogFragment<FragmentMarkCategoryBinding> {
    private static final String CLASS_NAME = "com.velsavik.viewer.mark.MarkCategoryFragment";
    /**
     * Prefixing with the class name keeps this argument key from clashing with other keys in the
     * bundle.
     */
    private static final String KEY_KEY_POINTS = CLASS_NAME + ".KEY_KEY_POINTS";

    private List<String> mKeyPoints;

    private CategoriesDialogListener mListener;

    public static MarkCategoryFragment newInstance(List<String> keyPoints) {
        MarkCategoryFragment fragment = new MarkCategoryFragment();
        Bundle bundle = new Bundle();
        // The cast requires a Serializable list implementation such as ArrayList; any other list
        // fails here with a ClassCastException.
        bundle.putSerializable(KEY_KEY_POINTS, (Serializable) keyPoints);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // This is an unchecked cast, and a missing entry yields null, which the adapter's
        // getItemCount treats as an empty list.
        mKeyPoints = (List<String>) bundle.getSerializable(KEY_KEY_POINTS);
    }

    @Override
    protected void initRecyclerView() {
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.recyclerView.setAdapter(new CategoriesAdapter(mKeyPoints));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mark_category;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Rethrowing with the activity and interface names makes a host that does not
            // implement the listener fail at attach time, with a clear message, rather than later.
            mListener = (CategoriesDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + CategoriesDialogListener.class.getSimpleName());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        //hides dialog title bar
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The height is fixed in density-independent units, so it stays the same physical size on
        // different screens. It is set here because the dialog window exists by this point.
        int dialogHeight = MeasUtils.dpToPx(280f, getActivity());
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.WindowFadeAnimation;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.MarkCategoryViewHolder> {
        /**
         * The constructor replaces this empty list with the caller's list, so the field can still
         * end up null.
         */
        private List<String> mKeyPoints = new ArrayList<>();

        public CategoriesAdapter(List<String> keyPoints) {
            mKeyPoints = keyPoints;
        }

        @Override
        public MarkCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_row, parent, false);
            return new MarkCategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MarkCategoryViewHolder holder, int position) {
            // This runs only for positions below getItemCount, which is zero for a null list, so
            // the list is non-null whenever this line is reached.
            String keyPoint = mKeyPoints.get(position);
            // HTML entities in the key point are unescaped before display.
            holder.mTextView.setText(HtmlUtil.unescapeHtml(keyPoint));
        }

        @Override
        public int getItemCount() {
            return mKeyPoints == null ? 0 : mKeyPoints.size();
        }

        public class MarkCategoryViewHolder extends RecyclerView.ViewHolder {
            private TextView mTextView;

            public MarkCategoryViewHolder(View itemView) {
                super(itemView);
                mTextView = itemView.findViewById(R.id.textview_category);
                // Each holder subscribes once, when it is created, and is then reused for many
                // rows. The subscription is bound to the enclosing fragment's lifecycle and
                // throttled to one tap per second.
                RxView.clicks(itemView).compose(bindToLifecycle()).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The position is read at click time, so a recycled holder reports the row
                        // it currently shows.
                        String category = mKeyPoints.get(getAdapterPosition());
                        if (mListener != null)
                            mListener.onCategoryItemSelected(category, MarkCategoryFragment.this);
                    }
                });
            }
        }
    }

    /**
     * The host activity implements this and receives both the selected text and the dialog
     * instance it came from.
     */
    public interface CategoriesDialogListener {
        void onCategoryItemSelected(String category, MarkCategoryFragment dialog);
    }
}
