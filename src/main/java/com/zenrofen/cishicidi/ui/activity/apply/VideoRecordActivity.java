/*
 * Records video through the Camera and MediaRecorder APIs behind a SurfaceView preview. The status
 * field drives the steps: surfaceCreated opens the camera and previews (INITIALIZED), record
 * starts a recording (RECORDING) or stops one, stopRecord returns to INITIALIZED, and
 * surfaceDestroyed releases the camera (RELEASED). recordingPath names the file being written;
 * path takes it only after a stop succeeds, and confirm needs a non-empty path before it makes a
 * cover image and hands both on.
 */
package com.zenrofen.cishicidi.ui.activity.apply;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrofen.cishicidi.R;
import com.zenrofen.cishicidi.ui.BaseActivity;
import com.zenrofen.cishicidi.utils.VideoSDCardTools;
import com.zenrofen.cishicidi.utils.videocamera.RecorderStatus;

import java.io.File;

/**
 * 拍摄视频：the record button starts and stops a recording, the done button takes the last one.
 * With extra "type" 1 the video file ("path") and its cover ("imagePath") go back to the caller;
 * otherwise ApplyVideoActivity opens with them.
 */
public class VideoRecordActivity extends BaseActivity implements SurfaceHolder.Callback {

    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    @BindView(R.id.iv_record)
    ImageView recordIv;
    @BindView(R.id.iv_done)
    ImageView doneIv;
    @BindView(R.id.chronometer)
    Chronometer chronometer;

    private Camera camera;
    private MediaRecorder mediaRecorder;
    /**
     * Record taps act only in INITIALIZED or RECORDING, so a camera that failed to open leaves
     * record doing nothing.
     */
    private RecorderStatus status = RecorderStatus.INITIAL;
    private int type;
    /**
     * The file of the recording in progress, copied to path by stopRecord.
     */
    private String recordingPath;
    /**
     * The last finished recording, "" until there is one.
     */
    private String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_record);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        surfaceView.getHolder().addCallback(this);
        // The record button gets a plain listener, while done and back are wired through @OnClick.
        recordIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Turns the preview 90 degrees for a portrait screen; setOrientationHint below stores
            // the same rotation in the saved file.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Reached only when every call above succeeded; on failure status keeps its old value.
            status = RecorderStatus.INITIALIZED;
        } catch (Exception e) {
            e.printStackTrace();
            showToast("无法打开摄像头");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A running recording is stopped while the recorder still holds the camera, before the
        // camera is released.
        if (status == RecorderStatus.RECORDING) {
            stopRecord();
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Set even when no camera was opened; a later surfaceCreated can bring status back to
        // INITIALIZED.
        status = RecorderStatus.RELEASED;
    }

    private void record() {
        if (status == RecorderStatus.RECORDING) {
            stopRecord();
            return;
        }
        if (status != RecorderStatus.INITIALIZED) {
            return;
        }
        recordingPath = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), System.currentTimeMillis() + ".mp4").getPath();
        try {
            // The camera must be unlocked before MediaRecorder can take it; releaseRecorder locks
            // it again.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            // MediaRecorder needs this order: sources, then output format, then encoders and
            // output file, then prepare and start; reordering throws IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOrientationHint(90);
            mediaRecorder.setOutputFile(recordingPath);
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("录制失败");
            // Frees a half-set-up recorder and relocks the camera; status stays INITIALIZED so the
            // next tap tries again.
            releaseRecorder();
            return;
        }
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        recordIv.setImageResource(android.R.drawable.ic_media_pause);
        status = RecorderStatus.RECORDING;
    }

    private void stopRecord() {
        try {
            mediaRecorder.stop();
            // path changes only when stop succeeded, so a failed stop keeps the previous recording
            // as the one confirm uses.
            path = recordingPath;
        } catch (RuntimeException e) {
            // A stop right after the start leaves no usable file.
            e.printStackTrace();
        }
        releaseRecorder();
        chronometer.stop();
        recordIv.setImageResource(android.R.drawable.ic_media_play);
        status = RecorderStatus.INITIALIZED;
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
            // Relocks only when a recorder existed, which is after camera.unlock in record.
            camera.lock();
        }
    }

    @OnClick(R.id.iv_done)
    void confirm() {
        // A tap on done while recording first finishes the file so it can be used.
        if (status == RecorderStatus.RECORDING) {
            stopRecord();
        }
        if (path.isEmpty()) {
            return;
        }
        Bitmap cover = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        String imagePath = VideoSDCardTools.saveBitmapToSDCard(cover, System.currentTimeMillis() + ".jpg");
        // type 1 returns both paths to the caller; any other value opens ApplyVideoActivity, and
        // either way this screen closes.
        if (type == 1) {
            Intent intent = new Intent();
            intent.putExtra("imagePath", imagePath);
            intent.putExtra("path", path);
            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent(this, ApplyVideoActivity.class);
            intent.putExtra("imagePath", imagePath);
            intent.putExtra("path", path);
            startActivity(intent);
        }
        finish();
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }
}
