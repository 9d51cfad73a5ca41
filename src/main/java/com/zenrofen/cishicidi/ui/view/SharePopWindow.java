/*
 * Shows a full-width sharing popup whose grid is filled from a list of ShareBean items, each cell
 * drawn with a Glide-loaded image and a title. Grid positions 0 and 1 send a web page to WeChat
 * through the app-wide API object, either to a chat or to the timeline. Position 2 opens QQ
 * sharing through a Tencent instance built in the constructor, and any later position is handed to
 * the OnShareListener. After any tap the popup dismisses itself. The URL and title given to the
 * constructor are reused by both share paths.
 */
package com.zenrofen.cishicidi.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zenrofen.cishicidi.MyApp;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.network.bean.ShareBean;
import com.zenrofen.cishicidi.utils.Constant;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 项目名称：CiShiCiDi
 * 类描述：分享弹窗
 */
public class SharePopWindow extends PopupWindow {

    private Context context;
    private View view;
    private OnShareListener mListener;
    private final Tencent mTencent;
    private String shareUrl,shareTitle;

    /**
     * url and title are stored for the later share calls. The grid shows data in list order, but
     * what a cell does depends only on its position, not on the ShareBean it shows.
     */
    public SharePopWindow(Context context, List<ShareBean> data,String url,String title) {
        super(context);
        this.context = context;
        shareUrl = url;shareTitle=title;
        view = LayoutInflater.from(context).inflate(R.layout.popwindow_share, null);
        GridView gridView = view.findViewById(R.id.grid_view);
        // Created once per popup with the app's Tencent ID and reused for every QQ share started
        // from this popup.
        mTencent = Tencent.createInstance(Constant.TENCENT_APP_ID, context);

        // Outside-touchable and focusable together let a touch outside the content close the
        // popup. The 0xb0000000 background is black with partial alpha, so it dims the area under
        // the content.
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.pop_anim);

        gridView.setAdapter(new ShareGridAdapter(context, data));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions 0 to 2 are fixed share targets. For example, tapping the fourth cell
                // (i = 3) calls onShareClick(3), which needs setOnShareListener to have been
                // called first.
                switch (i) {
                    case 0:
                        WX_share(1);
                        break;
                    case 1:
                        WX_share(2);
                        break;
                    case 2:
                        shareToQQ();
                        break;
                    default:
                        mListener.onShareClick(i);
                        break;
                }
                // Runs after every branch, so the popup closes whether the share was handled here
                // or by the listener.
                dismiss();
            }
        });
    }

    private class ShareGridAdapter extends BaseAdapter {

        private Context context;
        private List<ShareBean> data;

        public ShareGridAdapter(Context context, List<ShareBean> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled cells keep their MyView holder as the view tag, so findViewById runs only when
         * a new cell is inflated. Image and title are rebound on every call because a recycled
         * cell still shows its previous item.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyView myView;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_share, null);
                myView = new MyView();
                myView.imageView = convertView.findViewById(R.id.image);
                myView.nameTv = convertView.findViewById(R.id.text);
                convertView.setTag(myView);
            } else {
                myView = (MyView) convertView.getTag();
            }

            Glide.with(context).load(data.get(position).getImg()).into(myView.imageView);
            myView.nameTv.setText(data.get(position).getTitle());
            return convertView;
        }

        class MyView {
            //图标
            ImageView imageView;
            //名称
            TextView nameTv;
        }
    }

    /**
     * QQ分享
     */
    private void shareToQQ() {
        // Builds a default image-and-text QQ share with a fixed title, the stored title as
        // summary, the stored URL as target and the package name as app name.
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);// 设置分享类型为默认图文分享
        params.putString(QQShare.SHARE_TO_QQ_TITLE, "此地此时");// 标题
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareTitle);// 摘要
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);// 内容地址
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "");// 网络图片地址

        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, context.getPackageName());// 应用名称

        // The context given to the constructor must be an Activity for this cast to succeed. The
        // outcome is reported to a new ShareQQListener.
        mTencent.shareToQQ((Activity) context, params, new ShareQQListener(context));
    }

    /**
     * Reports each QQ share outcome as a long toast: the response text on completion, the error
     * message on failure, or a cancel notice.
     */
    private static class ShareQQListener implements IUiListener {
        private Context context;

        public ShareQQListener(Context context) {
            this.context = context;
        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(context, "分享完成:" + response.toString(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(context, "分享失败:" + e.errorMessage, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(context, "分享取消", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Receives the grid position of any tapped cell after the first three.
     */
    public interface OnShareListener {
        void onShareClick(int position);
    }

    public void setOnShareListener(OnShareListener listener) {
        this.mListener = listener;
    }

    /**
     * 微信分享
     *
     * @param shareType 微信类型 1 好友  2 朋友圈
     */
    private void WX_share(int shareType) {

        // Packs the stored URL into a WeChat web-page message with a fixed title, the stored title
        // as description and the launcher icon as thumbnail.
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareUrl;//网址链接
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = "此地此时";//标题
        msg.description = shareTitle;//描述
        //设置一个展示内容的图片
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        ByteArrayOutputStream baos = new ByteArrayOutputStream(bmp.getByteCount());

        int quality = 100;
        while (baos.toByteArray().length > 32 && quality != 10) { //压缩后数据大于32字节时继续压缩，质量最低到20
            baos.reset();//重置baos即清空baos
            //按quality%压缩，把压缩后的数据存放到baos中
            bmp.compress(Bitmap.CompressFormat.PNG, quality, baos);
            //每次都减少10
            quality -= 10;
        }
        msg.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every request from this popup carries the same transaction tag.
        req.transaction = "1";//一个标识
        req.message = msg;
        //WXSceneTimeline  分享到朋友圈
        //WXSceneSession  分享到好友
        if (shareType == 1) {
            // shareType 1 selects a chat session; any other value, including 2, falls through to
            // the timeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // Sent through the WeChat API object held by MyApp, which must be set up before a share is
        // tapped.
        MyApp.iwxapi.sendReq(req);

    }
}
