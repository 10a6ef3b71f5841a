package small.bag.model_connect.bean;

import bag.small.entitys.SeatEntity;

// 座位上的学生或班级学生
public class SeatData extends SeatEntity {
}
