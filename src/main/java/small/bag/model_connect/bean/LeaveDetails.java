package small.bag.model_connect.bean;

import bag.small.entitys.LeaveDetailsEntity;

// 学生的一条请假，也用于本地新建的请假
public class LeaveDetails extends LeaveDetailsEntity {
}
