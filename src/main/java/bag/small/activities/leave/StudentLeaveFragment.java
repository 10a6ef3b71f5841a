/*
 * Form for a student's leave request that either starts a new request or shows one passed in as
 * the "leave_data" argument. initData builds a four-column photo grid, registers the input
 * listeners and then calls requestData, which fills the form and calls setStatus to lock or unlock
 * it according to the request's status. The LeaveDetailsEntity leaveDetails is shared by every
 * step: the pickers and type buttons write into it, and after a successful upload it is marked
 * "待审核" and handed to the hosting StudentLeaveActivity. submitLeave checks the picked date and
 * duration, then posts the text fields alone or, when photos exist, goes through imagesCompress
 * and submitImage to send them as multipart parts.
 */
package bag.small.activities.leave;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import bag.small.R;
import bag.small.activities.BaseFragment;
import bag.small.entitys.LeaveDetailsEntity;
import bag.small.entitys.RequestLeaveEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.fenrodor.rxpicker.RxPicker;
import com.fenrodor.rxpicker.bean.ImageItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import small.bag.lib_common.imagebrowser.MNImageBrowser;
import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.SPUtil;
import small.bag.lib_core.compress_luban.Luban;
import small.bag.lib_core.compress_luban.OnCompressListener;

public class StudentLeaveFragment extends BaseFragment {

