package small.bag.model_connect.bean;

import bag.small.entitys.BaseRoomInfoEntity;

// 教室基本信息，作为 room_info.base_info 提交
public class BaseRoomInfo extends BaseRoomInfoEntity {
}
