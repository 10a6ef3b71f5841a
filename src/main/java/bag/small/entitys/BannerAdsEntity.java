/*
 * Public fields pairing ad_time with the AdsEntity items it applies to.
 */
package bag.small.entitys;

import java.util.List;

// guanggaos/list 返回的数据，ad_time 为每页停留秒数
public class BannerAdsEntity {
    public int ad_time;
    public List<AdsEntity> listData;
}
