/*
 * Shows a draggable floating button in two application windows that share one
 * WindowManager.LayoutParams: a collapsed icon window and a second window holding an item bar for
 * the expanded state. A small state machine drives it. showFloat builds the windows lazily and
 * enters STANDBY. Touches on the icon either drag it or toggle the bar. A delayed handler message
 * moves STANDBY to a greyed WAIT state and EXPANDED back to STANDBY. Every change goes through
 * transit, which ignores requests while mTransitting is set; animation end listeners commit
 * mDstState into mCurState. hideFloat removes both windows, but the params and the docking side
 * persist in the singleton.
 */
package im.yixin.sdk.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.RectEvaluator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import im.yixin.sdk.YxSdk;
import im.yixin.sdk.base.utils.IntentUtils;
import im.yixin.sdk.base.utils.ResourceUtils;
import im.yixin.sdk.base.utils.SessionUtils;
import im.yixin.sdk.interf.YxIFloatView;
import im.yixin.sdk.ui.activity.WebViewActivity;

public class FloatViewImpl implements YxIFloatView {
    protected static final String TAG = FloatViewImpl.class.getSimpleName();
    /**
     * Handler message code for the timed step. handleMessage turns it into STANDBY to WAIT, or
     * EXPANDED to STANDBY, and ignores it in other states.
     */
    private static final int AUTO_TRANSIT = 1;
    /**
     * Milliseconds of idleness before that timed step fires. Each transition removes any pending
     * message first, so the countdown restarts on every change.
     */
    private static final long AUTO_TRANSIT_DELAY = 3000;
    /**
     * Held until removeFloat clears it, so one object serves every getInstance call in between.
     */
    private static FloatViewImpl instance = null;

    private Context mContext;

    /**
     * Window that holds the collapsed icon and receives the touches. It is null while hidden;
     * hideFloat nulls it and createFloatView re-inflates it.
     */
    private FrameLayout mFloatLayout;
    /**
     * Second window inflated from the same layout. Its item bar stays visible, so it measures to
     * the expanded width. It is only shown during expand and collapse.
     */
    private FrameLayout mFloatLayout2;
    private ImageView mFloatView;
    private ImageView mFloatView2;
    private LinearLayout mFloatViewBar;
    private LinearLayout mFloatViewBar2;
    private LinearLayout mFloatItemUser2;
    private LinearLayout mFloatItemGift2;

    private WindowManager mWindowManager;

    private WindowManager.LayoutParams mFLParams;

    /**
     * Edge the button docks to. mFLParams.gravity follows it, and mFLParams.x counts from that
     * edge, so on the right side a larger x moves the button left.
     */
    private boolean mLeft = true;
    private boolean mHideIdentify = false;

    /**
     * Both widths are measured once in initUI. They give the clip rectangles for the expand and
     * collapse animations and the tap area on the icon.
     */
    private int mExpandedWidth;
    private int mCollapsedWidth;

    /**
     * Starts as 48dp from the constructor, then initUI overwrites it with the measured height of
     * the collapsed window.
     */
    private int mFloatViewBarHeight;

    /**
     * HIDE until the first showFloat. DRAG is set directly by the touch listener, never through
     * transit.
     */
    private FloatViewState mCurState = FloatViewState.HIDE;
    private FloatViewState mDstState;
    /**
     * True while an animation runs. transit drops all requests until the end listener clears it
     * and copies mDstState into mCurState.
     */
    private boolean mTransitting = false;

    /**
     * Raw screen position of the finger and window offset captured on ACTION_DOWN in STANDBY. Drag
     * moves are applied relative to these.
     */
    private float mDragStartX, mDragStartY;
    private int mDragStartLayoutX, mDragStartLayoutY;

