/*
 * Hosts a set of account and payment screens in one non-cancelable dialog, swapping its content
 * view according to the code of a ViewOperation. showState works out a target size from
 * orientation and screen height and records the operation as currentState. It then resizes and
 * repositions the window and installs the matching view, except that the Loading code restarts a
 * separate loading dialog and SaveBitmap renders an account card into the gallery. Every hosted
 * view gets stateListener, which routes selected codes back into showState and handles closing.
 * Back presses and touches outside the user-center panel read currentState to decide whether to
 * show an exit screen or collapse into the floating window.
 */
package sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import callback.DialogHolder;
import callback.ViewListener;

import com.lanmera.sdk.ui.view.ExitView;
import com.lanmera.sdk.ui.view.login.AutoLoginView;
import com.lanmera.sdk.ui.view.login.LoginView;
import com.lanmera.sdk.ui.view.login.PhoneLoginView;
import com.lanmera.sdk.ui.view.pay.PayWebView;
import com.lanmera.sdk.ui.view.reaname.RealNameView;
import com.lanmera.sdk.ui.view.reaname.UnAdultMsgView;
import com.lanmera.sdk.ui.view.register.ForgetCustomInfoView;
import com.lanmera.sdk.ui.view.register.ForgetPassView;
import com.lanmera.sdk.ui.view.register.PhoneRegister;
import com.lanmera.sdk.ui.view.register.RegisterView;
import com.lanmera.sdk.ui.view.register.UserInfoView;
import com.lanmera.sdk.ui.view.user.BindingEmailView;
import com.lanmera.sdk.ui.view.user.BindingPhoneView;
import com.lanmera.sdk.ui.view.user.UserAgreementView;
import com.lanmera.sdk.ui.view.user.UserCenterView;
import com.pillowcase.normal.tools.permission.PermissionUtils;
import com.pillowcase.normal.tools.permission.impl.IPermissionRequestCallback;

import floating.FloatWindow;

import messages.Messages;

import app.view.ViewCode;
import app.view.ViewOperation;

import loading.LoadingDialog;

import util.DensityUtil;
import util.GalleryImageSaver;

import org.json.JSONObject;

public class SdkDialog extends Dialog {

    /**
     * Context used to build every hosted view and to read display metrics. The SaveBitmap
     * permission request casts it to an Activity.
     */
    public Context context;
    public Window window;
    /**
     * Attributes applied to the window in each showState case; gravity, width and height are
     * rewritten there from contentParams.
     */
    public WindowManager.LayoutParams windowParams;
    /**
     * Target content size per orientation, recomputed at the start of each showState call before
     * windowParams is derived from it.
     */
    public WindowManager.LayoutParams contentParams;

    /**
     * Static, so it is shared by all instances and holds whatever the last landscape showState
     * chose (0.45, 0.67 or 1). Portrait and landscape heights under 480 leave it unchanged.
     */
    public static double scale;

    //当前视图
    public ViewOperation currentState;
    //退出前的视图
    public ViewOperation pendingState;

    /**
     * Separate loading overlay, restarted by the Loading code and dismissed through
     * stateListener.onClose.
     */
    public LoadingDialog loadingDialog;

    /**
     * Starts centered at full screen size, then lets showState size and fill the window for the
     * first operation. stateListener and exiting are field initializers, so they are already set
     * when the constructor body reaches showState.
     */
    public SdkDialog(Context context, int themeResId,ViewOperation viewOperation) {
        super(context,themeResId);
        this.context = context;
        this.window = this.getWindow();
        this.windowParams = this.getWindow().getAttributes();
        this.contentParams = this.getWindow().getAttributes();

        this.windowParams.gravity = Gravity.CENTER;
        this.windowParams.width = context.getResources().getDisplayMetrics().widthPixels;
        this.windowParams.height = context.getResources().getDisplayMetrics().heightPixels;
        this.window.setAttributes(this.windowParams);
        // With both flags off, neither outside touches nor the back key close the dialog through
        // the framework. Closing only happens through dismiss calls in this class.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        this.loadingDialog = new LoadingDialog(this.context);
        this.showState(viewOperation);
    }

    //设置退出标记并返回该值
    public static boolean setExiting(SdkDialog dialog, boolean exiting){
        // Static setter that lets code holding the dialog set or clear the back-press guard. It
        // returns the value it stored.
        dialog.exiting = exiting;
        return exiting;
    }

