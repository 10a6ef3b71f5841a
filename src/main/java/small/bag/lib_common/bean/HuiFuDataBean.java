/*
 * Read-only record of one new reply: title, content, time, two image strings and the parent diary
 * id. All fields have getters only and no setters, so an instance cannot be changed after it is
 * built.
 */
package small.bag.lib_common.bean;

// 一条新回复，parent_id 为所属日记的 id
public class HuiFuDataBean {
    private String title;
    private String content;
    private String create_at;
    private String icon;
    private String msg_icon;
    private String parent_id;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getIcon() {
        return icon;
    }

    public String getMsg_icon() {
        return msg_icon;
    }

    public String getParent_id() {
        return parent_id;
    }
}
