/*
 * Diary detail that is mostly read-only. Only the like flag, the likers' names and the comment
 * list have setters, so those three can be changed in place on a loaded instance. Each comment is
 * a nested RepayBean.
 */
package small.bag.lib_common.bean;

import java.util.List;

// users/getdetails 返回的日记详情
public class DiaryMessageDetails {
    private String icon;
    private String title;
    private String content;
    private String create_at;
    private String creater_id;
    /**
     * None of the lists has a default, so each one stays null until it is set.
     */
    private List<String> images;
    private boolean can_delete;
    // true 表示还没点赞
    private boolean can_dianzan;
    private List<String> dianzan_list_names;
    private List<RepayBean> repay;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getCreater_id() {
        return creater_id;
    }

    public List<String> getImages() {
        return images;
    }

    public boolean isCan_delete() {
        return can_delete;
    }

    public boolean isCan_dianzan() {
        return can_dianzan;
    }

    /**
     * Pair this with setDianzan_list_names, because flipping the flag alone leaves the names list
     * out of step with it.
     */
    public void setCan_dianzan(boolean can_dianzan) {
        this.can_dianzan = can_dianzan;
    }

    public List<String> getDianzan_list_names() {
        return dianzan_list_names;
    }

    public void setDianzan_list_names(List<String> dianzan_list_names) {
        this.dianzan_list_names = dianzan_list_names;
    }

    public List<RepayBean> getRepay() {
        return repay;
    }

    /**
     * Replaces the list reference. A caller still holding the old list does not see the new
     * entries.
     */
    public void setRepay(List<RepayBean> repay) {
        this.repay = repay;
    }

    // 一条评论，title 以评论人的名字开头
    public static class RepayBean {
        /**
         * Comment fields are read-only. Changing comments means replacing the whole list through
         * setRepay.
         */
        private String review_id;
        private String title;
        private String content;
        private String create_at;

        public String getReview_id() {
            return review_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_at() {
            return create_at;
        }
    }
}
