/*
 * Callback pair for dialogs: one with an object and data, one without.
 */
package bag.small.interfaze;

public interface IDialog {

    //回调方法
    void callBackMethod(Object obj,Object data);
    void callBackMiddleMethod();
}
