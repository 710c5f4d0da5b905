/*
 * RecyclerView adapter that lists StrutturaTipo entries, each as an image next to its name.
 * onCreateViewHolder inflates recycler_row_iniziative, and the ViewHolder takes its image and text
 * views from the row's first two children. onBindViewHolder loads a PNG named after the item id
 * from the pathIniziative folder. A tap on a row hands the bound item to the ClickElement
 * callback.
 */
package it.zendetro.mappedelconsumo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import it.zendetro.mappedelconsumo.R;
import it.zendetro.mappedelconsumo.model.StrutturaTipo;

import java.util.List;

public class IniziativeAdapter extends RecyclerView.Adapter<IniziativeAdapter.ViewHolder> {
    private List<StrutturaTipo> mDataset;
    private ClickElement<StrutturaTipo> callback;
    private Context context;
    /**
     * Folder that holds one PNG per StrutturaTipo, each named by its id.
     */
    private String pathIniziative;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView textView;

        public ViewHolder(View view) {
            super(view);

            // The row root must be a LinearLayout whose child 0 is an ImageView and child 1 a
            // TextView; any other order fails with a ClassCastException here.
            LinearLayout linearLayout = (LinearLayout) view;
            this.imageView = (ImageView) linearLayout.getChildAt(0);
            this.textView = (TextView) linearLayout.getChildAt(1);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null callback is allowed and simply makes taps do nothing, and so does a
                    // tap while a change is pending, when getAdapterPosition is NO_POSITION (-1).
                    int position = getAdapterPosition();
                    if (callback != null && position != RecyclerView.NO_POSITION) {
                        callback.Click(mDataset.get(position));
                    }
                }
            });
        }

        public ImageView getImageView() {
            return imageView;
        }

        public TextView getTextView() {
            return textView;
        }
    }

    /**
     * The callback is taken as a raw ClickElement, so nothing at compile time checks that it
     * accepts StrutturaTipo items.
     */
    public IniziativeAdapter(List<StrutturaTipo> dataSet, ClickElement onClickElement, Context context, String pathIniziative) {
        callback = onClickElement;
        mDataset = dataSet;
        this.context = context;
        this.pathIniziative = pathIniziative;
    }

    @Override
    public IniziativeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_row_iniziative, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StrutturaTipo iniziativa = mDataset.get(position);

        Picasso.get().load("file://" + pathIniziative + "/" + iniziativa.getStrutturaTipoID() + ".png")
                .error(R.drawable.placeholder_img_app)
                .into(holder.getImageView());
        holder.getTextView().setText(iniziativa.getNome());
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
