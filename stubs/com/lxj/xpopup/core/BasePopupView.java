// Stand-in for XPopup's BasePopupView (com.lxj.xpopup, not served by any registry), written from
// the project's callers: a full-screen FrameLayout (the dimmed shade) holding one content frame,
// added to the activity's window when shown and removed when dismissed. It is a LifecycleOwner
// (resumed while shown, destroyed with its host) and applies the options of its PopupInfo.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import com.lxj.xpopup.enums.PopupAnimation;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {

    protected static final long ANIMATION_MS = 200;

    private enum Status { DISMISSED, SHOWING, SHOWN, DISMISSING }

    public PopupInfo popupInfo = new PopupInfo();
    /** The frame the popup's own views live in; the rest of this view is the shade. */
    protected final ContentFrame contentFrame;
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private Status status = Status.DISMISSED;
    private boolean created;
    private Runnable afterDismiss;
    private OnBackPressedCallback backCallback;
    private Lifecycle observedHost;
    private final LifecycleEventObserver hostObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
            removeNow();
            if (lifecycleRegistry.getCurrentState() != Lifecycle.State.INITIALIZED) {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            }
        }
    };

    public BasePopupView(Context context) {
        super(context);
        contentFrame = new ContentFrame(context);
        contentFrame.setClickable(true);
        addView(contentFrame);
        setOnClickListener(v -> {
            if (popupInfo.dismissOnTouchOutside) dismiss();
        });
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                    && backCallback == null && popupInfo.dismissOnBackPressed) {
                dismiss();
                return true;
            }
            return false;
        });
    }

    // ---- what subclasses override ----

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    protected void doAfterShow() {
    }

    /** A cap on the content height in px; 0 or less means none. */
    protected int getMaxHeight() {
        return 0;
    }

    /** A fixed content width in px; 0 or less means the popup type's default. */
    protected int getPopupWidth() {
        return 0;
    }

    /** Where the content frame sits inside the full-screen popup. */
    protected abstract FrameLayout.LayoutParams contentLayoutParams();

    /** Runs the show animation on the content frame, then {@code end}. */
    protected void animateIn(Runnable end) {
        contentFrame.setAlpha(0f);
        contentFrame.setScaleX(0.9f);
        contentFrame.setScaleY(0.9f);
        contentFrame.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(ANIMATION_MS).withEndAction(end);
    }

    /** Runs the dismiss animation on the content frame, then {@code end}. */
    protected void animateOut(Runnable end) {
        contentFrame.animate().alpha(0f).scaleX(0.9f).scaleY(0.9f).setDuration(ANIMATION_MS).withEndAction(end);
    }

    /** Corner shape: true rounds all four corners, false only the top two. */
    protected boolean roundAllCorners() {
        return true;
    }

    /** Called once the content frame has been laid out on screen. */
    protected void onContentLaidOut() {
    }

    // ---- public API ----

    public BasePopupView show() {
        if (status != Status.DISMISSED || lifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return this;
        if (!created) {
            created = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) LayoutInflater.from(getContext()).inflate(layoutId, contentFrame, true);
            applyShape();
            onCreate();
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onCreated(this);
        }
        contentFrame.maxHeight = getMaxHeight();
        contentFrame.setLayoutParams(contentLayoutParams());
        setBackgroundColor(popupInfo.hasShadowBg ? popupInfo.shadowBgColor : Color.TRANSPARENT);
        ViewGroup host = popupInfo.hasStatusBar
                ? activity.findViewById(android.R.id.content)
                : (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        host.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        status = Status.SHOWING;
        watchBackAndHost(activity);
        setFocusableInTouchMode(true);
        requestFocus();
        beforeShow();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        contentFrame.post(() -> {
            if (status != Status.SHOWING) return;
            onContentLaidOut();
            Runnable shown = () -> {
                if (status != Status.SHOWING) return;
                status = Status.SHOWN;
                doAfterShow();
            };
            if (popupInfo.popupAnimation == PopupAnimation.NoAnimation) shown.run();
            else animateIn(shown);
        });
        return this;
    }

    /** True from show() until the dismiss has finished. */
    public boolean isShow() {
        return status != Status.DISMISSED;
    }

    public boolean isDismiss() {
        return status == Status.DISMISSED;
    }

    public void dismiss() {
        if (status == Status.DISMISSED || status == Status.DISMISSING) return;
        status = Status.DISMISSING;
        contentFrame.animate().cancel();
        if (popupInfo.popupAnimation == PopupAnimation.NoAnimation) removeNow();
        else animateOut(this::removeNow);
    }

    /** Dismisses, then runs {@code runnable}; runs it at once when the popup is not shown. */
    public void dismissWith(Runnable runnable) {
        if (status == Status.DISMISSED) {
            if (runnable != null) runnable.run();
            return;
        }
        afterDismiss = runnable;
        dismiss();
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    // ---- internals ----

    private void removeNow() {
        if (status == Status.DISMISSED) return;
        status = Status.DISMISSED;
        contentFrame.animate().cancel();
        contentFrame.setAlpha(1f);
        contentFrame.setScaleX(1f);
        contentFrame.setScaleY(1f);
        contentFrame.setTranslationX(0f);
        contentFrame.setTranslationY(0f);
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        if (observedHost != null) {
            observedHost.removeObserver(hostObserver);
            observedHost = null;
        }
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
        Runnable after = afterDismiss;
        afterDismiss = null;
        if (after != null) after.run();
    }

    private void watchBackAndHost(Activity activity) {
        if (activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (popupInfo.dismissOnBackPressed) dismiss();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        Lifecycle host = popupInfo.hostLifecycle;
        if (host == null && activity instanceof LifecycleOwner) host = ((LifecycleOwner) activity).getLifecycle();
        if (host != null) {
            observedHost = host;
            host.addObserver(hostObserver);
        }
    }

    /** Rounds the content frame's corners and gives it a white background when it has none. */
    private void applyShape() {
        float radius = popupInfo.borderRadius >= 0 ? popupInfo.borderRadius
                : 10 * getResources().getDisplayMetrics().density;
        boolean all = roundAllCorners();
        View child = contentFrame.getChildCount() > 0 ? contentFrame.getChildAt(0) : null;
        if (child != null && child.getBackground() == null && contentFrame.getBackground() == null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadii(all ? new float[] {radius, radius, radius, radius, radius, radius, radius, radius}
                    : new float[] {radius, radius, radius, radius, 0, 0, 0, 0});
            contentFrame.setBackground(bg);
        }
        if (radius > 0) {
            contentFrame.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int extra = all ? 0 : Math.round(radius);
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + extra, radius);
                }
            });
            contentFrame.setClipToOutline(true);
        }
    }

    protected static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    protected int screenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** The content frame: caps its height at maxHeight and its width at maxWidth when set. */
    protected static class ContentFrame extends FrameLayout {
        int maxHeight;
        int maxWidth;

        ContentFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (maxWidth > 0) widthMeasureSpec = cap(widthMeasureSpec, maxWidth);
            if (maxHeight > 0) heightMeasureSpec = cap(heightMeasureSpec, maxHeight);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        private static int cap(int spec, int max) {
            int mode = MeasureSpec.getMode(spec);
            int size = MeasureSpec.getSize(spec);
            if (mode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            return MeasureSpec.makeMeasureSpec(Math.min(size, max), mode);
        }
    }
}
