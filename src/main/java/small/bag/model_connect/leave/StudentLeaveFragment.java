/*
 * Drives a student's leave request form, used both to fill in a new request and to show a saved
 * one. initView binds the views, sets up a four-column photo grid and then calls initListener and
 * initData. initData either loads a LeaveDetails from the "leave_data" argument and shows it, or
 * starts a fresh record and fetches the applicant's name and phone. The click listeners keep the
 * leaveType, leaveDate, leaveDays and leaveHours fields and the leaveDetails record in step with
 * what the user picks. submitLeave reads those fields and posts the request, with or without
 * compressed photos, and on success hands leaveDetails to the hosting StudentLeaveActivity.
 */
package small.bag.model_connect.leave;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.fenrodor.rxpicker.RxPicker;
import com.fenrodor.rxpicker.bean.ImageItem;

import io.reactivex.functions.Consumer;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import small.bag.lib_common.base.BaseFragment;
import small.bag.lib_common.imagebrowser.MNImageBrowser;
import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.recyclerutils.CommonViewHolder;
import small.bag.lib_common.recyclerutils.RecyclerControler;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.SPUtil;
import small.bag.lib_core.compress_luban.Luban;
import small.bag.lib_core.compress_luban.OnCompressListener;
import small.bag.lib_core.http.BaseResponseBean;
import small.bag.lib_core.http.HttpUtil;
import small.bag.model_connect.ConnectServiceApi;
import small.bag.model_connect.R;
import small.bag.model_connect.bean.LeaveDetails;
import small.bag.model_connect.bean.RequestLeaveBean;

@Route(path = "/leave/student_list/fragment")
public class StudentLeaveFragment extends BaseFragment {

    private RadioButton leaveType1;
    private RadioButton leaveType2;
    private RadioButton leaveType3;
    private TextView startTime;
    private ImageView dropStartTime;
    private TextView dayNum;
    private ImageView dropDayNum;
    /**
     * Built on the first tap of the day-count button and reused after that.
     */
    private OptionsPickerView optionsPickerView;
    /**
     * Holds photo paths; an empty string stands for the "add photo" tile, which setImages keeps as
     * the last entry.
     */
    private CommonAdapter<String> adapter;
    /**
     * Used only as the starting list for a new request: one empty string, so the grid shows just
     * the add tile.
     */
    private List<String> images;
    private TextView rlStatus;
    private TimePickerView timePickerView;

