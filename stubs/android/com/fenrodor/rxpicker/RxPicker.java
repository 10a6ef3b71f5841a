// Stand-in for RxPicker (com.fenrodor.rxpicker): picks image files of the pictures folder, or takes a photo.
package com.fenrodor.rxpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.fenrodor.rxpicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPicker {
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");

    private boolean single;
    private int minValue = 1;
    private int maxValue = 9;
    private boolean camera;
    /** Set while the camera app is open, so closing the list does not end the stream. */
    private boolean taking;

    public static RxPicker of() {
        return new RxPicker();
    }

    /** One image, chosen with a tap, instead of several. */
    public RxPicker single(boolean single) {
        this.single = single;
        return this;
    }

    /** How many images a multiple choice needs at least and allows at most. */
    public RxPicker limit(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        return this;
    }

    /** Offers taking a photo as well. */
    public RxPicker camera(boolean camera) {
        this.camera = camera;
        return this;
    }

    /** Emits the chosen images once; nothing when the user cancels. */
    public Observable<List<ImageItem>> start(Activity activity) {
        return Observable.create(emitter -> showPicker(activity, emitter));
    }

    private void showPicker(Activity activity, ObservableEmitter<List<ImageItem>> emitter) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        List<File> images = new ArrayList<>();
        // Only files lying directly in the public pictures folder are listed, matched by file
        // extension. A gallery picker library reads the images the device's media store knows, so
        // an image kept in any other folder shows there but never here.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
                if (file.isFile() && IMAGE_TYPES.contains(ext)) images.add(file);
            }
        }
        // Newest first, as a gallery shows them.
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        String[] names = new String[images.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = images.get(i).getName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(single ? "选择图片" : "选择图片（" + minValue + "-" + maxValue + "张）")
                .setNegativeButton("取消", null)
                .setOnDismissListener(dialog -> {
                    if (!emitter.isDisposed() && !taking) emitter.onComplete();
                });
        boolean[] checked = new boolean[names.length];
        if (names.length == 0) {
            builder.setMessage("图片文件夹中没有图片");
        } else if (single) {
            builder.setItems(names, (dialog, which) -> emit(emitter, Collections.singletonList(images.get(which))));
        } else {
            builder.setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> {
                if (isChecked && count(checked) > maxValue) {
                    checked[which] = false;
                    ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                    Toast.makeText(activity, "最多选择" + maxValue + "张图片", Toast.LENGTH_SHORT).show();
                }
            });
            builder.setPositiveButton("确定", null);
        }
        AlertDialog dialog = builder.create();
        if (camera) {
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "拍照", (d, which) -> {
                taking = true;
                CameraFragment fragment = new CameraFragment();
                fragment.emitter = emitter;
                activity.getFragmentManager().beginTransaction().add(fragment, "rxpicker_camera").commit();
            });
        }
        dialog.show();
        if (!single && names.length > 0) {
            // Kept open while fewer images than the minimum are checked.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (count(checked) < minValue) {
                    Toast.makeText(activity, "至少选择" + minValue + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<File> chosen = new ArrayList<>();
                for (int i = 0; i < checked.length; i++) {
                    if (checked[i]) chosen.add(images.get(i));
                }
                emit(emitter, chosen);
                dialog.dismiss();
            });
        }
    }

    private static int count(boolean[] checked) {
        int n = 0;
        for (boolean b : checked) {
            if (b) n++;
        }
        return n;
    }

    private static void emit(ObservableEmitter<List<ImageItem>> emitter, List<File> files) {
        List<ImageItem> items = new ArrayList<>();
        for (File file : files) {
            items.add(new ImageItem(file.getAbsolutePath()));
        }
        emitter.onNext(items);
        emitter.onComplete();
    }

    /** Takes a photo with the camera app and saves it to the pictures folder. */
    public static class CameraFragment extends Fragment {
        private static final int REQUEST_CAMERA = 1;
        ObservableEmitter<List<ImageItem>> emitter;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commit();
            if (emitter == null) return;
            Bitmap photo = resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null
                    ? (Bitmap) data.getExtras().get("data") : null;
            if (photo == null) {
                emitter.onComplete();
                return;
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                emit(emitter, Collections.singletonList(file));
            } catch (IOException e) {
                emitter.onError(e);
            }
        }
    }
}
