/*
 * Shows the result of a school entry scan. initData reads an IntoSchoolBean from the "data" extra
 * and picks a screen by its type ("teacher", "student" or anything else) and its status flag. An
 * allowed scan plays the allow GIF on color_2, reveals the matching info panel and starts a
 * ticking clock seeded from the bean's current_time. Every other case, including a missing bean,
 * plays the refuse GIF on red. The clock runs through currentTime, handler and runnable, and
 * onDestroy stops it.
 */
package bag.small.activities.scanner;

import android.graphics.Paint;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import small.bag.lib_common.bean.IntoSchoolBean;
import small.bag.lib_core.AppManager;

public class IntoSchoolActivity extends BaseActivity {
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.iv_status_ico)
    ImageView ivStatusIco;
///////////////////////////老师信息///////////////////////////
    @BindView(R.id.rl_teacher_info)
    View rlTeacherInfo;
    @BindView(R.id.before_date)
    TextView beforeDate;
    @BindView(R.id.before_time)
    TextView beforeTime;
    @BindView(R.id.rl_content)
    View rlContent;
    @BindView(R.id.rl_date)
    View rlDate;
//////////////////////////学生信息//////////////////////////////////////
    @BindView(R.id.rl_student_info)
    View rlStudentInfo;
    @BindView(R.id.tv_className)
    TextView tvClassName;
    @BindView(R.id.tv_student)
    TextView tvStudent;
    @BindView(R.id.teacher)
    TextView teacher;
    @BindView(R.id.teacher_tel)
    TextView teacherTel;
    @BindView(R.id.parents)
    TextView parents;
    @BindView(R.id.parents_tel)
    TextView parentsTel;

    /**
     * Server time in seconds since the epoch, not milliseconds: showTime multiplies it by 1000
     * before formatting, and runnable adds one per tick, so the display runs on from the server's
     * value rather than the device clock.
     */
    private long currentTime;

    private Handler handler;

    private IntoSchoolBean intoSchool;

    @Override
    protected void initData() {
        handler = new Handler();
        try {
            // A missing extra gives null, and a wrong type throws ClassCastException, which is
            // caught here; both end on the refuse screen below.
            intoSchool = (IntoSchoolBean) getIntent().getSerializableExtra("data");
        } catch (Exception e) {
            intoSchool = null;
        }
        // setFlags replaces every existing paint flag, so anti-aliasing has to be switched back on
        // right after underlining each phone number.
        teacherTel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        teacherTel.getPaint().setAntiAlias(true);//抗锯齿
        parentsTel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        parentsTel.getPaint().setAntiAlias(true);//抗锯齿

        if (intoSchool != null) {
            if ("teacher".equals(intoSchool.getType())) {
                if (intoSchool.isStatus()) {
                    Glide.with(this).asGif().load(R.drawable.allow).apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(ivStatusIco);
                    rlContent.setBackgroundResource(R.color.color_2);
                    rlTeacherInfo.setVisibility(View.VISIBLE);

                    // The clock is drawn once at once, then runnable takes over a second later and
                    // keeps reposting itself.
                    currentTime = intoSchool.getCurrent_time();
                    showTime();
                    handler.postDelayed(runnable, 1000);

                    IntoSchoolBean.UserInfoBean user_info = intoSchool.getUser_info();
                    if (user_info != null) {
                        // getLast is in seconds like current_time, and the L suffix makes the
                        // product long, e.g. 1,600,000,000 s becomes 1,600,000,000,000 ms.
                        long lastMillis = user_info.getLast() * 1000L;
                        String strDate = new SimpleDateFormat("yyyy-MM-dd").format(lastMillis);
                        String strTime = new SimpleDateFormat("HH:mm:ss").format(lastMillis);
                        beforeDate.setText(strDate);
                        // HH keeps a 24-hour clock and the marker is added in front, e.g. 14:05:09
                        // shows "下午 14:05:09".
                        if (getAMpm(lastMillis) == Calendar.AM)//amStrings 输出：上午
                            beforeTime.setText("上午 " + strTime);
                        else if (getAMpm(lastMillis) == Calendar.PM)//pmStrings 输出：下午
                            beforeTime.setText("下午 " + strTime);
                        else
                            beforeTime.setText(strTime);
                    }
                } else {
                    Glide.with(this).asGif().load(R.drawable.refuse).apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(ivStatusIco);
                    rlContent.setBackgroundResource(R.color.red);
                    rlTeacherInfo.setVisibility(View.INVISIBLE);
                }
            } else if ("student".equals(intoSchool.getType())) {
                if (intoSchool.isStatus()) {
                    Glide.with(this).asGif().load(R.drawable.allow).apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(ivStatusIco);
                    rlContent.setBackgroundResource(R.color.color_2);
                    rlStudentInfo.setVisibility(View.VISIBLE);

                    currentTime = intoSchool.getCurrent_time();
                    showTime();
                    handler.postDelayed(runnable, 1000);

                    IntoSchoolBean.UserInfoBean user_info = intoSchool.getUser_info();
                    if (user_info != null) {
                        tvClassName.setText(user_info.getNianji());
                        tvStudent.setText(user_info.getName());
                        // When getBanzhuren returns null, teacher and teacherTel keep their layout
                        // text.
                        if (user_info.getBanzhuren() != null) {
                            teacher.setText(user_info.getBanzhuren().getName());
                            teacherTel.setText(user_info.getBanzhuren().getPhone());
                        }
                        parents.setText(user_info.getControl_name());
                        parentsTel.setText(user_info.getPhone());
                    }
                } else {
                    Glide.with(this).asGif().load(R.drawable.refuse).apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(ivStatusIco);
                    rlContent.setBackgroundResource(R.color.red);
                    rlStudentInfo.setVisibility(View.INVISIBLE);
                }
            } else {
                Glide.with(this).asGif().load(R.drawable.refuse).apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(ivStatusIco);
                rlContent.setBackgroundResource(R.color.red);
                rlTeacherInfo.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without a bean there is no time to show, so the date and time rows are hidden as
            // well.
            tvData.setVisibility(View.INVISIBLE);
            rlDate.setVisibility(View.INVISIBLE);
            Glide.with(this).asGif().load(R.drawable.refuse).apply(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(ivStatusIco);
            rlContent.setBackgroundResource(R.color.red);
            rlTeacherInfo.setVisibility(View.INVISIBLE);
        }

        // Runs after every branch, so the coloured content panel is shown whatever the outcome.
        rlContent.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.btn_sure, R.id.back})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.back:
            case R.id.btn_sure:
                AppManager.finishActivity();
                break;
        }
    }

    /**
     * Assigned during construction, so it already exists when initData posts it; each run adds one
     * second and schedules the next, a loop that only removeCallbacks in onDestroy ends.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            currentTime++;
            showTime();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Both the text and the AM/PM test use the device's default time zone, so they always agree.
     */
    private void showTime() {
        String strDate = new SimpleDateFormat("yyyy-MM-dd").format(currentTime * 1000);
        String strTime = new SimpleDateFormat("HH:mm:ss").format(currentTime * 1000);
        tvData.setText(strDate);

        if (getAMpm(currentTime * 1000) == Calendar.AM)//amStrings 输出：上午
            tvTime.setText("上午 " + strTime);
        else if (getAMpm(currentTime * 1000) == Calendar.PM)//pmStrings 输出：下午
            tvTime.setText("下午 " + strTime);
        else
            tvTime.setText(strTime);
    }

    /**
     * Hours 0–11 of the local day give Calendar.AM and hours 12–23 give Calendar.PM.
     */
    private int getAMpm(long millis) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(new Date(millis));
        return gregorianCalendar.get(Calendar.AM_PM);
    }

    @Override
    protected void onDestroy() {
        // Stops the tick loop so it no longer updates this activity after destruction; handler is
        // null only if initData never ran.
        super.onDestroy();
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_into_school;
    }
}
