/*
 * Shows each Photo of the given list as its thumbnail bitmap, one RecyclerView row per element.
 * The adapter keeps the caller's list itself, so additions show once the caller notifies the
 * adapter.
 */
package eu.garvania.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import eu.garvania.mobile.R;
import eu.garvania.mobile.model.Photo;

import java.util.List;

/**
 * The thumbnails of the photos picked for a feed, in the order they will be uploaded.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.MyViewHolder> {

    private final Context mContext;
    private final List<Photo> photoList;

    public PhotoAdapter(Context context, List<Photo> photoList) {
        this.mContext = context;
        this.photoList = photoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.photo_row_layout, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The bitmap is taken from the model as it is; nothing is loaded or scaled here.
        holder.imgPhoto.setImageBitmap(photoList.get(position).getPhotoThumbnail());
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgPhoto;

        MyViewHolder(View itemView) {
            super(itemView);
            // The ImageView is looked up once per holder, so each bind only swaps the bitmap.
            imgPhoto = itemView.findViewById(R.id.img_photo_thumbnail);
        }
    }
}
