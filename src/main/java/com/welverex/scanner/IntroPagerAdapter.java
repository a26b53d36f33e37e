/*
 * Supplies the intro slideshow pages: one ImageView per drawable in imageIds, created on demand in
 * instantiateItem and removed in destroyItem.
 */
package com.welverex.scanner;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class IntroPagerAdapter extends PagerAdapter
{
    final LoginFragment fragment;

    /**
     * Page order and count come from this array, so adding a drawable here adds a page.
     */
    private int[] imageIds =
            {R.drawable.intro, R.drawable.scan, R.drawable.upload, R.drawable.collaborate};

    IntroPagerAdapter(LoginFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((ImageView) object);
    }

    @Override
    public int getCount()
    {
        return imageIds.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        FragmentActivity activity = fragment.getActivity();
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setImageResource(imageIds[position]);
        // The view is built with the fragment's activity as context, so the fragment must be
        // attached when a page is created.
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the ImageView itself as the page key, so identity comparison
        // matches a view to its page.
        return view == object;
    }
}