    @BindView(R.id.leave_type1)
    RadioButton leaveType1;
    @BindView(R.id.leave_type2)
    RadioButton leaveType2;
    @BindView(R.id.leave_type3)
    RadioButton leaveType3;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.btn_drop_start_time)
    ImageView dropStartTime;
    @BindView(R.id.day_num)
    TextView dayNum;
    @BindView(R.id.rl_status)
    LinearLayout rlStatus;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvReturnReason)
    TextView tvReturnReason;
    @BindView(R.id.btn_drop_day_num)
    ImageView dropDayNum;
    @BindView(R.id.proposer)
    TextView proposer;
    @BindView(R.id.telephone)
    TextView telephone;
    @BindView(R.id.edit_reason)
    EditText editReason;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Photo grid data: local paths or URLs, with an empty string as the trailing add tile while
     * fewer than nine photos are held.
     */
    private CommonAdapter<String> adapter;
    private OptionsPickerView optionsPickerView;
    private TimePickerView timePickerView;
    /**
     * Code sent as "type". The values 1, 2 and 3 follow leaveType1 to leaveType3, and the default
     * 2 matches the "病假" type that a new request starts with.
     */
    private int leaveType = 2;
    /**
     * Picked duration, kept as strings for upload. If both are still "0", no duration was picked
     * and submitLeave refuses to send.
     */
    private String leaveDays = "0";
    private String leaveHours = "0";
    /**
     * Upload form yyyy-MM-dd. Only the date picker sets this field, so it stays null until a pick
     * even though a new leaveDetails already carries today's date.
     */
    private String leaveDate;
    /**
     * Backs the grid only for a new request, where it starts as the single add tile.
     */
    private List<String> images;

    @Override
    public void initData() {
        images = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new CommonAdapter<String>() {
            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int viewType) {
                String item = getData().get(position);
                ImageView iv = holder.getView(R.id.item_ac_check_content_iv);
                View del = holder.getView(R.id.item_ac_check_del);
                // An empty entry is the add tile: it has no delete button, shows a placeholder
                // icon, and opens the picker when clicked.
                if ("".equals(item)) {
                    del.setVisibility(View.GONE);
                    Glide.with(getContext()).load(R.mipmap.add_photo).into(iv);

                    iv.setOnClickListener(v -> {

                        // The cap keeps the grid at nine photos. The size counts the add tile, so
                        // with 3 photos the size is 4 and up to 10 - 4 = 6 more can be picked.
                        RxPicker.of()
                                .single(false)
                                .limit(1, 10 - getData().size())
                                .camera(true)
                                .start(activity)
                                .subscribe(imageItems -> setImages(imageItems));
                    });
                } else {
                    // Only a request not yet sent, which has no status, lets photos be removed.
                    if (leaveDetails != null && leaveDetails.getStatus() != null) {
                        del.setVisibility(View.GONE);
                    } else {
                        del.setVisibility(View.VISIBLE);
                    }
                    // Removes the first entry equal to this path and redraws the grid.
                    del.setOnClickListener(v -> {
                        getData().remove(item);
                        notifyDataSetChanged();
                    });
                    Glide.with(getContext()).load(item).into(iv);
                }
            }

            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.item_leave_image;
            }
        };

        recyclerView.setAdapter(adapter);

        initListener();
        requestData();
    }

    /**
     * Merges picked photos into the grid. It takes off the trailing add tile, or empties the list
     * when it holds only the tile, then appends the paths and puts the tile back while fewer than
     * nine entries remain. Example: ["a", ""] plus picks b and c gives ["a", "b", "c", ""].
     */
    private void setImages(List<ImageItem> imageItems) {
        List<String> datas = adapter.getData();
        if (datas.size() < 2 && TextUtils.isEmpty(datas.get(0))) {
            datas.clear();
        } else {
            datas.remove(datas.size() - 1);
        }

        for (ImageItem item : imageItems) {
            datas.add(item.getPath());
        }

        // With nine photos no tile is added, so the picker can no longer be opened from the grid.
        if (datas.size() < 9) {
            datas.add("");
        }

        adapter.setData(datas);
    }

    /**
     * Request shown and edited by this form. It is null until requestData runs and non-null
     * afterwards.
     */
    private LeaveDetailsEntity leaveDetails;

    private void requestData() {
        try {
            // A missing argument or a value of another type is swallowed. That leaves leaveDetails
            // null, which falls through to the new-request path below.
            leaveDetails = (LeaveDetailsEntity) getArguments().getSerializable("leave_data");
        } catch (Exception ignored) {
        }
        if (leaveDetails != null) {
            // Any existing status locks the form before the fields are filled in.
            setStatus(leaveDetails.getStatus(), leaveDetails.getReturn_reason());

            // Exactly one type button ends up checked; any type other than "事假" or "病假" selects
            // the third.
            if ("事假".equals(leaveDetails.getType())) {
                leaveType1.setChecked(true);
                leaveType2.setChecked(false);
                leaveType3.setChecked(false);
            } else if ("病假".equals(leaveDetails.getType())) {
                leaveType1.setChecked(false);
                leaveType2.setChecked(true);
                leaveType3.setChecked(false);
            } else {
                leaveType1.setChecked(false);
                leaveType2.setChecked(false);
                leaveType3.setChecked(true);
            }
            try {
                // The stored yyyy-MM-dd date is shown as yyyy年MM月dd日. If it does not parse, the
                // raw string is shown instead.
                long date = new SimpleDateFormat("yyyy-MM-dd").parse(leaveDetails.
                        getLeave_date()).getTime();
                startTime.setText(new SimpleDateFormat("yyyy年MM月dd日").format(date));
            } catch (Exception e) {
                startTime.setText(leaveDetails.getLeave_date());
            }
            // Days appear only when at least 1, and hours only when not negative. For example, 2
            // days 0 hours gives "2天又0小时" and 0 days 5 hours gives "5小时".
            dayNum.setText((leaveDetails.getLeave_days() < 1 ? "" : leaveDetails.getLeave_days()
                    + "天又") + (leaveDetails.getLeave_hours() < 0 ? "" : leaveDetails.getLeave_hours()
                    + "小时"));

            proposer.setText(leaveDetails.getApplicant_name());
            telephone.setText(leaveDetails.getApplicant_phone());
            editReason.setText(leaveDetails.getReason());

            // The grid shows the request's own image list, with no add tile appended.
            adapter.setData(leaveDetails.getImages());


        } else {
            // An empty status leaves the form editable.
            setStatus("", "");
            // A fresh entity defaults to today's date and "病假", matching leaveType 2. The object
            // handed to the activity after submission therefore has a type and date even if the
            // user never touches them.
            leaveDetails = new LeaveDetailsEntity();
            leaveDetails.setLeave_date(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            leaveDetails.setType("病假");
            // Fetches the applicant's name and phone for the current login and role. The reply
            // fills both the labels and the entity; an error leaves them empty.
            Client.getLeaveService().requestInfo(UserUtil.getLoginId(), UserUtil.getRoleId()).compose(Transformer.switchSchedulers()).subscribe(new ResponseHelper() {
                @Override
                public void onSuccess(String result, String message) {
                    RequestLeaveEntity entity = GsonHelper.convertEntity(result, RequestLeaveEntity.class);
                    if (entity != null) {
                        proposer.setText(entity.getApplicant_name());
                        telephone.setText(entity.getApplicant_phone());

                        leaveDetails.setApplicant_name(entity.getApplicant_name());
                        leaveDetails.setApplicant_phone(entity.getApplicant_phone());
                    }

                }

                @Override
                public void onError(int code, String message) {

                }
            });

            // A new request starts with only the add tile.
            images.add("");
            adapter.setData(images);

        }
    }

    /**
     * Switches the form between read-only and editable. A status equal to "待审核", or containing
     * "驳回" or "通过", disables the type buttons, both pickers and the reason box and removes the
     * photo click handler. It also colours the status red for 驳回, green for 通过 and the main colour
     * otherwise, and shows it with the return reason. Any other status, including the empty one
     * used for new requests, re-enables everything and hides the status row.
     */
    public void setStatus(String status, String returnReason) {
        if ("待审核".equals(status) || status.contains("驳回") || status.contains("通过")) {
            leaveType1.setEnabled(false);
            leaveType2.setEnabled(false);
            leaveType3.setEnabled(false);
            dropStartTime.setEnabled(false);
            dropDayNum.setEnabled(false);
            editReason.setEnabled(false);
            adapter.setOnItemClickListener(null);

            if (status.contains("驳回")) {
                tvStatus.setTextColor(getResources().getColor(R.color.red));
            } else if (status.contains("通过")) {
                tvStatus.setTextColor(getResources().getColor(R.color.main_bottom_green));
            } else {
                tvStatus.setTextColor(getResources().getColor(R.color.main_bottom));
            }
            tvStatus.setText(status);
            tvReturnReason.setText(returnReason);
            rlStatus.setVisibility(View.VISIBLE);
        } else {
            leaveType1.setEnabled(true);
            leaveType2.setEnabled(true);
            leaveType3.setEnabled(true);
            dropStartTime.setEnabled(true);
            dropDayNum.setEnabled(true);
            editReason.setEnabled(true);
            rlStatus.setVisibility(View.GONE);

            // A photo click opens the image browser at the clicked position over the whole grid
            // list.
            adapter.setOnItemClickListener((view, position) -> {

                ArrayList<String> urls = (ArrayList<String>) adapter.getData();

                MNImageBrowser.showImageBrowser(activity, recyclerView, position, urls);

            });
        }
        // Redraws the grid so every tile rebinds with the current state.
        adapter.notifyDataSetChanged();
    }

    /**
     * Checks and sends a new request, with every field as a text/plain part. A missing date or a
     * zero duration shows a toast and returns without sending. More than one grid entry means at
     * least one photo besides the add tile, so the photos go through imagesCompress; otherwise
     * only the fields are posted.
     */
    public void submitLeave() {
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("type", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(leaveType)));
        if (TextUtils.isEmpty(leaveDate)) {
            Toast.makeText(activity, "选择起始时间", Toast.LENGTH_SHORT).show();
            return;
        }
        map.put("leave_date", RequestBody.create(MediaType.parse("text/plain"), leaveDate));
        if ("0".equals(leaveDays) && "0".equals(leaveHours)) {
            Toast.makeText(activity, "选择请假天数", Toast.LENGTH_SHORT).show();
            return;
        }

        map.put("leave_days", RequestBody.create(MediaType.parse("text/plain"), leaveDays));
        map.put("leave_hours", RequestBody.create(MediaType.parse("text/plain"), leaveHours));

        map.put("reason", RequestBody.create(MediaType.parse("text/plain"), editReason.getText().toString()));

        // role_id and login_id are read from stored preferences.
        map.put("role_id", RequestBody.create(MediaType.parse("text/plain"), SPUtil.read("role_id", "")));
        map.put("login_id", RequestBody.create(MediaType.parse("text/plain"), SPUtil.read("login_id", "")));


        // The entity is updated so the one passed to addCreate carries the typed reason and the
        // grid's photos.
        leaveDetails.setReason(editReason.getText().toString());
        if (adapter.getData().size() > 1) {
            leaveDetails.setImages(adapter.getData());

            imagesCompress(map);
        } else {
            // On success the entity is marked "待审核" and handed to the hosting activity, which must
            // be a StudentLeaveActivity; on error the server message is shown.
            Client.getLeaveService().createLeave(map).compose(Transformer.switchSchedulers()).subscribe(new ResponseHelper() {
                @Override
                public void onSuccess(String result, String message) {
                    ProgressDialogUtil.dismiss();
                    ((StudentLeaveActivity) activity).showCreate();
                    leaveDetails.setStatus("待审核");
                    ((StudentLeaveActivity) activity).addCreate(leaveDetails);
                }

                @Override
                public void onError(int code, String message) {
                    ProgressDialogUtil.dismiss();
                    showMessage(message);
                }
            });
        }


    }

    /**
     * Posts the fields together with the compressed photo parts. Success and error are handled the
     * same way as the text-only path in submitLeave.
     */
    private void submitImage(HashMap<String, RequestBody> map, List<MultipartBody.Part> parts) {
        Client.getLeaveService().createLeave(map, parts).compose(Transformer.switchSchedulers()).subscribe(new ResponseHelper() {
            @Override
            public void onSuccess(String result, String message) {
                ProgressDialogUtil.dismiss();
                ((StudentLeaveActivity) activity).showCreate();
                leaveDetails.setStatus("待审核");
                ((StudentLeaveActivity) activity).addCreate(leaveDetails);
            }

            @Override
            public void onError(int code, String message) {
                ProgressDialogUtil.dismiss();
                showMessage(message);

            }
        });
    }

    /**
     * Part-numbering counter shared by the compression callbacks; each imagesCompress call resets
     * it to 1.
     */
    private int index = 0;

    /**
     * Compresses each non-empty grid path with Luban and collects the results as multipart parts.
     * The real photos are counted first, so the callbacks can tell when the last one has arrived
     * and only then start the upload.
     */
    public void imagesCompress(HashMap<String, RequestBody> map) {
        List<MultipartBody.Part> parts = new ArrayList<>(9);
        index = 1;
        // number of real images, the "add" tile is an empty entry
        int total = 0;
        for (String path : adapter.getData()) {
            if (!TextUtils.isEmpty(path)) {
                total++;
            }
        }
        final int imageCount = total;
        // Parts are named file1, file2 and so on in the order the success callbacks run.
        for (String path : adapter.getData()) {
            //图片不是空的
            if (!TextUtils.isEmpty(path)) {

                Luban.with(activity)
                        .load(new File(path)).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        String fileName = System.currentTimeMillis() + ".png";
                        MultipartBody.Part part = MultipartBody.Part.createFormData("file" + index,
                                fileName,
                                RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), file));
                        parts.add(part);

                        index++;
                        // index starts at 1 and grows once per success. With 3 photos it reaches 4
                        // after the third, and 4 - 1 == 3 triggers the upload. If any compression
                        // fails, the count never reaches the total and nothing is sent.
                        if (index - 1 == imageCount) {
                            submitImage(map, parts);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        ProgressDialogUtil.dismiss();
                    }
                })
                        .launch();
            }
        }
    }

    /**
     * Wires the type buttons and both pickers. This runs before requestData, but the handlers
     * touch leaveDetails only when clicked, and by then requestData has set it.
     */
    private void initListener() {

        // Each type button unchecks the other two by hand. It records both the code sent to the
        // server and the label stored on the entity.
        leaveType1.setOnClickListener(v -> {
            leaveType = 1;
            leaveType2.setChecked(false);
            leaveType3.setChecked(false);

            leaveDetails.setType("事假");
        });
        leaveType2.setOnClickListener(v -> {
            leaveType = 2;
            leaveType1.setChecked(false);
            leaveType3.setChecked(false);

            leaveDetails.setType("病假");
        });
        leaveType3.setOnClickListener(v -> {
            leaveType = 3;
            leaveType1.setChecked(false);
            leaveType2.setChecked(false);

            leaveDetails.setType("其他");
        });
        dropStartTime.setOnClickListener(v -> {
            // The date picker is built on first use and then reused. It shows year, month and day
            // only and opens on today.
            if (timePickerView == null) {
                timePickerView = new TimePickerView.Builder(getContext(), (date, v1) -> {
                    SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy年MM月dd日");
                    // leaveDate keeps the upload form, while the label shows the 年月日 form.
                    leaveDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    leaveDetails.setLeave_date(leaveDate);
                    startTime.setText(displayFormat.format(date));
                }).setType(new boolean[]{true, true, true, false, false, false})
                        .setLabel("年", "月", "日", "", "", "").setDividerColor(Color.DKGRAY)
                        .setContentSize(20).setDate(Calendar.getInstance()).build();
            }


            timePickerView.show();
        });

        dropDayNum.setOnClickListener(v -> {
            if (optionsPickerView == null) {
                // The lists are filled after the picker is built but before setNPicker. The
                // callback captures them, so a wheel position maps straight to a value: days 0 to
                // 99 and hours 0 to 23.
                List<Integer> days = new ArrayList<>();
                List<Integer> hours = new ArrayList<>();

                optionsPickerView = new OptionsPickerView.Builder(getActivity(),
                        (options1, option2, options3, v12) -> {
                            leaveDays = String.valueOf(days.get(options1));
                            leaveHours = String.valueOf(hours.get(option2));

                            leaveDetails.setLeave_days(days.get(options1));
                            leaveDetails.setLeave_hours(hours.get(option2));
                            // A pick of 0 days and 0 hours still stores zeros, which submitLeave
                            // rejects, but leaves the label unchanged.
                            if (!"0".equals(leaveDays) || !"0".equals(leaveHours)) {
                                dayNum.setText(days.get(options1) + "天又" + hours.get(option2) + "小时");
                            }
                        })
                        .setLabels("天", "小时", "")
                        .setDividerColor(Color.DKGRAY)
                        .setContentTextSize(20)
                        .build();
                for (int i = 0; i < 100; i++) {
                    days.add(i);
                }
                for (int i = 0; i < 24; i++) {
                    hours.add(i);
                }
                optionsPickerView.setNPicker(days, hours, null);
            }

            optionsPickerView.show();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_leave_student;
    }

}
