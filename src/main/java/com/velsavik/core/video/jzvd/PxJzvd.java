/*
 * Customizes the JzvdStd video player with this app's icons, progress drawables and button sizes.
 * setUp runs the parent setup first and then restyles the battery and time bar, fullscreen button,
 * both progress bars and back button for the given screen mode. updateStartImage maps the player
 * state to the start button and replay text. setThumbImage fills the poster from a local file, a
 * remote address or plain black.
 */
package com.velsavik.core.video.jzvd;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.ixnoto.viewer.main.R;
import com.velsavik.core.app.utils.MeasUtils;
import com.velsavik.core.imageloader.PxImageLoader;

import java.io.File;

public class PxJzvd extends JzvdStd {

    public PxJzvd(Context context) {
        super(context);
    }

    public PxJzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUp(JZDataSource url, int screen) {
            super.setUp(url, screen);
            // INVISIBLE rather than GONE, so the bar keeps its space in the layout.
            batteryTimeLayout.setVisibility(INVISIBLE);
            // Fullscreen hides the fullscreen button, while the normal screen shows it with this
            // app's icon. Any other screen leaves the button as super.setUp left it.
            if (screen == SCREEN_FULLSCREEN) {
                fullscreenButton.setVisibility(GONE);
            } else if(screen == SCREEN_NORMAL) {
                fullscreenButton.setVisibility(VISIBLE);
                fullscreenButton.setImageResource(R.mipmap.icon_video_fullscreen);
            }

            // The drawable is loaded twice so each bar gets its own object, because progress is
            // drawn through the drawable's level and one object cannot hold two levels. The cast
            // throws if the resource is not a layer list.
            LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.progress_px_jzvd);
            bottomProgressBar.setProgressDrawable(layerDrawable);

            LayerDrawable seekBarLayerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.progress_px_jzvd);
            SeekBar videoProgress = findViewById(R.id.bottom_seek_progress);
            videoProgress.setProgressDrawable(seekBarLayerDrawable);
            backButton.setImageResource(R.mipmap.icon_close_white);
            // Both sides are set to 48dp by editing the existing params object in place, which the
            // view reads at its next layout pass.
            ViewGroup.LayoutParams paramsBack = backButton.getLayoutParams();
            paramsBack.height = MeasUtils.dpToPx(48f);
            paramsBack.width = MeasUtils.dpToPx(48f);
    }

    @Override
    public void updateStartImage() {
        // Only playing shows the pause icon, and only auto-complete shows the replay text. Other
        // states get the play icon, but the start button's visibility is left unchanged.
        if (state == STATE_PLAYING) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.mipmap.icon_video_player_btn_pause);
            replayTextView.setVisibility(View.INVISIBLE);
        } else if (state == STATE_ERROR) {
            startButton.setVisibility(View.INVISIBLE);
            replayTextView.setVisibility(View.INVISIBLE);
        } else if (state == STATE_AUTO_COMPLETE) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
            replayTextView.setVisibility(View.VISIBLE);
        } else {
            startButton.setImageResource(R.mipmap.icon_graphic_video_play);
            replayTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An empty or null string shows plain black. Otherwise the string is tried as a local path
     * first: an existing file loads by file Uri, else the same string goes to the loader as a
     * remote address. Both loads pass the pxBlack color resource.
     */
    public void setThumbImage(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            posterImageView.setImageResource(R.color.pxBlack);
            return;
        }
        File thumbFile = new File(imgUrl);
        if (thumbFile.exists()) {
            PxImageLoader.getSharedInstance().load(Uri.fromFile(thumbFile), posterImageView, null, null, R.color.pxBlack);
        } else {
            PxImageLoader.getSharedInstance().load(imgUrl, posterImageView, R.color.pxBlack);
        }
    }
}