    //是否退出
    public boolean exiting = false;
    @Override
    public void onBackPressed() {
        // Because setCancelable(false) was called, the framework's back handling here does not
        // cancel the dialog, so the checks below decide what happens.
        super.onBackPressed();
        // While the loader is visible, back is ignored entirely.
        if(this.loadingDialog != null && this.loadingDialog.isShowing()){
            return;
        }
        // On the auto-login screen back does nothing. On any other screen the first back press
        // saves the current operation into pendingState and switches to the exit screen. Further
        // presses are ignored until exiting is cleared again, for example through setExiting.
        if(currentState.code != ViewCode.AutoLogin){
            //当前视图不是自动登录视图
            if(!exiting){
                //未退出
                pendingState = currentState;
                showState(new ViewOperation(ViewCode.Exit));
                exiting = true;
            }
        }
    }

    /**
     * Only while the user-center panel is shown, a touch whose window coordinates fall outside the
     * decor view by more than the window touch slop hides the dialog and shows the floating window
     * instead. The event is then still passed to the framework.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if(currentState.code == ViewCode.UserCenter){
            //当前视图为用户中心视图
            Context context = this.getContext();
            int x = (int) event.getX();
            int y = (int) event.getY();
            int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
            View decorView = this.getWindow().getDecorView();
            // The slop widens the bounds on every side. For example, with a slop of 16 px and a
            // 500 px wide decor, x from -16 to 516 still counts as inside.
            boolean insideDecor = x >= -slop
                    && y >= -slop
                    && x <= decorView.getWidth() + slop
                    && y <= decorView.getHeight() + slop;
            if(!insideDecor){
                //点击外部隐藏为悬浮窗
                this.dismiss();
                FloatWindow.getInstance().show();
            }
        }
        return super.onTouchEvent(event);
    }

    //持有本dialog的点击回调
    public class DialogClickListener implements DialogHolder {
        /**
         * Exposes the enclosing dialog to views that receive this holder, namely the exit screen
         * and the under-age message screen.
         */
        public final SdkDialog dialog = SdkDialog.this;
    }

    /**
     * Shared callback handed to every hosted view so that those views can drive navigation and
     * closing.
     */
    public ViewListener stateListener = new ViewListener() {
        @Override
        public void onState(ViewOperation operation) {
            // Only the listed codes are forwarded to showState; any other code, such as Exit,
            // AutoLogin or Finish, is ignored here.
            switch (operation.code){
                case Loading:
                case Login:
                case PhoneLoginView:
                case ForgetPass:
                case ResetPassword:
                case ForgetPassCustomerInfo:
                case Register:
                case PhoneRegister:
                case Agreement:
                case SaveBitmap:
                case Logout:
                case WebPay:
                case ShowGotoRealName:
                case RealName:
                case ShowUnAdultMsg:
                case ShowUnAdultMsgAndKit:
                case UserCenter:
                case Account:
                case BindingPhone:
                case BindingEmail:
                case UserAgreement:
                    showState(operation);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClose(ViewOperation operation) {
            // Loading only hides the loader. Finish also shows the floating window and dismisses
            // this dialog. Other codes do nothing.
            switch (operation.code){
                case Loading:
                    if(loadingDialog != null && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    break;
                case Finish:
                    if(loadingDialog != null && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    FloatWindow.getInstance().show();
                    dismiss();
                    break;
            }
        }
    };

    /**
     * 弹出消息
     * @param context
     * @param msg
     */
    public void showToast(Context context,String msg){
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * 根据状态展示dialog
     * @param viewOperation
     */
    public final void showState(ViewOperation viewOperation){
        //判断是否横屏
        boolean isHorizontalScreen = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // In landscape the display height is used as the short side to pick a fixed content size.
        if(isHorizontalScreen){
            //横屏(根据分辨率最短的一边确定尺寸与缩放)
            int minHeightPx = context.getResources().getDisplayMetrics().heightPixels;
            // For example, a height of 800 px picks 750x630 and a scale of 0.67, and a height of
            // 1080 picks 1000x950 and a scale of 1. Below 480 no branch runs, so contentParams and
            // scale keep their earlier values.
            if(minHeightPx >= 480 && minHeightPx < 720){
                //该分辨率下缩放0.45
                this.contentParams.width = 500;
                this.contentParams.height = 400;
                scale = 0.45;
            }else if(minHeightPx >= 720 && minHeightPx < 1000){
                //该分辨率下缩放0.67
                this.contentParams.width = 750;
                this.contentParams.height = 630;
                scale = 0.67;
            }else if(minHeightPx >= 1000){
                //该分辨率下缩放1
                this.contentParams.width = 1000;
                this.contentParams.height = 950;
                scale = 1;
            }
        }else{
            //竖屏
            this.contentParams.width = context.getResources().getDisplayMetrics().widthPixels;
            this.contentParams.height = context.getResources().getDisplayMetrics().heightPixels;
        }
        // Set before branching, so Loading and SaveBitmap also become the current state even though
        // they leave the content view unchanged.
        this.currentState = viewOperation;

        // The loader is dismissed first if it is already visible, so a repeated Loading restarts
        // it rather than being skipped. The content view stays as it is.
        if(viewOperation.code == ViewCode.Loading){
            //显示加载动画dialog
            if(this.loadingDialog != null){
                if(this.loadingDialog.isShowing()){
                    this.loadingDialog.dismiss();
                }
                this.loadingDialog.show();
            }
        }else{
            switch (viewOperation.code){
                case AutoLogin:
                    this.windowParams.gravity = Gravity.TOP;
                    this.windowParams.width = this.contentParams.width;
                    // Division happens before multiplication in integer math. For example, 950 / 5
                    // * 2 = 190 * 2 = 380, and 630 / 5 * 2 = 252, so the top-anchored banner takes
                    // about two fifths of the height.
                    this.windowParams.height = this.contentParams.height / 5 * 2;
                    this.window.setAttributes(windowParams);
                    this.setContentView(new AutoLoginView(context,stateListener));
                    break;
                case Login:
                    this.windowParams.gravity = Gravity.CENTER;
                    this.windowParams.width = this.contentParams.width;
                    this.windowParams.height = this.contentParams.height;
                    this.window.setAttributes(windowParams);
                    this.setContentView(new LoginView(context,stateListener));
                    break;
                case PhoneLoginView:
                    this.windowParams.gravity = Gravity.CENTER;
                    this.windowParams.width = this.contentParams.width;
                    this.windowParams.height = this.contentParams.height;
                    this.window.setAttributes(windowParams);
                    this.setContentView(new PhoneLoginView(context,stateListener));
                    break;
                case Register:
                    this.windowParams.gravity = Gravity.CENTER;
                    this.windowParams.width = this.contentParams.width;
                    this.windowParams.height = this.contentParams.height;
                    this.window.setAttributes(windowParams);
                    this.setContentView(new RegisterView(context,stateListener));
                    break;
                case PhoneRegister:
                    this.windowParams.gravity = Gravity.CENTER;
                    this.windowParams.width = this.contentParams.width;
                    this.windowParams.height = this.contentParams.height;
                    this.window.setAttributes(windowParams);
                    this.setContentView(new PhoneRegister(context,stateListener));
                    break;
                case ForgetPass:
                    this.windowParams.gravity = Gravity.CENTER;
                    this.windowParams.width = this.contentParams.width;
                    this.windowParams.height = this.contentParams.height;
                    this.window.setAttributes(windowParams);
                    // The third constructor argument is passed as null here, and likewise for
                    // UserAgreementView below.
                    this.setContentView(new ForgetPassView(context,stateListener,null));
                    break;
                case ForgetPassCustomerInfo:
                    this.windowParams.gravity = Gravity.CENTER;
                    this.windowParams.width = this.contentParams.width;
                    this.windowParams.height = this.contentParams.height;
                    this.window.setAttributes(windowParams);
                    this.setContentView(new ForgetCustomInfoView(context,stateListener));
                    break;
                case SaveBitmap:

                    try {
                        // viewOperation.data must be JSON with a "username" key. A parse failure,
                        // a missing key, or a non-Activity context in the permission request
                        // throws, and the empty catch below then drops the save silently with no
                        // toast.
                        JSONObject jsonObject = new JSONObject(viewOperation.data);
                        String username = jsonObject.getString("username");
                        // The file name joins the username with the current time in whole seconds,
                        // for example "abc-<seconds>.png", so repeated saves by the same user get
                        // distinct names within each second.
                        String imageName = username + "-" + (System.currentTimeMillis()/1000) + ".png";
                        // If storage permission is already granted, the card is saved and the
                        // success toast shown right away. Otherwise the save and toast run only
                        // from the allGranted callback, and a refusal shows the failure toast.
                        boolean granted = PermissionUtils.getInstance().checkPermission(context,"android.permission.WRITE_EXTERNAL_STORAGE");
                        if(granted){
                            saveViewImage(viewOperation.data,imageName);
                            showToast(context, Messages.saveAccountSuccess + imageName);
                        }else{
                            PermissionUtils.getInstance().requestPermission((Activity) context, new IPermissionRequestCallback() {
                                @Override
                                public void allGranted() {
                                    saveViewImage(viewOperation.data,imageName);
                                    showToast(context, Messages.saveAccountSuccess + imageName);
                                }
                                @Override
                                public void refused(String msg) {
                                    showToast(context, Messages.saveAccountFailed);
                                }
                            }, "android.permission.WRITE_EXTERNAL_STORAGE");
                        }
                    }catch (Exception e){
                    }

                    break;
                case RealName:
                    this.windowParams.gravity = Gravity.CENTER;
                    this.windowParams.width = this.contentParams.width;
                    this.windowParams.height = this.contentParams.height;
                    this.window.setAttributes(windowParams);
                    this.setContentView(new RealNameView(context,stateListener));
                    break;
                case ShowUnAdultMsg:
                    this.windowParams.gravity = Gravity.CENTER;
                    this.windowParams.width = this.contentParams.width;
                    // The under-age message uses full width and half the height. It receives the
                    // operation data and a DialogClickListener so that it can reach this dialog.
                    this.windowParams.height = this.contentParams.height / 2;
                    this.window.setAttributes(windowParams);
                    this.setContentView(new UnAdultMsgView(context,stateListener,viewOperation.data,new DialogClickListener()));
                    break;
                case WebPay:
                    this.windowParams.gravity = Gravity.CENTER;
                    // Payment uses four fifths of the width, for example 750 / 5 * 4 = 600 px, at
                    // full height.
                    this.windowParams.width = this.contentParams.width / 5 * 4;
                    this.windowParams.height = this.contentParams.height;
                    this.window.setAttributes(windowParams);
                    this.setContentView(new PayWebView(context,stateListener,viewOperation.data));
                    break;
                case Exit:
                    this.windowParams.gravity = Gravity.CENTER;
                    this.windowParams.width = this.contentParams.width;
                    this.windowParams.height = this.contentParams.height / 2;
                    this.window.setAttributes(windowParams);
                    // The exit screen gets the holder so it can act on this dialog, such as
                    // reading pendingState or calling setExiting.
                    this.setContentView(new ExitView(context,stateListener,new DialogClickListener()));
                    break;
                case UserCenter:
                    // The user center is pinned left at half width. That narrower decor makes the
                    // outside-touch check in onTouchEvent reachable beside the panel.
                    this.windowParams.gravity = Gravity.LEFT;
                    this.windowParams.width = this.contentParams.width / 2;
                    this.windowParams.height = this.contentParams.height;
                    this.window.setAttributes(windowParams);
                    this.setContentView(new UserCenterView(context,stateListener));
                    break;
                case UserAgreement:
                    this.windowParams.gravity = Gravity.CENTER;
                    this.windowParams.width = this.contentParams.width;
                    this.windowParams.height = this.contentParams.height;
                    this.window.setAttributes(windowParams);
                    this.setContentView(new UserAgreementView(context,stateListener,null));
                 break;
                case BindingPhone:
                    this.windowParams.gravity = Gravity.CENTER;
                    this.windowParams.width = this.contentParams.width;
                    this.windowParams.height = this.contentParams.height;
                    this.window.setAttributes(windowParams);
                    this.setContentView(new BindingPhoneView(context,stateListener));
                    break;
                case BindingEmail:
                    this.windowParams.gravity = Gravity.CENTER;
                    this.windowParams.width = this.contentParams.width;
                    this.windowParams.height = this.contentParams.height;
                    this.window.setAttributes(windowParams);
                    this.setContentView(new BindingEmailView(context,stateListener));
                    break;
            }
        }

    }

    /**
     * Builds a user-info view from the JSON off screen, lays it out at a fixed size and copies its
     * drawing cache into a new bitmap, which is then written to the gallery under imageName. Any
     * exception along the way is swallowed.
     */
    public final void saveViewImage(String userInfoJson,String imageName){
        try {
            UserInfoView userInfoView = new UserInfoView(context,stateListener,userInfoJson);
            // 300 by 220 dp are converted to pixels through DensityUtil.dp before they are wrapped
            // as exact measure specs.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(DensityUtil.dp(context,300f), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(DensityUtil.dp(context,220f), View.MeasureSpec.EXACTLY);
            userInfoView.layout(0,0,widthSpec,heightSpec);
            userInfoView.measure(View.MeasureSpec.makeMeasureSpec(widthSpec, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(heightSpec, View.MeasureSpec.EXACTLY));
            userInfoView.layout(0, 0, userInfoView.getMeasuredWidth(),userInfoView.getMeasuredHeight());
            // The drawing cache has to be enabled and built before getDrawingCache can return the
            // rendered pixels.
            userInfoView.setDrawingCacheEnabled(true); //开启获取图片的缓存
            userInfoView.buildDrawingCache(true);
            Bitmap drawingCache = userInfoView.getDrawingCache();
            // If the cache is null, for example when the view has zero size, nothing is saved. The
            // copy made by createBitmap is what gets saved, not the cache bitmap itself.
            if(drawingCache != null){
                Bitmap bitmap = Bitmap.createBitmap(drawingCache);
                if(bitmap != null){
                    GalleryImageSaver.saveToGallery(context,bitmap,imageName);
                }
            }
        }catch (Exception e){

        }
    }

}
