/*
 * Supplies a fixed four-page pager, one page per guide layout in imageIdArray. Each page is
 * inflated when the pager asks for it and added to the container. The view itself is returned as
 * the page key, which isViewFromObject matches by identity and destroyItem removes.
 */
package com.daltafen.cpmobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.daltafen.cpmobile.R;

public class MyViewPager extends PagerAdapter {
    private Context context;
    private int[] imageIdArray = {
            R.layout.vp_guide1,R.layout.vp_guide2,R.layout.vp_guide3,R.layout.vp_guide4
    };

    public MyViewPager(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageIdArray.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(imageIdArray[position],null);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
