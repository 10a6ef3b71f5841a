/*
 * Shows one academic notice. initData sets up the toolbar and banner, reads the notice id from the
 * launching intent, then calls requestData. requestData shows a progress dialog and fetches the
 * notice for the current user's role, login and school ids. On success it parses the notice and
 * passes it to handelCallData, which fills the title, time, optional image and HTML body. notifyId
 * is the only state shared between setup and the request.
 */
package bag.small.activities.education;

import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.BaseActivity;
import bag.small.adapter.BannerDataAdapter;
import bag.small.entitys.EducationNoticeDetailsEntity;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

import small.bag.lib_common.banner.BannerView;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;

/**
 * 教务通知详情
 */

public class EducationNoticeDetailsActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mBannerView)
    BannerView mBannerView;


    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.tvContent)
    TextView tvContent;


    //notify_id
    private String notifyId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_educationnotice_details;
    }

    /**
     * Order matters here: notifyId must be set before requestData runs, because the request sends
     * it as the notice id.
     */
    @Override
    protected void initData() {
        toolbarTitle.setText("教务通知");
        mToolbar.setNavigationIcon(R.mipmap.turn_left);
        mToolbar.setNavigationOnClickListener(v -> AppManager.finishActivity());

        // getStringExtra gives null when the intent has no "notify_id" extra, and the value is
        // then sent as it is in the request.
        notifyId=getIntent().getStringExtra("notify_id");
        mBannerView.bannerData(new BannerDataAdapter());
        Client.loadBannerData(mBannerView);


        requestData();
    }

    private void requestData() {
        ProgressDialogUtil.show(this);

        Client.getEducationService()
                .educationNoticeDetail(
                        UserUtil.getRoleId(),
                        UserUtil.getLoginId(),
                        UserUtil.getSchoolId(),
                        notifyId)
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String result, String message) {
                        // The dialog is dismissed first, so it closes even when parsing below
                        // fails.
                        ProgressDialogUtil.dismiss();
                        try {
                            JSONObject object=new JSONObject(result);
                            // The notice sits under the "notice" key of the result JSON. A missing
                            // key or unparsable JSON throws into the catch below, so
                            // handelCallData is never reached and the user is told.
                            EducationNoticeDetailsEntity entity = GsonHelper.convertEntity(object.getString("notice"),EducationNoticeDetailsEntity.class);
                            // This call is also inside the try, so an exception while filling the
                            // views is reported with the same parse-error message.
                            handelCallData(entity);
                        } catch (Exception ex) {
                            showMessage("解析错误");
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        ProgressDialogUtil.dismiss();
                        showMessage(error);
                    }
                });

    }

    /**
     * Copies the parsed notice into the views. The content is passed through Html.fromHtml, so
     * markup in the body shows as formatted text rather than as raw tags.
     */
    private void handelCallData(EducationNoticeDetailsEntity entity) {
        tvTitle.setText(entity.title);
        tvTime.setText(entity.create_at);
        // A null or empty image URL hides the image view with GONE, so it takes no space.
        // Otherwise the view is shown and Glide loads the URL into it.
        if(TextUtils.isEmpty(entity.image)){
            ivImage.setVisibility(View.GONE);
        }else{
            ivImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(entity.image).into(ivImage);
        }
        tvContent.setText(Html.fromHtml(entity.content));
    }
}
