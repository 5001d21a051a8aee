/*
 * Stand-in for the MaterialSpinner library (fr.ganfra.materialspinner): a plain Spinner with a hint
 * row and an error text, as the app's screens use it.
 * Position 0 is the hint row: setSelection, getSelectedItemPosition, getSelectedItem, getCount and
 * getAdapter count it (getAdapter().getItem(p) is the caller's item p - 1). Item-selected listeners
 * get the index in the caller's own adapter (-1 for the hint row), and getItemAtPosition takes such
 * an index too. The hint is the layout's android:hint, shown grey in the hint row; the error is drawn
 * in red under the spinner until a real item is selected.
 */
package fr.ganfra.materialspinner;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class MaterialSpinner extends Spinner {

    private static final Object HINT_VIEW = new Object();

    private final CharSequence hint;
    private final Paint errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int paddingBottom;
    private CharSequence error;
    private SpinnerAdapter items;
    private OnItemSelectedListener listener;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        hint = a.getText(0);
        a.recycle();
        paddingBottom = getPaddingBottom();
        errorPaint.setColor(Color.RED);
        errorPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0 && error != null) {
                    setError(null);
                }
                if (listener != null) {
                    listener.onItemSelected(parent, view, position - 1, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (listener != null) {
                    listener.onNothingSelected(parent);
                }
            }
        });
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        items = adapter;
        super.setAdapter(adapter == null ? null : new HintAdapter(adapter));
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** The caller's item at this index of its own adapter (hint row not counted), null past its end. */
    @Override
    public Object getItemAtPosition(int index) {
        return items == null || index < 0 || index >= items.getCount() ? null : items.getItem(index);
    }

    public CharSequence getHint() {
        return hint;
    }

    public CharSequence getError() {
        return error;
    }

    public void setError(int resId) {
        setError(getContext().getText(resId));
    }

    /** Shows the text in red under the spinner (null removes it). */
    public void setError(CharSequence error) {
        this.error = error;
        int room = error == null ? 0 : (int) Math.ceil(errorPaint.getFontSpacing());
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), paddingBottom + room);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (error != null) {
            canvas.drawText(error.toString(), getPaddingLeft(), getHeight() - errorPaint.descent(), errorPaint);
        }
    }

    /** The caller's adapter behind a hint row at position 0. */
    private class HintAdapter implements SpinnerAdapter {
        private final SpinnerAdapter adapter;

        HintAdapter(SpinnerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? hint : adapter.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position == 0 ? -1 : adapter.getItemId(position - 1);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(convertView)
                    : adapter.getView(position - 1, itemView(convertView), parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(convertView)
                    : adapter.getDropDownView(position - 1, itemView(convertView), parent);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        private View itemView(View convertView) {
            return convertView != null && convertView.getTag() == HINT_VIEW ? null : convertView;
        }

        private View hintView(View convertView) {
            if (convertView != null && convertView.getTag() == HINT_VIEW) {
                return convertView;
            }
            TextView view = new TextView(getContext());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    getResources().getDisplayMetrics());
            view.setPadding(padding, padding, padding, padding);
            view.setTextColor(Color.GRAY);
            view.setText(hint == null ? "" : hint);
            view.setTag(HINT_VIEW);
            return view;
        }
    }
}