    /**
     * Screen size, read only once in initUI. The drag snap uses it to decide which half of the
     * screen the button is on.
     */
    private Point mWinSize = new Point();

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 48dp at density 3.0
     * gives 144.5, which becomes 144.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Made with the no-argument Handler constructor, so it binds to the looper of the thread that
     * builds the singleton. The first getInstance call therefore has to happen on a thread that
     * has a looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == AUTO_TRANSIT) {
                switch (mCurState) {
                    case STANDBY:
                        transit(FloatViewState.WAIT);
                        break;
                    case EXPANDED:
                        transit(FloatViewState.STANDBY);
                        break;
                }
            }
        }
    };

    /**
     * Built in initUI. mFLAnimator moves the icon window by rewriting the shared params, and
     * mFVAnimator changes the icon's margins on versions before Lollipop.
     */
    private WindowLayoutAnimator mFLAnimator;
    private MarginLayoutAnimator mFVAnimator;

    /**
     * Synchronized so that concurrent first calls create only one instance. The context passed on
     * later calls is ignored until removeFloat resets the singleton.
     */
    public static synchronized FloatViewImpl getInstance(Context context) {
        if (instance == null) {
            instance = new FloatViewImpl(context);
        }
        return instance;
    }

    @Override
    public void hideIdentify() {
        mHideIdentify = true;
    }

    //---------------------------------
    // Implementation
    //---------------------------------
    private FloatViewImpl(Context context) {
        mContext = context;
        mFloatViewBarHeight = dip2px(mContext, 48);
    }

    /**
     * Does nothing while mFloatLayout exists, so repeated showFloat calls reuse the windows. Both
     * layouts are added with the same params object.
     */
    private void createFloatView() {
        if (mFloatLayout == null) {
            // 获取WindowManager
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

            // The params are kept across hide and show, so the position, gravity and side from the
            // last session are reused.
            if (mFLParams == null) {
                mFLParams = new WindowManager.LayoutParams();
                // 设置LayoutParams(全局变量）相关参数
                mFLParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                mFLParams.format = PixelFormat.RGBA_8888;
                // FLAG_NOT_FOCUSABLE lets key input go to the activity underneath instead of the
                // floating window.
                mFLParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                mFLParams.gravity = Gravity.TOP | (mLeft ? Gravity.LEFT : Gravity.RIGHT);
                mFLParams.x = 0;
                mFLParams.y = 150;
                mFLParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                mFLParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mFloatLayout = (FrameLayout) inflater.inflate(ResourceUtils.getLayoutId(mContext, "yixin_sdk_float_layout"), null);
            mFloatLayout2 = (FrameLayout) inflater.inflate(ResourceUtils.getLayoutId(mContext, "yixin_sdk_float_layout"), null);

            // 将悬浮窗控件添加到WindowManager窗口中
            mWindowManager.addView(mFloatLayout2, mFLParams);
            // The bar window is attached but hidden, so expanding only has to change its
            // visibility.
            mFloatLayout2.setVisibility(View.GONE);

            mWindowManager.addView(mFloatLayout, mFLParams);

            // initUI needs both views inflated and added, because it looks up children and
            // measures them. The icon window is then hidden until transit runs HIDE to STANDBY.
            initUI();
            mCurState = FloatViewState.HIDE;
            mFloatLayout.setVisibility(View.GONE);
        }
    }

    private void initUI() {
        // Reads the display size used by the drag snap. It is taken once, so a later rotation or
        // resize is not reflected.
        mWindowManager.getDefaultDisplay().getSize(mWinSize);

        mFloatView = (ImageView) mFloatLayout.findViewById(ResourceUtils.getId(mContext, "yixin_sdk_iv_float"));
        mFloatView2 = (ImageView) mFloatLayout2.findViewById(ResourceUtils.getId(mContext, "yixin_sdk_iv_float"));
        Log.e(TAG, "initUI: "+ mFloatView + "===" +  mFloatView2);
        mFloatViewBar = (LinearLayout) mFloatLayout.findViewById(ResourceUtils.getId(mContext, "yixin_sdk_item_lay"));
        mFloatViewBar2 = (LinearLayout) mFloatLayout2.findViewById(ResourceUtils.getId(mContext, "yixin_sdk_item_lay"));

        mFloatItemUser2 = (LinearLayout) mFloatLayout2.findViewById(ResourceUtils.getId(mContext, "yixin_sdk_float_item_user_lay"));
        mFloatItemGift2 = (LinearLayout) mFloatLayout2.findViewById(ResourceUtils.getId(mContext, "yixin_sdk_float_item_gift_lay"));

        mFLAnimator = new WindowLayoutAnimator(mFloatLayout, mFLParams);
        mFVAnimator = new MarginLayoutAnimator(mFloatView);

        // Hiding the bar in the icon window before measuring makes mCollapsedWidth the icon alone,
        // while the second window keeps its bar for mExpandedWidth.
        mFloatViewBar.setVisibility(View.GONE);
        // When docked right, the bar's left and right padding are swapped so the spacing mirrors.
        // _DRAG_to_STANDBY does the same swap whenever the side changes.
        if (!mLeft) {
            int paddingLeft = mFloatViewBar2.getPaddingLeft();
            int paddingRight = mFloatViewBar2.getPaddingRight();
            mFloatViewBar2.setPadding(paddingRight, 0, paddingLeft, 0);
        }
        // Pins the icon in the bar window to the docking edge, so it lines up with the icon window
        // sharing the same params.
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mFloatView2.getLayoutParams();
        flp.gravity = mLeft ? Gravity.LEFT : Gravity.RIGHT;
        mFloatView2.setLayoutParams(flp);

        // Measured with UNSPECIFIED specs, so each width is the layout's natural content size,
        // independent of the screen.
        mFloatLayout2.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mExpandedWidth = mFloatLayout2.getMeasuredWidth();
        mFloatLayout.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mCollapsedWidth = mFloatLayout.getMeasuredWidth();
        mFloatViewBarHeight = mFloatLayout.getMeasuredHeight();

        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Consuming ACTION_DOWN is what delivers the rest of the gesture to this
                        // listener. During an animation it is not consumed, so that gesture is
                        // ignored.
                        if (!mTransitting) {
                            if (mCurState == FloatViewState.STANDBY) {
                                mDragStartX = event.getRawX();
                                mDragStartY = event.getRawY();
                                mDragStartLayoutX = mFLParams.x;
                                mDragStartLayoutY = mFLParams.y;
                            }
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float nowX = event.getRawX();
                        float nowY = event.getRawY();
                        float moveX = nowX - mDragStartX;
                        float moveY = nowY - mDragStartY;
                        // A move counts as a drag only from STANDBY, and only once the finger has
                        // moved more than 6 pixels on either axis, so small jitter still ends as a
                        // tap.
                        if (mCurState != FloatViewState.DRAG
                                && mCurState == FloatViewState.STANDBY
                                && (Math.abs(moveX) > 6 || Math.abs(moveY) > 6)){
                                mCurState = FloatViewState.DRAG;
                        }

                        if (mCurState == FloatViewState.DRAG) {
                            // On the right edge params.x grows leftward, so the horizontal finger
                            // delta is negated. Only mFloatLayout follows the finger; the bar
                            // window catches up when the snap ends.
                            if (!mLeft) { moveX = -moveX; }
                            mFLAnimator.setTranslation(mDragStartLayoutX + moveX, mDragStartLayoutY + moveY);
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Ending a drag always snaps to an edge through _DRAG_to_STANDBY, which
                        // may also switch the docking side.
                        if (mCurState == FloatViewState.DRAG) {
                            transit(FloatViewState.STANDBY);
                            return true;
                        }
                        else if (event.getX() >= 0
                                && event.getX() <= mCollapsedWidth
                                && event.getY() >= 0
                                && event.getY() <= mFloatViewBarHeight) {
                            switch (mCurState) {
                                case STANDBY:
                                    transit(FloatViewState.EXPANDED);
                                    return true;
                                case EXPANDED:
                                case WAIT:
                                    transit(FloatViewState.STANDBY);
                                    return true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (mCurState == FloatViewState.DRAG) {
                            transit(FloatViewState.STANDBY);
                            return true;
                        }
                        break;
                }
                // Unhandled events go back to the view's default handling.
                return false;
            }
        });

        mFloatItemGift2.setOnClickListener(mFloatItemClickListener);
        mFloatItemUser2.setOnClickListener(mFloatItemClickListener);

    }


    @Override
    public void openUCenter() {
        this.hideFloat();
    }

    /**
     * Shared by the two items in the bar window. The tapped item is identified by comparing view
     * ids.
     */
    private View.OnClickListener mFloatItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == mFloatItemUser2.getId()) {
                FloatViewImpl.this.hideFloat();
                // Opens the in-app web page with the address passed as the "URL" extra. hideFloat
                // runs first, so the button is gone while that page is shown.
                IntentUtils.startAty(mContext,
                        WebViewActivity.class,
                        "URL",
                        "http://api.sdk-portal.example/view/html/userCenter.html?");
            }
            else if (v.getId() == mFloatItemGift2.getId()) {
                FloatViewImpl.this.hideFloat();

                // The gift item logs out: the session is cleared, the login flag reset, the
                // heartbeat stopped, and the listener told, in that order.
                SessionUtils.clearSession();
                // 标志登录状态
                YxSdk.getInstance().setLoginState(false);
                YxSdk.getInstance().outTimeout();
                // 登录状态回调
                YxSdk.getInstance().getSdkEventListener().onLogoutLogin();
            }
        }
    };


    public void openIdentify() {
        this.hideFloat();
    }

    @Override
    public void removeFloat() {
        // Clearing the singleton makes the next getInstance build a fresh object. On this object,
        // showFloat then does nothing because instance is null.
        this.hideFloat();
        instance = null;
    }

    @Override
    public void showFloat() {
        // Re-creates the windows if hideFloat removed them, then starts from HIDE. If the windows
        // already exist and the state is not one transit handles, nothing happens.
        if (instance != null) {
            createFloatView();
            transit(FloatViewState.STANDBY);
        }
    }

    @Override
    public void hideFloat() {
        // Cancels the pending timed step, so it cannot fire after the windows are removed.
        mHandler.removeCallbacksAndMessages(null);
        if (mFloatLayout != null) {
            if (mWindowManager == null) {
                mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            }
            // Both windows are detached and nulled together. The null check above makes a second
            // hideFloat call do nothing.
            mWindowManager.removeView(mFloatLayout);
            mWindowManager.removeView(mFloatLayout2);
            mFloatLayout = null;
            mFloatLayout2 = null;
        }
    }

    /**
     * Only these pairs do anything: WAIT, HIDE, EXPANDED or DRAG to STANDBY, and STANDBY to
     * EXPANDED or WAIT. Any other pair, or any call during an animation, is ignored without error.
     */
    private void transit(FloatViewState state) {
        if (!mTransitting) {
            switch (state) {
                case STANDBY:
                    switch (mCurState) {
                        case WAIT:
                            _WAIT_to_STANDBY();
                            break;
                        case HIDE:
                            _HIDE_to_STANDBY();
                            break;
                        case EXPANDED:
                            _EXPANDED_to_STANDBY();
                            break;
                        case DRAG:
                            _DRAG_to_STANDBY();
                            break;
                    }
                    break;
                case EXPANDED:
                    switch (mCurState) {
                        case STANDBY:
                            _STANDBY_to_EXPANDED();
                            break;
                    }
                    break;
                case WAIT:
                    switch (mCurState) {
                        case STANDBY:
                            _STANDBY_to_WAIT();
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Before Lollipop the slide-in animates the icon's margin instead of translationX. This clears
     * that margin after a jump or a snap.
     */
    private void _resetFVMargin() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            FrameLayout.MarginLayoutParams params = (FrameLayout.MarginLayoutParams) mFloatView.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            mFloatView.setLayoutParams(params);
        }
    }

    /**
     * Shows the icon without an animation, so the state is committed at once instead of in an
     * animation listener.
     */
    private void _HIDE_to_STANDBY() {
        mTransitting = true;
        mDstState = FloatViewState.STANDBY;
        mHandler.removeMessages(AUTO_TRANSIT);
        mFloatLayout.setVisibility(View.VISIBLE);

        // Resetting x to 0 puts the button flush against the docking edge. The current y is kept.
        mFLParams.x = 0;
        mWindowManager.updateViewLayout(mFloatLayout, mFLParams);
        mTransitting = false;
        mCurState = mDstState;
        if (mFloatLayout != null) {
            mWindowManager.updateViewLayout(mFloatLayout, mFLParams);
        }
        if (mFloatLayout2 != null) {
            mWindowManager.updateViewLayout(mFloatLayout2, mFLParams);
        }
        _resetFVMargin();

        // Starts the three-second countdown to WAIT.
        Message msg = mHandler.obtainMessage(AUTO_TRANSIT);
        mHandler.sendMessageDelayed(msg, AUTO_TRANSIT_DELAY);
    }

    /**
     * Wakes the greyed button. It restores the full logo and removes the grey filter, then slides
     * the icon in by half the bar height.
     */
    private void _WAIT_to_STANDBY() {
        mTransitting = true;
        mDstState = FloatViewState.STANDBY;
        mHandler.removeMessages(AUTO_TRANSIT);

        mFloatView.setImageResource(ResourceUtils.getDrawableId(mContext, "yixin_sdk_floatpoint_logo"));
        mFloatView2.setImageResource(ResourceUtils.getDrawableId(mContext, "yixin_sdk_floatpoint_logo"));

        mFloatView.setColorFilter(null);
        ObjectAnimator move;
        // Before Lollipop the icon's margin is animated through mFVAnimator. ObjectAnimator calls
        // setLeftMargin or setRightMargin by reflection. From Lollipop on, the whole icon window's
        // translationX is animated instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            move = ObjectAnimator.ofFloat(
                    mFVAnimator,
                    mLeft ? "leftMargin" : "rightMargin",
                    -mFloatViewBarHeight / 2,
                    0);
        } else {
            // The sign puts the start position off-screen toward the docking edge. Integer
            // division applies: with a height of 144 the left start is -72 and the right start is
            // 72, and both end at 0.
            move = ObjectAnimator.ofFloat(
                    mFloatLayout,
                    "translationX",
                    (mLeft ? -mFloatViewBarHeight : mFloatViewBarHeight) / 2,
                    0);
        }
        move.setDuration(300);
        move.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mTransitting = false;
                mCurState = mDstState;

                Message msg = mHandler.obtainMessage(AUTO_TRANSIT);
                mHandler.sendMessageDelayed(msg, AUTO_TRANSIT_DELAY);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        move.start();
    }

    /**
     * Changes the idle button to a greyed, side-specific image. It does not re-arm the timer, so
     * WAIT lasts until a tap wakes it.
     */
    private void _STANDBY_to_WAIT() {
        mTransitting = true;
        mDstState = FloatViewState.WAIT;
        mHandler.removeMessages(AUTO_TRANSIT);

        Log.d(TAG,"_STANDBY_to_WAIT() called"+mFloatView+"==="+mFloatView2+ "==="+mContext+"===" +
                "" + ResourceUtils.getDrawableId(mContext, mLeft ? "yixin_sdk_floatpoint_logo_left" : "yixin_sdk_floatpoint_logo_right"));

        // The image is chosen by side, so the art suits the docking edge. mFloatView2 gets the
        // same choice with the condition written the other way round.
        mFloatView.setImageResource(ResourceUtils.getDrawableId(mContext, mLeft ? "yixin_sdk_floatpoint_logo_left" : "yixin_sdk_floatpoint_logo_right"));
        mFloatView2.setImageResource(ResourceUtils.getDrawableId(mContext, !mLeft ? "yixin_sdk_floatpoint_logo_right" : "yixin_sdk_floatpoint_logo_left"));

        // A saturation of 0 makes the color matrix render the icon in greyscale. _WAIT_to_STANDBY
        // removes the filter again.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(matrix);
        mFloatView.setColorFilter(cf);

        // Both branches animate between equal values, so the only effect is that the end listener
        // commits WAIT after 300 ms.
        ObjectAnimator move;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            move = ObjectAnimator.ofFloat(
                    mFVAnimator,
                    mLeft ? "leftMargin" : "rightMargin",
                    0,
                    0);
        } else {
            move = ObjectAnimator.ofFloat(
                    mFloatLayout,
                    "translationX",
                    0,
                    0);
        }
        move.setDuration(300);
        move.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mTransitting = false;
                mCurState = mDstState;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        move.start();
    }

    /**
     * View.setClipBounds and RectEvaluator need API 18, which the TargetApi annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void _EXPANDED_to_STANDBY() {
        mTransitting = true;
        mDstState = FloatViewState.STANDBY;
        mHandler.removeMessages(AUTO_TRANSIT);

        // The clip shrinks from the whole bar to the half of the icon width nearest the docking
        // edge. With mExpandedWidth 600 and mCollapsedWidth 144 docked right, it ends at left 528
        // to right 600.
        ObjectAnimator collapse = ObjectAnimator.ofObject(
                mFloatViewBar2,
                "clipBounds",
                new RectEvaluator(),
                new Rect(0, 0, mExpandedWidth, mFloatViewBarHeight),
                mLeft ? new Rect(0, 0, mCollapsedWidth / 2, mFloatViewBarHeight)
                        : new Rect(mExpandedWidth - mCollapsedWidth / 2, 0, mExpandedWidth, mFloatViewBarHeight));
        collapse.setDuration(500);
        collapse.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mTransitting = false;
                mCurState = mDstState;
                // The bar window is hidden only after the animation ends. The null check covers
                // hideFloat having removed it mid-animation.
                if (mFloatLayout2 != null) {
                    mFloatLayout2.setVisibility(View.GONE);
                }
                Message msg = mHandler.obtainMessage(AUTO_TRANSIT);
                mHandler.sendMessageDelayed(msg, AUTO_TRANSIT_DELAY);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        collapse.start();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void _STANDBY_to_EXPANDED() {
        // The bar window becomes visible before the clip animation starts. The animation starts
        // from the same half-icon clip that the collapse ends on, then opens to the full measured
        // width.
        mFloatLayout2.setVisibility(View.VISIBLE);
        mTransitting = true;
        mDstState = FloatViewState.EXPANDED;
        mHandler.removeMessages(AUTO_TRANSIT);

        ObjectAnimator expand = ObjectAnimator.ofObject(
                mFloatViewBar2,
                "clipBounds",
                new RectEvaluator(),
                mLeft ? new Rect(0, 0, mCollapsedWidth / 2, mFloatViewBarHeight)
                        : new Rect(mExpandedWidth - mCollapsedWidth / 2, 0, mExpandedWidth, mFloatViewBarHeight),
                new Rect(0, 0, mExpandedWidth, mFloatViewBarHeight));
        expand.setDuration(500);
        expand.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mTransitting = false;
                mCurState = mDstState;
                Message msg = mHandler.obtainMessage(AUTO_TRANSIT);
                mHandler.sendMessageDelayed(msg, AUTO_TRANSIT_DELAY);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        expand.start();
    }

    /**
     * Snaps a released drag to the nearest screen edge. It may switch sides, then slides the
     * window from its current offset to 0.
     */
    private void _DRAG_to_STANDBY() {
        mTransitting = true;
        mDstState = FloatViewState.STANDBY;
        mHandler.removeMessages(AUTO_TRANSIT);

        boolean left = mLeft;
        // Each case compares the icon's center against half the screen width. For example, docked
        // left with screen width 1080, x = 700 and height 144: 700 + 72 = 772 > 540, so the side
        // becomes right.
        if ((left && mFLParams.x + mFloatViewBarHeight / 2 > mWinSize.x / 2)
                || (!left && mFLParams.x + mFloatViewBarHeight / 2 < mWinSize.x / 2)) {
            mLeft = false;
        } else {
            mLeft = true;
        }

        if (left != mLeft) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mFloatView2.getLayoutParams();
            flp.gravity = mLeft ? Gravity.LEFT : Gravity.RIGHT;
            mFloatView2.setLayoutParams(flp);

            int paddingLeft = mFloatViewBar2.getPaddingLeft();
            int paddingRight = mFloatViewBar2.getPaddingRight();
            mFloatViewBar2.setPadding(paddingRight, 0, paddingLeft, 0);

            mFLParams.gravity = Gravity.TOP | (mLeft ? Gravity.LEFT : Gravity.RIGHT);
            // Re-expresses the offset from the new edge, so the window does not jump when gravity
            // changes. Continuing the example, 1080 - 700 - 144 = 236 from the right edge.
            mFLParams.x = mWinSize.x - mFLParams.x - mFloatViewBarHeight;
        }

        // The property name "translationX" makes ObjectAnimator call mFLAnimator.setTranslationX.
        // Each frame writes the shared params.x and relayouts the icon window, ending flush at 0.
        ObjectAnimator move = ObjectAnimator.ofFloat(
                mFLAnimator,
                "translationX",
                mFLParams.x,
                0);
        move.setDuration(300);
        move.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mTransitting = false;
                mCurState = mDstState;

                // Only mFloatLayout moved during the animation. mFloatLayout2 is aligned to the
                // shared params here, and both get the new gravity. Guarded because hideFloat may
                // have removed and nulled the layouts while the snap ran.
                if (mFloatLayout != null) {
                    mWindowManager.updateViewLayout(mFloatLayout, mFLParams);
                    mWindowManager.updateViewLayout(mFloatLayout2, mFLParams);
                }
                _resetFVMargin();

                Message msg = mHandler.obtainMessage(AUTO_TRANSIT);
                mHandler.sendMessageDelayed(msg, AUTO_TRANSIT_DELAY);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        move.start();
    }

    /**
     * Adapter that lets ObjectAnimator animate WindowManager.LayoutParams fields by property name.
     * Each setter writes the params and then relayouts the window.
     */
    private class WindowLayoutAnimator {
        private View mView;
        private WindowManager.LayoutParams mParams;

        public WindowLayoutAnimator(View v, WindowManager.LayoutParams lp) {
            mView = v;
            mParams = lp;
        }

        /**
         * The params are written even when the view is detached, and the window is only updated
         * while attached. This keeps late animation frames after hideFloat from calling
         * updateViewLayout on a removed view. Because mParams is the shared mFLParams object,
         * writes also change what the bar window gets at its next update.
         */
        public void setTranslationX(float x) {
            mParams.x = (int)x;
            if (mView != null && mView.getParent() != null && mParams != null) {
                mWindowManager.updateViewLayout(mView, mParams);
            }
        }

        public void setTranslationY(float y) {
            mParams.y = (int)y;
            if (mView != null && mView.getParent() != null && mParams != null) {
                mWindowManager.updateViewLayout(mView, mParams);
            }
        }

        public void setTranslation(float x, float y) {
            mParams.x = (int)x;
            mParams.y = (int)y;
            if (mView != null && mView.getParent() != null && mParams != null) {
                mWindowManager.updateViewLayout(mView, mParams);
            }
        }

        public void setWidth(float w) {
            mParams.width = (int)w;
            if (mView != null && mView.getParent() != null && mParams != null) {
                mWindowManager.updateViewLayout(mView, mParams);
            }
        }

        public void setHeight(float h) {
            mParams.height = (int)h;
            if (mView != null && mView.getParent() != null && mParams != null) {
                mWindowManager.updateViewLayout(mView, mParams);
            }
        }
    }


    /**
     * Adapter for the pre-Lollipop slide. ObjectAnimator resolves the "leftMargin" and
     * "rightMargin" property names to these setters.
     */
    private class MarginLayoutAnimator {
        private View mView;

        public MarginLayoutAnimator(View v) {
            mView = v;
        }

        public void setLeftMargin(float m) {
            // The icon's layout params are cast to margin params and one margin is changed.
            // Calling setLayoutParams again requests a new layout so the change shows.
            FrameLayout.MarginLayoutParams params = (FrameLayout.MarginLayoutParams)mView.getLayoutParams();
            params.leftMargin = (int)m;
            if (mView != null) {
                mView.setLayoutParams(params);
            }
        }

        public void setRightMargin(float m) {
            FrameLayout.MarginLayoutParams params = (FrameLayout.MarginLayoutParams)mView.getLayoutParams();
            params.rightMargin = (int)m;
            if (mView != null) {
                mView.setLayoutParams(params);
            }
        }
    }

    /**
     * HIDE is the starting state; WAIT is the greyed idle state; DRAG lasts only while a finger is
     * moving the icon.
     */
    private static enum FloatViewState {
        HIDE, WAIT, STANDBY, EXPANDED, DRAG
    }

}
