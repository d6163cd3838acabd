/*
 * Implements the classic footer for a pull-to-load-more layout: an arrow, a progress indicator and
 * a title whose text follows the load state. The constructor inflates the layout and applies
 * sizes, margins, drawables, colors, finish duration, spinner style and texts from XML attributes.
 * Each text falls back from the attribute to a static override and then to a string resource.
 * After that, the refresh layout drives the footer through onStateChanged, onFinish and
 * setNoMoreData. Once no-more-data is set, the footer ignores state changes and finishes at once
 * until the flag is cleared.
 */
package com.sobot.widget.refresh.layout.footer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.sobot.widget.R;
import com.sobot.widget.refresh.layout.api.RefreshFooter;
import com.sobot.widget.refresh.layout.api.RefreshLayout;
import com.sobot.widget.refresh.layout.constant.RefreshState;
import com.sobot.widget.refresh.layout.constant.SpinnerStyle;
import com.sobot.widget.refresh.layout.drawable.ProgressDrawable;
import com.sobot.widget.refresh.layout.util.SmartUtil;

@SuppressWarnings("unused")
public class ClassicsFooter extends ClassicsAbstract<ClassicsFooter> implements RefreshFooter {

    //<editor-fold desc="属性">
    public static String REFRESH_FOOTER_PULLING = null;
    /**
     * These process-wide text overrides, like the pulling text above, are read only while a footer
     * is being constructed. They must be set before the footer is created, and they apply only
     * when the matching XML attribute is absent.
     */
    public static String REFRESH_FOOTER_RELEASE = null;
    public static String REFRESH_FOOTER_LOADING = null;
    public static String REFRESH_FOOTER_REFRESHING = null;
    public static String REFRESH_FOOTER_FINISH = null;
    public static String REFRESH_FOOTER_FAILED = null;
    public static String REFRESH_FOOTER_NOTHING = null;
    /**
     * When true, the footer shows the nothing-more text and ignores state changes; only
     * setNoMoreData changes it.
     */
    protected boolean mNoMoreData = false;
    protected String mTextPulling;
    protected String mTextRelease;
    protected String mTextLoading;
    protected String mTextRefreshing;
    protected String mTextFinish;
    protected String mTextFailed;
    protected String mTextNothing;
    //</editor-fold>

    //<editor-fold desc="构造方法">
    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflates into this view, so the arrow, progress and title views looked up next are
        // children of the footer.
        View.inflate(context, R.layout.sobot_srl_classics_footer, this);
        ImageView arrowView = findViewById(R.id.srl_classics_arrow);
        ImageView progressView = findViewById(R.id.srl_classics_progress);

