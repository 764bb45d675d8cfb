/*
 * Sets per-item spacing for a horizontal RecyclerView list, choosing the rule by the type given at
 * construction; a type other than 0, 1, 2 or 5 adds no offset.
 */
package myviews;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration_Horizontal extends RecyclerView.ItemDecoration {

    private int space;
    private int type;

    public SpacesItemDecoration_Horizontal(int space,int type) {
        this.space = space;
        this.type = type;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        if(type == 1)
        {
            // In types 1 and 2 a negative position matches neither test and leaves the left offset
            // unchanged.
            if(parent.getChildPosition(view) == 0)
            {
                outRect.left = 0;
            }
            else if(parent.getChildPosition(view)>0)
            {
                outRect.left = space;
            }
        }
        if(type == 5)
        {
            outRect.right = space;
        }
        if(type == 2)
        {
            if(parent.getChildPosition(view) == 0)
            {
                // With space 20, the first item gets 10 on its left and every later one 20.
                outRect.left = space/2;
            }
            else if(parent.getChildPosition(view)>0)
            {
                outRect.left = space;
            }
        }
        if(type == 0)
        {
            // Position 2 also passes this test but is reset to 0 below, so only positions from 3
            // on get space.
            if(parent.getChildPosition(view) > 1)
            {
                outRect.left = space;
            }
            if(parent.getChildPosition(view) == 0)
            {

                outRect.left = 0;
            }
            if(parent.getChildPosition(view) == 1)
            {

                outRect.left = 0;
            }
            if(parent.getChildPosition(view) == 2)
            {

                outRect.left = 0;
            }

        }

    }

}
