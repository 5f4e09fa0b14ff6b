/*
 * Runs the login screen: it prefills the username, keeps the clear icon and confirm button in step
 * with what is typed, and hands the trimmed credentials to LoginPresenter, showing a loading state
 * when the presenter accepts them. initData can close the screen at once when the prefilled user
 * matches a stored user who has a gesture password set. On every resume it asks
 * CheckUpdatePresenter for update info through UpdateHandleView. DownLoadCompleteReceiver reacts
 * to a finished DownloadManager download by saving the file's location and size in SharedUtil and
 * opening the package installer on it.
 */
package com.braridex.hyb.payment.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.braridex.data.utils.LogUtil;
import com.braridex.data.utils.RequestIndex;
import com.braridex.data.utils.SharedUtil;
import com.braridex.hyb.R;
import com.braridex.hyb.payment.base.BaseActivity;
import com.braridex.hyb.payment.base.BasePresenter;
import com.braridex.hyb.payment.base.BasicActivity;
import com.braridex.hyb.payment.presenter.CheckUpdatePresenter;
import com.braridex.hyb.payment.presenter.LoginPresenter;
import com.braridex.hyb.payment.view.HRTToast;
import com.braridex.net.remote.LoadingBean;

import java.io.File;
import java.util.Map;

public class LoginActivity extends BasicActivity<LoginPresenter> {

    @Bind(R.id.et_login_pwd)
    EditText pwd;//密码
    @Bind(R.id.et_login_username)
    EditText userName;//手机号
    @Bind(R.id.btn_login_confirm)
    Button confirm;//确认
    @Bind(R.id.iv_username_cancel)
    ImageView mTextClear;
    @Bind(R.id.rl_final_layout)
    LinearLayout mFinalLayout;
    private String dateString;
    private Dialog updateDialog;
    private boolean isHidden = false;
    private String mUserName;
    private String mPwd;
    private CheckUpdatePresenter checkUpdatePresenter;
    private int resultFlag = -1;
    private static final int RC_CALL_PHONE_PERM = 122;
    private static final int RC_LOCATION_STATE_PERM = 123;
    private static final int RC_SETTINGS_SCREEN = 125;
    private DownLoadCompleteReceiver receiver;
    private long downlaodId;
    private DownloadManager downloadManager;

    /**
     * Called by the base class to build the presenter that loginRequest later uses through the
     * presenter field.
     */
    @Override
    protected LoginPresenter getPresenter() {
        return new LoginPresenter((BaseActivity) context());
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.main_style_color;
    }

