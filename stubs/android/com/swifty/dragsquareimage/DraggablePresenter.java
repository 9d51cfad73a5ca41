// Stand-in for SwiftyWang's DraggablePresenter (not served by any registry here): the one call
// the app makes on it.
package com.swifty.dragsquareimage;

public interface DraggablePresenter {
    void setImages(String... imageUrls);
}
