/*
 * Plain public-field record of one diary post: author fields, text, image list, the names of those
 * who liked it and the reply count. Nothing here is computed, so can_delete is just what was set.
 */
package bag.small.entitys;

import java.util.List;

import small.bag.lib_common.bean.CreatorInfo;

// 成长日记列表的一条（users/getlist）
public class DiaryEntity {
    public String id;
    // 发布者的 target_id，与本地 target_id 相同即为自己发的
    public String creater_id;
    public String icon;
    public String title;
    public String content;
    public String create_at;
    public List<String> images;
    public boolean can_delete;
    // 发布者的角色类型 "teacher" / "student"，与 create_info 一起交给个人信息页
    public String role_type;
    public CreatorInfo create_info;
    public List<String> dianzan_list_names;
    public int repay_count;
}
