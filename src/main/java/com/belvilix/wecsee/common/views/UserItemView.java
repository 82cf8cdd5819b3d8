/*
 * A settings-style row with a left icon, left text, right text and right icon over a colored root
 * view. It is configured once from XML attributes. Each icon has a hide flag that defaults to
 * shown, and the right text appears only when it has content. Public setters later toggle icon
 * visibility, replace either text and read the texts back.
 */
package com.belvilix.wecsee.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belvilix.R;

public class UserItemView extends LinearLayout {
    private ImageView ivLeft;
    private ImageView ivRight;
    private TextView  tvLeft;
    private TextView tvRight;
    private LinearLayout mRootView;

    /**
     * The 0xff alpha byte makes the default text color opaque.
     */
    private int mTextColor = 0xff46c01b;
    /**
     * As an ARGB int its alpha byte is 0x00, so the fallback background is fully transparent.
     */
    private int mBackgroundColor = 0x3c3e4d;
    private int mLeftIcon;
    private int mRightIcon;

    public UserItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_useritem_layout,this,true);
        ivLeft = findViewById(R.id.iv_left);
        tvLeft = findViewById(R.id.tv_left_content);
        tvRight = findViewById(R.id.tv_right_content);
        ivRight = findViewById(R.id.iv_right);
        mRootView = findViewById(R.id.user_rootView);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserItem);
        // Indices are 0 text, 1 hide left icon, 2 left icon, 3 text color, 4 hide right icon, 5
        // right icon, 6 right text and 7 background. A missing left or right icon is 0.
        mLeftIcon = typedArray.getResourceId(2,0);
        mTextColor = typedArray.getColor(3, mTextColor);
        mBackgroundColor = typedArray.getColor(7,mBackgroundColor);
        mRightIcon = typedArray.getResourceId(5, 0);
        // True means hide; both flags default to false, so icons show unless an attribute says
        // otherwise.
        boolean isRightImg = typedArray.getBoolean(4,false);
        boolean isLeftImg = typedArray.getBoolean(1,false);
        String content = typedArray.getString(0);

        tvLeft.setText(content);
        tvLeft.setTextColor(mTextColor);
        mRootView.setBackgroundColor(mBackgroundColor);

        if (!isRightImg) {
            // With no icon attribute the id is 0, which clears the background, so the icon is
            // visible but empty.
            ivRight.setBackgroundResource(mRightIcon);
            ivRight.setVisibility(VISIBLE);

        }else {
            ivRight.setVisibility(GONE);
        }
        if (!isLeftImg){
            ivLeft.setVisibility(VISIBLE);
            ivLeft.setBackgroundResource(mLeftIcon);
        }else {
            ivLeft.setVisibility(GONE);
        }

        // An empty or missing right text leaves tvRight at whatever visibility the layout
        // declares.
        String rightContent = typedArray.getString(6);
        if (!TextUtils.isEmpty(rightContent)){

            tvRight.setVisibility(VISIBLE);
            tvRight.setText(rightContent);
        }



        // Recycled last, after the right-text read above; reading after this throws.
        typedArray.recycle();

    }

    /**
     * Passing true sets GONE, so the icon gives up its space in the row.
     */
    public void setLeftImgHide(boolean isHide){
        if (isHide){
            ivLeft.setVisibility(GONE);

        }else {
            ivLeft.setVisibility(VISIBLE);

        }
    }

    public void setRightImgHide(boolean isHide){
        if (isHide){
            ivRight.setVisibility(GONE);

        }else {
            ivRight.setVisibility(VISIBLE);

        }
    }
    /**
     * Always makes the right text visible, even for an empty string.
     */
    public void setRightContent(String content){

        if (tvRight != null){
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(content);
        }
    }
    /**
     * Replaces the left text set from XML and forces it visible.
     */
    public void setLifeContent(String content){
        if (tvLeft != null){
            tvLeft.setVisibility(VISIBLE);
            tvLeft.setText(content);
        }
    }

    /**
     * Returns the left text as currently shown, including any set through setLifeContent.
     */
    public String getTitleLift(){
        return tvLeft.getText().toString();
    }
    public String getRightContext(){
        return tvRight.getText().toString();
    }
}
