/*
 * Banner item with image, link, ad id and source strings. The int constructor sets localId for a
 * local image and leaves the strings null. The no-argument constructor leaves localId at 0.
 */
package bag.small.entitys;

// 广告项：guanggaos/list 返回 listData 的元素；localId 只用于本地兜底图片
public class AdsEntity {
    private String img;
    private String url;
    private String ads_id;
    private String came_from;
    private int localId;

    public AdsEntity() {
    }

    public AdsEntity(int localId) {
        this.localId = localId;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getAds_id() {
        return ads_id;
    }

    public String getCame_from() {
        return came_from;
    }

    public int getLocalId() {
        return localId;
    }
}
