/*
 * Lists languages as flag cards, choosing the flag drawable from the language name and outlining
 * the selected one. Holder views are looked up with findViewById. A tap on a card reports its
 * adapter position to the OnFlagClickListener given at construction; this adapter does not change
 * isSelected on click.
 */
package eu.garvania.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import eu.garvania.mobile.R;
import eu.garvania.mobile.model.LanguageModel;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MyViewHolder>{

    private Context mContext;
    private LayoutInflater mInflater;
    private List<LanguageModel> languageArrayList;
    private OnFlagClickListener mOnFlagClickListener;

    public LanguageAdapter(Context context, List<LanguageModel> languageArrayList, OnFlagClickListener flagClickListener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.languageArrayList = languageArrayList;
        this.mOnFlagClickListener = flagClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.language_row_item, viewGroup, false);
        return new MyViewHolder(view, mOnFlagClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        LanguageModel langModel = languageArrayList.get(i);

        // getName must be non-null or equals throws. Only "IT" and "EN" load a flag; any other
        // name loads nothing, leaving whatever image the reused view last held.
        if (langModel.getName().equals("IT"))
            Glide.with(mContext).load(R.drawable.ic_italy_flag_icon).into(myViewHolder.imgFlag);

        if (langModel.getName().equals("EN"))
            Glide.with(mContext).load(R.drawable.ic_uk_flag_icon).into(myViewHolder.imgFlag);

        // The background is cleared for unselected rows because a reused view may still carry the
        // outline from a selected language.
        if(langModel.isSelected())
        myViewHolder.cnstRoot.setBackground(mContext.getResources().getDrawable(R.drawable.outline_blue_bg));
        else myViewHolder.cnstRoot.setBackground(null);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        return languageArrayList != null && !languageArrayList.isEmpty() ? languageArrayList.size() : 0;
    }

    public interface OnFlagClickListener {
        void onFlagClick(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView imgFlag;
        private CardView cardBackgorund;
        private ConstraintLayout cnstRoot;
        private OnFlagClickListener mOnFlagClickListener;

        public MyViewHolder(@NonNull View itemView, OnFlagClickListener listener) {
            super(itemView);
            // findViewById returns null when the layout lacks an id, so these ids must exist in
            // language_row_item.
            imgFlag = itemView.findViewById(R.id.img_lang_flag);
            cardBackgorund = itemView.findViewById(R.id.card_language);
            cnstRoot = itemView.findViewById(R.id.cnst_lang_root);
            mOnFlagClickListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // There is no debounce here: every tap is reported, and the position may be
            // RecyclerView.NO_POSITION (-1) during list updates.
            mOnFlagClickListener.onFlagClick(getAdapterPosition());
        }
    }


}
