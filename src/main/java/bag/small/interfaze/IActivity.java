package bag.small.interfaze;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public interface IActivity {
    /**
     * init view & bind click listener
     */
    void initView();

    /**
     * get layout res id
     */
    int getLayoutResId();


    /**
     * init data ,load data from net/database/files
     */
    void initData();



    void onFirst();

    /**
     * 应用配置的初始化
     */
    void initPre();


    /**
     * show progress dialog
     */
    void showProgress();

    /**
     * hide progress dialog
     */
    void hideProgress();

    /**
     * 跳转界面
     */
    void goActivity(@NonNull Intent intent);

    void goActivity(@NonNull Class<?> clazz);

    void goActivity(@NonNull Class<?> clazz,@NonNull Bundle bundle);

    /**
     * 杀掉当前界面，跳转目标界面
     */
    void skipActivity(@NonNull Class<?> clazz);

}
