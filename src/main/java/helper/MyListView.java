/*
 * ListView that asks for the full height of all its rows instead of the height its parent offers,
 * so it never needs to scroll inside itself.
 */
package helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {
    public MyListView(final Context context, final AttributeSet attrs,
                      final int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(final Context context) {
        super(context);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // measure with an effectively unbounded height so every row is laid out
        final int heightMeasureSpec_custom = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // MeasureSpec packs the mode in the top two bits, so the size is shifted right by two to
        // fit the remaining bits; AT_MOST lets ListView size itself to the sum of its rows.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);
    }
}
