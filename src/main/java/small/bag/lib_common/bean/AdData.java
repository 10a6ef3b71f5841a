/*
 * Holds either a server image string or a local fallback image id. The no-argument constructor
 * leaves localId at 0.
 */
package small.bag.lib_common.bean;

// 广告项：getAdvertising 返回 listData 的元素；localId 只用于本地兜底图片
public class AdData {
    private String img;
    private int localId;

    public AdData() {
    }

    public AdData(int localId) {
        this.localId = localId;
    }

    public String getImg() {
        return img;
    }

    public int getLocalId() {
        return localId;
    }
}
