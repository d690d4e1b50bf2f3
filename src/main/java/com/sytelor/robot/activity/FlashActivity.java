/*
 * Splash screen that makes sure PlayService is running before it moves on. If AppCache holds no
 * service, it starts PlayService and binds to it 500 ms later. The connection stores the service
 * in AppCache, asks for storage permissions and has the service update its music list, and only
 * then runs isGuiSave. isGuiSave shows the splash background, and after 3 seconds toNewsActivity
 * picks the next screen: HomeActivity after a successful re-login, otherwise MainActivity. The
 * splash finishes 1.5 seconds after that screen starts.
 */
package com.sytelor.robot.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sytelor.robot.MainActivity;
import com.sytelor.robot.R;
import com.sytelor.robot.adapter.GuiPageAdapter;
import com.sytelor.robot.application.AppCache;
import com.sytelor.robot.service.EventCallback;
import com.sytelor.robot.service.PlayService;
import com.sytelor.robot.util.LoginComm;
import com.sytelor.robot.util.PermissionReq;
import com.sytelor.robot.util.SharedPrefrencesHelper;
import com.sytelor.robot.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FlashActivity extends BaseActivity {

    private ServiceConnection mPlayServiceConnection;
    private ViewPager mViewPager;

    /**
     * Guide images for the pager branch of isGuiSave, one page each. Clicking the last page stores
     * GUISAVE as true.
     */
    private int[] guide = new int[]{
            R.mipmap.page1,
            R.mipmap.page2,
            R.mipmap.page3,
            R.mipmap.page4,

    };
    private String GUISAVE = "guiSave";
    private SharedPrefrencesHelper sharedPrefrencesHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen(true);
        setContentView(R.layout.news_grader_activity);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // This instance handles every preference read and write in this class, including the
        // islogin flag.
        sharedPrefrencesHelper=new SharedPrefrencesHelper();
        // No timer starts here. checkService decides whether the splash first waits for service
        // binding and the music scan.
        checkService();
    }

    private void isGuiSave() {
        boolean isSave = true;
        if (isSave) {
            getWindow().setBackgroundDrawableResource(R.mipmap.flash_bg);
            // The next screen is chosen after 3 seconds, measured from when isGuiSave runs.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toNewsActivity();
                }
            }, 3000);
        } else {
            List<View> imgList = new ArrayList<>();
            for (int i = 0; i < guide.length; i++) {
                ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.image_max_layout, mViewPager, false);
                Glide.with(this).load(guide[i]).placeholder(R.mipmap.product_item_logo).into(imageView);
                imgList.add(imageView);
            }
            mViewPager.setAdapter(new GuiPageAdapter(imgList));
            // The last page is index size - 1, which is 3 with four guide images.
            imgList.get(imgList.size() - 1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharedPrefrencesHelper.putBoolean(FlashActivity.this, GUISAVE, true);
                    toNewsActivity();
                }
            });
        }
    }

    private void toNewsActivity() {
        // With the islogin flag set, a fresh LoginComm login chooses between HomeActivity and
        // MainActivity. Without it, MainActivity opens directly.
        boolean isLogin = sharedPrefrencesHelper.getBoolean(FlashActivity.this, "islogin");
        if (isLogin) {
            new LoginComm(FlashActivity.this).setOnLoginLitener(new LoginComm.OnLoginLitener() {
                @Override
                public void success() {
                    startMusicActivity();
                    // In all three branches the splash is finished 1.5 seconds after the next
                    // activity is started.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1500);
                }

                @Override
                public void error(String errorMsg) {
                    startActivity(new Intent(FlashActivity.this,MainActivity.class));
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1500);
                }
            }).login();
        } else {
            startActivity(new Intent(FlashActivity.this,MainActivity.class));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1500);
        }
    }

    private void checkService() {
        // When AppCache already holds a service, there is no binding, no music scan and no stored
        // connection, so onDestroy skips unbinding.
        if (AppCache.getPlayService() == null) {
            startService();
            // Binding happens 500 ms after startService. Because the service was started and not
            // only bound, unbindService in onDestroy does not stop it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindService();
                }
            }, 500);
        } else {
            isGuiSave();
        }
    }

    private void startService() {
        final Intent intent = new Intent(this, PlayService.class);
        startService(intent);
    }

    private void bindService() {
        final Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        mPlayServiceConnection = new PlayServiceConnection();
        bindService(intent, mPlayServiceConnection, BIND_AUTO_CREATE);
    }

    private void startMusicActivity() {
        final Intent intent = new Intent();
        intent.setClass(this, HomeActivity.class);
        // The launching intent's extras are copied to HomeActivity. CLEAR_TOP together with
        // SINGLE_TOP reuses an existing HomeActivity, clears the activities above it and delivers
        // the intent to onNewIntent.
        intent.putExtras(getIntent());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void scanMusic(PlayService playService) {
        // isGuiSave runs from the update callback, so the 3-second timer starts only after the
        // music list update reports back.
        playService.updateMusicList(new EventCallback<Void>() {
            @Override
            public void onEvent(Void aVoid) {
                isGuiSave();
            }
        });
    }

    /**
     * Empty override, so Back does nothing while the splash decides where to go.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // Set only when this activity bound the service itself in bindService.
        if (mPlayServiceConnection != null) {
            unbindService(mPlayServiceConnection);
        }
        super.onDestroy();
    }

    private void setFullScreen(boolean fullScreen) {
        // Below Lollipop the window is left unchanged. Above it, LAYOUT_FULLSCREEN lets content
        // draw behind the transparent status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (fullScreen) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    private class PlayServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only for the in-process PlayBinder returned by PlayService.
            PlayService playService = ((PlayService.PlayBinder) service).getService();
            AppCache.setPlayService(playService);
            // On grant the music scan runs and the splash continues. On denial the activity
            // finishes and the service is told to quit, so no next screen opens.
            PermissionReq.with(FlashActivity.this).permissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE).result(new PermissionReq.Result() {
                @Override
                public void onGranted() {
                    scanMusic(playService);
                }

                @Override
                public void onDenied() {
                    ToastUtils.show(R.string.no_permission_storage);
                    FlashActivity.this.finish();
                    playService.quit();
                }
            }).request();
        }

        /**
         * A disconnect is ignored, and AppCache keeps the earlier service reference.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
}
