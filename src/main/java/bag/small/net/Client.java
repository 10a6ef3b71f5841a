/*
 * Static access point for the app's Retrofit service interfaces, plus a helper that fills a banner
 * view from the server. Each getter asks the RetrofitFactory singleton for a proxy of one service
 * interface, so every call in those interfaces passes through the same Retrofit setup.
 * loadBannerData chains AppService.getBannerList, Transformer.switchSchedulers and a
 * ResponseHelper, so the view only sees parsed data or the fallback images.
 */
package bag.small.net;

import bag.small.R;
import bag.small.entitys.AdsEntity;
import bag.small.entitys.BannerAdsEntity;
import bag.small.net.service.AppService;
import bag.small.net.service.DynamicService;
import bag.small.net.service.EducationService;
import bag.small.net.service.IMService;
import bag.small.net.service.InterestService;
import bag.small.net.service.LeaveService;
import bag.small.net.service.MemoService;
import bag.small.net.service.SeatService;
import bag.small.net.service.TimetableService;
import bag.small.net.service.UserService;
import bag.small.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import small.bag.lib_common.banner.BannerView;

public class Client {
    public static AppService getAppService() {
        return RetrofitFactory.getInstance().createServiceApi(AppService.class);
    }

    public static UserService getUserService() {
        return RetrofitFactory.getInstance().createServiceApi(UserService.class);
    }

    public static MemoService getMemoService() {
        return RetrofitFactory.getInstance().createServiceApi(MemoService.class);
    }

    public static IMService getImService() {
        return RetrofitFactory.getInstance().createServiceApi(IMService.class);
    }

    public static InterestService getInterestService() {
        return RetrofitFactory.getInstance().createServiceApi(InterestService.class);
    }

    public static SeatService getSeatService() {
        return RetrofitFactory.getInstance().createServiceApi(SeatService.class);
    }

    public static DynamicService getDynamicService() {
        return RetrofitFactory.getInstance().createServiceApi(DynamicService.class);
    }

    public static TimetableService getTimetableService() {
        return RetrofitFactory.getInstance().createServiceApi(TimetableService.class);
    }

    public static EducationService getEducationService() {
        return RetrofitFactory.getInstance().createServiceApi(EducationService.class);
    }

    public static LeaveService getLeaveService() {
        return RetrofitFactory.getInstance().createServiceApi(LeaveService.class);
    }

    public static void loadBannerData(final BannerView mBannerView) {
        // The current user's role, login and school ids from UserUtil are sent as the three form
        // fields the banner endpoint expects.
        Client.getAppService().getBannerList(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil.getSchoolId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                               @Override
                               public void onSuccess(String data, String msg) {
                                   BannerAdsEntity entity = GsonHelper.convertEntity(data, BannerAdsEntity.class);
                                   // ad_time above 3 is multiplied by 1000, so 5 gives 5000. A
                                   // value of 3 or less, including 0, gives 3000, so the loop
                                   // duration never drops below 3000.
                                   if (entity.ad_time > 3) {
                                       mBannerView.setLoopDuration(entity.ad_time * 1000);
                                   } else {
                                       mBannerView.setLoopDuration(3000);
                                   }
                                   // A missing or empty list is replaced by the two bundled banner
                                   // images, so the view is never given an empty list.
                                   if (entity.listData == null || entity.listData.size() <= 0) {
                                       entity.listData = new ArrayList<>();
                                       entity.listData.add(new AdsEntity(R.mipmap.banner_icon1));
                                       entity.listData.add(new AdsEntity(R.mipmap.banner_icon2));
                                   }
                                   mBannerView.setData(entity.listData);
                               }

                               // This runs on transport failure (code 101), on any non-200 code,
                               // and on a throw inside onSuccess above, because ResponseHelper
                               // calls onSuccess inside its try block (code 102). In each case the
                               // banner shows the same two bundled images.
                               @Override
                               public void onError(int code, String msg) {
                                   List<AdsEntity> list = new ArrayList<>();
                                   list.add(new AdsEntity(R.mipmap.banner_icon1));
                                   list.add(new AdsEntity(R.mipmap.banner_icon2));
                                   mBannerView.setData(list);
                               }
                           }
                );
    }
}
