/*
 * The app's main screen. It hosts a home fragment and a diary fragment in one content frame,
 * switched by the bottom buttons, and a left drawer holding the user's roles and a menu. initData
 * builds the drawer and shows the home fragment, then registers the push token and checks the
 * account status with the server. onResume reloads the roles, re-themes for teacher or student,
 * and refreshes the unread badge. A role switch runs as a server call whose result is posted to a
 * Handler, which saves the new role and re-themes the screen. Bus events can force a logout dialog
 * or toggle the drawer.
 */
package bag.small.activities;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bag.small.R;
import bag.small.activities.dynamic.PublishDynamicActivity;
import bag.small.activities.scanner.ScannerActivity;
import bag.small.activities.user.AccountStudentManagerActivity;
import bag.small.activities.user.AccountTeacherManagerActivity;
import bag.small.activities.user.AddStudentActivity;
import bag.small.activities.user.AddTeacherActivity;
import bag.small.activities.user.LoginActivity;
import bag.small.adapter.MainLeftMenuAdapter;
import bag.small.adapter.MainLeftRoleAdapter;
import bag.small.base.BaseActivityStack;
import bag.small.dialog.CommonBottomDialog;
import bag.small.entitys.MainLeftEntity;
import bag.small.entitys.RoleEntity;
import bag.small.entitys.UserStatusEntity;
import bag.small.fragments.DiaryFragment;
import bag.small.fragments.HomeFragment;
import bag.small.net.Client;
import bag.small.net.GsonHelper;
import bag.small.net.ResponseHelper;
import bag.small.net.Transformer;
import bag.small.ui.activity.WebViewActivity;
import bag.small.utils.UserUtil;

import small.bag.model_main.AboutActivity;
import small.bag.model_main.FeedbackAndHelpActivity;
import small.bag.model_main.SettingActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldatia.ios.UnityActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import small.bag.lib_common.dialog.OtherLoginTipsDialog;
import small.bag.lib_common.permissions.PermissionManager;
import small.bag.lib_common.recyclerutils.CommonAdapter;
import small.bag.lib_common.utils.ProgressDialogUtil;
import small.bag.lib_common.utils.ScreenUtil;
import small.bag.lib_core.AppManager;
import small.bag.lib_core.SPUtil;
import small.bag.lib_core.rxbus.MySubscribe;

/**
 * The bound views are used straight away in initData, so initData must run only after view binding
 * has happened.
 */
