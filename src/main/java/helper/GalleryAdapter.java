/*
 * Backs a list of folder or tab titles with MasterModel names, inflating tab_title_layout rows and
 * reusing them through a ViewHolder tag. The row whose index equals the pos given at construction
 * is drawn in black, and every other row gets back the text colors its TextView had when it was
 * inflated.
 */
package helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelio.rio.seafarerportalandroid.MasterModel;
import com.mariapps.seafarerportal.xtholdings.R;

import java.util.ArrayList;

public class GalleryAdapter extends ArrayAdapter<MasterModel> {

    ArrayList<MasterModel> masterList;
    Context _context;
    /**
     * Index of the highlighted row, fixed when the adapter is created; a value outside the list
     * highlights nothing.
     */
    int pos;
    class ViewHolder {
        TextView txtFolderName;
        ImageView imgArrow;
        /**
         * Captured once at inflation so a recycled row that was highlighted can be restored to its
         * normal colors.
         */
        ColorStateList defaultColors;
    }
    public GalleryAdapter(Context context, ArrayList<MasterModel> masterList,int pos) {
        // ArrayAdapter gets no items here; getCount and getItem read masterList instead.
        super(context, 0);
        _context = context;
        this.masterList=masterList;
        this.pos=pos;
    }
    @Override
    public int getCount()
    {
        return masterList.size();
    }

    @Override
    public MasterModel getItem(int position) {
        return masterList.get(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.tab_title_layout, null);
            holder = new ViewHolder();
            holder.imgArrow = (ImageView) view.findViewById(R.id.imgArrow);
            holder.txtFolderName = (TextView) view.findViewById(R.id.txtFolderName);
            holder.defaultColors = holder.txtFolderName.getTextColors();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.txtFolderName.setText(masterList.get(position).getName());
        // Both branches must set a color because a recycled view may still carry the black
        // highlight from its previous position.
        if(pos == position)
        {
            holder.txtFolderName.setTextColor(_context.getResources().getColor(R.color.black_text));
        }
        else
        {
            holder.txtFolderName.setTextColor(holder.defaultColors);
        }
        return view;
    }
}
