/*
 * Builds a tall shareable card image from a list of photos, shows it as a zoomable preview and
 * announces the saved file on the RxBus. initBundle picks the source of image URLs from the
 * category argument: URLs passed in directly, a gallery fetched by id, or the current user's
 * ranked works. loadPhotoBitmaps then renders each URL into a 750-pixel-wide tile on an IO thread
 * and saves it to disk. loadBitmapFinish stacks the tiles and appends either a server-defined
 * bottom with drawn elements or a local bottom with a view snapshot and QR code. The tile arrays
 * indexed by URL position, offsetY, and the card size fields carry state between these steps, so
 * they must run in that order.
 */
package com.velsavik.viewer.shared.sharesdk;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.ixnoto.viewer.main.R;
import com.ixnoto.viewer.main.databinding.FragmentSharePhotoCardBinding;
import com.velsavik.core.app.base.DataBindingBaseFragment;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.PxImageLoader;
import com.velsavik.core.rest.DataResponse;
import com.velsavik.core.rest.PxSingleSubscriber;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.core.rest.RxBus;
import com.velsavik.core.rest.action.ActionThrowable;
import com.velsavik.sdk.models.index.HotRes;
import com.velsavik.sdk.models.resource.PhotoResult;
import com.velsavik.sdk.models.resource.Resource;
import com.velsavik.sdk.models.resource.UploaderInfo;
import com.velsavik.sdk.models.shared.sharesdk.RankingShareInfo;
import com.velsavik.sdk.models.shared.sharesdk.ShareCustomCard;
import com.velsavik.sdk.models.shared.sharesdk.ShareCustomCardResult;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.models.user.UserInfo;
import com.velsavik.sdk.utils.BitmapUtil;
import com.velsavik.sdk.utils.HtmlUtil;
import com.velsavik.sdk.utils.ImgUrlUtil;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.OpenGlUtils;
import com.velsavik.sdk.utils.QRCodeUtil;
import com.velsavik.sdk.utils.SDCardUtil;
import com.velsavik.sdk.utils.ShareLinkUtil;
import com.velsavik.sdk.utils.Size;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SharePhotoCardFragment extends DataBindingBaseFragment<FragmentSharePhotoCardBinding> {

    /**
     * The keys are prefixed with the class name so these argument entries do not collide with
     * other entries in the same Bundle.
     */
    public static final String CLASS_NAME = SharePhotoCardFragment.class.getName();
    public static final String KEY_RESOURCE_ID = CLASS_NAME + ".KEY_RESOURCE_ID";
    public static final String KEY_LINK_URL = CLASS_NAME + ".KEY_LINK_URL";
    public static final String KEY_URLS = CLASS_NAME + ".KEY_URLS";
    public static final String KEY_TITLE = CLASS_NAME + ".KEY_TITLE";
    public static final String KEY_SUBTITLE = CLASS_NAME + ".KEY_SUBTITLE";
    public static final String KEY_UPLOADER_INFO = CLASS_NAME + ".KEY_UPLOADER_INFO";
    public static final String KEY_REOURCE_COUNT = CLASS_NAME + ".KEY_REOURCE_COUNT";
    public static final String KEY_CATEGORY = CLASS_NAME + ".KEY_CATEGORY";

    /**
     * Values stored under KEY_CATEGORY. PHOTO, GROUP and VIDEO take their URLs from the arguments,
     * SET fetches a gallery, and RANKING fetches the current user's ranked works.
     */
    public static final String VALUE_SET = CLASS_NAME + ".SET";
    public static final String VALUE_PHOTO = CLASS_NAME + ".VALUE_PHOTO";
    public static final String VALUE_GROUP = CLASS_NAME + ".VALUE_GROUP";
    public static final String VALUE_VIDEO = CLASS_NAME + ".VALUE_VIDEO";
    public static final String VALUE_RANKING = CLASS_NAME + ".VALUE_RANKING";

    /**
     * Tile URLs in display order. Position i here matches mBitmapPaths[i], mHeightArrays[i] and,
     * for rankings, scores.get(i). The list may be replaced by a subList view when it is capped.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * Filled only by getRankingUrls, one score per returned resource and in the same order as
     * urls, so scores.get(i) belongs to tile i.
     */
    private List<Float> scores = new ArrayList<>();

    /**
     * Size of the final saved card. It is captured before mBitmap is recycled so that onGetPath
     * can size its region decode from the file.
     */
    private int mHeight;
    private int mWidth;

    /**
     * Per-tile disk paths and heights, with 33 slots indexed by URL position, which covers the
     * 30-URL cap. A tile whose image or fit comes back null keeps a null path and a height of 0,
     * so summing the whole height array counts only rendered tiles.
     */
    private String[] mBitmapPaths = new String[9 + 24];
    private int[] mHeightArrays = new int[9 + 24];
    /**
     * Path of the final card file. It is set in loadBitmapFinish and sent in the previewCreated
     * event.
     */
    private String mPath;
    private Bitmap mBitmap;
    private String mResourceId;
    private String mCategory;
    /**
     * Called when the preview image is tapped; it may be null, in which case the tap does nothing.
     */
    private CloseListener mListener;
    /**
     * Set only in the gallery path when the request returned more than 30 photos. It makes
     * loadLocalBottom draw the tip icon.
     */
    private boolean showTip = false;
    /**
     * Stays -1 until getMergedBitmap sets it to the height of the stacked photo area. Element
     * drawers add it to their Y values when it is 0 or more, so server coordinates are measured
     * from the top of the bottom strip. Watermark placement uses it as the photo area's height.
     */
    private int offsetY = -1;
    private String mLinkUrl;
    private int mResourceCount;
    /**
     * Assigned by loadData only when the response status is "200". A share type of 1 selects the
     * server bottom in loadBitmapFinish; anything else, including null, selects the local bottom.
     */
    private ShareCustomCard mShareCustomCard;

    public CloseListener getMListener() {
        return mListener;
    }

    public void setMListener(CloseListener mListener) {
        this.mListener = mListener;
    }

    /**
     * The Bundle should come from one of the makeArgs overloads, since initBundle reads the same
     * keys.
     */
    public static SharePhotoCardFragment newInstance(Bundle args){
        SharePhotoCardFragment fragment = new SharePhotoCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Arguments for URL-based categories, with the category chosen by the caller. The list is cast
     * to ArrayList, so passing another List implementation throws ClassCastException here.
     */
    public static Bundle makeArgs(List<String> urls, String title, String subTitle, UploaderInfo uploaderInfo, String linkUrl, String category, String mResourceId) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, category);
        args.putStringArrayList(KEY_URLS, (ArrayList<String>) urls);
        args.putString(KEY_LINK_URL, linkUrl);
        args.putString(KEY_TITLE, title);//标题
        args.putString(KEY_SUBTITLE,subTitle);
        args.putSerializable(KEY_UPLOADER_INFO,uploaderInfo);
        args.putString(KEY_RESOURCE_ID,mResourceId);
        return args;
    }

    //setId
    public static Bundle makeArgs(String id,String title,String subTitle,UploaderInfo uploaderInfo, String linkUrl) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, VALUE_SET);
        args.putString(KEY_RESOURCE_ID, id);
        args.putString(KEY_LINK_URL, linkUrl);
        args.putString(KEY_TITLE,title);
        args.putString(KEY_SUBTITLE,subTitle);
        args.putSerializable(KEY_UPLOADER_INFO, uploaderInfo);
        return args;
    }

    /**
     * Ranking arguments: the hot type travels under KEY_RESOURCE_ID. Title, subtitle, uploader and
     * link are not stored here because initBundle derives them from the current user.
     */
    public static Bundle makeArgs(String hotType,int resoureCount) {
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, VALUE_RANKING);
        args.putString(KEY_RESOURCE_ID, hotType);
        args.putInt(KEY_REOURCE_COUNT,resoureCount);
        return args;
    }

    @Override
    protected void initBundle(Bundle args) {
        super.initBundle(args);
        //对数据  进行解析
        mCategory = args.getString(KEY_CATEGORY);
        mLinkUrl = args.getString(KEY_LINK_URL);
        mResourceCount = args.getInt(KEY_REOURCE_COUNT);
        String titleName = args.getString(KEY_TITLE);
        String subTitle = args.getString(KEY_SUBTITLE);
        UploaderInfo uploaderInfo = (UploaderInfo) args.getSerializable(KEY_UPLOADER_INFO);
        // The default of "" keeps mResourceId non-null when it is placed in query maps.
        mResourceId = args.getString(KEY_RESOURCE_ID,"");
        if(VALUE_PHOTO.equals(mCategory) || VALUE_GROUP.equals(mCategory) || VALUE_VIDEO.equals(mCategory)) {
            urls = args.getStringArrayList(KEY_URLS);
            // Caps direct URLs at 30 so every index fits in the 33-slot tile arrays.
            if(urls.size() > 30) {
                urls = urls.subList(0,30);
            }
            loadData();
        }else if(VALUE_SET.equals(mCategory)){
            getSetUrls(mResourceId);
        }else if(VALUE_RANKING.equals(mCategory)){
            // Ranking cards link to the user's share page, built by formatting the share path with
            // the current user's id.
            UserInfo userInfo = User.getCurrentUserInfo();
            mLinkUrl = String.format(ShareLinkUtil.getShareUserPath(), userInfo.getId());
            HotRes hotRes = HotRes.Companion.getFromId(mResourceId);
            if(hotRes != null){
                // NEW, WEEK, MONTH and HALF_YEAR all produce the same wording, which inserts an
                // extra fixed label before the list name; any other value uses the shorter form.
                // Each form embeds mResourceCount, so a count of 5 puts "5" in the title.
                switch (hotRes){
                    case NEW:
                        titleName = "我的" + mResourceCount + "件作品打入图片榜-" + hotRes.getNameStr() + "榜";
                        break;
                    case WEEK:
                        titleName = "我的" + mResourceCount + "件作品打入图片榜-" + hotRes.getNameStr() + "榜";
                        break;
                    case MONTH:
                        titleName = "我的" + mResourceCount + "件作品打入图片榜-" + hotRes.getNameStr() + "榜";
                        break;
                    case HALF_YEAR:
                        titleName = "我的" + mResourceCount + "件作品打入图片榜-" + hotRes.getNameStr() + "榜";
                        break;
                    default:
                        titleName = "我的" + mResourceCount + "件作品打入" + hotRes.getNameStr() + "榜";
                        break;
                }
            }
            subTitle = userInfo.getNickName();
            // A synthetic UploaderInfo built from the current user, so the avatar and badge code
            // below works the same way as for the other categories.
            uploaderInfo = new UploaderInfo();
            uploaderInfo.setAvatar(userInfo.getAvatar());
            uploaderInfo.setGicCreativeId(userInfo.getGicCreativeId());
            uploaderInfo.setGicEditorialId(userInfo.getGicEditorialId());
            getRankingUrls(mResourceId);
        }
        mBinding.tvTitle.setText(titleName);
        mBinding.tvSubTitle.setText(subTitle);
        PxImageLoader.getSharedInstance().load(ImgUrlUtil.getA1(uploaderInfo.getAvatar()),mBinding.ivAvatar, R.drawable.avatar_placeholder);
        setSignPeople(uploaderInfo.getGicCreativeId(),uploaderInfo.getGicEditorialId());

        // Width of the merged card. It matches the 750 used when fitting tiles and bottoms, so
        // every layer lines up edge to edge.
        cardWidth = 750;
        // Tapping the preview forwards to the close listener. bindToLifecycle ends the
        // subscription with the fragment, and ActionThrowable receives any stream error.
        RxView.clicks(mBinding.ivPhoto).compose(bindToLifecycle()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(mListener != null) {
                    mListener.onClose();
                }
            }
        },new ActionThrowable());
    }

    /**
     * Posts a Bundle with operation "previewCreated" and the card path to the RxBus. It is called
     * right after onGetPath starts decoding, so the on-screen preview may still be loading when
     * subscribers receive it.
     */
    private void createPreviewFinish(){
        Bundle bundle = new Bundle();
        bundle.putString("operation", "previewCreated");
        bundle.putString("path", mPath);
        RxBus.getInstance().post(bundle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_share_photo_card;
    }

    private int cardWidth;

    /**
     * Requests page 1 with 31 items. The one extra item beyond the 30-tile cap is how more-than-30
     * galleries are detected for showTip. No custom card is fetched here, so gallery cards always
     * get the local bottom.
     */
    private void getSetUrls(String mResourceId) {
        RestManager.getInstance().getGalleryPhotos(new RestQueryMap("galleryId", mResourceId,"size","31","page","1","imgsize","p2,p4"))
                .subscribe(new Action1<PhotoResult>() {
                    @Override
                    public void call(PhotoResult photoResult) {
                        for (Resource resource : photoResult.getItems()){
                            urls.add(ImgUrlUtil.getP4(resource.getUrl()));
                            LogUtil.r("---urls--"+ImgUrlUtil.getP4(resource.getUrl()));
                        }
                        // Example: 31 returned photos set showTip to true, and the list is then
                        // cut to the first 30.
                        if(urls.size() > 30){
                            showTip = true;
                        }
                        if(urls.size() > 30){
                            urls = urls.subList(0,30);
                        }
                        loadPhotoBitmaps(urls);
                    }
                },new ActionThrowable());
    }

    /**
     * Collects P4-size URLs and scores for the user's ranked works, then keeps only 3 tiles.
     * mResourceCount may still be larger, which triggers the "+count" badge on the last tile.
     */
    private void getRankingUrls(String resourceId){
        RestManager.getInstance().getMyRankingWorks(new RestQueryMap("hotType",resourceId)).subscribe(new PxSingleSubscriber<DataResponse<RankingShareInfo>>() {
            @Override
            public void onSuccessful(DataResponse<RankingShareInfo> response) {
                for (Resource resource : response.getData().getMyRankResList()){
                    urls.add(ImgUrlUtil.getP4(resource.getUrl()));
                    scores.add(resource.getScore());
                }
                if(urls.size() > 3) {
                    urls = urls.subList(0,3);
                }
                loadPhotoBitmaps(urls);
            }
        });
    }

    /**
     * The badge is visible when either id is non-empty and made only of digits; null or empty ids
     * count as false. INVISIBLE keeps the badge's space in the layout, so the header snapshot does
     * not shift.
     */
    private void setSignPeople(String creativeId,String editorialId){
        boolean isAuthenticate = false;
        boolean isEditorialAuthenticate = false;
        if (!TextUtils.isEmpty(creativeId)) {
            isAuthenticate = creativeId.matches("\\d+");
        }
        if (!TextUtils.isEmpty(editorialId)) {
            isEditorialAuthenticate = editorialId.matches("\\d+");
        }
        if (isAuthenticate || isEditorialAuthenticate) {
            mBinding.ivBadge.setVisibility(View.VISIBLE);
        } else {
            mBinding.ivBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 加载每一个图片的Bitmap，裁剪后并算出高度
     * @param urls
     */
    private void loadPhotoBitmaps(List<String> urls) {
        // Runs on an IO thread. For each URL in order, it loads the image synchronously, fits it
        // to 750 pixels wide, draws any category overlay, and writes the tile to disk under the
        // same index. The single onNext triggers loadBitmapFinish on the main thread.
        Observable.create((Subscriber<? super Void> subscriber)->{
            try {
                for (int i = 0 ;i < urls.size() ;i++){
                    String url = urls.get(i);
                    Bitmap photoBitmap = PxImageLoader.getSharedInstance().loadImageBitmap(url);
                    if (photoBitmap != null) {
                        Bitmap compositeBitmap = BitmapUtil.fitBitmapWidthNoRecycle(photoBitmap, 750);
                        if(compositeBitmap != null) {
                            // Video tiles get the play icon centred. Example: a 750x500 tile with
                            // a 100x100 icon draws at (325, 200).
                            if(VALUE_VIDEO.equals(mCategory)){
                                //videoCategory
                                Canvas videoCanvas = new Canvas(compositeBitmap);

                                BitmapFactory.Options optionsVideo = new BitmapFactory.Options();
                                optionsVideo.inJustDecodeBounds = false;
                                Bitmap videoIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_video_share_play,optionsVideo);

                                videoCanvas.drawBitmap(videoIconBitmap,(compositeBitmap.getWidth() - videoIconBitmap.getWidth())/2f,(compositeBitmap.getHeight()-videoIconBitmap.getHeight())/2f,null);
                            }else if(VALUE_RANKING.equals(mCategory)){
                                //rankingCategory
                                //数字icon
                                if(i == urls.size() - 1 && mResourceCount > urls.size()){
                                    Canvas numberCanvas = new Canvas(compositeBitmap);
                                    TextView textView = new TextView(getContext());
                                    textView.setText("+"+mResourceCount);
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f);
                                    textView.setTextColor(ContextCompat.getColor(getContext(),R.color.pxWhite));
                                    textView.setGravity(Gravity.CENTER);
                                    // The TextView is never attached to a window, so the drawing
                                    // cache plus the manual measure and layout below are what give
                                    // it a size and a bitmap to copy.
                                    textView.setDrawingCacheEnabled(true);
                                    textView.setWidth( MeasUtils.dpToPx(46));
                                    textView.setHeight(MeasUtils.dpToPx(32));
                                    textView.setBackgroundResource(R.drawable.bg_radius999_64000000);
                                    // UNSPECIFIED lets the view take the size it asks for (the
                                    // fixed width and height set above), and layout assigns those
                                    // bounds so the drawing cache is not empty.
                                    textView.measure(
                                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                    textView.layout(0, 0, textView.getMeasuredWidth(),
                                            textView.getMeasuredHeight());
                                    Bitmap tvBitmapAdd = textView.getDrawingCache(true);
                                    // The badge is halved and inset by half of 16dp from the
                                    // bottom-right corner. Example: on a 750x600 tile at density
                                    // 2, a 60x20 badge lands at x = 750 - 16 - 60 = 674 and y =
                                    // 600 - 16 - 20 = 564.
                                    tvBitmapAdd = (BitmapUtil.scaleBitmap(tvBitmapAdd,0.5f));
                                    numberCanvas.drawBitmap(tvBitmapAdd, compositeBitmap.getWidth() - MeasUtils.dpToPx(16) * 0.5f - tvBitmapAdd.getWidth(),compositeBitmap.getHeight()- MeasUtils.dpToPx(16) * 0.5f -tvBitmapAdd.getHeight(), null);
                                    textView.destroyDrawingCache();
                                }else{
                                    //画icon和数字
                                    Canvas numberCanvas = new Canvas(compositeBitmap);
                                    TextView textView = new TextView(getContext());
                                    // Score badge: the score text with the hot icon as a left
                                    // compound drawable, 6dp apart. It is positioned the same way
                                    // as the count pill.
                                    textView.setText(scores.get(i).toString());
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f);
                                    textView.setTextColor(ContextCompat.getColor(getContext(),R.color.pxWhite));
                                    textView.setDrawingCacheEnabled(true);
                                    //CompoundDrawable
                                    textView.setCompoundDrawablePadding(MeasUtils.dpToPx(6));
                                    Drawable drawableHot = ContextCompat.getDrawable(getContext(),R.mipmap.icon_hot_white);
                                    drawableHot.setBounds(0, 0, drawableHot.getIntrinsicWidth(), drawableHot.getIntrinsicHeight());
                                    textView.setCompoundDrawables(drawableHot, null, null, null);
                                    textView.measure(
                                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                    textView.layout(0, 0, textView.getMeasuredWidth(),
                                            textView.getMeasuredHeight());
                                    Bitmap tvBitmapAdd = textView.getDrawingCache(true);
                                    tvBitmapAdd = (BitmapUtil.scaleBitmap(tvBitmapAdd,0.5f));
                                    numberCanvas.drawBitmap(tvBitmapAdd, compositeBitmap.getWidth() - MeasUtils.dpToPx(16) * 0.5f - tvBitmapAdd.getWidth(),compositeBitmap.getHeight()- MeasUtils.dpToPx(16) * 0.5f -tvBitmapAdd.getHeight(), null);
                                    textView.destroyDrawingCache();
                                }
                            }
                            // The height is recorded before saving, and getMergedBitmap sums these
                            // heights to size the merged card.
                            mHeightArrays[i] = compositeBitmap.getHeight();

                            // Writing each tile to disk lets the tiles be merged one at a time
                            // instead of all staying in memory. A null path here marks the tile as
                            // missing.
                            mBitmapPaths[i] = SDCardUtil.getSaveShareCardToSDCard(compositeBitmap);
                        }
                    }
                }

                // Emitted only after every tile has been processed. An exception jumps to the
                // catch and is passed on as an error, so loadBitmapFinish does not run.
                subscriber.onNext(null);
            }catch (Exception e){
                e.printStackTrace();
                subscriber.onError(e);
            }
        }).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> loadBitmapFinish(), new ActionThrowable());
    }

    /**
     * Returns early if any current URL has no saved tile. Example: with 3 URLs where image 1
     * failed to load, no card and no preview are produced.
     */
    private void loadBitmapFinish() {
        for (int i = 0; i < urls.size(); i++) {
            if(mBitmapPaths[i] == null) {
                return;
            }
        }
        // Merging and the custom bottom run on an IO thread because loadCustomBottom loads remote
        // images synchronously.
        Observable.create((Subscriber<? super Bitmap> subscriber)->{
            mBitmap = getMergedBitmap();
            if(mShareCustomCard != null && 1 == mShareCustomCard.getShareType()) {
                //自定义分享卡片
                mBitmap = loadCustomBottom(mBitmap);
            }
            subscriber.onNext(null);
            subscriber.onCompleted();
        }).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // The local bottom is built here on the main thread because it snapshots
                    // rlCardPhotoContent, a view from the layout.
                    if(mShareCustomCard == null || 1 != mShareCustomCard.getShareType()) {
                        //自定义中间内容+老底部
                        mBitmap = loadLocalBottom(mBitmap);
                    }
                    // The card is saved and its size captured before the bitmap is recycled.
                    // onGetPath re-reads it from mPath, and createPreviewFinish sends the same
                    // path.
                    mPath = SDCardUtil.getSaveShareCardToSDCard(mBitmap);
                    mHeight = mBitmap.getHeight();
                    mWidth = mBitmap.getWidth();
                    if (mBitmap != null && !mBitmap.isRecycled()) {
                        mBitmap.recycle();
                        mBitmap = null;
                    }
                    onGetPath(mPath);
                    createPreviewFinish();
                },new ActionThrowable());
    }

    /**
     * Decodes the saved card on an IO thread with a region decoder. When the height exceeds the
     * device's maximum GL texture size, a sample size from BitmapUtil shrinks the decode so the
     * result can be drawn. The region leaves off the last 5 pixels on the right and bottom.
     */
    private void onGetPath(String mPath) {
        mBinding.ivPhoto.setVisibility(View.VISIBLE);
        Observable.create((Subscriber<? super Bitmap> subscriber)->{
            BitmapRegionDecoder bitmapRegionDecoder = null;
            try {
                bitmapRegionDecoder = BitmapRegionDecoder.newInstance(mPath,true);
                int textureSize = OpenGlUtils.getMaximumTextureSize();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                int regionDecoderInSampleSize = mHeight > textureSize ? BitmapUtil.calculateInSampleSize(mWidth, mHeight, new Size(textureSize, textureSize)) : 1;
                options.inSampleSize = regionDecoderInSampleSize;
                Bitmap region = bitmapRegionDecoder.decodeRegion(new Rect(0,0,mWidth-5,mHeight-5),options);
                // A null region or an exception, which is only printed, emits nothing, so the
                // preview image is never set in those cases.
                if (region != null) {
                    subscriber.onNext(region);
                    subscriber.onCompleted();
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if (bitmapRegionDecoder != null) {
                    bitmapRegionDecoder.recycle();
                }
            }
        }).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resource -> {
                    // Hides the header content once the preview is ready; that view served as the
                    // template for the local bottom snapshot.
                    mBinding.rlCardPhotoContent.setVisibility(View.INVISIBLE);
                    // Scale fits the card to the device width. If the scaled card is taller than
                    // the screen, the centre is moved so the first screenful, the top of the card,
                    // is shown. Example: a 750x3000 card on a 1080x1920 screen gives scale 1.44,
                    // and 4320 > 1920 sets centerY to about 666.7 with centerX at 375.
                    float scale = 1.0f * MeasUtils.getDeviceWidth(getContext()) / resource.getWidth();
                    LogUtil.r("scale:"+scale);
                    float centerX = resource.getWidth() / 2f;
                    float centerY = resource.getHeight() * scale > MeasUtils.getDeviceHeight(getContext()) ? (MeasUtils.getDeviceHeight(getContext())/2f/scale) : resource.getHeight() / 2f;
                    ImageViewState state = new ImageViewState(scale,
                            new PointF(centerX, centerY), 0);
                    mBinding.ivPhoto.setMaxScale(18.0f);
                    mBinding.ivPhoto.setImage(ImageSource.bitmap(resource), state);
                },new ActionThrowable());
    }

    /**
     * 根据分成的每一份图片，生成一个最终图片
     */
    private Bitmap getMergedBitmap() {
        int finalHeight=0;
        for (int i=0; i<mHeightArrays.length; i++) {
            finalHeight += mHeightArrays[i];
        }
        Bitmap finalBitmap = Bitmap.createBitmap(cardWidth, finalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);

        int currentHeight = 0;
        for (int i=0; i<urls.size(); i++){
            String bitmapPath = mBitmapPaths[i];
            if(bitmapPath == null) {
                continue;
            }
            // Each tile is read back from disk, drawn at the running height, and recycled right
            // away to keep memory low.
            Bitmap originBitmap = SDCardUtil.getDiskBitmap(bitmapPath);
            if (originBitmap != null){
                canvas.drawBitmap(originBitmap, 0, currentHeight, null);
                currentHeight += originBitmap.getHeight();
                if (!originBitmap.isRecycled()){
                    originBitmap.recycle();
                }
            }
        }
        offsetY = finalBitmap.getHeight();
        return finalBitmap;
    }

    /**
     * Returns null when the fragment is detached. Otherwise it draws the logo on the photo area:
     * top-left for set, group and ranking, bottom-left for photo, and none for video. The gallery
     * tip goes bottom-right when showTip is set.
     */
    private Bitmap loadLocalBottom(Bitmap currentBitmap){

        if (getActivity() == null){
            return null;
        }

        Bitmap waterBitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon_logo_mark);
        Canvas waterLeftCanvas = new Canvas(currentBitmap);
        waterLeftCanvas.drawBitmap(currentBitmap, 0, 0, null);
        if(VALUE_SET.equals(mCategory) || VALUE_GROUP.equals(mCategory) || VALUE_RANKING.equals(mCategory)){
            waterLeftCanvas.drawBitmap(waterBitmap, 20, 20, null);
        }else if(VALUE_PHOTO.equals(mCategory)){
            int height = waterLeftCanvas.getHeight() - 20 - waterBitmap.getHeight();
            waterLeftCanvas.drawBitmap(waterBitmap, 20,height, null);
        }

        if(VALUE_SET.equals(mCategory)) {
            if(showTip){
                Bitmap bitmapTip = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.icon_share_gallery_tip);
                int bottom4Second = waterLeftCanvas.getHeight() - 20 - bitmapTip.getHeight();
                int right4second = waterLeftCanvas.getWidth() - 20 - bitmapTip.getWidth();
                waterLeftCanvas.drawBitmap(bitmapTip, right4second,bottom4Second, null);
            }
        }

        // Appends a snapshot of the header view, fitted to 750 pixels wide, under the photos. The
        // QR code is sized to the strip height minus 14dp and placed 14dp from the right and 7dp
        // below the strip top. Example: a 230-pixel strip at density 2 gives a 202-pixel code at x
        // = 750 - 202 - 28 = 520.
        Bitmap useviewBitmap = BitmapUtil.getViewDrawingCacheBitmap(getActivity(), mBinding.rlCardPhotoContent,115);
        useviewBitmap = BitmapUtil.fitBitmapWidthNoRecycle(useviewBitmap, 750);
        int finalHeightWithUserView = useviewBitmap.getHeight() + currentBitmap.getHeight();
        Bitmap finalBitmap = Bitmap.createBitmap(cardWidth, finalHeightWithUserView, Bitmap.Config.ARGB_8888);
        Canvas canvasFinalBitmap = new Canvas(finalBitmap);
        canvasFinalBitmap.drawBitmap(currentBitmap, 0, 0, null);
        canvasFinalBitmap.drawBitmap(useviewBitmap, 0, currentBitmap.getHeight(), null);

        //QRcode
        int sizeQrCode = useviewBitmap.getHeight() - MeasUtils.dpToPx(14,getContext());
        Bitmap qrCodeImage = QRCodeUtil.getInstance().createQRCode(mLinkUrl, sizeQrCode,
                ContextCompat.getColor(getContext(), R.color.pxQrcode),
                ContextCompat.getColor(getContext(), R.color.pxWhite),
                1, ErrorCorrectionLevel.L);
        int topQrcode = currentBitmap.getHeight() + MeasUtils.dpToPx(7,getContext());
        canvasFinalBitmap.drawBitmap(qrCodeImage, useviewBitmap.getWidth() - sizeQrCode - MeasUtils.dpToPx(14,getContext()),topQrcode,null);

        return finalBitmap;
    }


    /**
     * Fetches the custom card configuration for mResourceId. Tile loading starts on both success
     * and error, so a failed lookup still produces a card with the local bottom.
     */
    private void loadData() {
        RestManager.getInstance().getContestCardShare(new RestQueryMap("resId",mResourceId)).subscribe(new Action1<ShareCustomCardResult>() {
            @Override
            public void call(ShareCustomCardResult cardResult) {
                // Only status "200" supplies a custom card. Any other status builds the card with
                // the local bottom.
                if("200".equals(cardResult.getStatus())) {
                    mShareCustomCard = cardResult.getData();
                }
                loadPhotoBitmaps(urls);
            }
        }, throwable -> {
            new ActionThrowable().call(throwable);
            loadPhotoBitmaps(urls);
        });
    }

    /**
     * Appends the server template image, fitted to 750 pixels wide, under the photos. It then
     * draws the watermark and every element on the combined canvas; by this point getMergedBitmap
     * has already set offsetY.
     */
    private Bitmap loadCustomBottom(Bitmap currentBitmap) {
        Bitmap bottomMerged = null;
        try {
            bottomMerged = PxImageLoader.getSharedInstance().loadImageBitmap(mShareCustomCard.getBaseAddress().getBaseUrl(),mShareCustomCard.getWidth(),mShareCustomCard.getHeight());
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        bottomMerged = BitmapUtil.fitBitmapWidthNoRecycle(bottomMerged, 750);
        int finalHeight = bottomMerged.getHeight() + currentBitmap.getHeight();
        Bitmap finalBitmap = Bitmap.createBitmap(750, finalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawBitmap(currentBitmap, 0, 0, null);
        canvas.drawBitmap(bottomMerged, 0, currentBitmap.getHeight(), null);

        if(mShareCustomCard.getWatermark() != null) {
            drawElementWatermark(canvas,mShareCustomCard.getWatermark());
        }
        List<ShareCustomCard.CardElement> elements = mShareCustomCard.getElement();
        for (ShareCustomCard.CardElement element:elements) {
            loadElement(canvas,element);
        }
        return finalBitmap;
    }

    /**
     * The watermark is resized to its declared size. Locations 1 to 9 form a grid over the photo
     * area, with x based on the 750-pixel width (centre 375) and y based on offsetY, using a
     * 32-pixel margin. Example: location 9 with a 120x40 mark and offsetY 2000 gives x = 598 and y
     * = 1928. Unknown locations fall back to bottom-left, like location 7.
     */
    private void drawElementWatermark(Canvas canvas,ShareCustomCard.Watermark watermark) {
        Bitmap watermarkBitmap = null;
        try {
            watermarkBitmap = PxImageLoader.getSharedInstance().loadImageBitmap(watermark.getUrl().getBaseUrl(),watermark.getWidth(),watermark.getHeight());
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        watermarkBitmap = BitmapUtil.getResizedBitmap(watermarkBitmap, watermark.getWidth(), watermark.getHeight());
        int location = watermark.getLocation();
        int waterLeft = 32;
        //WatermarkLocation	水印位置	枚举	1左上   2中上  3右上    4左中  5中  6右中   7左下  8中下  9右下
        int x = waterLeft;
        int y = waterLeft;
        switch (location) {
            case 1:
                x = waterLeft;
                y = waterLeft;
                break;
            case 2:
                x = 375 - watermark.getWidth() / 2;
                y = waterLeft;
                break;
            case 3:
                x = 750 - watermark.getWidth() - waterLeft;
                y = waterLeft;
                break;
            case 4:
                x = waterLeft;
                y = offsetY /2 - watermark.getHeight() / 2;
                break;
            case 5:
                x = 375 - watermark.getWidth() / 2;
                y = offsetY /2 - watermark.getHeight() / 2;
                break;
            case 6:
                x = 750 - watermark.getWidth() - waterLeft;
                y = offsetY /2 - watermark.getHeight() / 2;
                break;
            case 7:
                x = waterLeft;
                y = offsetY - waterLeft - watermark.getHeight();
                break;
            case 8:
                x = 375 - watermark.getWidth() / 2;
                y = offsetY - waterLeft - watermark.getHeight();
                break;
            case 9:
                x = 750 - watermark.getWidth() - waterLeft;
                y = offsetY - waterLeft - watermark.getHeight();
                break;
            default:
                x = waterLeft;
                y = offsetY - waterLeft - watermark.getHeight();
                break;
        }
        canvas.drawBitmap(watermarkBitmap,x,y,null);
    }

    /**
     * Dispatches on the element type; title, nickName and words all draw as text, and unknown
     * types are ignored.
     */
    private void loadElement(Canvas canvas,ShareCustomCard.CardElement element) {
        if("title".equals(element.getType())) {
            drawElementText(canvas,element);
        }else if("avatar".equals(element.getType())) {
            drawElementAvatar(canvas,element);
        }else if("nickName".equals(element.getType())) {
            drawElementText(canvas,element);
        }else if("qRCode".equals(element.getType())) {
            drawElementQrCode(canvas,element);
        }else if("picture".equals(element.getType())) {
            drawElementPicture(canvas,element);
        }else if("words".equals(element.getType())) {
            drawElementText(canvas,element);
        }
    }

    /**
     * 绘制文本元素（title、nickName、words）：height 为文字尺寸，width 为截断宽度，
     * 坐标在卡片图片之下时加上 offsetY
     */
    private void drawElementText(Canvas canvas,ShareCustomCard.CardElement element) {
        // COMPLEX_UNIT_PX returns the value unchanged, so the element height is used directly as
        // the pixel text size. The name is HTML-unescaped, then ellipsized to the element width
        // before layout.
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, element.getHeight(), Resources.getSystem().getDisplayMetrics()));
        textPaint.setColor(Color.parseColor(element.getValue().getColorValue()));
        String endts = TextUtils.ellipsize(HtmlUtil.unescapeHtml(element.getValue().getName()), textPaint, element.getWidth(), TextUtils.TruncateAt.END).toString();
        StaticLayout titleLayout = new StaticLayout(endts, textPaint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        // Translating to the element origin, drawing, then translating back leaves the canvas
        // unshifted for the elements drawn after this one.
        int y = (offsetY >= 0) ? element.getYPixels() + offsetY : element.getYPixels();
        canvas.translate((float)element.getXPixels(), (float)y);
        titleLayout.draw(canvas);
        canvas.translate(-(float)element.getXPixels(), -(float)y);
    }

    /**
     * A square QR code with side equal to the element width, in the element's colour on white,
     * encoding the element's URL.
     */
    private void drawElementQrCode(Canvas canvas,ShareCustomCard.CardElement element) {
        Bitmap qrBitmap = QRCodeUtil.getInstance().createQRCode(element.getValue().getUrl().getBaseUrl(), element.getWidth(),
                Color.parseColor(element.getValue().getColorValue()),
                ContextCompat.getColor(getContext(), R.color.pxWhite),
                1, ErrorCorrectionLevel.L);
        int y = (offsetY >= 0) ? element.getYPixels() + offsetY : element.getYPixels();
        canvas.drawBitmap(qrBitmap, element.getXPixels(),y, null);
    }

    /**
     * Falls back to the bundled placeholder avatar when the element has no URL or an empty base
     * URL. Otherwise it loads the P2-size image at the element size.
     */
    private void drawElementAvatar(Canvas canvas,ShareCustomCard.CardElement element) {
        Bitmap avatarBitmap = null;
        if(element.getValue().getUrl() == null || TextUtils.isEmpty(element.getValue().getUrl().getBaseUrl())) {
            avatarBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.avatar_placeholder);
        }else {
            try {
                avatarBitmap = PxImageLoader.getSharedInstance().loadImageBitmap(ImgUrlUtil.getP2(element.getValue().getUrl()), element.getWidth(), element.getHeight());
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }
        loadAvatarBitmap(avatarBitmap,element,canvas);
    }

    /**
     * Clips the avatar to a circle by filling it with a clamped bitmap shader. The radius is half
     * the shorter side, and the circle sits at the element's top-left. Example: a 100x80 avatar
     * gives radius 40, centred 40 pixels in from the element origin on each axis.
     */
    private void loadAvatarBitmap(Bitmap avatarBitmap,ShareCustomCard.CardElement element, Canvas canvas) {
        avatarBitmap = BitmapUtil.getResizedBitmap(avatarBitmap, element.getWidth(), element.getHeight());
        BitmapShader bitmapShader = new BitmapShader(avatarBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(bitmapShader);
        paint.setAntiAlias(true);
        float radius = Math.min(avatarBitmap.getWidth(), avatarBitmap.getHeight()) / 2f;

        int y = (offsetY >= 0) ? element.getYPixels() + offsetY : element.getYPixels();
        canvas.translate((float)element.getXPixels(), (float)y);
        canvas.drawCircle(radius,radius,radius,paint);
        canvas.translate(-(float)element.getXPixels(), -(float)y);
    }

    /**
     * Loads the picture at the element size, resizes it to exactly that size, and draws it at the
     * element position shifted down by offsetY.
     */
    private void drawElementPicture(Canvas canvas,ShareCustomCard.CardElement element) {
        Bitmap pictureBitmap = null;
        try {
            pictureBitmap = PxImageLoader.getSharedInstance().loadImageBitmap(element.getValue().getUrl().getBaseUrl(), element.getWidth(), element.getHeight());
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        pictureBitmap = BitmapUtil.getResizedBitmap(pictureBitmap, element.getWidth(), element.getHeight());
        int y = (offsetY >= 0) ? element.getYPixels() + offsetY : element.getYPixels();
        canvas.drawBitmap(pictureBitmap, element.getXPixels(),y, null);
    }

    /**
     * Callback fired when the user taps the card preview.
     */
    public interface CloseListener{
        void onClose();
    }
}
