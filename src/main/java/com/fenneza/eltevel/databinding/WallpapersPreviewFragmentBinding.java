/*
 * Holds the preview fragment's views, each looked up once by id when the layout is inflated. The
 * fragment then reads the pager, the no-favourites message and the two paging buttons from these
 * fields instead of searching again.
 */
package com.fenneza.eltevel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.eltevel.backgrounds.R;

/**
 * The views of wallpapers_preview_fragment, as view binding would generate them.
 */
public final class WallpapersPreviewFragmentBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ViewPager2 pager;
    public final LinearLayout noFavoriteMessage;
    public final Button previousButton;
    public final Button nextButton;

    /**
     * findViewById returns null when the layout has no view with that id, so these final fields
     * can still be null.
     */
    private WallpapersPreviewFragmentBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.pager = rootView.findViewById(R.id.pager);
        this.noFavoriteMessage = rootView.findViewById(R.id.noFavoriteMessage);
        this.previousButton = rootView.findViewById(R.id.previousButton);
        this.nextButton = rootView.findViewById(R.id.nextButton);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static WallpapersPreviewFragmentBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false, so the root's layout_ attributes are not
        // resolved here and the caller must add getRoot() to its container.
        View root = inflater.inflate(R.layout.wallpapers_preview_fragment, null, false);
        // The cast requires the layout's root element to be a FrameLayout; any other root throws
        // ClassCastException.
        return new WallpapersPreviewFragmentBinding((FrameLayout) root);
    }
}
