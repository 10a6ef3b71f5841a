package small.bag.model_connect.bean;

// 教室基本信息，作为 room_info.base_info 提交
public class BaseRoomInfo {
    // left / right
    private String room_position;
    // 1 单人座，2 双人座
    private int seat_type;
    private int seat_rows;
    private int seat_columns;
    // 1W / 1M
    private String rotation_cycle;
    // 0 不轮换，1 左→右，2 右→左
    private int rotation_type;
    // 0 不轮换，3 前→后，4 后→前
    private int rotation_type_two;
    // yyyy-MM-dd
    private String first_rotation_date;

    public void setRoom_position(String room_position) {
        this.room_position = room_position;
    }

    public void setSeat_type(int seat_type) {
        this.seat_type = seat_type;
    }

    public void setSeat_rows(int seat_rows) {
        this.seat_rows = seat_rows;
    }

    public void setSeat_columns(int seat_columns) {
        this.seat_columns = seat_columns;
    }

    public void setRotation_cycle(String rotation_cycle) {
        this.rotation_cycle = rotation_cycle;
    }

    public void setRotation_type(int rotation_type) {
        this.rotation_type = rotation_type;
    }

    public void setRotation_type_two(int rotation_type_two) {
        this.rotation_type_two = rotation_type_two;
    }

    public void setFirst_rotation_date(String first_rotation_date) {
        this.first_rotation_date = first_rotation_date;
    }
}