public class HomeActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolTitle;
    @BindView(R.id.toolbar_right_iv)
    ImageView toolbarRightIv;
    @BindView(R.id.mainHome)
    TextView mainHome;
    @BindView(R.id.mainDiary)
    TextView mainDiary;

    /**
     * Created lazily: homeFragment in initData, diaryFragment only on the first diary tap, which
     * is why other methods null-check them.
     */
    private DiaryFragment diaryFragment;
    private HomeFragment homeFragment;

    /**
     * The fragment now shown. It is null only before the first switchContent call, and that call
     * adds the fragment instead of hiding another.
     */
    private BaseFragment currentFragment;
    private FragmentManager fm;

    @BindView(R.id.mDrawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.mContentView)
    RelativeLayout mContentView;
    @BindView(R.id.rlLeftView)
    RelativeLayout rlLeftView;

    /**
     * True from the first slide event until the drawer closes. The content view's touch listener
     * reads it to decide whether to forward touches to the drawer view.
     */
    private boolean isDrawer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tipMsg)
    TextView tipMsg;

    @BindView(R.id.roleRecyclerView)
    RecyclerView roleRecyclerView;
    /**
     * The click listener treats the last position as an "add role" entry, not a real role.
     */
    private CommonAdapter<RoleEntity> roleAdapter;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private MainLeftMenuAdapter leftAdapter;

    /**
     * The role the user tapped. It is set before toggleRole and read again by the handler once the
     * server replies, so it carries the pending choice across the async call.
     */
    private RoleEntity currentRole;

    @Override
    public boolean useEvent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * Order matters here: the adapters must exist before setListener attaches their click
     * listeners, and fm must be set before switchContent uses it.
     */
    @Override
    protected void initData() {
        toolbar.setNavigationIcon(R.mipmap.menu);
        toolbarRightIv.setVisibility(View.VISIBLE);
        toolbarRightIv.setImageResource(R.mipmap.more_ico);

        fm = getSupportFragmentManager();

        roleRecyclerView.setAdapter(roleAdapter = new MainLeftRoleAdapter());
        mRecyclerView.setAdapter(leftAdapter = new MainLeftMenuAdapter());

        // The ids 1 to 6 are the keys the menu click switch dispatches on. Entry 6 has no icon
        // (0), and its title is used as a host name for the web view.
        List<MainLeftEntity> leftList = new ArrayList<>();
        leftList.add(new MainLeftEntity(1, R.mipmap.manager_account, "角色"));
        leftList.add(new MainLeftEntity(2, R.mipmap.setting_icon, "设置"));
        leftList.add(new MainLeftEntity(3, R.mipmap.help, "反馈"));
        leftList.add(new MainLeftEntity(4, R.mipmap.about_icon, "关于"));
        leftList.add(new MainLeftEntity(5, R.mipmap.exit_icon, "退出"));
        leftList.add(new MainLeftEntity(6, 0, "www.portal.example"));
        leftAdapter.setData(leftList);

        // currentFragment is still null at this point, so switchContent only adds the home
        // fragment.
        switchContent(homeFragment = HomeFragment.getInstance(), "HomeFragment");
        // These selected flags pick the colours from the colour state lists that changeThemColor
        // applies.
        mainHome.setSelected(true);
        mainDiary.setSelected(false);

        setListener();
        // Each of these network calls runs once per creation of the activity; checkStatus also
        // runs again on every home tap.
        updateToken();
        checkStatus();
    }

    /**
     * Runs on every return to the screen, so role changes stored while another screen was on top
     * appear here. The theme is recomputed in case the current role changed, and the badge is
     * fetched again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        roleAdapter.setData(UserUtil.getRoles());
        changeThemColor();
        getNewMessage();
    }

    /**
     * Two kinds of result go to the diary fragment. Request 200 is forwarded only when the result
     * code is also 200; request 6709 is forwarded whatever the result. Both are dropped if the
     * diary was never opened. super is always called afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 200 && resultCode == 200 && diaryFragment != null) {
            diaryFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 6709 && diaryFragment != null) {
            diaryFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back closes an open drawer first; the default back action runs only when the drawer is
     * already closed.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) mDrawerLayout.closeDrawer(Gravity.START);
        else super.onBackPressed();
    }

    /**
     * A positive count shows the badge with that number, for example 3 shows "3". Zero or a
     * negative count clears the text and hides the badge.
     */
    public void setTipMsg(int count) {
        if (count > 0) {
            tipMsg.setText(String.valueOf(count));
            tipMsg.setVisibility(View.VISIBLE);
        } else {
            tipMsg.setText("");
            tipMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Uses hide and show rather than replace, so each fragment keeps its views and state between
     * switches. Passing the fragment already shown does nothing. commitAllowingStateLoss avoids
     * the exception a plain commit throws after the activity's state has been saved.
     */
    private void switchContent(BaseFragment fragment, String tag) {
        if (currentFragment == null) {
            this.currentFragment = fragment;
            fm.beginTransaction().add(R.id.mContentFrame, fragment, tag).commitAllowingStateLoss();
        } else if (currentFragment != fragment) {
            // A fragment is added on its first switch and only shown after that. For example, the
            // first diary tap adds DiaryFragment; later taps just show it.
            if (!fragment.isAdded()) {
                fm.beginTransaction().hide(currentFragment).add(R.id.mContentFrame, fragment, tag).commitAllowingStateLoss();
            } else fm.beginTransaction().hide(currentFragment).show(fragment).commitAllowingStateLoss();
            this.currentFragment = fragment;
        }
    }

    /**
     * The title is built from the stored school name and user name. The colour list and top icons
     * of both bottom buttons depend on whether the current role is a teacher. Both fragments are
     * then told to refresh, even the hidden one.
     */
    public void changeThemColor() {
        toolTitle.setText(SPUtil.read("school_name") + " - " + SPUtil.read("name"));

        ColorStateList csl;
        Drawable homeIcon;

        if (UserUtil.isTeacher()) {
            csl = getResources().getColorStateList(R.color.teacher_nav_color);
            mainHome.setTextColor(csl);
            mainDiary.setTextColor(csl);

            homeIcon = ContextCompat.getDrawable(this, R.drawable.teacher_navhome_icon);
            // setCompoundDrawables draws only drawables that already have bounds, so each icon is
            // given its minimum size first.
            homeIcon.setBounds(0, 0, homeIcon.getMinimumWidth(), homeIcon.getMinimumHeight());
            mainHome.setCompoundDrawables(null, homeIcon, null, null);

            Drawable diaryIcon = ContextCompat.getDrawable(this, R.drawable.teacher_navdiary_icon);
            diaryIcon.setBounds(0, 0, diaryIcon.getMinimumWidth(), diaryIcon.getMinimumHeight());
            mainDiary.setCompoundDrawables(null, diaryIcon, null, null);
        } else {
            csl = getResources().getColorStateList(R.color.student_nav_color);
            mainHome.setTextColor(csl);
            mainDiary.setTextColor(csl);

            homeIcon = ContextCompat.getDrawable(this, R.drawable.student_navhome_icon);
            homeIcon.setBounds(0, 0, homeIcon.getMinimumWidth(), homeIcon.getMinimumHeight());
            mainHome.setCompoundDrawables(null, homeIcon, null, null);

            Drawable diaryIcon = ContextCompat.getDrawable(this, R.drawable.student_navdiary_icon);
            diaryIcon.setBounds(0, 0, diaryIcon.getMinimumWidth(), diaryIcon.getMinimumHeight());
            mainDiary.setCompoundDrawables(null, diaryIcon, null, null);
        }

        if (homeFragment != null) homeFragment.onVisible();
        if (diaryFragment != null) diaryFragment.onVisible();
    }

    private void setListener() {
        //侧滑监听
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The content view is laid out again on every slide tick, starting at the drawer's
                // right edge, so the content is pushed aside rather than covered. For example, a
                // right edge of 300 on a screen 1080 wide lays the content out from 300 to 1380.
                isDrawer = true;
                int width = ScreenUtil.getScreenWidth(HomeActivity.this);
                int height = ScreenUtil.getScreenHeight(HomeActivity.this);
                mContentView.layout(rlLeftView.getRight(), 0, rlLeftView.getRight() + width, height);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                toolbar.setNavigationIcon(R.mipmap.turn_left);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isDrawer = false;
                toolbar.setNavigationIcon(R.mipmap.menu);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // While the drawer is sliding or open, touches on the content are forwarded to the drawer
        // view and consumed only if it handles them. Otherwise the listener returns false and the
        // content handles them normally.
        mContentView.setOnTouchListener((v, event) -> {
            return isDrawer && rlLeftView.dispatchTouchEvent(event);
        });
        //打开/关闭侧滑
        toolbar.setNavigationOnClickListener(v -> {
            if (mDrawerLayout.isDrawerOpen(Gravity.START)) mDrawerLayout.closeDrawer(Gravity.START);
            else mDrawerLayout.openDrawer(Gravity.START);
        });

        // Every position but the last is a role. Tapping the role already selected does nothing.
        // For example, with 3 items, positions 0 and 1 switch role and position 2 opens the
        // add-role dialog.
        roleAdapter.setOnItemClickListener((view, pos) -> {
            if (pos < roleAdapter.getItemCount() - 1) {
                currentRole = roleAdapter.getData().get(pos);
                if (!currentRole.selected) toggleRole();
            } else showChoiceDialog();
        });

        // Dispatches on the entity id rather than the position, so reordering the list does not
        // change what each entry opens.
        leftAdapter.setOnItemClickListener((view, pos) -> {
            MainLeftEntity entity = leftAdapter.getData().get(pos);
            switch (entity.id) {
                case 1:
                    if (UserUtil.isTeacher())
                        startActivity(new Intent(HomeActivity.this, AccountTeacherManagerActivity.class));
                    else startActivity(new Intent(HomeActivity.this, AccountStudentManagerActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(HomeActivity.this, SettingActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(HomeActivity.this, FeedbackAndHelpActivity.class));
                    break;
                case 4:
                    startActivity(new Intent(HomeActivity.this, AboutActivity.class));
                    break;
                case 5:
                    // 退出登录
                    UserUtil.loginOut();
                    EMClient.getInstance().logout(true, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                            finish();
                        }

                        @Override
                        public void onError(int code, String error) {
                            EMClient.getInstance().logout(true);
                            startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                            finish();
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }
                    });
                    break;
                case 6:
                    startActivity(new Intent(this, WebViewActivity.class).putExtra("url", "http://" + entity.title));
                    break;
            }
        });
    }

    /**
     * Built once and reused. The isShowing check keeps repeated events from opening the dialog
     * more than once.
     */
    private OtherLoginTipsDialog dialogOut;

    /**
     * Receives bus events with code 520 and moves to the UI thread before touching the dialog. The
     * dialog cannot be cancelled, so only its button closes it; the button logs out of IM and
     * locally, then finishes every activity in both activity stacks.
     */
    @MySubscribe(code = 520)
    public void otherLogin(String msg) {
        runOnUiThread(() -> {
            if (dialogOut == null) {
                dialogOut = new OtherLoginTipsDialog(HomeActivity.this, msg, v -> {
                    dialogOut.dismiss();
                    EMClient.getInstance().logout(true);
                    UserUtil.loginOut();
                    BaseActivityStack.getInstance().finishAllActivity();
                    AppManager.finishAllActivity();
                });
                dialogOut.setCanceledOnTouchOutside(false);
                dialogOut.setCancelable(false);
            }
            if (!dialogOut.isShowing()) dialogOut.show();
        });
    }

    /**
     * Receives bus events with code 9527 and flips the drawer to the opposite state.
     */
    @MySubscribe(code = 9527)
    public void showDrawerLayout() {
        if (!mDrawerLayout.isDrawerOpen(Gravity.START)) mDrawerLayout.openDrawer(Gravity.START);
        else mDrawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Closes the drawer, shows a progress dialog, and asks the server to log in with the chosen
     * role and school. Either reply is turned into a Message (what 200 for success, 100 for error)
     * and posted to the handler, which does all the state updates.
     */
    private void toggleRole() {
        if (currentRole == null) return;
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) mDrawerLayout.closeDrawer(Gravity.START);
        ProgressDialogUtil.show(HomeActivity.this, "正在切换，请等待..");
        Client.getUserService().userLoginIm(UserUtil.getLoginId(), currentRole.role_id, currentRole.school_id).compose(Transformer.switchSchedulers()).subscribe(new ResponseHelper() {
            @Override
            public void onSuccess(String data, String msg) {
                ProgressDialogUtil.dismiss();
                Message message = new Message();
                message.what = 200;
                handler.sendMessage(message);
            }

            @Override
            public void onError(int code, String msg) {
                ProgressDialogUtil.dismiss();
                Message message = new Message();
                message.what = 100;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Bound to the looper of the thread that creates the activity, so handleMessage runs on that
     * thread. Any what other than 200 just shows the failure message.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                // All selection flags are cleared first, so at most one role (the current one)
                // ends up selected before the list is saved and redrawn.
                for (RoleEntity entity : roleAdapter.getData())
                    if (entity != null) entity.selected = false;
                if (currentRole != null) {
                    UserUtil.saveCurrentRole(currentRole);// 记录当前角色
                    currentRole.selected = true;
                    UserUtil.saveRoles(roleAdapter.getData());// 记录所有角色
                    roleAdapter.notifyDataSetChanged();
                }
                changeThemColor();
            } else showMessage("角色切换失败");
        }
    };

    /**
     * Built once. Its listener starts a student add for btn1 and a teacher add for btn2, and
     * dismisses the dialog after any button, without waiting for the reply.
     */
    private CommonBottomDialog addRoleDialog;

    public void showChoiceDialog() {
        if (addRoleDialog == null)
            addRoleDialog = new CommonBottomDialog(this, v -> {
                switch (v.getId()) {
                    case R.id.btn1:
                        // Adds a student role on the server. The reply is parsed as a RoleEntity,
                        // and its login, role and school ids are passed under the keys "login",
                        // "role" and "school" to the student setup screen.
                        Client.getUserService().addRole(UserUtil.getLoginId(), "student").compose(Transformer.switchSchedulers()).subscribe(new ResponseHelper() {
                            @Override
                            public void onSuccess(String data, String msg) {
                                RoleEntity entity = GsonHelper.convertEntity(data, RoleEntity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("login", entity.login_id);
                                bundle.putString("role", entity.role_id);
                                bundle.putString("school", entity.school_id);
                                startActivity(new Intent(HomeActivity.this, AddStudentActivity.class).putExtras(bundle));
                            }

                            @Override
                            public void onError(int code, String msg) {
                                showMessage(msg);
                            }
                        });
                        break;
                    case R.id.btn2:
                        // Same flow as the student branch, but it adds a teacher role and opens
                        // the teacher setup screen.
                        Client.getUserService().addRole(UserUtil.getLoginId(), "teacher").compose(Transformer.switchSchedulers()).subscribe(new ResponseHelper() {
                            @Override
                            public void onSuccess(String data, String msg) {
                                RoleEntity entity = GsonHelper.convertEntity(data, RoleEntity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("login", entity.login_id);
                                bundle.putString("role", entity.role_id);
                                bundle.putString("school", entity.school_id);
                                startActivity(new Intent(HomeActivity.this, AddTeacherActivity.class).putExtras(bundle));
                            }

                            @Override
                            public void onError(int code, String msg) {
                                showMessage(msg);
                            }
                        });
                        break;
                }
                addRoleDialog.dismiss();
            });
        addRoleDialog.show();
    }

    /**
     * Requests every permission given, with request code 100. Once all are granted, type 0 opens
     * the scanner and any other type opens the Unity activity. A denial and the rationale case
     * each only show a message; the rationale creator returns null.
     */
    public void startPermissionActivity(int type, String... permissions) {
        PermissionManager.permission(permissions)
                .requstCode(100)//请求码
                .deniedCallback(perms -> showMessage("请允许使用权限"))//拒绝后执行
                .rationaleDialogCareater(perms -> {
                    showMessage("请在应用设置允许权限");
                    return null;
                })
                .grantedCallback(perms -> {
                    // 全部权限都授予时回调
                    if (type == 0)
                        startActivity(new Intent(HomeActivity.this, ScannerActivity.class));
                    else startActivity(new Intent(HomeActivity.this, UnityActivity.class));
                })
                .request(HomeActivity.this);
    }

    private PopupWindow popupWindow;

    @OnClick({R.id.btnHome, R.id.btnDiary, R.id.btnVr, R.id.toolbar_right_iv})
    protected void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.btnHome:
                // Going home restores the school and name title and the "more" icon, and checks
                // the account status again each time.
                toolTitle.setText(SPUtil.read("school_name") + " - " + SPUtil.read("name"));
                toolbarRightIv.setImageResource(R.mipmap.more_ico);
                if (homeFragment == null) homeFragment = HomeFragment.getInstance();
                switchContent(homeFragment, "HomeFragment");
                mainHome.setSelected(true);
                mainDiary.setSelected(false);

                checkStatus();
                break;
            case R.id.btnDiary:
                // The diary tab gets its own title and a publish icon; the fragment is created on
                // the first tap.
                toolTitle.setText("成长日记");
                toolbarRightIv.setImageResource(R.mipmap.publish_icon);
                if (diaryFragment == null) diaryFragment = DiaryFragment.getInstance();
                switchContent(diaryFragment, "DiaryFragment");
                mainHome.setSelected(false);
                mainDiary.setSelected(true);
                break;
            case R.id.btnVr:
                // The VR screen (type 1) opens only after all four permissions are granted.
                startPermissionActivity(1, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.toolbar_right_iv:
                // What the right icon does depends on the fragment shown: on home it opens a popup
                // with a scan entry; on the diary it opens the publish screen.
                if (currentFragment instanceof HomeFragment) {
                    // The popup is inflated once and reused. It has a transparent background and
                    // is outside-touchable and focusable, so a tap outside it dismisses it.
                    if (popupWindow == null) {
                        View popupWindowView = getLayoutInflater().inflate(R.layout.popu_list_item, null);
                        popupWindowView.findViewById(R.id.menu_scan).setOnClickListener(v -> {
                            startPermissionActivity(0, Manifest.permission.CAMERA);
                            popupWindow.dismiss();
                        });
                        popupWindow = new PopupWindow(popupWindowView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setFocusable(true);
                        popupWindow.setTouchable(true);
                    }
                    popupWindow.showAsDropDown(toolbarRightIv);
                } else startActivity(new Intent(this, PublishDynamicActivity.class));
                break;
        }
    }

    /**
     * The stored device token is used if there is one; if it is empty, the push agent's
     * registration id is used instead. The token is sent with the login id, the name, an empty
     * field and "android". Either reply is only logged.
     */
    private void updateToken() {
        String token = SPUtil.read("deviceToken");
        if (TextUtils.isEmpty(token)) {
            token = PushAgent.getInstance(this).getRegistrationId();
        }
        Client.getAppService().updateToken(UserUtil.getLoginId(), UserUtil.getName(), token, "", "android")
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        Log.e("tx", msg);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        Log.e("tx", msg);
                    }
                });
    }

    /**
     * Reads "count" from the reply JSON. For example, {"count":2} shows a badge of 2. A parse
     * failure or a network error hides the badge through setTipMsg(0).
     */
    private void getNewMessage() {
        Client.getAppService().newHuiFu(UserUtil.getRoleId(), UserUtil.getLoginId(), UserUtil.getSchoolId())
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        try {
                            setTipMsg(new JSONObject(data).getInt("count"));
                        } catch (Exception e) {
                            setTipMsg(0);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        setTipMsg(0);
                    }
                });
    }

    /**
     * Separate from dialogOut. A new instance is created each time the status check fails.
     */
    private OtherLoginTipsDialog dialog;

    /**
     * The login and role ids are read straight from stored preferences. Any status other than "1"
     * shows a dialog that cannot be cancelled; its button clears local login data and finishes all
     * activities, with no IM logout here. Errors are ignored.
     */
    private void checkStatus() {
        Client.getUserService().userStatus(SPUtil.read("login_id"), SPUtil.read("role_id"))
                .compose(Transformer.switchSchedulers())
                .subscribe(new ResponseHelper() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        UserStatusEntity entity = GsonHelper.convertEntity(data, UserStatusEntity.class);
                        if (!"1".equals(entity.status)) {
                            dialog = new OtherLoginTipsDialog(HomeActivity.this, entity.msg, v -> {
                                dialog.dismiss();
                                UserUtil.loginOut();
                                BaseActivityStack.getInstance().finishAllActivity();
                                AppManager.finishAllActivity();
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }
}
