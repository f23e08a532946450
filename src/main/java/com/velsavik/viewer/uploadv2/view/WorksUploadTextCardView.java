/*
 * Shows one editable text block in a list of upload items, with icons to add, delete, move up and
 * move down. bind stores the item's bean, its position and the list size, loads the bean's text,
 * then calls setOperationVisibility, which uses that position and size to choose which icons
 * appear. Each icon click is passed to the listener together with the stored position. Text typed
 * into the field is copied back into the bound bean as it changes, so the bean always holds what
 * the field shows.
 */
package com.velsavik.viewer.uploadv2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemWorksUploadTextCardViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.viewer.uploadv2.WorksUploadCardViewListener;
import com.velsavik.viewer.uploadv2.bean.WorksUploadBean;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class WorksUploadTextCardView extends ItemCardView<ItemWorksUploadTextCardViewBinding> {

    /**
     * Index of this card in the list, set by bind. It is sent with every icon click and compared
     * with mSize to choose which move icons appear.
     */
    private int positon;
    /**
     * Number of cards in the list, set by bind. A value of 1 hides the delete icon and both move
     * icons.
     */
    private int mSize;
    private String mUploadOrEditorStatus;
    /**
     * Bean currently bound to this card. Text edits are written into its descr. It stays null
     * until the first bind, so text changes made before then are dropped.
     */
    private WorksUploadBean.WorksBean mWorksBean;
    private WorksUploadCardViewListener mWorksUploadCardViewListener;

    public void setUploadOrEditorStatus(String uploadOrEditorStatus) {
        mUploadOrEditorStatus = uploadOrEditorStatus;
    }

    public void setWorksUploadCardViewListener(WorksUploadCardViewListener worksUploadCardViewListener) {
        mWorksUploadCardViewListener = worksUploadCardViewListener;
    }

    public WorksUploadTextCardView(Context context) {
        super(context);
    }

    public WorksUploadTextCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorksUploadTextCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // Each icon is subscribed once, here in init. throttleFirst passes the first click and
        // ignores further clicks for 200 ms, so a double tap fires only once. The listener and
        // position are read when the click happens, so a later bind or setter takes effect without
        // subscribing again.
        RxView.clicks(mBinding.ivAdd).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mWorksUploadCardViewListener != null) {
                    mWorksUploadCardViewListener.onAddClick(mBinding.ivAdd, positon);
                }
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.ivDelete).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mWorksUploadCardViewListener != null) {
                    mWorksUploadCardViewListener.onDeleteClick(positon);
                }
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.ivUp).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mWorksUploadCardViewListener != null) {
                    mWorksUploadCardViewListener.onUpClick(positon);
                }
            }
        }, new ActionThrowable());
        RxView.clicks(mBinding.ivDown).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mWorksUploadCardViewListener != null) {
                    mWorksUploadCardViewListener.onDownClick(positon);
                }
            }
        }, new ActionThrowable());

        // 监听文字输入框的 textChanged 事件
        RxTextView.textChanges(mBinding.etText).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // textChanges also emits on every setText. Because bind assigns mWorksBean before
                // calling setText, the loaded text is written into the new bean and not into the
                // previously bound one.
                if (mWorksBean != null) {
                    mWorksBean.setDescr(charSequence.toString());
                }
            }
        }, new ActionThrowable());
        mBinding.etText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On a press, a field with more than six lines asks its parent not to intercept
                // the touch, so dragging scrolls the text instead of the surrounding list.
                // Returning false leaves the event to the field's own handling.
                if (motionEvent.getAction() ==MotionEvent.ACTION_DOWN){
                    //表示如果内容大于6行,不拦截事件,继续传递下去
                    if (mBinding.etText.getLineCount() > 6){
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }else {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }else if (motionEvent.getAction()==MotionEvent.ACTION_UP){
                    // Lifting the finger hands interception back to the parent for the next
                    // gesture.
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    public void setFocusChangeListener(OnFocusChangeListener listener) {
        mBinding.etText.setOnFocusChangeListener(listener);
    }

    /**
     * Call this for each item the card displays. The order of assignments matters: position and
     * size must be set before setOperationVisibility reads them.
     */
    public void bind(WorksUploadBean.WorksBean worksBean, int position, int size) {
        this.positon = position;
        this.mSize = size;
        this.mWorksBean = worksBean;
        // A null or empty descr clears the field, so a reused card does not keep the text of an
        // earlier item.
        if (!TextUtils.isEmpty(worksBean.getDescr())) {
            mBinding.etText.setText(worksBean.getDescr());
        } else {
            mBinding.etText.setText("");
        }
        setOperationVisibility(View.VISIBLE);
    }

    /**
     * Passing VISIBLE chooses icons from the stored position and size. With size 3: position 0
     * makes up invisible and down visible, position 2 does the reverse, and position 1 shows both.
     * Any other value shows delete and makes both arrows INVISIBLE, which keeps their layout
     * space.
     */
    public void setOperationVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            if (mSize == 1) {
                mBinding.ivDelete.setVisibility(GONE);
                mBinding.ivUp.setVisibility(GONE);
                mBinding.ivDown.setVisibility(GONE);
            }else {
                mBinding.ivDelete.setVisibility(VISIBLE);

                if (positon == 0) {
                    mBinding.ivUp.setVisibility(View.INVISIBLE);
                    mBinding.ivDown.setVisibility(VISIBLE);
                }else if (positon == mSize - 1) {
                    mBinding.ivUp.setVisibility(VISIBLE);
                    mBinding.ivDown.setVisibility(View.INVISIBLE);
                } else {
                    mBinding.ivUp.setVisibility(VISIBLE);
                    mBinding.ivDown.setVisibility(VISIBLE);
                }
            }
        } else {
            mBinding.ivDelete.setVisibility(VISIBLE);
            mBinding.ivUp.setVisibility(View.INVISIBLE);
            mBinding.ivDown.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The generic bind does nothing here. This card is filled through bind(WorksBean, int, int).
     */
    @Override
    public void bind(DataItem item) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_works_upload_text_card_view;
    }
}
