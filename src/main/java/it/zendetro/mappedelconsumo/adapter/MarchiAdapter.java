package it.zendetro.mappedelconsumo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import it.zendetro.mappedelconsumo.R;
import it.zendetro.mappedelconsumo.model.Marchio;

import java.util.List;

/**
 * RecyclerView adapter for Marchio items, showing an image, the name and a short description in
 * each row.
 */
public class MarchiAdapter extends RecyclerView.Adapter<MarchiAdapter.ViewHolder> {
    private List<Marchio> mDataset;
    private ClickElement<Marchio> callback;
    private Context context;
    private String pathMarchi;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout relativeLayout;
        private ImageView imageView;
        private TextView textViewText, textViewAbstract;


        public ViewHolder(View view) {
            super(view);

            // The row root must be a RelativeLayout holding img_row_marchi, text_row_marchi and
            // text_abstract_row_marchi, otherwise the cast fails or the lookups return null.
            relativeLayout = (RelativeLayout) view;
            this.imageView = relativeLayout.findViewById(R.id.img_row_marchi);
            this.textViewText = relativeLayout.findViewById(R.id.text_row_marchi);
            this.textViewAbstract = relativeLayout.findViewById(R.id.text_abstract_row_marchi);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no callback set, tapping a row does nothing, and so does a tap while
                    // the holder is not bound to a position (-1).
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

        public TextView getTextViewText() {
            return textViewText;
        }

        public TextView getTextViewAbstract() {
            return textViewAbstract;
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public MarchiAdapter(List<Marchio> dataSet, ClickElement callback, Context context,
                         String pathMarchi) {
        this.callback = callback;
        mDataset = dataSet;
        this.context = context;
        this.pathMarchi = pathMarchi;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MarchiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_row_marchi, parent, false);

        return new MarchiAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  int position) {
        Marchio marchio = mDataset.get(position);

        // The image file is named after the brand code with a .jpg extension, e.g. code "A1" gives
        // <pathMarchi>/A1.jpg. The placeholder is only set for while the image loads, with no
        // error image, so a missing file leaves the view as it was.
        Picasso.get().load("file://" + pathMarchi + "/" + marchio.getCodice() + ".jpg")
                .placeholder(R.drawable.placeholder_img_app)
                .into(holder.getImageView());
        holder.getTextViewText().setText(marchio.getNome());
        holder.getTextViewAbstract().setText(marchio.getAbstractDescription());
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
