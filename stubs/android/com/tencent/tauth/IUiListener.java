// Stand-in for the QQ open SDK's IUiListener (the SDK and QQ's service can't be had here).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
