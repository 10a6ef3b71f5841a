/*
 * Copies the launch intent extras into the matching public fields of EditSeatTableActivity, using
 * 0 or false when a number or flag is missing. ARouter's inject calls it, and it also fetches the
 * router's serialization service.
 */
package small.bag.model_connect.seat;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EditSeatTableActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an EditSeatTableActivity, because any other object fails this cast.
    EditSeatTableActivity substitute = (EditSeatTableActivity)target;
    substitute.row = substitute.getIntent().getIntExtra("row", 0);
    substitute.column = substitute.getIntent().getIntExtra("column", 0);
    substitute.doorRight = substitute.getIntent().getBooleanExtra("doorRight", false);
    substitute.isTowSeat = substitute.getIntent().getBooleanExtra("isTowSeat", false);
    substitute.classId = substitute.getIntent().getStringExtra("classId");
    substitute.loginId = substitute.getIntent().getStringExtra("loginId");
    substitute.roleId = substitute.getIntent().getStringExtra("roleId");
    substitute.preview = substitute.getIntent().getBooleanExtra("preview", false);
  }
}
