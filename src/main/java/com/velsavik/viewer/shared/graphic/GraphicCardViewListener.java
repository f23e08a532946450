/*
 * Callbacks a card view raises when it is tapped, deleted, or moved up or down within a list.
 */
package com.velsavik.viewer.shared.graphic;

import com.velsavik.sdk.models.resource.Resource;

public interface GraphicCardViewListener {
    void onClickCardView(String id, String type, int position);


    void clickDelete(Resource mResource, int position);
    void clickUp(int position);
    void clickDown(int position);
}
