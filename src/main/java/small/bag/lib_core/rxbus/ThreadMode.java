package small.bag.lib_core.rxbus;

/**
 * 切换线程
 * <p>
 */
public enum ThreadMode {
    //表示当前线程
    CURRENT_THREAD,
    //主线程
    MAIN,
    //在子线程中
    NEW_THREAD
}
