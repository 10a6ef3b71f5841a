/*
 * Lets the user write a post with text, emoji and picked images, then upload it. The image grid's
 * adapter holds a list of paths whose last entry is an empty string, which is drawn as the
 * add-photo tile. setImages keeps that entry at the end, and removeImage and isEmptyImage skip it.
 * On commit the text must be non-empty; getImageCompress then compresses each picked image with
 * Luban on an IO thread and wraps each result as a multipart part on the main thread. Once the
 * expected number of parts has arrived, sendMessage posts the text fields with them; with no
 * images it posts the text alone. Most touches outside the face button reset the face icons and
 * hide the emoji menu, keeping the two icons and the menu in step.
 */
package bag.small.activities.dynamic;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.net.Client;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.rx.RxUtil;
import bag.small.utils.ListUtil;
import bag.small.utils.UserUtil;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenrodor.rxpicker.RxPicker;
import com.fenrodor.rxpicker.bean.ImageItem;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;
import com.hyphenate.easeui.model.EaseDefaultEmojiconDatas;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenuBase;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import small.bag.lib_common.imagebrowser.MNImageBrowser;
import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;
import small.bag.lib_core.compress_luban.Luban;

/**
 * 发布动态
 */

public class PublishDynamicActivity extends BaseActivity {

    @BindView(R.id.edContent)
    EditText edContent;
    @BindView(R.id.ivFaceNormal)
    ImageView ivFaceNormal;
    @BindView(R.id.ivFaceChecked)
    ImageView ivFaceChecked;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mFaceMenu)
    EaseEmojiconMenu mFaceMenu;

    /**
     * Its data is the path list described above; the empty-string entry is the add tile.
     */
    private CommonAdapter<String> imageAdapter;

    @Override
    protected void initData() {

        List<EaseEmojiconGroupEntity> data = new ArrayList<>();
        // One emoji group is built from the library's default emoji set and used as the only menu
        // page.
        data.add(new EaseEmojiconGroupEntity(R.drawable.ee_1, Arrays.asList(EaseDefaultEmojiconDatas.getData())));
        mFaceMenu.init(data);

        mRecyclerView.setAdapter(imageAdapter = new CommonAdapter<String>() {
            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.item_publish_dynamic_image;
            }

            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int itemViewType) {
                String item = getData().get(position);
                View btnDelete = holder.getView(R.id.btnDelete);
                ImageView ivImage = holder.getView(R.id.ivImage);
                // An empty path means this cell is the add-photo tile, which has no delete button.
                if (TextUtils.isEmpty(item)) {
                    btnDelete.setVisibility(View.GONE);
                    Glide.with(ivImage)
                            .load(R.mipmap.add_photo)
                            .apply(new RequestOptions().fitCenter())
                            .into(ivImage);
                    ivImage.setOnClickListener(v -> {
                        ivFaceNormal.setVisibility(View.VISIBLE);
                        ivFaceChecked.setVisibility(View.GONE);
                        mFaceMenu.setVisibility(View.GONE);

                        // The pick limit subtracts the list size, which includes the tile, from
                        // ten. Example: 3 images plus the tile give size 4, so up to 6 more may be
                        // picked, reaching 9 images in total.
                        RxPicker.of().single(false).limit(1, (10 - getData().size())).camera(true).start(PublishDynamicActivity.this).subscribe(
                                imageItems -> setImages(imageItems)
                        );
                    });
                } else {
                    btnDelete.setVisibility(View.VISIBLE);
                    btnDelete.setOnClickListener(v -> {
                        // This uses the position captured at bind time; notifyDataSetChanged
                        // rebinds every cell, so the captured positions are refreshed after each
                        // removal.
                        getData().remove(position);
                        notifyDataSetChanged();
                    });

                    Glide.with(ivImage)
                            .load(item)
                            .apply(new RequestOptions().centerCrop())
                            .into(ivImage);
                    ivImage.setOnClickListener(v -> {
                        ivFaceNormal.setVisibility(View.VISIBLE);
                        ivFaceChecked.setVisibility(View.GONE);
                        mFaceMenu.setVisibility(View.GONE);

                        // The tile is always last, so removing it leaves each real image at the
                        // same index, and position still points at the tapped image in the browser
                        // list.
                        ArrayList<String> paths = removeImage(getData());
                        MNImageBrowser.showImageBrowser(v.getContext(), v, position, paths);
                    });
                }
            }
        });
        List<String> initialImages = new ArrayList<>();
        initialImages.add("");
        imageAdapter.setData(initialImages);

        mFaceMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                // Big expressions are ignored; only emoji with a text form are appended, rendered
                // as inline images.
                if (emojicon.getType() != EaseEmojicon.Type.BIG_EXPRESSION) {
                    if (emojicon.getEmojiText() != null) {
                        edContent.append(EaseSmileUtils.getSmiledText(PublishDynamicActivity.this, emojicon.getEmojiText()));
                    }
                }
            }

            @Override
            public void onDeleteImageClicked() {
                if (!TextUtils.isEmpty(edContent.getText())) {
                    // A soft-keyboard DEL key event is dispatched so the EditText deletes exactly
                    // as a backspace press would. It is sent only when there is text.
                    KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    edContent.dispatchKeyEvent(event);
                }
            }
        });
    }

    private ArrayList<String> removeImage(List<String> paths) {
        // The capacity of 9 is only a starting size; the list grows if more paths are present.
        ArrayList<String> list = new ArrayList<>(9);
        for (String path : paths) {
            if (!TextUtils.isEmpty(path)) {
                list.add(path);
            }
        }
        return list;
    }

    private void setImages(List<ImageItem> imageItems) {
        List<String> data = imageAdapter.getData();
        // List.remove(Object) drops the first empty entry, which is the tile. The new paths are
        // appended and the tile is re-added at the end, keeping it last.
        data.remove("");
        for (ImageItem imageItem : imageItems) {
            data.add(imageItem.getPath());
        }
        data.add("");
        imageAdapter.setData(data);
    }

    @OnClick({R.id.edContent, R.id.rlFace, R.id.rlContent, R.id.btnCancel, R.id.btnCommit})
    public void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.edContent:
            case R.id.rlContent: {
                ivFaceNormal.setVisibility(View.VISIBLE);
                ivFaceChecked.setVisibility(View.GONE);
                mFaceMenu.setVisibility(View.GONE);
                break;
            }
            case R.id.btnCancel: {
                ivFaceNormal.setVisibility(View.VISIBLE);
                ivFaceChecked.setVisibility(View.GONE);
                mFaceMenu.setVisibility(View.GONE);
                AppManager.finishActivity();
                break;
            }
            case R.id.btnCommit: {
                ivFaceNormal.setVisibility(View.VISIBLE);
                ivFaceChecked.setVisibility(View.GONE);
                mFaceMenu.setVisibility(View.GONE);
                String content = toTextStr(edContent);
                // An empty text blocks commit even when images are attached.
                if (TextUtils.isEmpty(content)) {
                    showMessage("请输入日记内容");
                    return;
                }
                getImageCompress();
                break;
            }
            case R.id.rlFace: {
                if (ivFaceNormal.getVisibility() == View.VISIBLE) {
                    ivFaceChecked.setVisibility(View.VISIBLE);
                    ivFaceNormal.setVisibility(View.GONE);
                    mFaceMenu.setVisibility(View.VISIBLE);
                } else {
                    ivFaceNormal.setVisibility(View.VISIBLE);
                    ivFaceChecked.setVisibility(View.GONE);
                    mFaceMenu.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    private void sendMessage(List<MultipartBody.Part> images) {

        String content = toTextStr(edContent);

        HashMap<String, RequestBody> dataMap = new HashMap<>();
        // Every form field is sent as a text RequestBody, and page is always "1".
        dataMap.put("role_id", RxUtil.toRequestBodyTxt(UserUtil.getRoleId()));
        dataMap.put("school_id", RxUtil.toRequestBodyTxt(UserUtil.getSchoolId()));
        dataMap.put("login_id", RxUtil.toRequestBodyTxt(UserUtil.getLoginId()));
        dataMap.put("page", RxUtil.toRequestBodyTxt("1"));
        dataMap.put("content", RxUtil.toRequestBodyTxt(content));

        // A non-empty part list uses the multipart overload of updateImage; a null or empty list
        // uses the text-only overload.
        if (ListUtil.unEmpty(images)) {
            Client.getDynamicService()
                    .updateImage(dataMap, images)
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new ResponseHelper() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            ProgressDialogUtil.dismiss();
                            // The screen closes only on success; on error it stays open with the
                            // server message, so the user can retry.
                            AppManager.finishActivity();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            showMessage(msg);
                            ProgressDialogUtil.dismiss();
                        }
                    });
        } else {
            Client.getDynamicService()
                    .updateImage(dataMap)
                    .compose(Transformer.switchSchedulers())
                    .subscribe(new ResponseHelper() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            ProgressDialogUtil.dismiss();
                            AppManager.finishActivity();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            showMessage(msg);
                            ProgressDialogUtil.dismiss();
                        }
                    });
        }
    }

    private void getImageCompress() {
        // The dialog is shown before branching; it is dismissed by sendMessage's callbacks or by
        // the compression error handler.
        ProgressDialogUtil.show(this, "正在上传，请等待...");
        if (isEmptyImage()) {
            sendMessage(null);
        } else {

            List<MultipartBody.Part> images = new ArrayList<>(9);
            // A one-element array is used because the subscriber lambda cannot reassign a captured
            // local variable.
            final int[] index = {0};
            // Subtracting one leaves out the add tile. Example: 3 images plus the tile give 4
            // items, so count is 3 and the third compressed file triggers the send.
            final int count = imageAdapter.getItemCount() - 1;
            Observable.create((ObservableOnSubscribe<String>) emitter -> {
                // Every non-empty path is emitted, in list order.
                for (String item : imageAdapter.getData()) {
                    if (!TextUtils.isEmpty(item)) {
                        emitter.onNext(item);
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .map(path -> Luban.with(PublishDynamicActivity.this).load(new File(path)).get())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> {
                        index[0] += 1;
                        String name = System.currentTimeMillis() + ".png";
                        // Parts are named file1, file2 and so on in arrival order, each with a
                        // file name taken from the current time in milliseconds.
                        MultipartBody.Part part = RxUtil.convertImage("file" + index[0], name, file);
                        images.add(part);
                        // The upload starts only when the arrival count equals the expected image
                        // count.
                        if (index[0] == count) {
                            sendMessage(images);
                        }
                    }, throwable -> {
                        // Any compression error ends the stream, shows its message and dismisses
                        // the dialog; nothing is uploaded.
                        showMessage(throwable.getMessage());
                        ProgressDialogUtil.dismiss();
                    }, () -> {
                    });
        }
    }

    /**
     * Returns true when every entry is the empty string, including the case where the list holds
     * only the tile.
     */
    private boolean isEmptyImage() {
        boolean is = true;
        for (String p : imageAdapter.getData()) {
            if (!"".equals(p)) {
                is = false;
                break;
            }
        }
        return is;
    }

    @OnFocusChange(R.id.mRecyclerView)
    public void viewOnFocusChange(View view, boolean isFocus) {
        // Losing focus does nothing; gaining focus resets the face icons and hides the emoji menu.
        if (!isFocus) {
            return;
        }
        ivFaceNormal.setVisibility(View.VISIBLE);
        ivFaceChecked.setVisibility(View.GONE);
        mFaceMenu.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_dynamic;
    }

}
