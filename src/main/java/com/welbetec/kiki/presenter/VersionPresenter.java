/*
 * Checks the server for a newer app version, shows an update dialog and downloads the new APK
 * through DownloadService. checkVersion feeds the response into handleVersion, which compares
 * version codes and sets the shared forceUpdate flag. The dialog's back key handler, its buttons
 * and downloadApk all read that flag. A forced update binds to the service and shows a progress
 * dialog driven by the service's progress callback; an optional update just starts the service.
 * onDestroy disposes the request and unbinds the service only if binding succeeded.
 */
package com.welbetec.kiki.presenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbetec.kiki.R;
import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnViewClickListener;
import com.welbetec.kiki.base.ApiService;
import com.welbetec.kiki.base.BasePresenter;
import com.welbetec.kiki.base.HttpManager;
import com.welbetec.kiki.base.LoadingObserver;
import com.welbetec.kiki.bean.BaseBean;
import com.welbetec.kiki.bean.VersionInfo;
import com.welbetec.kiki.api.ApiUrls;
import com.welbetec.kiki.constant.AppConstants;
import com.welbetec.kiki.request.VersionRequest;
import com.welbetec.kiki.service.DownloadService;
import com.welbetec.kiki.util.DeviceUtil;
import com.welbetec.kiki.util.PermissionUtils;
import com.welbetec.kiki.util.Prefs;
import com.welbetec.kiki.util.ToastUtils;
import com.welbetec.kiki.util.UserPrefs;
import com.welbetec.kiki.widget.CommonDialog;

public class VersionPresenter extends BasePresenter {

    private Context context;
    private DownloadService downloadService;
    /**
     * Holds the result of bindService, so onDestroy only unbinds a connection that was actually
     * made.
     */
    private boolean serviceBound = false;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;
    private CommonDialog progressDialog;
    private TextView titleView;
    private ProgressBar progressBar;

    /**
     * True when the server marks the update as forced. It decides the back key behavior, what the
     * buttons do, and whether the download service is bound or only started.
     */
    private boolean forceUpdate;
    private android.support.v4.app.FragmentManager fragmentManager;


    public VersionPresenter(Context context, android.support.v4.app.FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;

    }

