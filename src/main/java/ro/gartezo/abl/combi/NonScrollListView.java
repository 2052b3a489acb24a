/*
 * A ListView that measures itself tall enough to show every row at once, so it can sit inside a
 * scrolling parent. The three constructors simply pass through, and only measuring is changed.
 */
package ro.gartezo.abl.combi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NonScrollListView extends ListView {
  public NonScrollListView(final Context context) {
    super(context);
  }

  public NonScrollListView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public NonScrollListView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // measure all rows so the list takes its full height instead of scrolling
    heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // The measured height is stored in the layout params, so later layout passes use this full
    // height.
    this.getLayoutParams().height = this.getMeasuredHeight();

  }
}
