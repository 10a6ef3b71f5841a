package bag.small.interfaze;

public interface IFragment {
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
     * show progress dialog
     */
    void showProgress();

    /**
     * hide progress dialog
     */
    void hideProgress();

    void onFragmentShow();

    void onFragmentHide();
}
