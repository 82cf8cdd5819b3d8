/*
 * Inflates a row of left icon, text and right icon into this layout and fills it from XML
 * attributes once, at construction. The attributes set the text, its color and either icon. A
 * missing icon is left untouched, and afterwards only the left icon's visibility can be changed.
 */
package com.belvilix.wecsee.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belvilix.R;

public class IconContentView extends LinearLayout {

    private ImageView leftIcon;
    private TextView  tvContent;
    private ImageView rightIcon;

    private int mTextColor  = 0xff46c01b;
    private int mLeftIcon ;
    private int mRightIcon;

    public IconContentView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_imgitem_layout,this,true);
        leftIcon = findViewById(R.id.iv_left);
        tvContent = findViewById(R.id.tv_left_content);
        rightIcon = findViewById(R.id.iv_right);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.DeviceInfo_item);
        // Indices as read here are 0 text, 1 left icon, 2 text color and 3 right icon; -1 marks an
        // absent icon so the checks below can skip it.
        mLeftIcon = typedArray.getResourceId(1,-1);
        String content = typedArray.getString(0);
        // Without the attribute the field's initial opaque color is kept.
        mTextColor = typedArray.getColor(2,mTextColor);
        mRightIcon = typedArray.getResourceId(3,-1);

        tvContent.setText(content);
        tvContent.setTextColor(mTextColor);
        if (mLeftIcon != -1) leftIcon.setBackgroundResource(mLeftIcon);
        if (mRightIcon != -1) rightIcon.setBackgroundResource(mRightIcon);

        // Recycled only after every read; reading after this throws.
        typedArray.recycle();
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and passes it through unchanged.
     */
    public void setHintLiftIv(int visibility){
        this.leftIcon.setVisibility(visibility);
    }
}
