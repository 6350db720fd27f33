/*
 * Shows a list of email address strings in a RecyclerView and passes row taps back to the caller.
 * Each row is inflated from one layout and gets its text from the list entry at its position. The
 * ViewHolder is an inner class, so its click handler uses the adapter's listener and reports the
 * tapped position. The listener can then call getItem with that position to get the address
 * string.
 */
package com.fsck.k9.activity.setup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import yw.wemet.ngageapp.R;

public class AccountSetupBasicsAdapter extends  RecyclerView.Adapter<AccountSetupBasicsAdapter.ViewHolder>{

    Context mContext;
    List<String> mailsData;
    /**
     * Must be non-null: every row click calls it, and nothing checks it first.
     */
    private OnItemClickListener listener;


    public AccountSetupBasicsAdapter(List<String> mails, Context context, OnItemClickListener listener) {
        mailsData = mails;
        mContext = context;
        this.listener = listener;
    }

    @Override
    public AccountSetupBasicsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_accout_setup_basics, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountSetupBasicsAdapter.ViewHolder holder, int position) {
        // The row text is the list entry at that position, so the list and the adapter positions
        // must stay in step.
        holder.textViewMail.setText(mailsData.get(position));

    }

    @Override
    public int getItemCount() {
        return mailsData.size();
    }
    /**
     * Reads the same backing list as onBindViewHolder, so it returns the text that row shows.
     */
    public String  getItem(int position){
        return mailsData.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewMail;

        public ViewHolder(View ItemView) {
            super(ItemView);
            textViewMail = ItemView.findViewById(R.id.textViewEmail);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the row
                        // is tapped while it is being removed, so the listener must handle -1.
                        listener.onItemClick(getAdapterPosition());

                    }
                });
            }
    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }
}