    @Override
    public void initView() {
        super.initView();
        // The intent's phoneNum extra wins over the stored username; either way the cursor goes to
        // the end of the text. Example: a stored "alice" and no extra gives "alice" with the
        // cursor after the final e.
        String username = SharedUtil.getInstance(getApplicationContext()).getString("username", "");
        String phoneNum = getIntent().getStringExtra("phoneNum");
        if(!TextUtils.isEmpty(phoneNum)){
            userName.setText(phoneNum);
            userName.setSelection(phoneNum.length());
        }else if(!TextUtils.isEmpty(username)){
            userName.setText(username);
            userName.setSelection(username.length());
        }


        // Returning false lets the touch reach the EditText, so it still takes focus and places
        // the cursor.
        userName.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeScrollView();
                return false;

            }
        });
        // The clear icon starts hidden when the prefilled name is blank, and later shows only
        // while the field is focused and non-empty.
        if (TextUtils.isEmpty(userName.getText().toString().trim())) {
            mTextClear.setVisibility(View.GONE);
        }
        userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(userName.getText().toString().trim())) {
                    mTextClear.setVisibility(View.VISIBLE);
                } else {
                    mTextClear.setVisibility(View.GONE);
                }
            }
        });
        // Every edit first hides the icon, then shows it again if the new text is non-empty;
        // onTextChanged does not trim, so a lone space shows the icon although the focus check
        // would hide it.
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mTextClear.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    mTextClear.setVisibility(View.VISIBLE);
                } else {
                    mTextClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {



            }
        });


        pwd.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                changeScrollView();
                return false;
            }
        });
        // Password watcher that stops a password being typed before a username and controls
        // whether confirm is enabled.
        pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Checked before the edit applies, so it fires on the first keystroke into an
                // empty password while the username is also blank: it warns and moves focus to the
                // username.
                if (TextUtils.isEmpty(userName.getText().toString().trim())
                        && TextUtils.isEmpty(pwd.getText().toString().trim())) {
                    HRTToast.showToast(getString(R.string.please_input_user_name), LoginActivity.this);
                    userName.requestFocus();
                    pwd.clearFocus();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Pairs with the check above: once focus has moved to the username, the single
                // character just typed is removed. setText re-enters this watcher with empty text,
                // which takes the disable branch if confirm was on.
                if (!pwd.isFocused() && userName.isFocused() && pwd.length() == 1) {
                    pwd.setText("");
                }
                // Confirm turns on at six or more trimmed characters and turns off only when the
                // text is empty; for example typing "abcdef" enables it, deleting back to "abc"
                // keeps it enabled, and clearing everything disables it.
                if (s.toString().trim().length() > 5 && !confirm.isEnabled()) {
                    confirm.setBackgroundResource(R.drawable.background_corner);
                    confirm.setEnabled(true);
                    confirm.setTextColor(getResources().getColor(R.color.white));
                } else if (s.toString().trim().length() == 0 && confirm.isEnabled()) {
                    confirm.setBackgroundResource(R.drawable.background_corner_disable);
                    confirm.setEnabled(false);
                }
            }
        });
    }


    @Override
    public void initData() {

        // The gesture shortcut is skipped when the caller passed isChangedUser as true.
        boolean isChangeUser = getIntent().getBooleanExtra("isChangedUser", false);
        if (!isChangeUser) {
            String username = SharedUtil.getInstance(context()).getString("username", "");
            String name = userName.getText().toString().trim();
            String gesturePassword = SharedUtil.getInstance(getApplicationContext()).getString("gesturePassword", "");
            // All three values must be non-empty and the shown name must equal the stored one;
            // then, if isSetGesture is also true, the screen finishes without a password login.
            if(name.equals(username) && !TextUtils.isEmpty(username)&&!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(gesturePassword)) {
                boolean isSetGesture_login = SharedUtil.getInstance(LoginActivity.this).getBoolean("isSetGesture", false);
                LogUtil.d("LoginActivity-----isSetGesture===" + isSetGesture_login);
                if (isSetGesture_login) {
                    finish();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * setIntent makes later getIntent calls see the new extras; here only the username field is
     * refreshed, and only when phoneNum is present.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getExtra(intent);
    }

    private void getExtra(Intent intent) {
        String phoneNum = intent.getStringExtra("phoneNum");
        if (phoneNum != null) {
            userName.setText(phoneNum);
        }
    }

    @OnClick(R.id.btn_login_confirm)
    public void confirm() {
        loginConfirm();
    }

    @OnClick(R.id.tv_forget_password)
    public void forgetPwd() {
        Intent intent = new Intent(this, ForgetPwdActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.iv_username_cancel)
    public void usernameCancel() {
        clearText();
    }

    @OnClick(R.id.tv_register)
    public void register() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    /**
     * The update presenter is made once, but its callback is replaced and update info is requested
     * on every resume, so each return to this screen triggers a new check.
     */
    @Override
    protected void onResume() {
        if (checkUpdatePresenter == null) {
            checkUpdatePresenter = new CheckUpdatePresenter(this);
        }
        checkUpdatePresenter.setInterf(new UpdateHandleView());
        checkUpdatePresenter.getUpdateInfo();
        if (receiver == null) {
            receiver = new DownLoadCompleteReceiver();
        }


        super.onResume();


    }
    /**
     * Callback for CheckUpdatePresenter; only showInfo(Map) does any work, reading the url, desc
     * and isForceUpdate entries, each cast to String.
     */
    class UpdateHandleView implements BasePresenter.IView {

        @Override
        public void showInfo(Map map, RequestIndex type) {

        }

        @Override
        public void showInfo(RequestIndex type) {

        }

        @Override
        public void showInfo(Map map) {
            String downUrl = (String) map.get("url");
            String desc = (String) map.get("desc");
            String isForceUpdate = (String) map.get("isForceUpdate");
        }

        @Override
        public void onProcess(LoadingBean bean) {

        }

        @Override
        public void showInfo() {

        }
    }

    public void clearText() {
        userName.setText("");
    }

    /**
     * Both values are trimmed and kept in mUserName and mPwd; loading is shown only when the
     * presenter's confirm returns true, otherwise nothing changes here.
     */
    public void loginConfirm() {
        mUserName = userName.getText().toString().trim();
        mPwd = pwd.getText().toString().trim();
        if (loginRequest(mUserName, mPwd)) {
            showLoading();
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as the UI thread; the runnable is posted to run 200 ms later.
     */
    public void changeScrollView() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 200);
    }

    public boolean loginRequest(String username, String password) {
        return presenter.confirm(username, password);
    }

    /**
     * Handles DownloadManager's completion broadcast: it looks up the finished download by id, and
     * if no row is found it closes the cursor and stops.
     */
    private class DownLoadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
                // A missing id extra gives -1, which the query then filters on.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(id);
                Cursor cursor = downloadManager.query(query);
                if (cursor == null || !cursor.moveToFirst()) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return;
                }
                // Only these two strings are kept once the cursor is closed; they are saved under
                // downloadAPPFile and downloadAPPSizeTotal before the installer opens.
                String localPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                String totalSize = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                cursor.close();
                SharedUtil.getInstance(LoginActivity.this).putString("downloadAPPFile", localPath);
                SharedUtil.getInstance(LoginActivity.this).putString("downloadAPPSizeTotal", totalSize);
                installApp(context, localPath);
            }

        }
    }

    /**
     * path is the local URI string from DownloadManager; its path part is turned back into a file
     * URI and opened with the package-archive MIME type. FLAG_ACTIVITY_NEW_TASK lets the start
     * work from a context that is not an activity, like the one a receiver gets.
     */
    private void installApp(Context context, String path) {
        Uri uri = Uri.fromFile(new File(Uri.parse(path).getPath()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri,"application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
