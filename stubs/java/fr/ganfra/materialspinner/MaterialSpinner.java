// Stand-in for ganfra's MaterialSpinner (not served here): a Spinner that, like the library with a
// hint, shows a hint row at position 0 before the adapter's items (position n is item n - 1), so
// position 0 means "nothing chosen". The hint text is android:prompt, or "Selecione".
package fr.ganfra.materialspinner;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * Unlike the library, it draws no floating label, underline or error text and reads no ms_
 * attributes.
 */
public class MaterialSpinner extends Spinner {

    public MaterialSpinner(Context context) {
        super(context);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new HintAdapter(adapter));
    }

    /**
     * The library takes its hint from ms_hint or setHint, not from android:prompt.
     */
    private CharSequence hint() {
        return getPrompt() != null ? getPrompt() : "Selecione";
    }

    private class HintAdapter implements SpinnerAdapter {
        private final SpinnerAdapter adapter;

        HintAdapter(SpinnerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount() + 1;
        }

        /** null for the hint. */
        @Override
        public Object getItem(int position) {
            return position == 0 ? null : adapter.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position == 0 ? -1 : adapter.getItemId(position - 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(convertView, parent) : adapter.getView(position - 1, convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(convertView, parent) : adapter.getDropDownView(position - 1, convertView, parent);
        }

        private View hintView(View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            view.setText(hint());
            return view;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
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
    }
}
