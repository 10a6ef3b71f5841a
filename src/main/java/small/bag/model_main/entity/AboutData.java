/*
 * Wraps the about reply's android block, whose image string is its only field; both levels expose
 * getters only.
 */
package small.bag.model_main.entity;

// settings/about 返回的数据
public class AboutData {
    private AndroidBean android;

    public AndroidBean getAndroid() {
        return android;
    }

    // 安卓端的介绍图片
    public static class AndroidBean {
        private String image;

        public String getImage() {
            return image;
        }
    }
}
