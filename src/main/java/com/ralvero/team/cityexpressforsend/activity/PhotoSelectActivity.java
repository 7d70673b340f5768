/*
 * Lists the images found under the device's DCIM and Pictures folders, newest first, behind a
 * leading camera cell, and lets the user pick up to pic_count of them. The chosen paths are kept
 * in selectedPhotos, which is passed to PhotoRecyclerAdapter and updated by the click listener.
 * The camera path goes through a permission request, then an ACTION_IMAGE_CAPTURE result, then a
 * rebuilt adapter. finishSelect copies the selection and, when isneedcutimg is set, crops the
 * first image to a centred square. It then posts the list as an AddPhotoEvent for whichever page
 * registered, and closes.
 */
package com.ralvero.team.cityexpressforsend.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.ralvero.team.cityexpressforsend.R;
import com.ralvero.team.cityexpressforsend.adapter.PhotoRecyclerAdapter;
import com.ralvero.team.cityexpressforsend.base.BaseActivity;
import com.ralvero.team.cityexpressforsend.callbacks.OnViewActionListener;
import com.ralvero.team.cityexpressforsend.event.AddPhotoEvent;
import com.ralvero.team.cityexpressforsend.utils.ToastUtil;
import com.ralvero.team.cityexpressforsend.widgit.RVLayoutManager;
import com.ralvero.team.cityexpressforsend.widgit.ToolBarBuilder;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description: 选择图片（第一项为拍照），完成后发送AddPhotoEvent
 */
public class PhotoSelectActivity extends BaseActivity {

    private static final int REQUEST_TAKE_PHOTO = 1;

    Toolbar toolbar;
    Button btnDone;
    RecyclerView recyclerview;

    /**
     * Maximum number of selections; defaults to 1 when the caller passes no pic_count.
     */
    private int picCount;
    private boolean isNeedCutImg;
    /**
     * Index 0 is an empty placeholder for the camera cell, and later entries are absolute file
     * paths.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ArrayList<String> selectedPhotos = new ArrayList<>();//"file://"开头
    /**
     * Set just before the camera is launched, so onActivityResult knows which file to check.
     */
    private File photoFile;//拍照保存的文件

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = findViewById(R.id.toolbar);
        btnDone = findViewById(R.id.btn_done);
        recyclerview = findViewById(R.id.recyclerview);
        picCount = getIntent().getIntExtra("pic_count", 1);
        isNeedCutImg = getIntent().getBooleanExtra("isneedcutimg", false);
        new ToolBarBuilder(this, toolbar).setTitle("选择图片").build();
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelect();
            }
        });

        //第一项为拍照
        photoPaths.add("");
        File storage = Environment.getExternalStorageDirectory();
        List<File> files = new ArrayList<>();
        // Both folders are walked recursively, and a missing or unreadable folder contributes
        // nothing.
        findPhotos(new File(storage, Environment.DIRECTORY_DCIM), files);
        findPhotos(new File(storage, Environment.DIRECTORY_PICTURES), files);
        //最新的在前
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Comparing f2 with f1 sorts in descending order of modification time.
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });
        for (File file : files) {
            photoPaths.add(file.getAbsolutePath());
        }
        recyclerview.setLayoutManager(RVLayoutManager.getVGlidLayoutManager(3));
        showPhotos();
    }

    private void findPhotos(File dir, List<File> files) {
        File[] children = dir.listFiles();
        // listFiles returns null for a non-directory or on an I/O error, which ends this branch.
        if (children == null) return;
        for (File child : children) {
            // Lower-casing lets the extension check also match names such as IMG.JPG.
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                findPhotos(child, files);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                files.add(child);
            }
        }
    }

    private void showPhotos() {
        // A new adapter is built on every call, so calling this again after a photo is taken shows
        // the updated list.
        PhotoRecyclerAdapter adapter = new PhotoRecyclerAdapter(photoPaths, selectedPhotos);
        adapter.setOnItemClickListener(new OnViewActionListener() {
            @Override
            public void onItemAction(View view, int position, String action, Boolean flag) {
                // flag reports whether the adapter now marks the item as selected, and action
                // carries the path string that is added to or removed from selectedPhotos.
                if (position == 0) {
                    takePhoto();
                } else if (!flag) {
                    selectedPhotos.remove(action);
                } else if (selectedPhotos.size() >= picCount) {
                    ToastUtil.showToast_center("最多选择" + picCount + "张图片");
                    //再点一次撤销适配器里的选中状态
                    view.performClick();
                } else {
                    selectedPhotos.add(action);
                }
            }
        });
        recyclerview.setAdapter(adapter);
    }

    private void takePhoto() {
        // Without camera permission, the request is made, and takePhoto runs again from
        // onRequestPermissionsResult once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_TAKE_PHOTO);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //设备可能没有相机
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.showToast_center("没有可用的相机");
            return;
        }
        // A fresh file is created each time and passed through the FileProvider authority
        // <package>.fileprovider, which must be declared for getUriForFile to succeed.
        photoFile = newImageFile();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial, or an empty result, only shows a toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            ToastUtil.showToast_center("没有相机权限");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拍好的照片放在拍照按钮后面，名额未满时直接选中
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && photoFile != null && photoFile.exists()) {
            // Inserting at index 1 keeps the camera cell first and puts the new photo ahead of the
            // gallery images.
            photoPaths.add(1, photoFile.getAbsolutePath());
            if (selectedPhotos.size() < picCount) {
                selectedPhotos.add("file://" + photoFile.getAbsolutePath());
            }
            showPhotos();
        }
    }

    /**
     * 图片保存在应用的目录下，清除缓存时一起删除
     */
    private File newImageFile() {
        // mkdirs does nothing when the folder already exists.
        File dir = new File(Environment.getExternalStorageDirectory() + "/CityExpress");
        dir.mkdirs();
        // Names are kept apart by the current time in milliseconds.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private void finishSelect() {
        if (selectedPhotos.isEmpty()) {
            ToastUtil.showToast_center("请选择图片");
            return;
        }
        // A copy is posted, so later changes to selectedPhotos do not affect the receiver.
        List<String> imgUrls = new ArrayList<>(selectedPhotos);
        if (isNeedCutImg) {
            // Only the first selected image is cropped.
            imgUrls.set(0, cutImage(imgUrls.get(0)));
        }
        EventBus.getDefault().post(new AddPhotoEvent(imgUrls));
        finish();
    }

    /**
     * 从中间裁成正方形（用于头像），失败时返回原图
     */
    private String cutImage(String imgUrl) {
        Bitmap bitmap = BitmapFactory.decodeFile(imgUrl.replace("file://", ""));
        if (bitmap == null) return imgUrl;
        // Example: a 4000x3000 image gives size 3000 and offsets (500, 0), keeping the middle
        // 3000x3000 region.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        File file = newImageFile();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Written as a JPEG at quality 90 into a new file; on an IOException the uncropped
            // path is returned instead.
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return imgUrl;
        }
        return "file://" + file.getAbsolutePath();
    }
}
