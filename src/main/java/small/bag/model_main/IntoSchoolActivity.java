/*
 * Shows the result of a school-entry check, passed in as a serialized IntoSchoolBean under the
 * data extra, with a clock that keeps ticking from the server time. initView binds the views and
 * picks a branch by the bean's type and status. An allowed teacher sees the last entry time, an
 * allowed student sees class, teacher and parent details, and anything else gets the refused look.
 * In the allowed branches currentTime is seeded from the bean, and a Handler runnable adds one
 * second and redraws each second until onDestroy removes it. Both buttons close the screen through
 * AppManager.
 */
package small.bag.model_main;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import small.bag.lib_common.base.BaseActivity;
import small.bag.lib_common.bean.IntoSchoolBean;
import small.bag.lib_core.AppManager;

@Route(path = "/main/into_school/activity")
public class IntoSchoolActivity extends BaseActivity {

    private View rlContent;
    private TextView tvData;
    private TextView tvTime;
    private View rlDate;
    private ImageView ivStatusIco;
    private View rlTeacherInfo;
    private TextView beforeDate;
    private TextView beforeTime;
    private View rlStudentInfo;
    private TextView tvClassName;
    private TextView tvStudent;
    private TextView teacher;
    private TextView teacherTel;
    private TextView parents;
    private TextView parentsTel;

