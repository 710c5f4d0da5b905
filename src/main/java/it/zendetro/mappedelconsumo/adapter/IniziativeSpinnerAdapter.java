/*
 * Spinner adapter that shows the name of each StrutturaTipo in a list. getView and getDropDownView
 * both inflate spinner_row. The drop-down row is set to a white background, and its img_drop icon
 * is hidden. Positions double as item ids.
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
import it.zendetro.mappedelconsumo.model.StrutturaTipo;

import java.util.List;

public class IniziativeSpinnerAdapter extends BaseAdapter {
    private List<StrutturaTipo> mDataSet;
    private LayoutInflater layoutInflater;

    public IniziativeSpinnerAdapter(List<StrutturaTipo> dataSet, Context context) {
        mDataSet = dataSet;
        layoutInflater = LayoutInflater.from(context);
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
        // The row position is the id, so ids follow list order and do not identify a
        // StrutturaTipo.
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
        // Drop-down rows differ from the closed view only by the white background and the hidden
        // img_drop icon.
        view.setBackgroundResource(R.color.color_white);
        TextView textView = view.findViewById(R.id.label_row_spinner);
        ImageView imageView = view.findViewById(R.id.img_drop);
        imageView.setVisibility(View.GONE);
        textView.setText(mDataSet.get(i).getNome());

        return view;
    }
}
