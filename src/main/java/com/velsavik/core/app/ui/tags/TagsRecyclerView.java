/*
 * Shows a list of tags in a flow layout through an inner adapter that owns the tag strings and, in
 * normal mode, one trailing cell that acts first as an "add" button and then as the field for a
 * new tag. Tapping that cell sets the adapter's editing flag and rebinds the last position as an
 * editable field. A typed comma (ASCII or full-width), the Done or enter action, keyboard
 * dismissal, or loss of focus ends editing and appends any non-empty text. Tapping an existing tag
 * reports it to the click listener and, outside suggestion mode, removes it. The isEditing flag is
 * the state shared by clicks, binding, counting and finishing.
 */
package com.velsavik.core.app.ui.tags;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.utils.EditTextWithBackListener;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.app.utils.recyclerview.FlowLayoutManager;
import com.velsavik.core.app.utils.recyclerview.ItemMarginDecoration;
import com.velsavik.sdk.models.clarifaitag.ClarifaiTag;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class TagsRecyclerView extends RecyclerView {

    /**
     * Cap on tags while the limit flag is set; at this size the trailing add cell is dropped.
     */
    public static final int MAX_TAG_SIZE = 35;
    public static final int MIN_TAG_SIZE = 5;

    private TagsAdapter mTagsAdapter;

    public interface OnEditorActionListener {
        void onEditDone();
    }

    public interface OnTagClickListener {
        void onTagClicked(int position, String clickedTag);
    }

    public TagsRecyclerView(Context context) {
        super(context);
        init();
    }

    public TagsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Wires the adapter, a flow layout and a 3 dp margin around every item.
     */
    private void init() {
        mTagsAdapter = new TagsAdapter();
        setAdapter(mTagsAdapter);
        setLayoutManager(new FlowLayoutManager());
        int px3 = MeasUtils.dpToPx(3, getContext());
        addItemDecoration(new ItemMarginDecoration(px3));
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by the caller bypass the
     * adapter's notifications.
     */
    public List<String> getTags() {
        return mTagsAdapter.getTags();
    }

    /**
     * Each name is HTML-unescaped, and the new list replaces all current tags.
     */
    public void bind(List<ClarifaiTag> tags) {
        List<String> tagStrings = new ArrayList<>();
        for (ClarifaiTag tag : tags) {
            tagStrings.add(HtmlUtil.unescapeHtml(tag.getName()));
        }
        mTagsAdapter.bind(tagStrings);
    }

    /**
     * The passed list becomes the adapter's backing store, so later adds and removes change the
     * caller's list too.
     */
    public void bindString(List<String> tags) {
        mTagsAdapter.bind(tags);
    }

    /**
     * Appends one tag unless an equal string is already present.
     */
    public void bind(String tags) {
        mTagsAdapter.bind(tags);
    }

    public void setSuggestionTagsView(boolean isSuggestionTagsView) {
        mTagsAdapter.setSuggestionTagsView(isSuggestionTagsView);
    }

    public void setOnEditorActionListener(OnEditorActionListener onEditorActionListener) {
        mTagsAdapter.setOnEditorActionListener(onEditorActionListener);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mTagsAdapter.setOnTagClickListener(onTagClickListener);
    }

    public void removeTag(int position) {
        mTagsAdapter.removeTag(position);
    }

    public void setLimitTag35(boolean limitTag35) {
        mTagsAdapter.setLimitTag35(limitTag35);
    }

    public void setTagMaxLength(int maxLength) {
        mTagsAdapter.setTagMaxLength(maxLength);
    }

    public class TagsAdapter extends Adapter<TagsAdapter.TagsViewHolder> {

        /**
         * While isEditing is true the slot at index mTags.size() is the edit cell rather than the
         * add cell. A maxLength of -1 means no length filter.
         */
        private List<String> mTags = new ArrayList<>();
        private boolean isEditing;
        private boolean isSuggestionTagsView;
        private boolean isLimitTag35;
        private int maxLength = -1;

        private OnEditorActionListener onEditorActionListener;
        private OnTagClickListener onTagClickListener;


        @Override
        public TagsAdapter.TagsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            TagCellView tagCellView = new TagCellView(context);
            tagCellView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            tagCellView.setBorderColor(tagCellView.getResources().getColor(R.color.pxBlue));
            tagCellView.setTextSize(14);


            // The filter is set only when a holder is created, so setTagMaxLength must come before
            // the first layout to reach every cell.
            if (maxLength != -1) {
                InputFilter[] inputFilters = {new InputFilter.LengthFilter(maxLength)};
                tagCellView.setFilters(inputFilters);
            }
            return new TagsViewHolder(tagCellView);
        }

        @Override
        public void onBindViewHolder(TagsViewHolder holder, int position) {
            TagCellView tagCellView = (TagCellView) holder.itemView;
            // In suggestion mode every position is a tag and there is no trailing cell.
            if (isSuggestionTagsView) {
                styleCellAsSuggestedTag(tagCellView);
                tagCellView.setText(mTags.get(position));
                return;
            }

            if (isAddNewTag(position)) {
                styleCellAsNewTag(tagCellView);
            } else if (isEditTag(position)) {
                styleCellAsEditTag(tagCellView);
                // The field is cleared now, while making it editable, attaching the comma watcher,
                // focusing it and opening the keyboard run 200 ms later on a new Handler.
                tagCellView.setText("");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tagCellView.setEditable(true);
                        // TagCellView accepts only one watcher, so a repeated bind does not stack
                        // watchers.
                        tagCellView.addTextChangedListener(holder.commaDelimiterTextWatcher);
                        tagCellView.requestFocusFromTouch();
                        KeyBoardUtils.openKeybord(tagCellView, getContext());
                    }
                }, 200);

            } else {
                styleCellAsFinishEditTag(tagCellView);
                tagCellView.setText(mTags.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // Example: 3 tags in normal mode gives 4 items, the last being the add or edit cell;
            // with the limit on and 35 tags it gives 35, with no extra cell.
            if (!isLimitTag35) {
                return mTags.size() + (!isSuggestionTagsView ? 1 : 0); // always show add tag buttons in normal mode
            } else {
                if (mTags.size() >= MAX_TAG_SIZE) {
                    return mTags.size();
                } else {
                    return mTags.size() + (!isSuggestionTagsView ? 1 : 0);
                }
            }
        }

        public class TagsViewHolder extends RecyclerView.ViewHolder {
            private TextWatcher commaDelimiterTextWatcher;

            public TagsViewHolder(TagCellView tagCellView) {
                super(tagCellView);
                // Only the first click in each one-second window is handled. Any exception, such
                // as an index error from a stale position, is printed instead of propagating.
                RxView.clicks(tagCellView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        try {
                            final int position = getAdapterPosition();
                            if (isAddNewTag(position)) {
                                addNewTagForEditing();
                            } else if (!isEditTag(position)) {
                                // The size check keeps the trailing cell's position from being
                                // read as a tag.
                                if (onTagClickListener != null && mTags.size() > position) {
                                    onTagClickListener.onTagClicked(position, mTags.get(position));
                                }
                                // Suggestion tags are only reported, never removed.
                                if (!isSuggestionTagsView) {
                                    removeTag(position);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                commaDelimiterTextWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Only the last character is checked. Example: with 2 tags the edit cell
                        // is at 2; typing "cat," removes the watcher so deleting the comma cannot
                        // re-enter it, and leaves "cat". finishEditing gets position 2, computed
                        // before the append, so the list grows to 3. addNewTagForEditing then
                        // opens a new edit cell at 3. A lone comma leaves empty text, so nothing
                        // is added and the keyboard closes.
                        if (s.length() == 0) {
                            return;
                        }
                        int last = s.length() - 1;
                        boolean isEntryKey = s.charAt(last) == ',' || s.charAt(last) == '，';
                        if (isEntryKey) {
                            tagCellView.removeTextChangedListener(this);
                            s.delete(last, last + 1);
                            String text = s.toString();
                            finishEditing(tagCellView, text, mTags.size());
                            if (text.length() > 0) {
                                addNewTagForEditing();
                            } else {
                                KeyBoardUtils.closeKeybord(tagCellView, getContext());
                            }
                        }
                    }
                };

                tagCellView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // IME_NULL is what an enter key reports, so a hardware enter also finishes
                        // the tag. The length check reads the field after finishing, so non-empty
                        // input opens another edit cell. Both actions are always consumed.
                        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                            tagCellView.removeTextChangedListener(commaDelimiterTextWatcher);
                            String text = tagCellView.getText().toString();
                            finishEditing(tagCellView, text, getAdapterPosition());
                            if (tagCellView.length() > 0) {
                                addNewTagForEditing();
                            } else {
                                KeyBoardUtils.closeKeybord(tagCellView, getContext());
                            }
                            if (onEditorActionListener != null) {
                                onEditorActionListener.onEditDone();
                            }
                            // Return true if you have consumed the action, else false
                            return true;
                        }
                        return false;
                    }
                });

                tagCellView.setOnBackListener(new EditTextWithBackListener.OnBackListener() {
                    @Override
                    public void onKeyboardDismissal() {
                        // Leaving the keyboard with back keeps whatever was typed, or nothing if
                        // the field is empty.
                        String text = tagCellView.getText().toString();
                        finishEditing(tagCellView, text, getAdapterPosition());
                    }
                });

                tagCellView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            // Only a cell that is still the edit cell is finished. The comma, Done
                            // and back paths have already cleared isEditing, so losing focus
                            // afterwards does not add the tag a second time.
                            if (isEditTag(getAdapterPosition())) {
                                String text = tagCellView.getText().toString();
                                finishEditing(tagCellView, text, getAdapterPosition());
                            }
                        }
                    }
                });
            }
        }

        /**
         * The edit cell is white on white with no icons, so it reads as a plain input.
         */
        private void styleCellAsEditTag(TagCellView tagCellView) {
            Context context = tagCellView.getContext();
            Resources resources = context.getResources();
            int white = resources.getColor(R.color.pxWhite);
            int veryDarkGrey = resources.getColor(R.color.pxMediumGrey);
            tagCellView.setBorderColor(white);
            tagCellView.setFillColor(white);
            tagCellView.setTextColor(veryDarkGrey);
            tagCellView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tagCellView.setCompoundDrawablePadding(MeasUtils.dpToPx(8, context));
        }

        private void styleCellAsFinishEditTag(TagCellView tagCellView) {
            Context context = tagCellView.getContext();
            Resources resources = context.getResources();
            int white = resources.getColor(R.color.pxWhite);
            int grey = resources.getColor(R.color.pxGrey);
            int veryDarkGrey = resources.getColor(R.color.pxVeryDarkGrey);
            // A grey border, 5 dp corners and an end-side close icon mark a finished tag that a
            // tap removes.
            tagCellView.setTagCellStyle(white, grey, 5);
            tagCellView.setTextColor(veryDarkGrey);
            tagCellView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_feed_v2_close, 0);
            tagCellView.setCompoundDrawablePadding(MeasUtils.dpToPx(6, context));
        }

        /**
         * Sets its own label text, so it does not rely on onBindViewHolder to fill the cell.
         */
        private void styleCellAsNewTag(TagCellView tagCellView) {
            Context context = tagCellView.getContext();
            Resources resources = context.getResources();
            int white = resources.getColor(R.color.pxWhite);
            int pxBlue = resources.getColor(R.color.pxBlue);
            tagCellView.setTagCellStyle(white, pxBlue, 5);
            tagCellView.setTextColor(pxBlue);
            tagCellView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tag_plus, 0, 0, 0);
            tagCellView.setCompoundDrawablePadding(MeasUtils.dpToPx(4, context));
            tagCellView.setText(resources.getString(R.string.add_new_keyword));
        }

        private void styleCellAsSuggestedTag(TagCellView tagCellView) {
            Context context = tagCellView.getContext();
            Resources resources = context.getResources();
            int pxGrey9 = resources.getColor(R.color.pxGrey9);
            int white = resources.getColor(R.color.pxVeryDarkGrey);
            // Fill and border share one color; the text color comes from pxVeryDarkGrey whatever
            // the local name says.
            tagCellView.setTagCellStyle(pxGrey9, pxGrey9, 5);
            tagCellView.setTextColor(white);
        }

        /**
         * After the flag is set, the last item, at index mTags.size(), counts as the edit cell, so
         * rebinding it switches the add cell into an input.
         */
        private void addNewTagForEditing() {
            beginEditing();
            notifyItemChanged(getItemCount() - 1);
        }

        /**
         * The following items are rebound because their positions, which click handlers use as
         * list indexes, shift down by one. Example: with 5 tags, removing index 1 leaves 4 and
         * rebinds positions 1 to 3.
         */
        private void removeTag(int position) {
            mTags.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mTags.size() - position);
        }

        private void beginEditing() {
            isEditing = true;
        }

        /**
         * Clears the editing flag first, so the rebind of position shows a finished tag or the add
         * cell. Non-empty text is appended with no duplicate check, unlike bind(String). The
         * rebind is posted to the view's queue rather than run inside the current callback, and
         * editing is then turned off on the cell.
         */
        private void finishEditing(TagCellView tagCellView, final String tag, int position) {
            isEditing = false;
            if (TextUtils.isEmpty(tag)) {
                post(() -> {
                    notifyItemChanged(position);
                });
            } else {
                mTags.add(tag);
                post(() -> notifyItemChanged(position));
            }
            tagCellView.setEditable(false);
        }

        private boolean isEditTag(int position) {
            // Example: with 2 tags and editing on, only position 2 is the edit cell.
            return isEditing && position == mTags.size();
        }

        private boolean isAddNewTag(int position) {
            if (!isLimitTag35) {
                return !isEditing && position == mTags.size();
            } else {
                // With the limit on and at least 35 tags, the count has no slot at index
                // mTags.size(), so no add cell is ever bound.
                if (position == mTags.size() - 1 && mTags.size() >= MAX_TAG_SIZE) {
                    return false;
                } else {
                    return !isEditing && position == mTags.size();
                }
            }
        }

        private List<String> getTags() {
            return mTags;
        }

        private void bind(List<String> tagStrings) {
            // The list reference replaces the current one and every cell is rebound.
            mTags = tagStrings;
            notifyDataSetChanged();
        }

        private void bind(String tag) {
            if (!mTags.contains(tag)) {
                mTags.add(tag);
                // The new tag is the last entry, so it is inserted at index size - 1; e.g. a
                // fourth tag goes to index 3.
                notifyItemInserted(mTags.size() - 1);
            }
        }

        private void setSuggestionTagsView(boolean isSuggestionTagsView) {
            this.isSuggestionTagsView = isSuggestionTagsView;
        }

        private void setLimitTag35(boolean isLimitTag35) {
            this.isLimitTag35 = isLimitTag35;
        }

        private void setTagMaxLength(int maxLength) {
            this.maxLength = maxLength;
        }

        private void setOnEditorActionListener(OnEditorActionListener onEditorActionListener) {
            this.onEditorActionListener = onEditorActionListener;
        }

        private void setOnTagClickListener(OnTagClickListener onTagClickListener) {
            this.onTagClickListener = onTagClickListener;
        }
    }
}
