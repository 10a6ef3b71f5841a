/*
 * Wrapper for the list of new replies. The list is null until it is set.
 */
package small.bag.lib_common.bean;

import java.util.List;

// users/newhuifu 返回的新回复列表
public class NewHuifuData {
    private List<HuiFuDataBean> listData;

    public List<HuiFuDataBean> getListData() {
        return listData;
    }
}
