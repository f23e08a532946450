/*
 * No-op versions of four card callbacks, so a subclass overrides only those it handles, as the
 * list fragment's anonymous listener does.
 */
package com.velsavik.viewer.shared.graphic;

import com.velsavik.sdk.models.resource.Resource;

public abstract class GraphicListenerAdapter implements GraphicCardViewListener {
    @Override
    public void onClickCardView(String photoId, String url, int position) {

    }

    @Override
    public void clickUp(int position) {

    }

    @Override
    public void clickDown(int position) {

    }

    @Override
    public void clickDelete(Resource photo, int position) {

    }
}
