/*
 * Shows one banner ad's details. initData sets up the toolbar and shows a progress dialog. It then
 * requests the banner detail, sending the user's role, login and school ids plus the two intent
 * extras. The title, HTML body and image are filled from the JSON object that comes back. Both
 * callbacks dismiss the progress dialog before anything else, so it closes on success and on error
 * alike.
 */
package bag.small.activities;

import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

import bag.small.R;
import bag.small.net.Client;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.utils.UserUtil;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_core.AppManager;

/**
 * 广告详情："adsId"、"comeFrom" 来自轮播图
 */
public class AdsDetailsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ads_details;
    }

    @Override
    protected void initData() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.turn_left);
        toolbar.setNavigationOnClickListener(v -> AppManager.finishActivity());
        TextView title = findViewById(R.id.toolbar_title);
        TextView content = findViewById(R.id.ads_content);
        ImageView image = findViewById(R.id.ads_image);
        // Shown before the request starts; each of the two callbacks below closes it first.
        ProgressDialogUtil.show(this);
        // getStringExtra gives null when an extra is absent, and that null is passed into the
        // request unchanged.
        Client.getAppService()
                .getBannerDetail(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil.getSchoolId(),
                        getIntent().getStringExtra("adsId"), getIntent().getStringExtra("comeFrom"))
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        ProgressDialogUtil.dismiss();
                        try {
                            // optString yields an empty string for a missing key, so a reply
                            // without title, content or img sets empty values instead of throwing.
                            JSONObject ads = new JSONObject(data);
                            title.setText(ads.optString("title"));
                            content.setText(Html.fromHtml(ads.optString("content")));
                            Glide.with(AdsDetailsActivity.this).load(ads.optString("img")).into(image);
                        } catch (JSONException e) {
                            // Reached when data is not valid JSON object text; the server's msg is
                            // shown instead.
                            showMessage(msg);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        ProgressDialogUtil.dismiss();
                        showMessage(msg);
                    }
                });
    }
}
