/*
 * Base class for the app's activities. It binds annotated fields after every setContentView,
 * exposes the play service held in AppCache, and forwards permission results to PermissionReq.
 * checkServiceAlive lets a screen bail out to FlashActivity when the service is gone. Call
 * getPlayService only after that check has passed, since it throws otherwise.
 */
package com.sytelor.robot.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.sytelor.robot.application.AppCache;
import com.sytelor.robot.service.PlayService;
import com.sytelor.robot.util.PermissionReq;
import com.sytelor.robot.util.binding.ViewBinder;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Main-thread handler shared with subclasses for posting UI work.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void setContentView(int layoutResID) {
        // Binding must follow super.setContentView, or the views to bind don't exist yet.
        super.setContentView(layoutResID);
        // 填充@Bind注解的字段
        ViewBinder.bind(this);
    }

    /**
     * 播放服务不存在时(如进程被回收)回到启动页重新启动服务
     */
    protected boolean checkServiceAlive() {
        // When this returns false, callers must return from onCreate, because the activity is
        // already finishing.
        if (AppCache.getPlayService() == null) {
            startActivity(new Intent(this, FlashActivity.class));
            finish();
            return false;
        }
        return true;
    }

    protected PlayService getPlayService() {
        PlayService playService = AppCache.getPlayService();
        if (playService == null) {
            // Fails fast instead of returning null, so callers need no null check.
            throw new NullPointerException("play service is null");
        }
        return playService;
    }

    /**
     * 找到当前显示的最后一个item的position
     */
    public int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager和VirtualLayoutManager都继承自LinearLayoutManager
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // 瀑布流最后显示的item可能有多个, 取其中position最大的
            int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // Start from the first span's position and keep the largest. Spans reporting {7, 9, 8}
            // give 9.
            int max = lastPositions[0];
            for (int value : lastPositions) {
                if (value > max) {
                    max = value;
                }
            }
            return max;
        }
        // Returns -1 for any other layout manager, and also for null, since instanceof is false
        // for null.
        return -1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The framework's default handling runs first, then PermissionReq gets the same result.
        PermissionReq.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
