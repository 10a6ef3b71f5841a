/*
 * Callback that hands back a chosen list position and its text.
 */
package bag.small.interfaze;

public interface IListDialog {

    //回调方法
    void callListener(int position, String result);

}
