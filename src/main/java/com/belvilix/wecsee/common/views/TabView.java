/*
 * A tab item that inflates an icon and a label and fills them from XML attributes once, at
 * construction. It shows the normal icon and normal text color. The selected icon and color are
 * read into fields as well. The default text size and padding are turned into pixels before the
 * attributes are read, so those defaults match the attributes' pixel units.
 */
package com.belvilix.wecsee.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belvilix.R;

public class TabView extends LinearLayout {

    private TextView textView;
    private Bitmap mIconNormal;
    private Bitmap mIconSelected;
    private String mText;

    /**
     * Colors are ARGB ints with a 0xff alpha, so fully opaque.
     */
    private int mTextColorNormal = 0xff999999;
    private int mTextColorSelected = 0xff46c01b;
    private int mTextSize = 12;
    private int padding = 5;
    private Context context;

    public TabView(Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        init(context,attrs);
    }



    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_tab,this,true);
        ImageView imageView = findViewById(R.id.imageView);
        textView = findViewById(R.id.textView);
        // 将默认值从sp/dp转换为px
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                mTextSize, getResources().getDisplayMetrics());
        // 5dp at a density of 2.0 gives 10px; the int cast truncates, so 5dp at 1.5 gives 7px.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                padding, getResources().getDisplayMetrics());

//        读取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlphaTabView);
        // Indices 2 and 3 must hold bitmap drawables; any other drawable type fails the cast. A
        // missing one leaves the icon field null.
        BitmapDrawable normal = (BitmapDrawable) typedArray.getDrawable(2);
        if (normal != null)
            mIconNormal = normal.getBitmap();
        BitmapDrawable selected = (BitmapDrawable) typedArray.getDrawable(3);
        if (selected != null)
            mIconSelected = selected.getBitmap();
        mText = typedArray.getString(4);
        // Falls back to the converted default; e.g. 12sp at a font scale of 2.0 gives 24px.
        mTextSize = typedArray.getDimensionPixelSize(5, mTextSize);
        mTextColorNormal = typedArray.getColor(6, mTextColorNormal);
        mTextColorSelected = typedArray.getColor(7, mTextColorSelected);


        textView.setText(mText);
        textView.setTextColor(mTextColorNormal);
        imageView.setImageBitmap(mIconNormal);

        typedArray.recycle();
    }

    /**
     * Resolves the string through the context stored at construction.
     */
    public void setText(int resId) {
        textView.setText(context.getResources().getString(resId));
    }


}