    private IntoSchoolBean intoSchool;
    private Handler handler;
    /**
     * Holds seconds since the epoch; every formatting call multiplies it by 1000 to get
     * milliseconds.
     */
    private long currentTime;
    /**
     * Advances the clock by one second and re-posts itself, so the clock keeps running until
     * removeCallbacks in onDestroy.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            currentTime += 1;
            showTime();
            handler.postDelayed(this, 1000);
        }
    };


    @Override
    protected int layoutId() {
        return R.layout.activity_into_school;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        handler = new Handler();

        intoSchool = (IntoSchoolBean) getIntent().getSerializableExtra("data");
        rlContent = findViewById(R.id.rl_content);
        tvData = findViewById(R.id.tv_data);
        tvTime = findViewById(R.id.tv_time);
        rlDate = findViewById(R.id.rl_date);
        ivStatusIco = findViewById(R.id.iv_status_ico);
        rlTeacherInfo = findViewById(R.id.rl_teacher_info);
        beforeDate = findViewById(R.id.before_date);
        beforeTime = findViewById(R.id.before_time);
        rlStudentInfo = findViewById(R.id.rl_student_info);
        tvClassName = findViewById(R.id.tv_className);
        tvStudent = findViewById(R.id.tv_student);
        teacher = findViewById(R.id.teacher);
        teacherTel = findViewById(R.id.teacher_tel);
        // setFlags replaces all paint flags with the underline flag alone, which is why
        // anti-aliasing is switched back on in the next line.
        teacherTel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        teacherTel.getPaint().setAntiAlias(true);
        parents = findViewById(R.id.parents);
        parentsTel = findViewById(R.id.parents_tel);
        parentsTel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        parentsTel.getPaint().setAntiAlias(true);

        // With no bean at all the date views are hidden too; in the other refused branches
        // showTime is never called, so they keep the layout's content.
        if (intoSchool != null){
            if ("teacher".equals(intoSchool.getType())){
                if (intoSchool.isStatus()) {
                    ivStatusIco.setImageResource(R.mipmap.icon_true);
                    rlContent.setBackgroundResource(R.drawable.allow_in);
                    rlTeacherInfo.setVisibility(View.VISIBLE);
                    // The clock is drawn once right away so the first second is not blank, then
                    // the runnable takes over.
                    currentTime = intoSchool.getCurrent_time();
                    showTime();
                    handler.postDelayed(runnable, 1000);
                    IntoSchoolBean.UserInfoBean userInfoBean = intoSchool.getUser_info();
                    if (null != userInfoBean) {
                        // getLast is in seconds, and the long literal keeps the multiply in long
                        // arithmetic. For example, 1,600,000,000 becomes 1,600,000,000,000 ms,
                        // which is then formatted as a date and a 24-hour time in the device's
                        // default time zone.
                        long time = userInfoBean.getLast() * 1000L;
                        String date = new SimpleDateFormat("yyyy-MM-dd").format(time);

                        String showTime = new SimpleDateFormat("HH:mm:ss").format(time);

                        beforeDate.setText(date);
                        // A 24-hour time such as 14:05:00 falls in Calendar.PM and gets the
                        // afternoon prefix; 09:00:00 falls in Calendar.AM and gets the morning
                        // one.
                        if (getAMpm(time) == Calendar.AM) {
                            beforeTime.setText("上午 " + showTime);
                        } else if (getAMpm(time) == Calendar.PM) {
                            beforeTime.setText("下午 " + showTime);
                        } else {
                            beforeTime.setText(showTime);
                        }
                    }
                } else {
                    ivStatusIco.setImageResource(R.mipmap.icon_false);
                    rlContent.setBackgroundResource(R.drawable.refuse_in);
                    rlTeacherInfo.setVisibility(View.INVISIBLE);
                }
            }else if ("student".equals(intoSchool.getType())){
                if (intoSchool.isStatus()){
                    ivStatusIco.setImageResource(R.mipmap.icon_true);
                    rlContent.setBackgroundResource(R.drawable.allow_in);
                    rlStudentInfo.setVisibility(View.VISIBLE);
                    currentTime = intoSchool.getCurrent_time();
                    showTime();
                    handler.postDelayed(runnable, 1000);
                    IntoSchoolBean.UserInfoBean userInfoBean = intoSchool.getUser_info();
                    if (null != userInfoBean) {
                        tvClassName.setText(userInfoBean.getNianji());
                        tvStudent.setText(userInfoBean.getName());
                        // Fields from getBanzhuren are filled only when it is non-null; the parent
                        // name and phone are set either way.
                        if (userInfoBean.getBanzhuren() != null) {
                            teacher.setText(userInfoBean.getBanzhuren().getName());
                            teacherTel.setText(userInfoBean.getBanzhuren().getPhone());
                        }
                        parents.setText(userInfoBean.getControl_name());
                        parentsTel.setText(userInfoBean.getPhone());
                    }

                }else{
                    ivStatusIco.setImageResource(R.mipmap.icon_false);
                    rlContent.setBackgroundResource(R.drawable.refuse_in);
                    rlStudentInfo.setVisibility(View.INVISIBLE);
                }
            }else{
                ivStatusIco.setImageResource(R.mipmap.icon_false);
                rlContent.setBackgroundResource(R.drawable.refuse_in);
                rlTeacherInfo.setVisibility(View.INVISIBLE);
            }
        }else {
            tvData.setVisibility(View.INVISIBLE);
            rlDate.setVisibility(View.INVISIBLE);
            ivStatusIco.setImageResource(R.mipmap.icon_false);
            rlContent.setBackgroundResource(R.drawable.refuse_in);
            rlTeacherInfo.setVisibility(View.INVISIBLE);
        }
        // The content block is revealed only after its background and panels are set, in every
        // branch.
        rlContent.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initToolbar() {
        findViewById(R.id.btn_sure).setOnClickListener(v -> {
            AppManager.finishActivity();
        });
        findViewById(R.id.back).setOnClickListener(v -> {
            AppManager.finishActivity();
        });
    }

    /**
     * Formats the same instant twice: yyyy-MM-dd for the date view, and HH:mm:ss with a morning or
     * afternoon prefix from getAMpm for the time view.
     */
    private void showTime(){
        String date = new SimpleDateFormat("yyyy-MM-dd").format(currentTime * 1000);

        String time = new SimpleDateFormat("HH:mm:ss").format(currentTime * 1000);

        tvData.setText(date);
        if (getAMpm(currentTime * 1000) == Calendar.AM){
            tvTime.setText("上午 " + time);
        }else if (getAMpm(currentTime * 1000) == Calendar.PM){
            tvTime.setText("下午 " + time);
        }else {
            tvTime.setText(time);
        }
    }
    /**
     * 根据指定时间判断是上午0，还是下午1
     * @param time
     * @return
     */
    private int getAMpm(long time) {
        // A new calendar is built per call in the default time zone, the same zone
        // SimpleDateFormat uses above.
        GregorianCalendar ca = new GregorianCalendar();
        ca.setTime(new Date(time));
        return ca.get(Calendar.AM_PM);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is null only if initView never ran; removing the runnable stops the
        // once-a-second redraws after the screen is gone.
        if (handler != null){
            handler.removeCallbacks(runnable);
        }
    }
}
