/*
 * Spinner adapter that shows the name of each Comune in a list. The closed spinner and each
 * drop-down row inflate the same spinner_row layout. The drop-down version adds a white background
 * and hides the img_drop image. Both read the current mDataSet, so a list set through setmDataSet
 * is what later calls see.
 */
package it.zendetro.mappedelconsumo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.zendetro.mappedelconsumo.R;
import it.zendetro.mappedelconsumo.model.Comune;

import java.util.List;

public class ComuniSpinnerAdapter extends BaseAdapter {

    private List<Comune> mDataSet;
    private LayoutInflater layoutInflater;

    public ComuniSpinnerAdapter(List<Comune> dataSet, Context context) {
        mDataSet = dataSet;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the list reference; getCount, getItem and both view methods read whatever list is
     * held at the time they run.
     */
    public void setmDataSet(List<Comune> values)
    {
        mDataSet = values;
    }

    @Override
    public int getCount() {
        return mDataSet.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataSet.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is the id, so ids follow list order and do not identify a Comune.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on every call and convertView is never reused.
        View view = layoutInflater.inflate(R.layout.spinner_row, null);
        TextView textView = view.findViewById(R.id.label_row_spinner);
        textView.setText(mDataSet.get(i).getNome());

        return view;
    }

    @Override
    public View getDropDownView(int i, View convertView, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.spinner_row, null);
        // Unlike getView, drop-down rows get a white background and have the img_drop icon hidden,
        // so only the closed spinner shows it.
        view.setBackgroundResource(R.color.color_white);
        TextView textView = view.findViewById(R.id.label_row_spinner);
        ImageView imageView = view.findViewById(R.id.img_drop);
        imageView.setVisibility(View.GONE);
        textView.setText(mDataSet.get(i).getNome());

        return view;
    }
}
