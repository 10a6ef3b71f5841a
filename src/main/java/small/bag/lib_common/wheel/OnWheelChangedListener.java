package small.bag.lib_common.wheel;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {

    /**
     * 滚动结束后回调
     *
     * @param wheel    滚轮
     * @param oldValue 旧位置
     * @param newValue 新位置
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
