/*
 * Gathers the steps of publishing a user's works. It picks media with limits per upload type,
 * reads metadata from the chosen local files into WorksBean entries, and turns a filled
 * WorksUploadBean into the JSON payloads of the create and edit REST calls. A typical path runs
 * openUploadType or selectWorks to the media selector, then obtainPathResult and getWorksBeanList
 * on its result, then one of the upload or editor-save methods once every entry carries a look
 * url. worksUploadBeanToResourceDetail builds a local ResourceDetail from the same bean. Every
 * member is static and no state is kept between calls.
 */
package com.velsavik.viewer.uploadv2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.mobile.App;
import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.rest.RestManager;
import com.velsavik.core.rest.RestQueryMap;
import com.velsavik.sdk.models.ResponseJsonResult;
import com.velsavik.sdk.models.ResponseResult;
import com.velsavik.sdk.models.mediaselector.MediaType;
import com.velsavik.sdk.models.photodetails.ResourceDetail;
import com.velsavik.sdk.models.resource.SinglePhoto;
import com.velsavik.sdk.models.resource.UploaderInfo;
import com.velsavik.sdk.models.shared.graphic.ResponseGraphicResult;
import com.velsavik.sdk.models.upload.ExtendedField;
import com.velsavik.sdk.models.url.Avatar;
import com.velsavik.sdk.models.url.CoverUrl;
import com.velsavik.sdk.models.user.User;
import com.velsavik.sdk.prefrences.LoginPreferences;
import com.velsavik.sdk.utils.LogUtil;
import com.velsavik.sdk.utils.MimeUtils;
import com.velsavik.sdk.utils.NetworkUtil;
import com.velsavik.sdk.utils.PxDiskUtil;
import com.velsavik.sdk.utils.PxFileUtil;
import com.velsavik.sdk.utils.PxLogUtil;
import com.velsavik.sdk.utils.PxPermissions;
import com.velsavik.sdk.utils.PxUriUtils;
import com.velsavik.sdk.utils.Size;
import com.velsavik.sdk.utils.ToastUtil;
import com.velsavik.viewer.mediaselector.SelectorBuilder;
import com.velsavik.viewer.shared.common.SelectCategoryEntryDialogFragment;
import com.velsavik.viewer.uploadv2.bean.FileTypeEnum;
import com.velsavik.viewer.uploadv2.bean.GraphicUploadInfo;
import com.velsavik.viewer.uploadv2.bean.GroupPhotoUploadInfo;
import com.velsavik.viewer.uploadv2.bean.ItemUploadSetBean;
import com.velsavik.viewer.uploadv2.bean.ShootingPoint;
import com.velsavik.viewer.uploadv2.bean.SinglePhotoUploadInfo;
import com.velsavik.viewer.uploadv2.bean.UploadExtendedField;
import com.velsavik.viewer.uploadv2.bean.VideoUploadInfo;
import com.velsavik.viewer.uploadv2.bean.WorksUploadBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class WorksUploadUtil {
    /**
     * Default upper bound used by getItemUploadSetFromType, and the group-photo maximum: at most
     * 30 items.
     */
    public static final int MAX_UPLOAD_SIZE = 30;
    public static final int MAX_UPLOAD_GRAPHIC_WORKS_SIZE = 200;

    /**
     * The selector opens only from the read-permission callback, with min, max and media type from
     * getItemUploadSetFromType. GRAPHIC, for example, asks for 1 to 30 items of any kind, unless
     * openPictureSelector narrows the media type to images.
     */
    public static void selectWorks(Activity context, WorksUploadType worksUploadType, int code) {
        PxPermissions.checkReadPermissions(context, () -> {
            ItemUploadSetBean itemUploadSet = getItemUploadSetFromType(worksUploadType);
            openPictureSelector(context, itemUploadSet.getMediaType(), itemUploadSet.getMinSelect(), itemUploadSet.getMaxSelect(), code);
            return null;
        });
    }

    /**
     * For callers that pick their own media type and ceiling; at least one item is always
     * required, and a maxSize of 1 switches the selector to single choice.
     */
    public static void selectWorks(Activity context, MediaType mediaType, int maxSize, int code) {
        PxPermissions.checkReadPermissions(context, () -> {
            openPictureSelector(context, mediaType, 1, maxSize, code);
            return null;
        });
    }

    /**
     * Starts from ALL, 1 to MAX_UPLOAD_SIZE, and any type without its own case keeps those values.
     * PHOTO and VIDEO allow exactly one item of their kind; GROUPPHOTO asks for 2 to 30 images.
     * The type is stored in the returned bean alongside the limits.
     */
    public static ItemUploadSetBean getItemUploadSetFromType(WorksUploadType type) {
        MediaType mediaType = MediaType.ALL;
        int min = 1;
        int max = MAX_UPLOAD_SIZE;
        switch (type) {
            case PHOTO:
                mediaType = MediaType.IMAGE;
                max = 1;
                break;
            case GROUPPHOTO:
                max = MAX_UPLOAD_SIZE;
                min = 2;
                mediaType = MediaType.IMAGE;
                break;
            case VIDEO:
                mediaType = MediaType.VIDEO;
                max = 1;
                break;
        }

        return new ItemUploadSetBean(min, max, mediaType, type);
    }

    public static void openPictureSelector(Activity mActivity, MediaType mediaType, int minSelect, int maxSize, int code) {
        // With no network the selector is never opened: the toast asks the user to turn the
        // connection on, and the request code produces no result.
        if(!NetworkUtil.isNetworkConnected()) {
            ToastUtil.toast("请打开网络连接");
            return;
        }
        // Users without the video-upload flag are limited to images whatever was asked. A VIDEO
        // request with the flag off opens an image-only selector that still uses the caller's min
        // and max.
        if (!App.getInstance().getLoginPreferences().isUserVideoUpload()) {
            mediaType = MediaType.IMAGE;
        }
        // Single choice is on exactly when maxSize is 1, so PHOTO and VIDEO requests pick one item
        // while group and graphic requests allow several.
        SelectorBuilder.getCleanedInstance()
                .singleChoice(maxSize == 1)
                .maxSelectable(maxSize)
                .minSelectable(minSelect)
                .mediaType(mediaType)
                .setFilter(media -> {
                    // The filter returns true, after a toast, for an item that fails a check, and
                    // false for one that passes. The size is read from the item's resolved path
                    // before its MIME type is examined, so it is computed even for items that are
                    // neither image nor video, and those items pass.
                    float sizeInMB = PxFileUtil.getSizeInMB(PxUriUtils.getPathFromUri(mActivity, media.getUri()));
                    if (MimeUtils.isImage(media.getMimeType())) {
                        // An image must both avoid the unsupported types and pass the uri-based
                        // JPG/JPEG check; failing either shows the JPG/JPEG-only message.
                        if (MimeUtils.isNotSupportImageType(media.getMimeType()) || !MimeUtils.primitiveTypeIsJpgOrJpegByUri(media.getUri())) {
                            ToastUtil.toast(mActivity.getString(R.string.support_jpg_and_jpeg));
                            return true;
                        } else if (sizeInMB > 50) {
                            ToastUtil.toast("图片大小不得超过50MB");
                            return true;
                        }
                    } else if (MimeUtils.isVideo(media.getMimeType())) {
                        // Videos over 500 MB are refused before their length is checked.
                        if (sizeInMB > 500) {
                            ToastUtil.toast("视频大小不得超过500MB");
                            return true;
                        }
                        long duration = media.getDuration();
                        // The duration is in milliseconds, and the range is 3000 to 600000
                        // inclusive. A 2999 ms clip or a 600001 ms clip is refused, while exactly
                        // 3 s or exactly 10 min passes.
                        if (duration < 3000 || duration > 600000) {
                            ToastUtil.toast("视频时长应该在3秒到10分钟");
                            return true;
                        }
                    }
                    return false;
                })
                .requestCode(code)
                .build(mActivity);
    }

    /**
     * Opens the image selector for one JPG/JPEG picture from a fragment. The result arrives in the
     * fragment's onActivityResult under requestCode.
     */
    public static void openImageSelector(Fragment fragment, int requestCode) {
        // Unlike openPictureSelector, this method has no network check, no size limit and no
        // uri-based JPG/JPEG test; only the supported-type check on the MIME type filters items.
        SelectorBuilder.getCleanedInstance()
                .singleChoice(true)
                .maxSelectable(1)
                .mediaType(MediaType.IMAGE)
                .setFilter(media -> {
                    if (MimeUtils.isNotSupportImageType(media.getMimeType())) {
                        ToastUtil.toast(fragment.getString(R.string.support_jpg_and_jpeg));
                        return true;
                    }
                    return false;
                })
                .requestCode(requestCode)
                .build(fragment);
    }

    /**
     * Lets callers read the selector's result paths without touching SelectorBuilder; the list is
     * what getWorksBeanList expects.
     */
    public static List<String> obtainPathResult(Intent data) {
        return SelectorBuilder.obtainPathResult(data);
    }

    /**
     * Builds one WorksBean per path, in the same order, so the output size always equals the input
     * size. One MediaMetadataRetriever is shared by every video entry and pointed at each video in
     * turn.
     */
    public static List<WorksUploadBean.WorksBean> getWorksBeanList(Activity mActivity, List<String> mCheckUris) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        List<WorksUploadBean.WorksBean> worksList = new ArrayList<>();
        for (int i = 0; i < mCheckUris.size(); i++) {
            boolean isImage;
            String path = mCheckUris.get(i);
            // The branch is chosen only by the JPEG test on the path: any path that test rejects,
            // whatever its format, takes the video branch.
            isImage = MimeUtils.isJPEG(path);
            FileTypeEnum fileType;
            WorksUploadBean.WorksBean worksBean = new WorksUploadBean.WorksBean();
            worksBean.setFilePath(path);
            Size fileSize;
            int rotation;
            if (isImage) {
                /**
                 * 判断是否是图片
                 */
                fileType = FileTypeEnum.IMAGE;
                worksBean.setType(fileType);
                // Images get a GCJ-02 location and the AIGC flag read from the file; the upload
                // payloads later send that flag per photo.
                worksBean.setLatLng(PxFileUtil.getSharInstance().getLocalFileGCJ02LatLng(path));
                boolean aigc = PxFileUtil.getSharInstance().isAigc(path);
                worksBean.setAigc(aigc);
                fileSize = PxFileUtil.getSharInstance().getLocalImageSize(path);
                rotation = PxFileUtil.getSharInstance().getLocalImageRotation(path);
            } else {
                /**
                 * 判断是否是视频
                 */
                fileType = FileTypeEnum.VIDEO;
                worksBean.setType(fileType);
                worksBean.setLatLng(PxFileUtil.getSharInstance().getLocalVideoGCJ02LatLng(path));
                // Videos get a duration, sent later as timeLong; the AIGC flag is never set on
                // video entries here.
                worksBean.setDuration(PxFileUtil.getSharInstance().getLocalVideoDuration(path));
                fileSize = PxFileUtil.getSharInstance().getLocalVideoSize(path);
                rotation = PxFileUtil.getSharInstance().getLocalVideoRotation(path);
                // The shared retriever is re-targeted before the frame grab, so the frame always
                // belongs to the current path.
                mediaMetadataRetriever.setDataSource(path);

                //获取第一帧图像的bitmap对象
                Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // When no frame can be decoded, the entry gets no VideoCover, and the payload
                // builders check for that before reading cover urls. The frame is saved to disk
                // and its size recorded before it is recycled, because only the saved file and the
                // dimensions are kept.
                if (bitmap != null) {
                    WorksUploadBean.WorksBean.VideoCover videoCover = new WorksUploadBean.WorksBean.VideoCover();
                    videoCover.setFilePath(PxDiskUtil.getSharInstance().saveVideoCoverBitmap(bitmap));
                    videoCover.setWidth(bitmap.getWidth());
                    videoCover.setHeight(bitmap.getHeight());
                    worksBean.setVideoCover(videoCover);
                    bitmap.recycle();
                }
            }
            // Both branches assign fileSize and rotation before this point. The width and height
            // stored here are the file's own, not those of the cover frame.
            worksBean.setWidth(fileSize.getWidth());
            worksBean.setHeight(fileSize.getHeight());
            worksBean.setRotation(rotation);
            worksList.add(worksBean);
        }

        return worksList;
    }


    /**
     * Builds the popup for the image, text and video options but does not show it. All three rows
     * share one listener, so the caller tells them apart by view id. The window is not focusable,
     * reacts to touches outside it, and its fully transparent background leaves only the inflated
     * layout visible.
     */
    public static PopupWindow getUploadTypePopupWindow(Activity mActivity, View.OnClickListener onClickListener) {
        PopupWindow imagePlazaPopupWindow = new PopupWindow(mActivity);
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.popup_window_works_upload, null, false);
        TextView tvImage = contentView.findViewById(R.id.tv_add_image);
        TextView tvText = contentView.findViewById(R.id.tv_add_text);
        TextView tvVideo = contentView.findViewById(R.id.tv_add_video);
        tvImage.setOnClickListener(onClickListener);
        tvText.setOnClickListener(onClickListener);
        tvVideo.setOnClickListener(onClickListener);
        imagePlazaPopupWindow.setContentView(contentView);
        imagePlazaPopupWindow.setOutsideTouchable(true);
        imagePlazaPopupWindow.setFocusable(false);
        imagePlazaPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        return imagePlazaPopupWindow;
    }

    /**
     * Centres the popup horizontally with its top 10 dp above the anchor's bottom edge, so it
     * overlaps the anchor slightly. For an anchor at y 300 px that is 120 px tall on a 3x screen,
     * the offset is 300 + 120 - 30 = 390. The anchor must already be measured, or its height
     * counts as 0.
     */
    public static void showAtLocation(PopupWindow mImagePlazaPopupWindow, View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        mImagePlazaPopupWindow.setAnimationStyle(R.style.popup_window_animation);
        mImagePlazaPopupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + anchor.getMeasuredHeight() - MeasUtils.dpToPx(10f));
    }

    /**
     * Builds the create request for a single photo from the first entry; the list must hold at
     * least one item, or get(0) throws. The AIGC value comes from the entry, while the user's AIGC
     * choice comes from the bean.
     */
    public static Observable<JSONObject> singlePhotoUpload(WorksUploadBean worksUploadBean) {
        RestQueryMap restQueryMap = new RestQueryMap();
        // Only index 0 is read; any further entries are ignored on this path.
        WorksUploadBean.WorksBean worksBean = worksUploadBean.getWorksList().get(0);
        SinglePhotoUploadInfo singlePhotoUploadInfo = new SinglePhotoUploadInfo();
        singlePhotoUploadInfo.setId(worksBean.getResourceId());
        singlePhotoUploadInfo.setTitle(worksUploadBean.getTitle());
        singlePhotoUploadInfo.setDescription(worksUploadBean.getDescr());
        singlePhotoUploadInfo.setAigc(worksBean.isAigc());
        singlePhotoUploadInfo.setAigcUserChoice(worksUploadBean.isAigcUserChoice());
        singlePhotoUploadInfo.setOpenState(worksUploadBean.getWorksProperties());
        singlePhotoUploadInfo.setTags(worksUploadBean.getTags());
        singlePhotoUploadInfo.setCategoryId(worksUploadBean.getCategoryId());
        singlePhotoUploadInfo.setWidth(worksBean.getWidth());
        singlePhotoUploadInfo.setHeight(worksBean.getHeight());
        // The entry's look url must be non-null here, or this call throws NullPointerException.
        singlePhotoUploadInfo.setUrl(worksBean.getLookUrl().getBaseUrl());
        singlePhotoUploadInfo.setSalesPicture(worksUploadBean.isSalesPicture());
        singlePhotoUploadInfo.setDoTsa(worksUploadBean.isDoTsa());
        // The shooting point is optional. Without one, extendedField is left unset rather than
        // sent empty, as in the other create paths and in singlePhotoEditorSave.
        if (worksUploadBean.getShootingPoint() != null) {
            ShootingPoint shootingPoint = worksUploadBean.getShootingPoint();
            UploadExtendedField uploadExtendedField = new UploadExtendedField();
            uploadExtendedField.setMapText(shootingPoint.getName());
            uploadExtendedField.setDetailedAddress(shootingPoint.getAddress());
            uploadExtendedField.setLocation(shootingPoint.getLatLng());
            singlePhotoUploadInfo.setExtendedField(uploadExtendedField);
        }

        List<SinglePhotoUploadInfo> dataList = new ArrayList<>();
        dataList.add(singlePhotoUploadInfo);
        // isConfirmation is passed through unchanged. jsonData is a JSON array holding one object,
        // whereas groupPhotoUpload sends a single object.
        restQueryMap.put("isConfirmation", worksUploadBean.getIsConfirmation());
        restQueryMap.put("jsonData", JSON.toJSONString(dataList));
        return RestManager.getInstance().getPhotoSaveV2(restQueryMap);
    }

    /**
     * Creates a group photo: bean-level fields are set first, then one Photo per entry in list
     * order. Entries here carry no resource id, unlike in groupPhotoEditorSave.
     */
    public static Observable<JSONObject> groupPhotoUpload(WorksUploadBean worksUploadBean) {
        RestQueryMap restQueryMap = new RestQueryMap();
        List<WorksUploadBean.WorksBean> worksList = worksUploadBean.getWorksList();
        GroupPhotoUploadInfo groupPhotoUploadInfo = new GroupPhotoUploadInfo();
        groupPhotoUploadInfo.setTitle(worksUploadBean.getTitle());
        groupPhotoUploadInfo.setDescription(worksUploadBean.getDescr());
        // This bean-level AIGC value is only a default: the loop below replaces it with the cover
        // entry's own flag.
        groupPhotoUploadInfo.setAigc(worksUploadBean.isAigc());
        groupPhotoUploadInfo.setAigcUserChoice(worksUploadBean.isAigcUserChoice());
        groupPhotoUploadInfo.setOpenState(worksUploadBean.getWorksProperties());
        groupPhotoUploadInfo.setTags(worksUploadBean.getTags());
        groupPhotoUploadInfo.setCategoryId(worksUploadBean.getCategoryId());
        if (worksUploadBean.getShootingPoint() != null) {
            ShootingPoint shootingPoint = worksUploadBean.getShootingPoint();
            UploadExtendedField uploadExtendedField = new UploadExtendedField();
            uploadExtendedField.setMapText(shootingPoint.getName());
            uploadExtendedField.setDetailedAddress(shootingPoint.getAddress());
            uploadExtendedField.setLocation(shootingPoint.getLatLng());
            groupPhotoUploadInfo.setExtendedField(uploadExtendedField);
        }
        List<GroupPhotoUploadInfo.Photo> photoList = new ArrayList<>();
        for (int i = 0; i < worksList.size(); i++) {
            WorksUploadBean.WorksBean worksBean = worksList.get(i);
            // The cover-marked entry sets the group's size, url and AIGC flag. With several
            // entries marked, the last one wins; with none marked, these fields stay unset apart
            // from the bean-level AIGC.
            if (worksBean.isCover()) {
                groupPhotoUploadInfo.setWidth(worksBean.getWidth());
                groupPhotoUploadInfo.setHeight(worksBean.getHeight());
                groupPhotoUploadInfo.setUrl(worksBean.getLookUrl().getBaseUrl());
                groupPhotoUploadInfo.setAigc(worksBean.isAigc());
            }
            GroupPhotoUploadInfo.Photo photo = new GroupPhotoUploadInfo.Photo();
            photo.setWidth(worksBean.getWidth());
            photo.setHeight(worksBean.getHeight());
            photo.setUrl(worksBean.getLookUrl().getBaseUrl());
            photo.setAigc(worksBean.isAigc());
            photoList.add(photo);
        }
        groupPhotoUploadInfo.setPhotos(photoList);
        // salesPicture is added only when true, so a false value is expressed by leaving the key
        // out.
        if (worksUploadBean.isSalesPicture()) {
            restQueryMap.put("salesPicture", true);
        }
        restQueryMap.put("isConfirmation", worksUploadBean.getIsConfirmation());
        restQueryMap.put("jsonData", JSON.toJSONString(groupPhotoUploadInfo));

        // Both branches call the same endpoint. The only difference is that tribeId is added when
        // there is no contest id and the tribe id is non-empty. For example, contestId "c1" with
        // tribeId "t1" sends no tribeId.
        if (!TextUtils.isEmpty(worksUploadBean.getContestId())) {
            return RestManager.getInstance().getSaveGroupPhoto(restQueryMap);
        } else {
            if (!TextUtils.isEmpty(worksUploadBean.getTribeId())) {
                restQueryMap.put("tribeId", worksUploadBean.getTribeId());
            }
            return RestManager.getInstance().getSaveGroupPhoto(restQueryMap);
        }

    }

    /**
     * Creates a graphic post; isDraft goes into the query next to jsonData. Entries become typed
     * items in list order: IMAGE as "photo", TEXT as "text" and VIDEO as "videoV2". Entries of any
     * other type add nothing.
     */
    public static Observable<ResponseGraphicResult> graphicUpload(boolean isDraft, WorksUploadBean worksUploadBean) {
        List<WorksUploadBean.WorksBean> worksList = worksUploadBean.getWorksList();
        GraphicUploadInfo graphicUploadInfo = new GraphicUploadInfo();
        graphicUploadInfo.setTitle(worksUploadBean.getTitle());
        graphicUploadInfo.setDescription(worksUploadBean.getDescr());
        graphicUploadInfo.setOpenState(worksUploadBean.getWorksProperties());
        // Graphic posts use the graphic category ids, not the getCategoryId that photos and videos
        // use.
        graphicUploadInfo.setCategoryId(worksUploadBean.getGraphicCategoryIds());
        if (worksUploadBean.getShootingPoint() != null) {
            ShootingPoint shootingPoint = worksUploadBean.getShootingPoint();
            UploadExtendedField uploadExtendedField = new UploadExtendedField();
            uploadExtendedField.setMapText(shootingPoint.getName());
            uploadExtendedField.setDetailedAddress(shootingPoint.getAddress());
            uploadExtendedField.setLocation(shootingPoint.getLatLng());
            graphicUploadInfo.setExtendedField(uploadExtendedField);
        }
        boolean hasCoverTag = false;
        List<GraphicUploadInfo.GraphicWorks> photoList = new ArrayList<>();
        for (int i = 0; i < worksList.size(); i++) {
            WorksUploadBean.WorksBean worksBean = worksList.get(i);
            if (worksBean.isCover()) {
                hasCoverTag = true;
                graphicUploadInfo.setWidth(worksBean.getWidth());
                graphicUploadInfo.setHeight(worksBean.getHeight());
                graphicUploadInfo.setUrl(worksBean.getLookUrl().getBaseUrl());
            }

            GraphicUploadInfo.GraphicWorks photo = new GraphicUploadInfo.GraphicWorks();
            // Each entry gets a fresh GraphicWorks, and only the fields that belong to its own
            // type are filled.
            if (worksBean.getType() == FileTypeEnum.IMAGE) {
                photo.setType("photo");
                photo.setId(worksBean.getResourceId());
                photo.setWidth(worksBean.getWidth());
                photo.setHeight(worksBean.getHeight());
                photo.setUrl(worksBean.getLookUrl().getBaseUrl());
                photo.setAigc(worksBean.isAigc());
                photoList.add(photo);
            } else if (worksBean.getType() == FileTypeEnum.TEXT) {
                // A text entry with an empty description is dropped, so a post made only of blank
                // texts sends an empty photos list.
                if (!TextUtils.isEmpty(worksBean.getDescr())) {
                    photo.setType("text");
                    photo.setDescription(worksBean.getDescr());
                    photoList.add(photo);
                }
            } else if (worksBean.getType() == FileTypeEnum.VIDEO) {
                // Videos carry their origin size, rotation, own look url as origin url, and
                // duration.
                photo.setType("videoV2");
                photo.setOriginWidth(worksBean.getWidth());
                photo.setOriginHeight(worksBean.getHeight());
                photo.setRotation(worksBean.getRotation());
                // A video whose first frame gave no cover goes without one, as in videoUpload.
                if (worksBean.getVideoCover() != null) {
                    photo.setCoverUrl(worksBean.getVideoCover().getLookUrl().getBaseUrl());
                }
                photo.setOriginUrl(worksBean.getLookUrl().getBaseUrl());
                photo.setTimeLong(worksBean.getDuration());
                photoList.add(photo);
            }
        }

        // Without a cover-marked entry, the first video that has a VideoCover supplies the cover,
        // using the frame's width and height rather than the video's. If no such video exists, the
        // cover fields stay unset.
        if (!hasCoverTag) {
            for (int i = 0; i < worksList.size(); i++) {
                WorksUploadBean.WorksBean worksBean = worksList.get(i);
                if (worksBean.getType() == FileTypeEnum.VIDEO) {
                    if (worksBean.getVideoCover() != null) {
                        graphicUploadInfo.setWidth(worksBean.getVideoCover().getWidth());
                        graphicUploadInfo.setHeight(worksBean.getVideoCover().getHeight());
                        graphicUploadInfo.setUrl(worksBean.getVideoCover().getLookUrl().getBaseUrl());
                        break;
                    }
                }
            }

        }

        graphicUploadInfo.setPhotos(photoList);

        RestQueryMap restQueryMap = new RestQueryMap("isDraft", isDraft, "jsonData", JSON.toJSONString(graphicUploadInfo));
        return RestManager.getInstance().getGraphicSave(restQueryMap);
    }


    /**
     * Creates a video post from the first entry, which must exist and must have both a look url
     * and a local file path. The post's url is the cover frame's url and is left unset when no
     * frame was saved; the video's own url goes into the single Video item.
     */
    public static Observable<ResponseResult> videoUpload(WorksUploadBean worksUploadBean) {
        WorksUploadBean.WorksBean worksBean = worksUploadBean.getWorksList().get(0);
        VideoUploadInfo videoUploadInfo = new VideoUploadInfo();
        videoUploadInfo.setId(worksBean.getResourceId());
        videoUploadInfo.setTitle(worksUploadBean.getTitle());
        videoUploadInfo.setDescription(worksUploadBean.getDescr());
        videoUploadInfo.setOpenState(worksUploadBean.getWorksProperties());
        videoUploadInfo.setCategoryId(worksUploadBean.getCategoryId());
        videoUploadInfo.setWidth(worksBean.getWidth());
        videoUploadInfo.setHeight(worksBean.getHeight());
        // Resource type 4 is the same code that worksUploadBeanToResourceDetail gives a lone
        // video.
        videoUploadInfo.setResourceType(4);
        videoUploadInfo.setTags(worksUploadBean.getTags());
        if (worksBean.getVideoCover() != null) {
            videoUploadInfo.setUrl(worksBean.getVideoCover().getLookUrl().getBaseUrl());
        }
        if (worksUploadBean.getShootingPoint() != null) {
            ShootingPoint shootingPoint = worksUploadBean.getShootingPoint();
            UploadExtendedField uploadExtendedField = new UploadExtendedField();
            uploadExtendedField.setMapText(shootingPoint.getName());
            uploadExtendedField.setDetailedAddress(shootingPoint.getAddress());
            uploadExtendedField.setLocation(shootingPoint.getLatLng());
            videoUploadInfo.setExtendedField(uploadExtendedField);
        }
        List<VideoUploadInfo.Video> photoList = new ArrayList<>();
        VideoUploadInfo.Video video = new VideoUploadInfo.Video();
        video.setRotation(worksBean.getRotation());
        video.setTimeLong(worksBean.getDuration());
        // videoSize is measured from the local file at call time, so the file must still exist on
        // disk.
        video.setVideoSize(PxFileUtil.getSharInstance().getFileSize(new File(worksBean.getFilePath())));
        video.setVideoUrl(worksBean.getLookUrl().getBaseUrl());

        photoList.add(video);
        videoUploadInfo.setPhotos(photoList);

        // The video create sends only jsonData, without the isConfirmation key that the photo
        // creates carry.
        RestQueryMap restQueryMap = new RestQueryMap("jsonData", JSON.toJSONString(videoUploadInfo));
        return RestManager.getInstance().getVideoSave(restQueryMap);
    }

    /**
     * Updates an existing photo: photoId goes into the query and also becomes the payload's id.
     * Width, height and url come from the first entry, which must exist.
     */
    public static Observable<ResponseJsonResult<String>> singlePhotoEditorSave(String photoId, WorksUploadBean worksUploadBean) {
        SinglePhotoUploadInfo singlePhotoUploadInfo = new SinglePhotoUploadInfo();
        singlePhotoUploadInfo.setId(photoId);
        singlePhotoUploadInfo.setTitle(worksUploadBean.getTitle());
        singlePhotoUploadInfo.setDescription(worksUploadBean.getDescr());
        singlePhotoUploadInfo.setAigc(worksUploadBean.isAigc());
        singlePhotoUploadInfo.setAigcUserChoice(worksUploadBean.isAigcUserChoice());
        singlePhotoUploadInfo.setOpenState(worksUploadBean.getWorksProperties());
        singlePhotoUploadInfo.setCategoryId(worksUploadBean.getCategoryId());
        singlePhotoUploadInfo.setTags(worksUploadBean.getTags());
        if (worksUploadBean.getShootingPoint() != null) {
            ShootingPoint shootingPoint = worksUploadBean.getShootingPoint();
            UploadExtendedField uploadExtendedField = new UploadExtendedField();
            uploadExtendedField.setMapText(shootingPoint.getName());
            uploadExtendedField.setDetailedAddress(shootingPoint.getAddress());
            uploadExtendedField.setLocation(shootingPoint.getLatLng());
            singlePhotoUploadInfo.setExtendedField(uploadExtendedField);
        }
        WorksUploadBean.WorksBean worksBean = worksUploadBean.getWorksList().get(0);
        singlePhotoUploadInfo.setWidth(worksBean.getWidth());
        singlePhotoUploadInfo.setHeight(worksBean.getHeight());
        singlePhotoUploadInfo.setUrl(worksBean.getLookUrl().getBaseUrl());

        RestQueryMap restQueryMap = new RestQueryMap("photoId", photoId, "jsonData", JSON.toJSONString(singlePhotoUploadInfo));
        return RestManager.getInstance().getPhotoUpdate(restQueryMap)
                .map(new Func1<JSONObject, ResponseJsonResult<String>>() {
                    @Override
                    public ResponseJsonResult<String> call(JSONObject jsonObject) {
                        ResponseJsonResult<String> responseResult = new ResponseJsonResult<>();
                        // The raw response is reduced to a status string: code 1 becomes "200" and
                        // any other code becomes "500", and the server's message is copied
                        // unchanged. For example, code 0 with message m gives status "500" and
                        // message m.
                        if (jsonObject.getInteger("code") == 1) {
                            responseResult.setStatus("200");
                        } else {
                            responseResult.setStatus("500");
                        }
                        responseResult.setMessage(jsonObject.getString("message"));
                        return responseResult;
                    }
                });
    }

    /**
     * Updates a group photo whose id comes from the bean rather than from a parameter. Unlike
     * groupPhotoUpload, each Photo carries its resource id; the cover rules are the same as there.
     */
    public static Observable<ResponseJsonResult<String>> groupPhotoEditorSave(WorksUploadBean worksUploadBean) {
        RestQueryMap restQueryMap = new RestQueryMap("groupPhotoId", worksUploadBean.getId());
        List<WorksUploadBean.WorksBean> worksList = worksUploadBean.getWorksList();
        GroupPhotoUploadInfo groupPhotoUploadInfo = new GroupPhotoUploadInfo();
        groupPhotoUploadInfo.setTitle(worksUploadBean.getTitle());
        groupPhotoUploadInfo.setAigc(worksUploadBean.isAigc());
        groupPhotoUploadInfo.setAigcUserChoice(worksUploadBean.isAigcUserChoice());
        groupPhotoUploadInfo.setDescription(worksUploadBean.getDescr());
        groupPhotoUploadInfo.setOpenState(worksUploadBean.getWorksProperties());
        groupPhotoUploadInfo.setCategoryId(worksUploadBean.getCategoryId());
        groupPhotoUploadInfo.setTags(worksUploadBean.getTags());
        if (worksUploadBean.getShootingPoint() != null) {
            ShootingPoint shootingPoint = worksUploadBean.getShootingPoint();
            UploadExtendedField uploadExtendedField = new UploadExtendedField();
            uploadExtendedField.setMapText(shootingPoint.getName());
            uploadExtendedField.setDetailedAddress(shootingPoint.getAddress());
            uploadExtendedField.setLocation(shootingPoint.getLatLng());
            groupPhotoUploadInfo.setExtendedField(uploadExtendedField);
        } else {
            groupPhotoUploadInfo.setExtendedField(new UploadExtendedField());
        }
        List<GroupPhotoUploadInfo.Photo> photoList = new ArrayList<>();
        for (int i = 0; i < worksList.size(); i++) {
            WorksUploadBean.WorksBean worksBean = worksList.get(i);
            if (worksBean.isCover()) {
                groupPhotoUploadInfo.setWidth(worksBean.getWidth());
                groupPhotoUploadInfo.setHeight(worksBean.getHeight());
                groupPhotoUploadInfo.setUrl(worksBean.getLookUrl().getBaseUrl());
                groupPhotoUploadInfo.setAigc(worksBean.isAigc());
            }
            GroupPhotoUploadInfo.Photo photo = new GroupPhotoUploadInfo.Photo();
            photo.setId(worksBean.getResourceId());
            photo.setWidth(worksBean.getWidth());
            photo.setHeight(worksBean.getHeight());
            photo.setUrl(worksBean.getLookUrl().getBaseUrl());
            photo.setAigc(worksBean.isAigc());
            photoList.add(photo);

        }
        groupPhotoUploadInfo.setPhotos(photoList);
        restQueryMap.put("jsonData", JSON.toJSONString(groupPhotoUploadInfo));

        return RestManager.getInstance().getEditorSaveGroupPhoto(restQueryMap);
    }

    /**
     * Saves an edit to a graphic post. graphicId goes into the query only when the bean's id is
     * non-empty, and isDraft is added after jsonData.
     */
    public static Observable<ResponseGraphicResult> grpahicEditorSave(boolean isDraft, WorksUploadBean worksUploadBean) {
        RestQueryMap restQueryMap = new RestQueryMap();
        if (!TextUtils.isEmpty(worksUploadBean.getId())) {
            restQueryMap.put("graphicId", worksUploadBean.getId());
        }
        List<WorksUploadBean.WorksBean> worksList = worksUploadBean.getWorksList();
        GraphicUploadInfo graphicUploadInfo = new GraphicUploadInfo();
        graphicUploadInfo.setTitle(worksUploadBean.getTitle());
        graphicUploadInfo.setDescription(worksUploadBean.getDescr());
        graphicUploadInfo.setOpenState(worksUploadBean.getWorksProperties());
        graphicUploadInfo.setCategoryId(worksUploadBean.getGraphicCategoryIds());
        if (worksUploadBean.getShootingPoint() != null) {
            ShootingPoint shootingPoint = worksUploadBean.getShootingPoint();
            UploadExtendedField uploadExtendedField = new UploadExtendedField();
            uploadExtendedField.setMapText(shootingPoint.getName());
            uploadExtendedField.setDetailedAddress(shootingPoint.getAddress());
            uploadExtendedField.setLocation(shootingPoint.getLatLng());
            graphicUploadInfo.setExtendedField(uploadExtendedField);
        } else {
            graphicUploadInfo.setExtendedField(new UploadExtendedField());
        }
        boolean hasCoverTag = false;
        List<GraphicUploadInfo.GraphicWorks> photoList = new ArrayList<>();
        for (int i = 0; i < worksList.size(); i++) {
            WorksUploadBean.WorksBean worksBean = worksList.get(i);
            if (worksBean.isCover()) {
                hasCoverTag = true;
                graphicUploadInfo.setWidth(worksBean.getWidth());
                graphicUploadInfo.setHeight(worksBean.getHeight());
                graphicUploadInfo.setUrl(worksBean.getLookUrl().getBaseUrl());
            }

            GraphicUploadInfo.GraphicWorks photo = new GraphicUploadInfo.GraphicWorks();
            if (worksBean.getType() == FileTypeEnum.IMAGE) {
                photo.setType("photo");
                photo.setId(worksBean.getResourceId());
                photo.setWidth(worksBean.getWidth());
                photo.setHeight(worksBean.getHeight());
                photo.setUrl(worksBean.getLookUrl().getBaseUrl());
                photo.setAigc(worksBean.isAigc());
                photoList.add(photo);
            } else if (worksBean.getType() == FileTypeEnum.TEXT) {
                if (!TextUtils.isEmpty(worksBean.getDescr())) {
                    photo.setType("text");
                    photo.setDescription(worksBean.getDescr());
                    photoList.add(photo);
                }
            } else if (worksBean.getType() == FileTypeEnum.VIDEO) {
                // A video entry with a local path is sent as graphicUpload sends it. One without a
                // path is rebuilt from its stored graphicVideoInfo: type "video" keeps only url
                // and size, and any other type is sent as "videoV2" with the stored cover and
                // origin urls plus the entry's size, rotation and duration.
                if(!TextUtils.isEmpty(worksBean.getFilePath())){
                    photo.setType("videoV2");
                    photo.setOriginWidth(worksBean.getWidth());
                    photo.setOriginHeight(worksBean.getHeight());
                    photo.setRotation(worksBean.getRotation());
                    if (worksBean.getVideoCover() != null) {
                        photo.setCoverUrl(worksBean.getVideoCover().getLookUrl().getBaseUrl());
                    }
                    photo.setOriginUrl(worksBean.getLookUrl().getBaseUrl());
                    photo.setTimeLong(worksBean.getDuration());
                }else{
                    SinglePhoto singlePhoto = worksBean.getGraphicVideoInfo();
                    if(singlePhoto !=null){
                        if("video".equals(singlePhoto.getType())){
                            photo.setType("video");
                            photo.setUrl(singlePhoto.getUrl().getBaseUrl());
                            photo.setWidth(singlePhoto.getWidth());
                            photo.setHeight(singlePhoto.getHeight());
                        }else{
                            photo.setType("videoV2");
                            photo.setUrl(singlePhoto.getUrl().getBaseUrl());
                            photo.setWidth(singlePhoto.getWidth());
                            photo.setHeight(singlePhoto.getHeight());
                            photo.setOriginWidth(worksBean.getWidth());
                            photo.setOriginHeight(worksBean.getHeight());
                            photo.setRotation(worksBean.getRotation());
                            photo.setCoverUrl(singlePhoto.getCoverUrl());
                            photo.setOriginUrl(singlePhoto.getOriginUrl());
                            photo.setTimeLong(worksBean.getDuration());
                        }
                    }
                }
                // Every VIDEO entry appends one item here, whichever branch filled it.
                photoList.add(photo);
            }
        }

        // The cover fallback differs from graphicUpload: it takes the video entry's own width and
        // height and the VideoCover's url field instead of its look url.
        if (!hasCoverTag) {
            for (int i = 0; i < worksList.size(); i++) {
                WorksUploadBean.WorksBean worksBean = worksList.get(i);
                WorksUploadBean.WorksBean.VideoCover videoCover = worksBean.getVideoCover();
                if (worksBean.getType() == FileTypeEnum.VIDEO) {
                    if (videoCover != null) {
                        graphicUploadInfo.setWidth(worksBean.getWidth());
                        graphicUploadInfo.setHeight(worksBean.getHeight());
                        graphicUploadInfo.setUrl(videoCover.getUrl());
                        break;
                    }
                }
            }

        }

        graphicUploadInfo.setPhotos(photoList);

        restQueryMap.put("jsonData", JSON.toJSONString(graphicUploadInfo));
        restQueryMap.put("isDraft", isDraft);
        return RestManager.getInstance().getGraphicEditSave(restQueryMap);
    }

    /**
     * Updates a video post, with photoId in the query and as the payload id. The url sent is the
     * first entry's look url, not the cover url that videoUpload sends, and no Video items are
     * included. The response is mapped to "200" or "500" as in singlePhotoEditorSave.
     */
    public static Observable<ResponseJsonResult<String>> videoEditorSave(String photoId, WorksUploadBean worksUploadBean) {
        VideoUploadInfo videoUploadInfo = new VideoUploadInfo();
        videoUploadInfo.setId(photoId);
        videoUploadInfo.setTitle(worksUploadBean.getTitle());
        videoUploadInfo.setDescription(worksUploadBean.getDescr());
        videoUploadInfo.setOpenState(worksUploadBean.getWorksProperties());
        videoUploadInfo.setCategoryId(worksUploadBean.getCategoryId());
        videoUploadInfo.setTags(worksUploadBean.getTags());
        if (worksUploadBean.getShootingPoint() != null) {
            ShootingPoint shootingPoint = worksUploadBean.getShootingPoint();
            UploadExtendedField uploadExtendedField = new UploadExtendedField();
            uploadExtendedField.setMapText(shootingPoint.getName());
            uploadExtendedField.setDetailedAddress(shootingPoint.getAddress());
            uploadExtendedField.setLocation(shootingPoint.getLatLng());
            videoUploadInfo.setExtendedField(uploadExtendedField);
        } else {
            videoUploadInfo.setExtendedField(new UploadExtendedField());
        }

        WorksUploadBean.WorksBean worksBean = worksUploadBean.getWorksList().get(0);
        videoUploadInfo.setWidth(worksBean.getWidth());
        videoUploadInfo.setHeight(worksBean.getHeight());
        videoUploadInfo.setUrl(worksBean.getLookUrl().getBaseUrl());

        RestQueryMap restQueryMap = new RestQueryMap("photoId", photoId, "jsonData", JSON.toJSONString(videoUploadInfo));
        return RestManager.getInstance().getVideoUpdate(restQueryMap)
                .map(new Func1<JSONObject, ResponseJsonResult<String>>() {
                    @Override
                    public ResponseJsonResult<String> call(JSONObject jsonObject) {
                        ResponseJsonResult<String> responseResult = new ResponseJsonResult<>();
                        if (jsonObject.getInteger("code") == 1) {
                            responseResult.setStatus("200");
                        } else {
                            responseResult.setStatus("500");
                        }
                        responseResult.setMessage(jsonObject.getString("message"));
                        return responseResult;
                    }
                });
    }

    /**
     * Builds a ResourceDetail for display from a bean that may mix local files and already
     * uploaded items. Local paths are preferred for images and for the cover; remote look urls are
     * used when an entry has no local path.
     */
    public static ResourceDetail worksUploadBeanToResourceDetail(WorksUploadBean worksUploadBean) {
        LoginPreferences loginPreferences = App.getInstance().getLoginPreferences();
        ResourceDetail resourceDetail = new ResourceDetail();
        resourceDetail.setId(worksUploadBean.getId());
        resourceDetail.setTitle(worksUploadBean.getTitle());
        resourceDetail.setDescription(worksUploadBean.getDescr());
        resourceDetail.setTags(worksUploadBean.getTags());
        // The category comes from the graphic category ids even when the bean holds a photo or a
        // video.
        resourceDetail.setCategoryId(worksUploadBean.getGraphicCategoryIds());
        if (worksUploadBean.getShootingPoint() != null) {
            ShootingPoint shootingPoint = worksUploadBean.getShootingPoint();
            ExtendedField uploadExtendedField = new ExtendedField();
            uploadExtendedField.setMapText(shootingPoint.getName());
            uploadExtendedField.setDetailedAddress(shootingPoint.getAddress());
            ExtendedField.LocationBean location;
            // A shooting point without coordinates still produces an ExtendedField with a name and
            // address but no location.
            if (shootingPoint.getLatLng() != null) {
                location = new ExtendedField.LocationBean();
                location.setLat(shootingPoint.getLatLng().getLat());
                location.setLng(shootingPoint.getLatLng().getLng());
                uploadExtendedField.setLocation(location);
            }
            resourceDetail.setExtendedField(uploadExtendedField);
        }
        UploaderInfo uploaderInfo = new UploaderInfo();
        // The uploader is always the signed-in user: the id comes from User, and the nickname and
        // follower count come from the login preferences.
        uploaderInfo.setId(User.getCurrentUserId());
        Avatar avatar = new Avatar();
        // The stored avatar is used with the "!a1" marker removed. When there is no stored avatar,
        // a fixed default image is set as A1, and baseUrl stays unset.
        if (!TextUtils.isEmpty(loginPreferences.getAvatar())) {
            avatar.setBaseUrl(loginPreferences.getAvatar().replace("!a1", ""));
        } else {
            avatar.setA1("https://img.example/default_tx.png");
        }
        uploaderInfo.setAvatar(avatar);
        uploaderInfo.setNickName(loginPreferences.getNickName());
        uploaderInfo.setUserFollowedCount(loginPreferences.getFollowerCount());
        resourceDetail.setUploaderInfo(uploaderInfo);

        List<WorksUploadBean.WorksBean> worksList = worksUploadBean.getWorksList();

        List<SinglePhoto> singlePhotos = new ArrayList<>();
        boolean hasTextTag = false;
        boolean hasCoverTag = false;
        boolean hasVideoTag = false;

        // photoCount is the raw entry count, while the type rule below counts the built items. A
        // TEXT entry is counted in both, blank or not, unlike graphicUpload, which drops blank
        // text.
        resourceDetail.setPhotoCount(worksList.size());
        for (int i = 0; i < worksList.size(); i++) {
            WorksUploadBean.WorksBean worksBean = worksList.get(i);
            String localFilePath = worksBean.getFilePath();
            // A cover-marked entry sets the cover from its local path if it has one, otherwise
            // from its look url, together with its size. With several entries marked, the last one
            // wins.
            if (worksBean.isCover()) {
                hasCoverTag = true;
                if (!TextUtils.isEmpty(localFilePath)) {
                    resourceDetail.setLocalFileCoverUrl(localFilePath);
                } else {
                    resourceDetail.setUrl(worksBean.getLookUrl());
                }
                resourceDetail.setWidth(worksBean.getWidth());
                resourceDetail.setHeight(worksBean.getHeight());
            }
            SinglePhoto singlePhoto = new SinglePhoto();
            if (FileTypeEnum.IMAGE == worksBean.getType()) {
                singlePhoto.setWidth(worksBean.getWidth());
                singlePhoto.setHeight(worksBean.getHeight());
                if (!TextUtils.isEmpty(localFilePath)) {
                    singlePhoto.setLocalFilePath(localFilePath);
                } else {
                    singlePhoto.setUrl(worksBean.getLookUrl());
                }
                singlePhoto.setType("photo");
                singlePhotos.add(singlePhoto);
            } else if (FileTypeEnum.TEXT == worksBean.getType()) {
                singlePhoto.setDescription(worksBean.getDescr());
                singlePhoto.setType("text");
                singlePhotos.add(singlePhoto);
                hasTextTag = true;
            } else if (FileTypeEnum.VIDEO == worksBean.getType()) {
                // A local video keeps its look url and local path together, with the saved frame's
                // file as cover url when a frame exists. A remote video is replaced by its stored
                // graphicVideoInfo; without one, the blank SinglePhoto created above is added and
                // still counts as a video.
                if(!TextUtils.isEmpty(worksBean.getFilePath())){
                    singlePhoto.setType("videoV2");
                    singlePhoto.setWidth(worksBean.getWidth());
                    singlePhoto.setHeight(worksBean.getHeight());
                    if (worksBean.getVideoCover() != null) {
                        singlePhoto.setCoverUrl(worksBean.getVideoCover().getFilePath());
                    }
                    singlePhoto.setUrl(worksBean.getLookUrl());
                    singlePhoto.setLocalFilePath(localFilePath);
                    singlePhoto.setTimeLong(worksBean.getDuration());
                }else{
                    if(worksBean.getGraphicVideoInfo()!=null){
                        singlePhoto = worksBean.getGraphicVideoInfo();
                    }
                }
                if(singlePhoto != null){
                    singlePhotos.add(singlePhoto);
                    hasVideoTag = true;
                }
            }


        }

        // Worked examples: two photos and a video make three items with a video, which gives 3.
        // Two photos alone give 2, and a lone video gives 4. An empty list falls to the
        // single-item branch and gives 0.
        int resourceType = 0;
        if (hasTextTag) {
            //有文字就是笔记
            resourceType = 3;
        } else {
            if (singlePhotos.size() > 1) {
                if (hasVideoTag) {
                    //多于一个，有视频就是合辑
                    resourceType = 3;
                } else {
                    //组图
                    resourceType = 2;
                }
            } else {
                if (hasVideoTag) {
                    //一个有视频就是视频
                    resourceType = 4;
                } else {
                    //一个没有视频就是单图
                    resourceType = 0;
                }
            }
        }
        resourceDetail.setResourceType(resourceType);
        // Without a cover-marked item, the first video becomes the cover and the loop stops there.
        // A local video uses its saved cover file, or its own file if its first frame gave no cover.
        // Otherwise the cover url is used, or the bean's graphic cover url when there is no cover.
        if (!hasCoverTag) {
            for (int i = 0; i < worksList.size(); i++) {
                WorksUploadBean.WorksBean worksBean = worksList.get(i);
                if (FileTypeEnum.VIDEO == worksBean.getType()) {
                    if (!TextUtils.isEmpty(worksBean.getFilePath())) {
                        resourceDetail.setLocalFileCoverUrl(worksBean.getVideoCover() != null
                                ? worksBean.getVideoCover().getFilePath() : worksBean.getFilePath());
                    } else {
                        WorksUploadBean.WorksBean.VideoCover videoCover = worksBean.getVideoCover();
                        if (videoCover != null) {
                            CoverUrl coverUrl = new CoverUrl();
                            coverUrl.setBaseUrl(videoCover.getUrl());
                            resourceDetail.setUrl(coverUrl);
                        } else {
                            resourceDetail.setUrl(worksUploadBean.getGraphicCoverUrl());
                        }
                    }
                    resourceDetail.setWidth(worksBean.getWidth());
                    resourceDetail.setHeight(worksBean.getHeight());
                    break;
                }
            }
        }
        // The draft flag is copied from the bean. An uploaded date of 0 is replaced with the
        // current time in milliseconds.
        resourceDetail.setIsDraft(worksUploadBean.getGraphicDraft());
        if (worksUploadBean.getUploadedDate() == 0) {
            resourceDetail.setUploadedDate(System.currentTimeMillis());
        } else {
            resourceDetail.setUploadedDate(worksUploadBean.getUploadedDate());
        }
        resourceDetail.setPhotos(singlePhotos);
        LogUtil.r("--resourceDetail----" + JSON.toJSONString(resourceDetail));
        return resourceDetail;
    }

    /**
     * Shows a four-entry type picker. Position 0 maps to PHOTO, 1 to GROUPPHOTO, 2 to VIDEO, and
     * anything else, including 3, to GRAPHIC. The consumer receives the type first, then the
     * selector opens for it, then eventName is logged when non-empty. The label list and the
     * switch must stay in the same order.
     */
    public static void openUploadType(FragmentActivity activity, int code, String eventName, Consumer<WorksUploadType> consumer){
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("单图");
        arrayList.add("组图");
        arrayList.add("视频");
        arrayList.add("专栏");
        // The click listener is attached in the same call, right after show, so it is in place
        // before the user can tap an entry.
        SelectCategoryEntryDialogFragment selectCategoryEntryDialogFragment = SelectCategoryEntryDialogFragment.newInstance(SelectCategoryEntryDialogFragment.makeArgs(arrayList, null));
        selectCategoryEntryDialogFragment.show(activity.getSupportFragmentManager(), null);
        selectCategoryEntryDialogFragment
                .setSelectCategoryEntryDialogFragmentClickListener(position -> {
                    WorksUploadType worksUploadType = WorksUploadType.GRAPHIC;
                    switch (position) {
                        case 0:
                            worksUploadType = WorksUploadType.PHOTO;
                            break;
                        case 1:
                            worksUploadType = WorksUploadType.GROUPPHOTO;
                            break;
                        case 2:
                            worksUploadType = WorksUploadType.VIDEO;
                            break;
                        default:
                            worksUploadType = WorksUploadType.GRAPHIC;
                            break;
                    }
                    if (consumer != null){
                        consumer.accept(worksUploadType);
                    }
                    // selectWorks runs its own permission and network checks, so a click can end
                    // without the selector opening, even though the consumer has already been told
                    // the type.
                    WorksUploadUtil.selectWorks(activity, worksUploadType, code);
                    if (!TextUtils.isEmpty(eventName)) {
                        PxLogUtil.addAliLog(eventName);
                    }
                });
    }
    /**
     * The same flow with video left out: there are three entries, so position 2 maps to GRAPHIC
     * here, not to VIDEO as in openUploadType.
     */
    public static void openUploadTypeForTribe(FragmentActivity activity, int code, String eventName, Consumer<WorksUploadType> consumer){
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("单图");
        arrayList.add("组图");
        arrayList.add("专栏");
        SelectCategoryEntryDialogFragment selectCategoryEntryDialogFragment = SelectCategoryEntryDialogFragment.newInstance(SelectCategoryEntryDialogFragment.makeArgs(arrayList, null));
        selectCategoryEntryDialogFragment.show(activity.getSupportFragmentManager(), null);
        selectCategoryEntryDialogFragment
                .setSelectCategoryEntryDialogFragmentClickListener(position -> {
                    WorksUploadType worksUploadType = WorksUploadType.GRAPHIC;
                    switch (position) {
                        case 0:
                            worksUploadType = WorksUploadType.PHOTO;
                            break;
                        case 1:
                            worksUploadType = WorksUploadType.GROUPPHOTO;
                            break;
                        default:
                            worksUploadType = WorksUploadType.GRAPHIC;
                            break;
                    }
                    if (consumer != null){
                        consumer.accept(worksUploadType);
                    }
                    WorksUploadUtil.selectWorks(activity, worksUploadType, code);
                    if (!TextUtils.isEmpty(eventName)) {
                        PxLogUtil.addAliLog(eventName);
                    }
                });
    }

    /**
     * Returns true as soon as one entry has a local file path or a network url. An empty list, or
     * one whose entries have neither, gives false. For example, a text entry followed by a photo
     * with a path returns true at the second entry.
     */
    public static boolean checkGraphicValid(WorksUploadBean worksUploadBean){
        List<WorksUploadBean.WorksBean> worksList = worksUploadBean.getWorksList();
         for (WorksUploadBean.WorksBean worksBean : worksList) {
            if (!TextUtils.isEmpty(worksBean.getFilePath()) ||
                    !TextUtils.isEmpty(worksBean.getNetworkUrl())) {
                return true;
            }
        }
        return false;
    }
}