    /**
     * Numeric type code sent as "type": 1, 2 or 3, set by the three radio buttons. The default 2
     * matches the "病假" type that initData gives a new record.
     */
    private int leaveType = 2;
    /**
     * Server-format date ("yyyy-MM-dd"); only the date picker sets it, so submitLeave refuses to
     * send until a date has been picked.
     */
    private String leaveDate;
    /**
     * Kept as strings because submitLeave sends them as they are; both stay "0" until the day/hour
     * picker is used.
     */
    private String leaveDays = "0";
    private String leaveHours = "0";
    private TextView proposer;
    private TextView telephone;
    private EditText editReason;
    private ConnectServiceApi leaveApi;
    private RecyclerView recyclerView;
    /**
     * Running suffix for multipart field names; imagesCompress resets it to 1, giving "file1",
     * "file2" and so on.
     */
    private int index=0;
    /**
     * Record mirrored from the form and passed to the activity after a successful submit. The
     * grid's bind code reads its status, so it has to be set before the adapter gets any data.
     */
    private LeaveDetails leaveDetails;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_student_leave;
    }

    @Override
    public void initView(View view) {
        images = new ArrayList<>();
        leaveType1 = view.findViewById(R.id.leave_type1);
        leaveType2 = view.findViewById(R.id.leave_type2);
        leaveType3 = view.findViewById(R.id.leave_type3);
        startTime = view.findViewById(R.id.start_time);
        rlStatus = view.findViewById(R.id.rl_status);
        dropStartTime = view.findViewById(R.id.btn_drop_start_time);
        dayNum = view.findViewById(R.id.day_num);
        dropDayNum = view.findViewById(R.id.btn_drop_day_num);
        proposer = view.findViewById(R.id.proposer);
        telephone = view.findViewById(R.id.telephone);
        editReason = view.findViewById(R.id.edit_reason);

        recyclerView = view.findViewById(R.id.recycler_view);
        // Four columns; each cell is a photo or the add tile.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(adapter=new CommonAdapter<String>() {
            @Override
            protected int getLayoutId(int viewType) {
                return R.layout.leave_image_item;
            }

            @Override
            protected void onBindItemData(CommonViewHolder holder, int position, int viewType) {
                final String data=getData().get(position);
                ImageView contentImage = holder.getView(R.id.item_ac_check_content_iv);
                View deleteView = holder.getView(R.id.item_ac_check_del);
                // The empty-string entry is the add tile: it has no delete button and opens the
                // picker instead of showing a photo.
                if ("".equals(data)){
                    deleteView.setVisibility(View.GONE);
                    Glide.with(getContext()).load(R.mipmap.add_photo).into(contentImage);

                    contentImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Caps the pick at 10 minus the current list size, which includes the
                            // add tile. With two photos plus the tile (size 3), at most 7 more can
                            // be picked, so the total stops at 9.
                            RxPicker.of().single(false).limit(1,10-getData().size()).camera(true).start(activity)
                                    .subscribe(new Consumer<List<ImageItem>>() {
                                        @Override
                                        public void accept(List<ImageItem> imageItems) throws Exception {
                                            setImages(imageItems);
                                        }
                                    });
                        }
                    });

                }else {
                    // Only a saved request has a status; its photos can no longer be removed.
                    if (leaveDetails.getStatus()!=null){
                        deleteView.setVisibility(View.GONE);
                    }else {
                        deleteView.setVisibility(View.VISIBLE);
                    }


                    deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the first entry equal to this path, so if the same path
                            // appears twice, the first copy goes.
                            getData().remove(data);
                            notifyDataSetChanged();
                        }
                    });
                    Glide.with(getContext()).load(data).into(contentImage);
                }
            }
        });
        initListener();
        initData();
    }

    /**
     * 点击加号添加图片
     */
    private void setImages(List<ImageItem> imageItems){
        List<String> mDatas = adapter.getData();
        // Drops the add tile before appending. If the list holds only the tile, it is cleared;
        // otherwise the last entry, the tile, is removed. For example, ["a","b",""] plus two picks
        // becomes ["a","b","c","d",""]: the tile is removed, the picks are appended, and since the
        // size 4 is below 9 the tile is added back.
        if (mDatas.size() < 2 && TextUtils.isEmpty(mDatas.get(0))){
            mDatas.clear();
        }else {
            mDatas.remove(mDatas.size()-1);
        }
        for (ImageItem imageItem : imageItems) {
            mDatas.add(imageItem.getPath());
        }
        // With 9 photos the tile is not added back, so no more can be picked.
        if (mDatas.size()<9){
            mDatas.add("");
        }
        adapter.setData(mDatas);

    }


    private void initData() {
        try {
            // A missing argument bundle or a wrong type is swallowed here, which leaves
            // leaveDetails null, and the form then starts a new request.
            leaveDetails= (LeaveDetails) getArguments().getSerializable("leave_data");
        }catch (Exception e){}

        if (leaveDetails!=null){
            // Locks or unlocks the form according to the saved status before the fields are filled
            // in.
            setStatus(leaveDetails.getStatus());
            // Maps the stored type text back to a radio button; any text other than the two
            // matched ones checks the third button.
            if ("事假".equals(leaveDetails.getType())){
                leaveType1.setChecked(true);
                leaveType2.setChecked(false);
                leaveType3.setChecked(false);
            }else if ("病假".equals(leaveDetails.getType())){
                leaveType1.setChecked(false);
                leaveType2.setChecked(true);
                leaveType3.setChecked(false);
            }else {
                leaveType1.setChecked(false);
                leaveType2.setChecked(false);
                leaveType3.setChecked(true);

            }
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // Converts the stored "yyyy-MM-dd" date into the display format. If parsing fails,
                // the raw stored text is shown instead.
                long date = format.parse(leaveDetails.getLeave_date()).getTime();
                startTime.setText(new SimpleDateFormat("yyyy年MM月dd日").format(date));
            }catch (Exception e){
                startTime.setText(leaveDetails.getLeave_date());
            }
            // Days below 1 are left out, while hours are left out only when negative. For example,
            // 2 days and 3 hours reads "2天又3小时", and 0 days and 5 hours reads "5小时".
            dayNum.setText((leaveDetails.getLeave_days()<1?"":leaveDetails.getLeave_days()+"天又")+
                    (leaveDetails.getLeave_hours()<0?"":leaveDetails.getLeave_hours()+"小时"));
            proposer.setText(leaveDetails.getApplicant_name());
            telephone.setText(leaveDetails.getApplicant_phone());
            editReason.setText(leaveDetails.getReason());
            adapter.setData(leaveDetails.getImages());

        }else {
            setStatus("");
            // Seeds the new record with today's date and the default type. The record must exist
            // before adapter.setData below, because binding reads its status.
            leaveDetails=new LeaveDetails();
            leaveDetails.setLeave_date(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            leaveDetails.setType("病假");
            String roleId = SPUtil.read("role_id", "");
            String loginId = SPUtil.read("login_id", "");
            leaveApi = HttpUtil.getInstance().createApi(ConnectServiceApi.class);
            // Asynchronous lookup of the applicant. On success it fills both the labels and the
            // record; a failed call or a non-success body leaves them empty.
            leaveApi.requestInfo(roleId, loginId).enqueue(new Callback<BaseResponseBean<RequestLeaveBean>>() {
                @Override
                public void onResponse(Call<BaseResponseBean<RequestLeaveBean>> call, Response<BaseResponseBean<RequestLeaveBean>> response) {
                    if (!response.isSuccessful()||!response.body().isSuccess()){
                        return;
                    }

                    proposer.setText(response.body().getData().getApplicant_name());
                    telephone.setText(response.body().getData().getApplicant_phone());
                    leaveDetails.setApplicant_name(response.body().getData().getApplicant_name());
                    leaveDetails.setApplicant_phone(response.body().getData().getApplicant_phone());

                }

                @Override
                public void onFailure(Call<BaseResponseBean<RequestLeaveBean>> call, Throwable t) {

                }
            });
            // The grid starts with only the add tile.
            images.add("");
            adapter.setData(images);
        }

    }

    public void setStatus(String status) {
        /**
         * 如果待审核或者驳回或者审核通过，不可编辑
         */
       if ("待审核".equals(status)||status.contains("驳回")||status.contains("通过")){
            leaveType1.setEnabled(false);
            leaveType2.setEnabled(false);
            leaveType3.setEnabled(false);
            dropStartTime.setEnabled(false);
            dropDayNum.setEnabled(false);
            editReason.setEnabled(false);
            // Clears the item click, so tapping a photo in a locked request opens nothing.
            adapter.setOnItemClickListener(null);

            if (status.contains("驳回")){
                // Colour tells the states apart: red for rejected, green for approved, and the
                // main colour for pending.
                rlStatus.setTextColor(getResources().getColor(R.color.red));
            }else if (status.contains("通过")){

                rlStatus.setTextColor(getResources().getColor(R.color.main_bottom_green));
            }else {
                rlStatus.setTextColor(getResources().getColor(R.color.main_bottom));
            }
           rlStatus.setText(status);
           rlStatus.setVisibility(View.VISIBLE);
        }else {
            leaveType1.setEnabled(true);
            leaveType2.setEnabled(true);
            leaveType3.setEnabled(true);
            dropStartTime.setEnabled(true);
            dropDayNum.setEnabled(true);
            editReason.setEnabled(true);
           rlStatus.setVisibility(View.GONE);
            // Tapping a cell opens the image browser on the grid's whole list, starting at the
            // tapped position.
            adapter.setOnItemClickListener(new RecyclerControler.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {

                    ArrayList<String> images = (ArrayList<String>) adapter.getData();
                    MNImageBrowser.showImageBrowser(activity, recyclerView,position,images);
                }
            });
        }
        // Rebinds the grid so it reflects the new enabled state.
        adapter.notifyDataSetChanged();

    }

    public void submitLeave() {

        HashMap<String, RequestBody> map = new HashMap<>();
        // Parts are sent as plain-text bodies keyed by the server's field names.
        map.put("type", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(leaveType)));
        if (TextUtils.isEmpty(leaveDate)){
            Toast.makeText(activity,"选择起始时间",Toast.LENGTH_SHORT).show();
            return;
        }
        map.put("leave_date", RequestBody.create(MediaType.parse("text/plain"), leaveDate));
        // A zero-length leave is rejected. Both values are picker strings, so this compares them
        // with "0" rather than with numbers.
        if ("0".equals(leaveDays)&&"0".equals(leaveHours)){
            Toast.makeText(activity,"选择请假天数",Toast.LENGTH_SHORT).show();
            return;
        }
        map.put("leave_days", RequestBody.create(MediaType.parse("text/plain"), leaveDays));
        map.put("leave_hours", RequestBody.create(MediaType.parse("text/plain"), leaveHours));
        map.put("reason", RequestBody.create(MediaType.parse("text/plain"), editReason.getText().toString()));
        map.put("role_id", RequestBody.create(MediaType.parse("text/plain"), SPUtil.read("role_id", "")));
        map.put("login_id", RequestBody.create(MediaType.parse("text/plain"), SPUtil.read("login_id", "")));

        leaveDetails.setReason(editReason.getText().toString());
        // The list normally ends with the add tile, so more than one entry means at least one
        // photo is attached. Only then is the slower compress-and-upload path taken.
        if (adapter.getData().size()>1){
            leaveDetails.setImages(adapter.getData());

            imagesCompress(map);

        }else {

            // Text-only submission, used when no photo is attached.
            leaveApi.createLeave(map).enqueue(new Callback<BaseResponseBean<String>>() {
                @Override
                public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                    ProgressDialogUtil.dismiss();
                    if (!response.isSuccessful() || !response.body().isSuccess()) {
                        Toast.makeText(activity, "申请失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // On success the server's message is shown, the activity is told to switch
                    // views, and the record is marked "待审核" before it is handed over, so it shows
                    // as locked.
                    Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    ((StudentLeaveActivity) activity).showCreate();
                    leaveDetails.setStatus("待审核");
                    ((StudentLeaveActivity) activity).addCreate(leaveDetails);
                }

                @Override
                public void onFailure(Call<BaseResponseBean<String>> call, Throwable t) {
                    ProgressDialogUtil.dismiss();
                    Toast.makeText(activity, "申请失败", Toast.LENGTH_SHORT).show();
                }
            });

        }


    }

    private void submitImage(HashMap<String, RequestBody> map, List<MultipartBody.Part> parts) {
        // Same request as the text-only path, plus the compressed photo parts. Success and failure
        // are handled in the same way.
        leaveApi.createLeave(map,parts).enqueue(new Callback<BaseResponseBean<String>>() {
            @Override
            public void onResponse(Call<BaseResponseBean<String>> call, Response<BaseResponseBean<String>> response) {
                ProgressDialogUtil.dismiss();
                if (!response.isSuccessful() || !response.body().isSuccess()) {
                    Toast.makeText(activity, "申请失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                Toast.makeText(activity, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                ((StudentLeaveActivity) activity).showCreate();
                leaveDetails.setStatus("待审核");
                ((StudentLeaveActivity) activity).addCreate(leaveDetails);

            }

            @Override
            public void onFailure(Call<BaseResponseBean<String>> call, Throwable t) {
                ProgressDialogUtil.dismiss();
                Toast.makeText(activity, "申请失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    public void imagesCompress(final HashMap<String, RequestBody> map) {

        final List<MultipartBody.Part> parts = new ArrayList<>(9);
        index=1;
        // number of real images, without the trailing "add" placeholder
        int count = 0;
        // Counts real photos first, because the compress callbacks need the total to know when the
        // last one has finished.
        for (String path : adapter.getData()) {
            if (!TextUtils.isEmpty(path)) {
                count++;
            }
        }
        final int total = count;
        for (String path : adapter.getData()) {
            if (!TextUtils.isEmpty(path)) {
                // Each photo is compressed on its own, and the callbacks add parts in the order
                // they finish, not in list order.
                Luban.with(activity)
                        .load(new File(path))
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // The upload file name comes from the current time in
                                // milliseconds.
                                String name = System.currentTimeMillis() + ".png";

                                MultipartBody.Part part = MultipartBody.Part.createFormData("file" + index, name,
                                        RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), file));
                                parts.add(part);
                                index++;
                                // The request is sent once, when the last compressed part arrives.
                                // For example, with 3 photos the third onSuccess reaches size 3
                                // and calls submitImage.
                                if (parts.size() == total) {
                                    submitImage(map,parts);
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed compression shows its message. That photo never adds a
                                // part, so the count never reaches the total and nothing is sent.
                                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                                ProgressDialogUtil.dismiss();
                            }
                        }).launch();
            }
        }
    }

    private void initListener() {
        // The radio buttons are made exclusive by hand: each click unchecks the other two, sets
        // the numeric code and copies the matching type text into the record.
        leaveType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveType = 1;
                leaveType2.setChecked(false);
                leaveType3.setChecked(false);
                leaveDetails.setType("事假");
            }
        });
        leaveType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveType = 2;
                leaveType1.setChecked(false);
                leaveType3.setChecked(false);
                leaveDetails.setType("病假");
            }
        });
        leaveType3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveType = 3;
                leaveType1.setChecked(false);
                leaveType2.setChecked(false);
                leaveDetails.setType("其他");
            }
        });

        dropStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The date picker is built once and reused, so its last selection is kept between
                // openings.
                if (timePickerView==null){

                    timePickerView = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
                            // Keeps two forms of the chosen date: "yyyy-MM-dd" for the server and
                            // the record, and year/month/day labels for the screen.
                            leaveDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                            leaveDetails.setLeave_date(leaveDate);
                            startTime.setText(format.format(date));
                        }
                    })
                            .setType(new boolean[]{true, true, true, false, false, false})
                            .setLabel("年","月","日","","","")
                            .setDividerColor(Color.DKGRAY)
                            .setContentSize(20)
                            .setDate(Calendar.getInstance())//起始日期
                            .build();
                }
                timePickerView.show();
            }
        });
        dropDayNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Days run from 0 to 99 and hours from 0 to 23. The lists are filled after build
                // but before setNPicker, and the callback reads them by the selected index.
                if (optionsPickerView==null){

                    final List<Integer> days=new ArrayList<>();
                    final List<Integer> hours=new ArrayList<>();
                    optionsPickerView = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                    leaveDays=String.valueOf(days.get(options1));
                                    leaveHours=String.valueOf(hours.get(options2));
                                    leaveDetails.setLeave_days(days.get(options1));
                                    leaveDetails.setLeave_hours(hours.get(options2));
                                    // Picking 0 days and 0 hours still sets both fields to "0",
                                    // which submitLeave rejects, but the label keeps its previous
                                    // text.
                                    if (!"0".equals(leaveDays)||!"0".equals(leaveHours)){
                                        dayNum.setText(days.get(options1)+"天又"+ hours.get(options2)+"小时");
                                    }
                                }
                            }) .setLabels("天", "小时", "")
                            .setDividerColor(Color.DKGRAY)
                            .setContentTextSize(20)
                            .build();



                    for (int i=0;i<100;i++){
                        days.add(i);
                    }
                    for (int i=0;i<24;i++){
                        hours.add(i);
                    }
                    optionsPickerView.setNPicker(days, hours, null);//二级选择器
                }

                optionsPickerView.show();
            }
        });
    }
}
