/*
 * Footer of the upload form: it wires the sale switch, the AIGC switch, the cbAnt checkbox, the
 * throttled rows and the description editor to one optional WorksUploadFooterViewListener, and
 * exposes setters the host calls to push location, tags, category, description and visibility
 * state back in. Several user-pressed toggles are reverted at once and only reported, so the host
 * decides whether to turn them on. The AIGC flags and mWorksUploadType are shared by setAigc,
 * setWorksProperties and the AIGC switch handler, so setWorksUploadType must run before the other
 * two for them to take effect. aiGenerateStart and aiGenerateComplete bracket a generation run
 * with shimmer placeholders.
 */
package com.velsavik.viewer.uploadv2.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.ItemWorksUploadFooterViewBinding;
import com.velsavik.core.app.ui.ItemCardView;
import com.velsavik.core.app.ui.mentions.edit.InputAtAndTopicListener;
import com.velsavik.core.jackie.DataItem;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.people.MentionTopic;
import com.velsavik.sdk.models.people.MentionUser;
import com.velsavik.sdk.models.people.People;
import com.velsavik.sdk.models.topic.Topic;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.KeyBoardUtils;
import com.velsavik.sdk.utils.PatternUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.hyperlink.HyperLinkSkipAcitivityHelper;
import com.velsavik.viewer.loginregister.ConfirmTipsDialogFragment;
import com.velsavik.viewer.uploadv2.WorksUploadType;
import com.jakewharton.rxbinding.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class WorksUploadFooterView extends ItemCardView<ItemWorksUploadFooterViewBinding> {

    /**
     * Optional; every callback checks it for null, so the view works but reports nothing until a
     * listener is set.
     */
    private WorksUploadFooterViewListener mWorksUploadFooterViewListener;
    /**
     * Set only by setAigc, and only for PHOTO or GROUPPHOTO uploads; together with isAigc it
     * decides whether setWorksProperties locks the visibility button.
     */
    private boolean isUserChoiceAigcWorks = false;
    /**
     * Null until setWorksUploadType is called; compared with == against the enum constants, so a
     * null type matches no branch.
     */
    private WorksUploadType mWorksUploadType;
    /**
     * When true, setAigc also disables the AIGC switch, so the user cannot turn it off.
     */
    private boolean isAigc = false;

    public void setWorksUploadFooterViewListener(WorksUploadFooterViewListener worksUploadFooterViewListener) {
        this.mWorksUploadFooterViewListener = worksUploadFooterViewListener;
    }

    /**
     * Several callbacks (onSalePhotoSwitchClick, onAntChecked) arrive after the view has already
     * unchecked the control, so the host must re-check it itself if it accepts the choice.
     */
    public interface WorksUploadFooterViewListener {
        void onSalePhotoSwitchClick();
        void onAigcSwitchClick();

        void onAntChecked();

        void onAntKnowMore();

        void onAddTopicClick();

        void onLocationClick();

        void onAddAtClick();

        void onAddTagsClick();

        void onSettingCategoryClick();

        void onWorksPropertiesClick();

        void onInputTextAt();

        void onInputTextTopic();

        void onMostAddAt10();
    }

    public WorksUploadFooterView(Context context) {
        super(context);
    }

    public WorksUploadFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorksUploadFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // With licensing disabled the sale switch is greyed out and a tip is shown whose embedded
        // feedback_guide text is tappable.
        if (App.getInstance().getLoginPreferences().isDisableLicensing()){
            getBinding().salePhotosSwitch.setEnabled(false);
            getBinding().tvSaleTips.setVisibility(VISIBLE);
            String textContext = getContext().getResources().getString(R.string.disable_sale_photo);
            String contextColorChange = getContext().getResources().getString(R.string.feedback_guide);
            SpannableString spannable = new SpannableString(getContext().getResources().getString(R.string.disable_sale_photo));
            // Precondition: the feedback_guide string must occur inside the disable_sale_photo
            // string; the span starts at its first occurrence and covers exactly its length.
            int startIndex = textContext.indexOf(contextColorChange);
            ClickableSpan spanClick = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    HyperLinkSkipAcitivityHelper.linkWebViewOrBrowser(getContext(),"https://links.example/feedback","browser");
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.pxBlue));
                    ds.setUnderlineText(false);
                }
            };
            // EXCLUSIVE_INCLUSIVE means text inserted right after the span end would join the
            // span; the text here is set once and not edited.
            spannable.setSpan(spanClick, startIndex, startIndex + contextColorChange.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            getBinding().tvSaleTips.setText(spannable);
            getBinding().tvSaleTips.setTextSize(12);
            // Without LinkMovementMethod the TextView never routes taps to the ClickableSpan.
            getBinding().tvSaleTips.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // cbAnt is usable only while the sale switch is on; turning the switch off also unchecks
        // cbAnt so no stale choice remains.
        getBinding().salePhotosSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                getBinding().cbAnt.setEnabled(isChecked);
                if (!isChecked) {
                    getBinding().cbAnt.setChecked(false);
                }
                // A user press that turns the switch on is undone at once: setChecked(false)
                // re-enters this listener with isChecked false, which hides the hint and unchecks
                // cbAnt, and only then is the host notified. A programmatic check (not pressed)
                // takes the next branch, showing the hint and logging. If no listener is set, a
                // press also takes that branch and stays on.
                if (compoundButton.isPressed() && isChecked && mWorksUploadFooterViewListener != null) {
                    getBinding().salePhotosSwitch.setChecked(false);
                    getBinding().cbAnt.setEnabled(false);
                    mWorksUploadFooterViewListener.onSalePhotoSwitchClick();
                }else if(isChecked){
                    getBinding().salePhotosHint.setVisibility(VISIBLE);
                    PxLogUtil.addAliLog("upload_open_licensing");
                }else{
                    getBinding().salePhotosHint.setVisibility(GONE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });

        // Checking AIGC disables the visibility button; unchecking re-enables it with the grey
        // icon. onAigcSwitchClick fires on every change, including changes from setAigc and the
        // cancel revert below.
        getBinding().aigcSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if(isChecked){
                // Only a user press on a group-photo upload asks for confirmation; until the user
                // confirms, ivSee stays enabled even though the switch already shows on.
                if(compoundButton.isPressed() && WorksUploadType.GROUPPHOTO == mWorksUploadType){
                    final ConfirmTipsDialogFragment confirmTipsDialogFragment =
                            ConfirmTipsDialogFragment.newInstance(
                                    getContext().getString(R.string.aigc),
                                    getContext().getString(R.string.check_aigc_group_tips),
                                    getContext().getString(R.string.cancel),
                                    getContext().getString(R.string.confirm));
                    // The view's context must be a FragmentActivity, otherwise this cast fails.
                    confirmTipsDialogFragment.show(((FragmentActivity)getContext()).getSupportFragmentManager(), "ConfirmTipsDialogFragment");
                    confirmTipsDialogFragment.setConfirmClick(() -> {
                        getBinding().ivSee.setEnabled(false);
                        getBinding().ivSee.setImageResource(R.mipmap.icon_see_disable);
                        return null;
                    });

                    // Cancel unchecks the switch, which re-enters this listener with false and
                    // restores the enabled, grey visibility button.
                    confirmTipsDialogFragment.setCancelClick(() -> {
                        getBinding().aigcSwitch.setChecked(false);
                        return null;
                    });
                }else{
                    getBinding().ivSee.setEnabled(false);
                    getBinding().ivSee.setImageResource(R.mipmap.icon_see_disable);
                }

            }else{
                getBinding().ivSee.setEnabled(true);
                getBinding().ivSee.setImageResource(R.mipmap.icon_see_gray);
            }
            if (mWorksUploadFooterViewListener != null) {
                mWorksUploadFooterViewListener.onAigcSwitchClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
        });

        // Same revert-then-delegate pattern as the sale switch: a pressed check is undone and the
        // host is asked via onAntChecked. Programmatic checks stay.
        getBinding().cbAnt.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (compoundButton.isPressed() && isChecked && mWorksUploadFooterViewListener != null) {
                getBinding().cbAnt.setChecked(false);
                mWorksUploadFooterViewListener.onAntChecked();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
        });

        // throttleFirst passes the first click and drops any others within the next 200 ms, so a
        // double tap opens the target once; stream errors go to ActionThrowable instead of
        // crashing.
        RxView.clicks(getBinding().tvKnowMore)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    if (mWorksUploadFooterViewListener != null) {
                        mWorksUploadFooterViewListener.onAntKnowMore();
                    }
                }, new ActionThrowable());

        RxView.clicks(getBinding().ivTopic)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mWorksUploadFooterViewListener != null) {
                            mWorksUploadFooterViewListener.onAddTopicClick();
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(getBinding().rlLocation)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mWorksUploadFooterViewListener != null) {
                            mWorksUploadFooterViewListener.onLocationClick();
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(getBinding().ivAt)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mWorksUploadFooterViewListener != null) {
                            mWorksUploadFooterViewListener.onAddAtClick();
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(getBinding().rlTags)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mWorksUploadFooterViewListener != null) {
                            mWorksUploadFooterViewListener.onAddTagsClick();
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(getBinding().rlCategory)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mWorksUploadFooterViewListener != null) {
                            mWorksUploadFooterViewListener.onSettingCategoryClick();
                        }
                    }
                }, new ActionThrowable());

        RxView.clicks(getBinding().ivSee)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mWorksUploadFooterViewListener != null) {
                            mWorksUploadFooterViewListener.onWorksPropertiesClick();
                        }
                    }
                }, new ActionThrowable());


        // The description editor reports typed @ and # so the host can open a people or topic
        // picker, whose result comes back through setDescrInsert.
        getBinding().etDescr.setInputAtAndTopicListener(new InputAtAndTopicListener() {
            @Override
            public void onInputAt() {
                if (mWorksUploadFooterViewListener != null) {
                    mWorksUploadFooterViewListener.onInputTextAt();
                }
            }

            @Override
            public void onInputTopic() {
                if (mWorksUploadFooterViewListener != null) {
                    mWorksUploadFooterViewListener.onInputTextTopic();
                }
            }
        });

    }

    public void setWorksLocation(String location) {
        getBinding().tvLocation.setText(location);
    }

    /**
     * Remaining monthly quota is 30 minus the given count, e.g. count 12 shows 18. The label is
     * hidden entirely when licensing is disabled.
     */
    public void setSalesCountMonthly(int count) {
        if (App.getInstance().getLoginPreferences().isDisableLicensing()){
            getBinding().tvCanSoldCount.setVisibility(GONE);
        }else{
            getBinding().tvCanSoldCount.setVisibility(VISIBLE);
            String text = getResources().getString(R.string.can_sold_count, 30 - count);
            getBinding().tvCanSoldCount.setText(text);
        }

    }


    public void setWorksUploadType(WorksUploadType worksUploadType) {
        this.mWorksUploadType = worksUploadType;
    }

    public void setTags(String tags) {
        // Commas become full-width semicolons for display, e.g. "a,b" shows as "a；b"; null is
        // passed through and clears the text.
        getBinding().tvTagsDesc.setText(tags != null ? tags.replace(",", "；") : tags);
    }

    /**
     * Ignored for upload types other than PHOTO and GROUPPHOTO. setChecked only triggers the
     * switch listener when the state actually changes; isPressed is false, so no dialog appears
     * and the button is simply disabled or enabled.
     */
    public void setAigc(boolean isAigc, boolean isUserChoiceAigcWorks) {

        if (WorksUploadType.GROUPPHOTO == mWorksUploadType || WorksUploadType.PHOTO == mWorksUploadType) {
            this.isAigc = isAigc;
            this.isUserChoiceAigcWorks = isUserChoiceAigcWorks;
            getBinding().aigcSwitch.setChecked(isAigc||isUserChoiceAigcWorks);
            getBinding().aigcSwitch.setEnabled(!isAigc);
        }
    }

    /**
     * An AIGC photo or group photo always gets a disabled button. Otherwise the button is enabled,
     * and only the icon reflects whether the value equals "private".
     */
    public void setWorksProperties(String worksProperties) {
        if ((isUserChoiceAigcWorks||isAigc) && (WorksUploadType.GROUPPHOTO == mWorksUploadType || WorksUploadType.PHOTO == mWorksUploadType)) {
            getBinding().ivSee.setEnabled(false);
            getBinding().ivSee.setImageResource(R.mipmap.icon_see_disable);
        } else {
            getBinding().ivSee.setEnabled(true);
            if ("private".equals(worksProperties)){
                getBinding().ivSee.setImageResource(R.mipmap.icon_see_disable);
            }else {
                getBinding().ivSee.setImageResource(R.mipmap.icon_see_gray);
            }
        }
    }

    public void setWorksCategory(String category) {
        // "0" clears the label; any other key is looked up in the category map, and an unknown key
        // yields null, which also leaves the label empty.
        if ("0".equals(category)) {
            getBinding().tvCategoryDesc.setText(null);
        } else {
            LinkedHashMap<String, String> mCategoryMap = App.getInstance().getDiscoverCategory();
            getBinding().tvCategoryDesc.setText(mCategoryMap.get(category));
        }
    }

    /**
     * The same listener instance is attached to both the title and description fields, so it must
     * check which view gained or lost focus.
     */
    public void setFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        getBinding().etTitle.setOnFocusChangeListener(onFocusChangeListener);
        getBinding().etDescr.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void setDescrInsert(People people) {
        // at most 10 @-mentions in the description
        if (PatternUtil.getListAtLink(getBinding().etDescr.getFormatCharSequence().toString()).size() < 10) {
            if (people == null) {
                // With no person picked, a bare "@" is typed so the user can continue manually.
                getBinding().etDescr.insert("@");
            } else {
                getBinding().etDescr.insert(new MentionUser(people));
            }
        } else {
            if (mWorksUploadFooterViewListener != null) {
                mWorksUploadFooterViewListener.onMostAddAt10();
            }
        }
    }

    public void setDescrInsert(Topic topic) {
        // As with mentions, a null topic inserts a bare "#"; there is no count limit for topics.
        if (topic == null) {
            getBinding().etDescr.insert("#");
        } else {
            getBinding().etDescr.insert(new MentionTopic(topic));
        }
    }

    /**
     * The HTML-escaped description is unescaped before mention and topic links are rebuilt in the
     * editor; any exception is printed and swallowed so a bad description cannot crash the form.
     */
    public void setEtDescrText(String desc) {
        try {
            PatternUtil.editTextLoadALink(getBinding().etDescr, HtmlUtil.unescapeHtml(desc));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_works_upload_footer_view;
    }

    /**
     * Left empty because this view's state arrives only through the setters above.
     */
    @Override
    public void bind(DataItem dataItem) {

    }

    public ItemWorksUploadFooterViewBinding getBinding() {
        return mBinding;
    }

    /**
     * Returns true when at least one of the trimmed title, tags text or category text is empty,
     * and false when all three are filled.
     */
    public boolean isAiSwitchEnable(){
        String title = mBinding.etTitle.getText().toString().trim();
        String tags = mBinding.tvTagsDesc.getText().toString();
        String category = mBinding.tvCategoryDesc.getText().toString();
        return TextUtils.isEmpty(title) || TextUtils.isEmpty(tags) || TextUtils.isEmpty(category);
    }

    /**
     * Only fields that are still empty get a shimmer and are disabled, so user-entered values are
     * not covered; the keyboard is closed when the title is locked so typing cannot continue under
     * the shimmer.
     */
    public void aiGenerateStart() {
        String title = mBinding.etTitle.getText().toString().trim();
        String category = mBinding.tvCategoryDesc.getText().toString();
        String tags = mBinding.tvTagsDesc.getText().toString();
        if(TextUtils.isEmpty(title)){
            mBinding.shimmerViewTitle.setVisibility(VISIBLE);
            mBinding.etTitle.setEnabled(false);
            KeyBoardUtils.closeKeybord(mBinding.etTitle,getContext());
        }
        if(TextUtils.isEmpty(category)){
            mBinding.shimmerViewCategory.setVisibility(VISIBLE);
            mBinding.rlCategory.setEnabled(false);
        }
        if(TextUtils.isEmpty(tags)){
            mBinding.shimmerViewTags1.setVisibility(VISIBLE);
            mBinding.shimmerViewTags2.setVisibility(VISIBLE);
            mBinding.shimmerViewTags3.setVisibility(VISIBLE);
            mBinding.rlTags.setEnabled(false);
        }
    }

    /**
     * Hides every shimmer and re-enables all three inputs regardless of which ones aiGenerateStart
     * actually locked, so it is fine to call even if generation failed.
     */
    public void aiGenerateComplete() {
        mBinding.shimmerViewTitle.setVisibility(View.GONE);
        mBinding.shimmerViewCategory.setVisibility(View.GONE);
        mBinding.shimmerViewTags1.setVisibility(View.GONE);
        mBinding.shimmerViewTags2.setVisibility(View.GONE);
        mBinding.shimmerViewTags3.setVisibility(View.GONE);

        mBinding.etTitle.setEnabled(true);
        mBinding.rlTags.setEnabled(true);
        mBinding.rlCategory.setEnabled(true);
    }


}
