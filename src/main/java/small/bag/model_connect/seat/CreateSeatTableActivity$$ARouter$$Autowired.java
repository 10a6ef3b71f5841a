/*
 * Copies launch-intent extras into the public fields of CreateSeatTableActivity when ARouter
 * injection runs, so the target must be that activity or the cast fails. Each field is read from
 * the extra with its own name. Missing string extras leave null, missing row and column become 0,
 * and missing door and desk flags become false.
 */
package small.bag.model_connect.seat;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CreateSeatTableActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CreateSeatTableActivity substitute = (CreateSeatTableActivity)target;
    substitute.appTitle = substitute.getIntent().getStringExtra("appTitle");
    
    substitute.roleId = substitute.getIntent().getStringExtra("roleId");
    
    substitute.loginId = substitute.getIntent().getStringExtra("loginId");
    
    substitute.classId = substitute.getIntent().getStringExtra("classId");
    
    substitute.row = substitute.getIntent().getIntExtra("row", 0);
    
    substitute.column = substitute.getIntent().getIntExtra("column", 0);
    
    substitute.doorIsRight = substitute.getIntent().getBooleanExtra("doorIsRight", false);
    
    substitute.towSeat = substitute.getIntent().getBooleanExtra("towSeat", false);
    
  }
}
