/*
 * FrameLayout that inflates search_icon_layout into itself and keeps a reference to its imgSearch
 * image. Every constructor ends in initView, so the layout exists however the view is created.
 */
package helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mariapps.seafarerportal.xtholdings.R;

public class SearchView extends FrameLayout {

    private ImageView imgSearch;
    public SearchView(Context context) {
        super(context,null);
        initView(context);

    }

    public SearchView(Context context, AttributeSet atts) {
        super(context,atts,0);
        initView(context);
    }

    public SearchView(Context context, AttributeSet atts, int DefStyleAttr) {
        super(context,atts,DefStyleAttr);
        initView(context);
    }
    private void  initView(Context context)
    {
        LayoutInflater layoutInflater= LayoutInflater.from(context);
        // With this as root, the layout is attached as children and inflate returns this frame, so
        // findViewById searches those children.
        View v=layoutInflater.inflate(R.layout.search_icon_layout,this);

        imgSearch=(ImageView) v.findViewById(R.id.imgSearch);

    }

}
