/*
 * Shows an ordered list of ContentData blocks, where each block's type picks the row: 0 is
 * editable text, 1 an image, 2 a video with a cover. With isApply true, text rows are focusable
 * and image and video rows show a delete button; otherwise rows are read-only and the button is
 * hidden. Text edits are written straight back into the caller's list through a TextWatcher stored
 * in the EditText's tag, so the list itself holds the current text. A delete is confirmed in a
 * TipsDialog and then only reported by position to the OnContentListener; the adapter never
 * removes items itself.
 */
package com.zenrofen.cishicidi.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.ui.activity.apply.ApplyArticle2Activity;
import com.zenrofen.cishicidi.ui.view.TipsDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class ArticleContentAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private OnContentListener mListener;
    /**
     * Held by reference, not copied, so edits made here are visible to the caller and the caller's
     * changes show after a notify call.
     */
    private List<ApplyArticle2Activity.ContentData> data;

    /**
     * true allows editing and deletion; false shows the content read-only.
     */
    private boolean isApply;

    public ArticleContentAdapter(Context context, List<ApplyArticle2Activity.ContentData> data, boolean isApply) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        this.isApply = isApply;
    }

    /**
     * i is the value from getItemViewType, that is, a ContentData type. Each layout is inflated
     * against the parent without attaching, as RecyclerView requires.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (i) {
            case 0:
                return new MyViewHolder1(inflater.inflate(R.layout.item_rv_content_text, viewGroup, false));
            case 1:
                return new MyViewHolder2(inflater.inflate(R.layout.item_rv_content_img, viewGroup, false));
            case 2:
                return new MyViewHolder3(inflater.inflate(R.layout.item_rv_content_video, viewGroup, false));
            default:
                break;
        }
        return null;
    }

    /**
     * Every branch resets state that depends on isApply or position, because a holder may last
     * have shown a different item.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (getItemViewType(i)) {
            case 0:
                MyViewHolder1 myViewHolder1 = (MyViewHolder1) viewHolder;
                // A recycled holder still carries the watcher from its previous position. Removing
                // it first stops the setText below from writing this item's text into that old
                // item.
                if (myViewHolder1.editText.getTag() != null && myViewHolder1.editText.getTag() instanceof TextWatcher) {
                    myViewHolder1.editText.removeTextChangedListener((TextWatcher) myViewHolder1.editText.getTag());
                }
                myViewHolder1.editText.setText(data.get(i).getContent());
                if (!isApply) {
                    myViewHolder1.editText.setFocusable(false);
                } else {
                    myViewHolder1.editText.setFocusable(true);
                }
                // The hint appears only when the list is one text block. With two or more blocks,
                // every text row clears it.
                if (i == 0 && data.size() == 1) {
                    myViewHolder1.editText.setHint("说点什么，留下啊你的足迹...");
                } else {
                    myViewHolder1.editText.setHint("");
                }
                // Only an empty text block in the last position gets a 450-pixel minimum height;
                // with three blocks and the third empty text, only position 2 gets 450. getContent
                // must not be null here.
                if(data.get(i).getContent().isEmpty() && i == data.size()-1){
                    myViewHolder1.editText.setMinHeight(450);
                }else {
                    myViewHolder1.editText.setMinHeight(0);
                }
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Checks at edit time the position captured at bind time, and stores the
                        // text only while that position still holds a text block.
                        if (ArticleContentAdapter.this.getItemViewType(i) == 0) {
                            data.get(i).setContent(s.toString());
                        }
                    }
                };
                myViewHolder1.editText.addTextChangedListener(textWatcher);
                // The tag keeps the watcher so the next bind of this holder can find and remove
                // it.
                myViewHolder1.editText.setTag(textWatcher);
                break;
            case 1:
                MyViewHolder2 myViewHolder2 = (MyViewHolder2) viewHolder;
                if (isApply) {
                    myViewHolder2.deleteIv.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder2.deleteIv.setVisibility(View.GONE);
                }
                // For image rows, the content string itself is the source Glide loads.
                Glide.with(context).load(data.get(i).getContent()).into(myViewHolder2.imageView);
                myViewHolder2.deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the position this row had when it was bound.
                        showTipsDialog(i);
                    }
                });
                break;
            case 2:
                MyViewHolder3 myViewHolder3 = (MyViewHolder3) viewHolder;
                if (isApply) {
                    myViewHolder3.deleteIv.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder3.deleteIv.setVisibility(View.GONE);
                }
                // For video rows, content goes to the player as its source and coverImg is loaded
                // into the player's thumbnail.
                myViewHolder3.jzvdStd.setUp(data.get(i).getContent(), 0, "");
                Glide.with(context).load(data.get(i).getCoverImg()).into(myViewHolder3.jzvdStd.thumbImageView);
                myViewHolder3.deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTipsDialog(i);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * A new dialog is built on each tap. Only accept forwards the position to mListener; cancel
     * leaves the list unchanged.
     */
    private void showTipsDialog(int i) {
        TipsDialog dialog = new TipsDialog();
        dialog.create(context, "确定删除？", "是", "否", true).show();
        dialog.setOnTipsListener(new TipsDialog.OnTipsListener() {
            @Override
            public void accept() {
                mListener.deleteImgAndVideo(i);
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type decides the row, so only types 0, 1 and 2 have a layout in
        // onCreateViewHolder.
        if (data.size() > 0) {
            return data.get(position).getType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Row for type 0, holding only the editable text.
     */
    public class MyViewHolder1 extends RecyclerView.ViewHolder {

        EditText editText;

        public MyViewHolder1(View itemView) {
            super(itemView);
            editText = itemView.findViewById(R.id.edit_text);

        }
    }

    /**
     * Row for type 1: the picture and its delete button.
     */
    public class MyViewHolder2 extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView deleteIv;

        public MyViewHolder2(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            deleteIv = itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Row for type 2: the player, whose thumbImageView receives the cover, and a delete button.
     */
    public class MyViewHolder3 extends RecyclerView.ViewHolder {

        JCVideoPlayerStandard jzvdStd;
        ImageView deleteIv;

        public MyViewHolder3(View itemView) {
            super(itemView);
            jzvdStd = itemView.findViewById(R.id.jzvdStd);
            deleteIv = itemView.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Receives the list position of an image or video whose deletion the user confirmed.
     */
    public interface OnContentListener {
        void deleteImgAndVideo(int i);
    }

    /**
     * Must be set before any delete is confirmed, since accept calls mListener directly.
     */
    public void setOnContentListener(OnContentListener l) {
        this.mListener = l;
    }
}