    public void checkVersion(boolean showToast) {
        VersionRequest request = new VersionRequest(1);
        io.reactivex.Observable<BaseBean<VersionInfo>> observable
                = HttpManager.getInstance().createService(ApiService.class)
                .checkVersion(ApiUrls.QUERY_VERSION_URL, request);
        LoadingObserver observer = new LoadingObserver(context) {

            @Override
            public void onNext(Object o) {
                handleBean((BaseBean) o);
            }

            public void handleBean(BaseBean<VersionInfo> baseBean) {
                super.onNext(baseBean);
                // Failure codes show the message as a toast even when showToast is false.
                if (baseBean.code == AppConstants.defaultState) {
                    handleVersion(baseBean.data, showToast);
                } else {
                    ToastUtils.postShort(context, baseBean.message);
                }
            }
        };
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);
        addDisposable(observer);
    }

    /**
     * Opens the dialog only when the installed version code is lower than the server's. For
     * example, installed 12 against server 13 opens it, while 13 against 13 only shows the
     * "already new" toast when showTost is true. A null versionInfo does nothing.
     */
    private void handleVersion(VersionInfo versionInfo, boolean showTost) {
        if (versionInfo != null) {
            int versionCode = DeviceUtil.getVersionCode(context);
            if (versionCode < versionInfo.versionCode) {
                forceUpdate = versionInfo.forceStatus == 1;
                showVersionDialog(versionInfo);
            } else if (showTost) {
                ToastUtils.postShort(context, R.string.already_new);
            }
        }

    }

    public void showVersionDialog(final VersionInfo versionInfo) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_version_dialog, null);
        TextView title = view.findViewById(R.id.version_dialog_version);
        TextView desc = view.findViewById(R.id.version_desc);
        title.setText(versionInfo.versionName);
        desc.setText(versionInfo.introduction);
        new TDialog.Builder(fragmentManager)
                .setDialogView(view)
                .setGravity(Gravity.BOTTOM)
                .setDimAmount(0.7f)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                        // Back presses are acted on only for ACTION_DOWN. For a forced update, the
                        // first press, or any press more than 2000 ms after the last toast, shows
                        // a toast and is consumed. A second press within 2000 ms dismisses the
                        // dialog and finishes the host, which requires the constructor's context
                        // to be an Activity. For example, presses at 10000 ms and 11500 ms (a 1500
                        // ms gap) close it. For an optional update, false is returned and the key
                        // is not consumed.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (forceUpdate) {
                                    long time = System.currentTimeMillis();
                                    if (time - lastBackPressTime > 2000) {
                                        ToastUtils.postShort(context, R.string.double_click_exit);
                                        lastBackPressTime = time;
                                        return true;
                                    } else {
                                        dialog.dismiss();
                                        ((Activity) context).finish();

                                    }
                                }
                                return forceUpdate;
                            }
                        }
                        return false;
                    }
                })
                .setScreenWidthAspect(context, 1f)
                .setCancelableOutside(false)
                .addOnClickListener(new int[]{R.id.version_cancel, R.id.version_confirm})
                .setOnViewClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                        switch (view.getId()) {
                            case R.id.version_cancel:
                                // Cancel on a forced update ends the whole process with
                                // System.exit(0); otherwise it only closes the dialog.
                                if (forceUpdate) {
                                    System.exit(0);
                                }
                                tDialog.dismiss();
                                break;
                            case R.id.version_confirm:
                                // The download starts only when storage permission is granted. A
                                // denial downloads nothing.
                                PermissionUtils.requestStoragePermission(context, new PermissionUtils.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        downloadApk(versionInfo.downloadUrl);
                                    }

                                    @Override
                                    public void onDenied() {

                                    }
                                });
                                Log.e("showVersionDialog", forceUpdate + "");

                                // An optional update closes the dialog at once. A forced one keeps
                                // the dialog open and stores -1 under the "userId" preference key.
                                if (!forceUpdate) {
                                    tDialog.dismiss();
                                } else {
                                    Prefs.putValue(context, "userId", -1);
                                }
                                Log.e("showVersionDialog", forceUpdate + "!!!" + UserPrefs.getUserId(context));

                                break;
                        }
                    }
                })
                .create()
                .show();

    }


    /**
     * A forced download shows the progress dialog before binding, so progressBar already exists
     * when the service reports progress. An optional download starts the service without binding
     * and shows no progress. Both pass the url and the force flag as intent extras.
     */
    private void downloadApk(String url) {

        ToastUtils.postShort(context, R.string.settings_downloading);
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("apkUrl", url);
        intent.putExtra("force", forceUpdate);
        if (forceUpdate) {
            showProgressDialog();
            serviceBound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } else {
            context.startService(intent);
        }


    }

    /**
     * Once connected, the service's progress callback moves the bar, and a progress of 100 or more
     * dismisses the progress dialog.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            downloadService = ((DownloadService.DownloadBinder) service).getService();
            downloadService.setProgressCallback(new DownloadService.ProgressCallback() {
                @Override
                public void onProgress(Integer progress) {
                    progressBar.setProgress(progress);
                    if (progress >= 100) {
                        progressDialog.dismiss();
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };

    private void showProgressDialog() {

        // The dialog is built only on the first call; later calls show the same instance again. It
        // ignores outside touches and is not cancelable, so the key listener dismisses it
        // explicitly on back and then returns false.
        if (progressDialog == null) {
            progressDialog = new CommonDialog(context, R.layout.layout_force_downloading);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        progressDialog.dismiss();
                    }
                    return false;
                }
            });

            titleView = progressDialog.findViewById(R.id.download_title);
            progressBar = progressDialog.findViewById(R.id.download_progress);
        }
        progressDialog.show();

    }

    @Override
    public void onDestroy() {
        clearDisposables();
        // The result of bindService gates unbinding, because Android throws when asked to unbind a
        // connection that was never bound.
        if (connection != null && serviceBound) {
            context.unbindService(connection);
        }
        context = null;
    }
}
