/*
 * Copies the launching intent's extras into the public fields of PublishSeatTableActivity when
 * ARouter injects into it; each extra key matches its field name.
 */
package small.bag.model_connect.seat;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PublishSeatTableActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PublishSeatTableActivity substitute = (PublishSeatTableActivity)target;
    // Missing extras leave defaults: 0 for row and column, false for both flags, and null for the
    // three id strings.
    substitute.row = substitute.getIntent().getIntExtra("row", 0);
    substitute.column = substitute.getIntent().getIntExtra("column", 0);
    substitute.doorRight = substitute.getIntent().getBooleanExtra("doorRight", false);
    substitute.isTowSeat = substitute.getIntent().getBooleanExtra("isTowSeat", false);
    substitute.classId = substitute.getIntent().getStringExtra("classId");
    substitute.loginId = substitute.getIntent().getStringExtra("loginId");
    substitute.roleId = substitute.getIntent().getStringExtra("roleId");
  }
}
