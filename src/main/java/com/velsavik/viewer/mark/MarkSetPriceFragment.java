/*
 * Lets the user set a price, either by typing it or by tapping one of six preset buttons.
 * initBundle stores the passed price, and initView then prefills the field, highlights a matching
 * preset and attaches a watcher that allows only one digit after the dot. Typing or tapping a
 * preset keeps the field and the highlighted button in step through highlightButton and
 * setButtonSelect. savePrice posts the field text with updateType "prize" and closes the host
 * activity when the server reports status 200.
 */
package com.velsavik.viewer.mark;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentMarkSetPriceBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.utils.ToastUtil;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MarkSetPriceFragment extends DataBindingBaseFragment<FragmentMarkSetPriceBinding> {
    public static final String KEY_REST_BINDER = MarkSetPriceFragment.class.getName() + ".KEY_REST_BINDER";
    public static final String KEY_PRICE = MarkSetPriceFragment.class.getName() + ".KEY_PRICE";
    public static final String CLASS_NAME = MarkSetPriceFragment.class.getName();
    /**
     * Static, so a single value is shared by every instance of this fragment and is overwritten by
     * each initBundle call.
     */
    private static String mPrice;


    public static MarkSetPriceFragment newInstance(final Bundle args) {
        MarkSetPriceFragment fragment = new MarkSetPriceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mark_set_price;
    }

    /**
     * Stores the price under KEY_PRICE. initView calls mPrice.length(), so the price given here
     * must not be null.
     */
    public static Bundle makeArgs(final String price) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PRICE, price);
        return bundle;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        mPrice = bundle.getString(KEY_PRICE);
    }


    @Override
    public void initView() {
        // The watcher is attached only after this setText, so the initial price is not trimmed.
        // Forms like "4.90" can therefore reach highlightButton, which is why it also matches
        // two-decimal strings.
        mBinding.etMarkPrice.setText(mPrice);
        mBinding.etMarkPrice.setSelection(mPrice.length());
        highlightButton(mPrice);

        getActivity().setTitle("点评价格");


        // Changing the Editable inside afterTextChanged calls the watcher again, so each pass
        // trims one extra character until at most one decimal remains.
        mBinding.etMarkPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String temp = editable.toString();

                // 小数点后只保留一位，多出的字符删除
                int posDot = temp.indexOf(".");
                // -1 means no dot and 0 means a leading dot. Both re-highlight and return early,
                // with no trimming.
                if (posDot <= 0) {
                    highlightButton(temp);
                    return;
                }
                // More than one character follows the dot. For "9.999", posDot is 1 and 5 - 1 = 4
                // > 2, so index 3 is removed, giving "9.99". The nested call then trims "9.99" to
                // "9.9", and only after that is the button highlighted.
                if (temp.length() - posDot > 2) {
                    editable.delete(posDot + 2, posDot + 3);
                }

                highlightButton(editable.toString());
            }
        });
    }

    /**
     * Matches exact strings only. "1", "1.0" and "1.00" select the first button, and "19.90"
     * selects the fourth. A price such as "5" or "19.95" matches nothing, so every button stays
     * cleared.
     */
    private void highlightButton(String highlightPrice) {
        // Clearing first ensures at most one button is highlighted after each call.
        clearButtonSelect();

        if ("1.00".equals(highlightPrice) || "1.0".equals(highlightPrice) || "1".equals(highlightPrice)) {
            setSelect(mBinding.btnMarkPrice1);
        } else if ("4.9".equals(highlightPrice) || "4.90".equals(highlightPrice)) {
            setSelect(mBinding.btnMarkPrice2);
        } else if ("9.9".equals(highlightPrice) || "9.90".equals(highlightPrice)) {
            setSelect(mBinding.btnMarkPrice3);
        } else if ("19.9".equals(highlightPrice) || "19.90".equals(highlightPrice)) {
            setSelect(mBinding.btnMarkPrice4);
        } else if ("49.9".equals(highlightPrice) || "49.90".equals(highlightPrice)) {
            setSelect(mBinding.btnMarkPrice5);
        } else if ("99.9".equals(highlightPrice) || "99.90".equals(highlightPrice)) {
            setSelect(mBinding.btnMarkPrice6);
        }
    }


    @Override
    protected void initListener() {
        super.initListener();

        // Only the first tap per second triggers a save, limiting duplicate update requests.
        RxView.clicks(mBinding.btnMarkPriceSave)
                .compose(this.<Void>bindToLifecycle())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        savePrice();
                    }
                });

        // The six preset buttons are not throttled. Each one passes its index from 1 to 6 to
        // setButtonSelect.
        RxView.clicks(mBinding.btnMarkPrice1)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        setButtonSelect(1);
                    }
                });

        RxView.clicks(mBinding.btnMarkPrice2)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        setButtonSelect(2);
                    }
                });

        RxView.clicks(mBinding.btnMarkPrice3)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        setButtonSelect(3);
                    }
                });

        RxView.clicks(mBinding.btnMarkPrice4)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        setButtonSelect(4);
                    }
                });

        RxView.clicks(mBinding.btnMarkPrice5)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        setButtonSelect(5);
                    }
                });

        RxView.clicks(mBinding.btnMarkPrice6)
                .compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        setButtonSelect(6);
                    }
                });

    }


    /**
     * Pairs updateType "prize" with the price as content for the update request.
     */
    public RestQueryMap buildQueryMap(final String price) {
        return new RestQueryMap("updateType", "prize", "content", price);
    }


    /**
     * Sends the field text as the price. A status of 200 sets RESULT_OK and finishes the activity,
     * other statuses toast the server message, and errors toast a retry prompt. Empty text sends
     * nothing and only shows a prompt.
     */
    private void savePrice() {
        String price = mBinding.etMarkPrice.getText().toString();
        if (!TextUtils.isEmpty(price)) {
            RestManager.getInstance().getUpdateMarkUser(buildQueryMap(price))
                    .subscribe(new Action1<JSONObject>() {
                        @Override
                        public void call(JSONObject jsonObject) {

                            // The response can arrive after the fragment is detached, when
                            // getActivity returns null; the result is then dropped.
                            Activity activity = getActivity();
                            if (activity == null) return;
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
                            ToastUtil.toast("保存失败，请重试");
                        }
                    });
        } else {
            ToastUtil.toast("请设置点评价格");
        }
    }


    private void clearButtonSelect() {
        setUnselect(mBinding.btnMarkPrice1);
        setUnselect(mBinding.btnMarkPrice2);
        setUnselect(mBinding.btnMarkPrice3);
        setUnselect(mBinding.btnMarkPrice4);
        setUnselect(mBinding.btnMarkPrice5);
        setUnselect(mBinding.btnMarkPrice6);
    }

    /**
     * Restores a button to its unselected background and dark grey text.
     */
    private void setUnselect(TextView textView) {
        textView.setBackgroundResource(R.drawable.bg_btn_mark_set);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.pxDarkGrey));
    }

    /**
     * Gives the chosen button the selected background and white text.
     */
    public void setSelect(TextView textView) {
        textView.setBackgroundResource(R.drawable.bg_btn_mark_set_select);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.pxWhite));
    }


    /**
     * Writes the preset price and moves the cursor to its end. The selection equals the text
     * length, for example 3 for "1.0" and 4 for "19.9". The setText fires the watcher, which
     * highlights the same button again because each preset string matches in highlightButton. An
     * index outside 1 to 6 only clears the buttons.
     */
    public void setButtonSelect(int btnIndex) {
        clearButtonSelect();

        switch (btnIndex) {
            case 1:
                setSelect(mBinding.btnMarkPrice1);
                mBinding.etMarkPrice.setText("1.0");
                mBinding.etMarkPrice.setSelection(3);
                break;
            case 2:
                setSelect(mBinding.btnMarkPrice2);
                mBinding.etMarkPrice.setText("4.9");
                mBinding.etMarkPrice.setSelection(3);
                break;
            case 3:
                setSelect(mBinding.btnMarkPrice3);
                mBinding.etMarkPrice.setText("9.9");
                mBinding.etMarkPrice.setSelection(3);
                break;
            case 4:
                setSelect(mBinding.btnMarkPrice4);
                mBinding.etMarkPrice.setText("19.9");
                mBinding.etMarkPrice.setSelection(4);
                break;
            case 5:
                setSelect(mBinding.btnMarkPrice5);
                mBinding.etMarkPrice.setText("49.9");
                mBinding.etMarkPrice.setSelection(4);
                break;
            case 6:
                setSelect(mBinding.btnMarkPrice6);
                mBinding.etMarkPrice.setText("99.9");
                mBinding.etMarkPrice.setSelection(4);
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
