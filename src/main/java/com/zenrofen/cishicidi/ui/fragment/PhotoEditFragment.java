/*
 * Shows a picture from a file path. Glide loads the path given to newInstance when the view is
 * made, and either setImage overload can later swap the picture in the same image view.
 */
package com.zenrofen.cishicidi.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.ui.BaseFragment;
import com.zenrofen.cishicidi.utils.PictureUtils;

public class PhotoEditFragment extends BaseFragment {

    @BindView(R.id.image_view)
    ImageView imageView;

    public static PhotoEditFragment newInstance(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        PhotoEditFragment fragment = new PhotoEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_edit, container, false);
        ButterKnife.bind(this, view);

        String path = getArguments().getString("path");
        Glide.with(getContext()).load(path).into(imageView);

        return view;

    }

    /**
     * Decodes the file at full size, rotates it by the degree PictureUtils.getBitmapDegree reports
     * for that path, and hands the bitmap to Glide. Both overloads use imageView, so they need the
     * view that onCreateView built.
     */
    public void setImage(String path) {
        int degree = PictureUtils.getBitmapDegree(path);

        Bitmap bitmap = PictureUtils.rotateBitmap(BitmapFactory.decodeFile(path), degree);
        Glide.with(getContext()).load(bitmap).into(imageView);
    }

    public void setImage(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
