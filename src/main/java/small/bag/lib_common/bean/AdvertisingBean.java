/*
 * Read-only holder for the ad list and its timing. listData has no default, so it is null until
 * filled.
 */
package small.bag.lib_common.bean;

import java.util.List;

// guanggaos/list 返回的数据，ad_time 为每页停留秒数
public class AdvertisingBean {
    private int ad_time;
    private List<AdData> listData;

    public int getAd_time() {
        return ad_time;
    }

    public List<AdData> getListData() {
        return listData;
    }
}
