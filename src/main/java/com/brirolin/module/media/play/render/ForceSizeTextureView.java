package com.brirolin.module.media.play.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A TextureView that measures itself at the size it was told ({@link #setCustomWidth},
 * {@link #setCustomHeight}) instead of the size its parent offers, so the video keeps its aspect
 * ratio inside any container. Until a size is set it measures like a plain TextureView.
 */
public class ForceSizeTextureView extends TextureView {

    private int customWidth = 0;
    private int customHeight = 0;

    public ForceSizeTextureView(Context context) {
        super(context);
    }

    public ForceSizeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForceSizeTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCustomWidth(int width) {
        if (customWidth != width) {
            customWidth = width;
            requestLayout();
        }
    }

    public void setCustomHeight(int height) {
        if (customHeight != height) {
            customHeight = height;
            requestLayout();
        }
    }

    public int getCustomWidth() {
        return customWidth;
    }

    public int getCustomHeight() {
        return customHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (customWidth > 0 && customHeight > 0) {
            setMeasuredDimension(customWidth, customHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
