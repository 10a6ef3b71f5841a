/*
 * Parcelable subject item carrying kemu_id, name and publishdate between screens. writeToParcel
 * and the Parcel constructor handle the three strings in the same order, which lets CREATOR
 * rebuild an equal object.
 */
package bag.small.entity;

import android.os.Parcel;
import android.os.Parcelable;

// 备忘录科目（beiwanglus/classlist），作为 "bean" 传给学生备忘录列表；name 为空时按日期
public class MemorandumItemBean implements Parcelable {
    private String kemu_id;
    private String name;
    private String publishdate;

    public MemorandumItemBean() {
    }

    /**
     * Read order must match writeToParcel (kemu_id, name, publishdate); swapping two lines would
     * silently exchange the values.
     */
    protected MemorandumItemBean(Parcel in) {
        kemu_id = in.readString();
        name = in.readString();
        publishdate = in.readString();
    }

    public static final Creator<MemorandumItemBean> CREATOR = new Creator<MemorandumItemBean>() {
        @Override
        public MemorandumItemBean createFromParcel(Parcel in) {
            return new MemorandumItemBean(in);
        }

        @Override
        public MemorandumItemBean[] newArray(int size) {
            return new MemorandumItemBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(kemu_id);
        dest.writeString(name);
        dest.writeString(publishdate);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    public String getKemu_id() {
        return kemu_id;
    }

    public String getName() {
        return name;
    }

    public String getPublishdate() {
        return publishdate;
    }
}