        mArrowView = arrowView;
        mProgressView = progressView;
        mTitleText = findViewById(R.id.srl_classics_title);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SobotClassicsFooter);
        // Both views need RelativeLayout params to set margins, and they share one right margin,
        // 20dp by default.
        RelativeLayout.LayoutParams lpArrow = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        RelativeLayout.LayoutParams lpProgress = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        lpProgress.rightMargin = ta.getDimensionPixelSize(R.styleable.SobotClassicsFooter_sobotSrlDrawableMarginRight, SmartUtil.dp2px(20));
        lpArrow.rightMargin = lpProgress.rightMargin;

        lpArrow.width = ta.getLayoutDimension(R.styleable.SobotClassicsFooter_sobotSrlDrawableArrowSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.SobotClassicsFooter_sobotSrlDrawableArrowSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.SobotClassicsFooter_sobotSrlDrawableProgressSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.SobotClassicsFooter_sobotSrlDrawableProgressSize, lpProgress.height);

        // These are read after the arrow- and progress-specific sizes, so a general drawable size
        // set in XML overrides both.
        lpArrow.width = ta.getLayoutDimension(R.styleable.SobotClassicsFooter_sobotSrlDrawableSize, lpArrow.width);
        lpArrow.height = ta.getLayoutDimension(R.styleable.SobotClassicsFooter_sobotSrlDrawableSize, lpArrow.height);
        lpProgress.width = ta.getLayoutDimension(R.styleable.SobotClassicsFooter_sobotSrlDrawableSize, lpProgress.width);
        lpProgress.height = ta.getLayoutDimension(R.styleable.SobotClassicsFooter_sobotSrlDrawableSize, lpProgress.height);

        mFinishDuration = ta.getInt(R.styleable.SobotClassicsFooter_sobotSrlFinishDuration, mFinishDuration);
        // The attribute holds an index into SpinnerStyle.values; with no attribute, the current
        // style's ordinal keeps the style unchanged.
        mSpinnerStyle = SpinnerStyle.values[ta.getInt(R.styleable.SobotClassicsFooter_sobotSrlClassicsSpinnerStyle, mSpinnerStyle.ordinal)];

        // An explicit drawable wins. Otherwise a default ArrowDrawable is created only if the
        // layout gave the view none, tinted with the arrow color attribute or the default color
        // resource. The progress view below follows the same rule.
        if (ta.hasValue(R.styleable.SobotClassicsFooter_sobotSrlDrawableArrow)) {
            mArrowView.setImageDrawable(ta.getDrawable(R.styleable.SobotClassicsFooter_sobotSrlDrawableArrow));
        } else if (mArrowView.getDrawable() == null) {
            mArrowDrawable = new ArrowDrawable();
            if (ta.hasValue(R.styleable.SobotClassicsFooter_sobotSrlColorArrow)) {
                mArrowDrawable.setColor(ta.getColor(R.styleable.SobotClassicsFooter_sobotSrlColorArrow, 0));
            } else {
                mArrowDrawable.setColor(getResources().getColor(R.color.sobot_refresh_footer_arrow_color));
            }
            mArrowView.setImageDrawable(mArrowDrawable);
        }
        if (ta.hasValue(R.styleable.SobotClassicsFooter_sobotSrlDrawableProgress)) {
            mProgressView.setImageDrawable(ta.getDrawable(R.styleable.SobotClassicsFooter_sobotSrlDrawableProgress));
        } else if (mProgressView.getDrawable() == null) {
            mProgressDrawable = new ProgressDrawable();
            if (ta.hasValue(R.styleable.SobotClassicsFooter_sobotSrlColorProgress)) {
                mProgressDrawable.setColor(ta.getColor(R.styleable.SobotClassicsFooter_sobotSrlColorProgress, 0));
            } else {
                mProgressDrawable.setColor(getResources().getColor(R.color.sobot_refresh_footer_progress_color));
            }
            mProgressView.setImageDrawable(mProgressDrawable);
        }
        // The size is applied in pixels, and only when the attribute is present; otherwise the
        // layout's own text size stays.
        if (ta.hasValue(R.styleable.SobotClassicsFooter_sobotSrlTextSizeTitle)) {
            mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(R.styleable.SobotClassicsFooter_sobotSrlTextSizeTitle, SmartUtil.dp2px(16)));
        }

        if (ta.hasValue(R.styleable.SobotClassicsFooter_sobotSrlPrimaryColor)) {
            super.setPrimaryColor(ta.getColor(R.styleable.SobotClassicsFooter_sobotSrlPrimaryColor, 0));
        }
        if (ta.hasValue(R.styleable.SobotClassicsFooter_sobotSrlAccentColor)) {
            super.setAccentColor(ta.getColor(R.styleable.SobotClassicsFooter_sobotSrlAccentColor, 0));
        }
        // Every text uses the same three-step fallback: the XML attribute, then the static
        // override, then the bundled string resource.
        if (ta.hasValue(R.styleable.SobotClassicsFooter_sobotSrlTextPulling)) {
            mTextPulling = ta.getString(R.styleable.SobotClassicsFooter_sobotSrlTextPulling);
        } else {
            if (REFRESH_FOOTER_PULLING != null) {
                mTextPulling = REFRESH_FOOTER_PULLING;
            } else
                mTextPulling = context.getString(R.string.sobot_srl_footer_pulling);
        }
        if (ta.hasValue(R.styleable.SobotClassicsFooter_sobotSrlTextRelease)) {
            mTextRelease = ta.getString(R.styleable.SobotClassicsFooter_sobotSrlTextRelease);
        } else {
            if (REFRESH_FOOTER_RELEASE != null) {
                mTextRelease = REFRESH_FOOTER_RELEASE;
            } else
                mTextRelease = context.getString(R.string.sobot_srl_footer_release);
        }
        if (ta.hasValue(R.styleable.SobotClassicsFooter_sobotSrlTextLoading)) {
            mTextLoading = ta.getString(R.styleable.SobotClassicsFooter_sobotSrlTextLoading);
        } else {
            if (REFRESH_FOOTER_LOADING != null) {
                mTextLoading = REFRESH_FOOTER_LOADING;
            } else
                mTextLoading = context.getString(R.string.sobot_srl_footer_loading);
        }
        if (ta.hasValue(R.styleable.SobotClassicsFooter_sobotSrlTextRefreshing)) {
            mTextRefreshing = ta.getString(R.styleable.SobotClassicsFooter_sobotSrlTextRefreshing);
        } else {
            if (REFRESH_FOOTER_REFRESHING != null) {
                mTextRefreshing = REFRESH_FOOTER_REFRESHING;
            } else
                mTextRefreshing = context.getString(R.string.sobot_srl_footer_refreshing);
        }
        if (ta.hasValue(R.styleable.SobotClassicsFooter_sobotSrlTextFinish)) {
            mTextFinish = ta.getString(R.styleable.SobotClassicsFooter_sobotSrlTextFinish);
        } else {
            if (REFRESH_FOOTER_FINISH != null) {
                mTextFinish = REFRESH_FOOTER_FINISH;
            } else
                mTextFinish = context.getString(R.string.sobot_srl_footer_finish);
        }
        if (ta.hasValue(R.styleable.SobotClassicsFooter_sobotSrlTextFailed)) {
            mTextFailed = ta.getString(R.styleable.SobotClassicsFooter_sobotSrlTextFailed);
        } else {
            if (REFRESH_FOOTER_FAILED != null) {
                mTextFailed = REFRESH_FOOTER_FAILED;
            } else
                mTextFailed = context.getString(R.string.sobot_srl_footer_failed);
        }
        if (ta.hasValue(R.styleable.SobotClassicsFooter_sobotSrlTextNothing)) {
            mTextNothing = ta.getString(R.styleable.SobotClassicsFooter_sobotSrlTextNothing);
        } else {
            if (REFRESH_FOOTER_NOTHING != null) {
                mTextNothing = REFRESH_FOOTER_NOTHING;
            } else
                mTextNothing = context.getString(R.string.sobot_srl_footer_nothing);
        }
        // The TypedArray is released after the last attribute read and must not be used after this
        // point.
        ta.recycle();
        progressView.animate().setInterpolator(null);
        // In the layout editor the footer previews its loading look, with text and progress; at
        // run time it starts in the pulling look, with only the arrow showing.
        mTitleText.setText(isInEditMode() ? mTextLoading : mTextPulling);
        if (isInEditMode()) {
            arrowView.setVisibility(GONE);
        } else {
            progressView.setVisibility(GONE);
        }
    }
    //</editor-fold>

    //<editor-fold desc="RefreshFooter">
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // With no more data it returns 0 and leaves the nothing-more text in place; otherwise it
        // shows the finish or failed text and returns mFinishDuration.
        super.onFinish(layout, success);
        if (mNoMoreData) {
            return 0;
        }
        mTitleText.setText(success ? mTextFinish : mTextFailed);
        return mFinishDuration;
    }

    @Deprecated
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        // Primary colors are applied only when the footer sits fixed behind the content; for any
        // other spinner style the call does nothing.
        if (mSpinnerStyle == SpinnerStyle.FixedBehind) {
            super.setPrimaryColors(colors);
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only on a real change, so repeated calls with the same value leave the text and
        // arrow alone; the method always returns true.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            ImageView arrowView = mArrowView;
            if (noMoreData) {
                mTitleText.setText(mTextNothing);
                arrowView.setVisibility(GONE);
            } else {
                mTitleText.setText(mTextPulling);
                arrowView.setVisibility(VISIBLE);
            }
        }
        return true;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        ImageView arrowView = mArrowView;
        // While no-more-data is set, every state change is ignored, which keeps the nothing-more
        // text visible.
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            // None has no break: it makes the arrow visible and falls into PullUpToLoad, which
            // sets the pulling text and rotates the arrow to 180 degrees.
            case None:
                arrowView.setVisibility(VISIBLE);
            case PullUpToLoad:
                mTitleText.setText(mTextPulling);
                arrowView.animate().rotation(180);
                break;
            case Loading:
            case LoadReleased:
                arrowView.setVisibility(GONE);
                mTitleText.setText(mTextLoading);
                break;
            // Rotating the arrow back to 0 degrees marks that releasing now starts loading; states
            // not listed leave the view unchanged.
            case ReleaseToLoad:
                mTitleText.setText(mTextRelease);
                arrowView.animate().rotation(0);
                break;
            case Refreshing:
                mTitleText.setText(mTextRefreshing);
                arrowView.setVisibility(GONE);
                break;
        }
    }
    //</editor-fold>
}
