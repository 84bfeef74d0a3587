package app.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.DebugLog;
import app.resources.ResourceIds2;

import com.evretor.trashmanagement.custom_view.CustomTextView;

import java.util.List;
import java.util.Map;

/**
 * Adapter over a list of maps. Each row reads KEY_NAME_TEXT_1 and KEY_NAME_TEXT_2 as String, and
 * KEY_NAME_IMAGE as an Integer drawable resource id.
 */
public class MapListAdapter extends RecyclerView.Adapter
{
    public interface OnItemClickListener
    {  void onItemClick(View v, int position);
    }//end interface definition
    //Listeners
    protected OnItemClickListener listener;
    //Members
    private final int layoutRes;
    protected final List data;

    /**
     * Constructor class.
     *
     * @param data          List of data to insert.
     * @param layoutRes     The resource id of the layout.
     * @param context       Caller context.
     */
    public MapListAdapter(List data, int layoutRes, Context context)
    {
        DebugLog.logMethodIf(false);
        this.data = data;
        this.layoutRes = layoutRes;
    }//end function

    /**
     * Handle call to listener.
     *
     * @param holder    View holder.
     * @param view      Caller view.
     */
    private void dispatchItemClick(MapViewHolder holder, View view)
    {
        DebugLog.logMethod();

        int position = holder.getAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            // This reads holder.getAdapterPosition() at click time, not the position given at bind time.
            listener.onItemClick(view, position);
        }
    }//end function

    /**
     * Set listeners and click.
     */
    public void bindItem(MapViewHolder holder, int position)
    {
        DebugLog.logMethodIf(false);

        if (holder.titleView != null) {
            // A missing text key gives null text, and a value of another type throws on the cast.
            holder.titleView.setText((String) ((Map) data.get(position)).get("KEY_NAME_TEXT_1"));
        }
        if (holder.subtitleView != null) {
            holder.subtitleView.setText((String) ((Map) data.get(position)).get("KEY_NAME_TEXT_2"));
        }
        if (holder.iconView != null) {
            // An item with no image hides the icon view.
            if (((Map) data.get(position)).get("KEY_NAME_IMAGE") != null) {
                holder.iconView.setImageResource((Integer) ((Map) data.get(position)).get("KEY_NAME_IMAGE"));
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                holder.iconView.setVisibility(View.GONE);
            }
        }
        //Add listener
        if (holder.container != null) {
            //By row
            holder.container.setOnClickListener((view) -> dispatchItemClick(holder, view));
        }
    }//end function

    @Override
    public MapViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        DebugLog.logMethodIf(false);
        // The view is inflated against the parent to get its layout params but is not attached;
        // RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new MapViewHolder(view);
    }//end function

    /**
     * Set item click listener.
     *
     * @param listener    Listener to set.
     */
    public void setItemClickListener(OnItemClickListener listener)
    {
        DebugLog.logMethodIf(false);
        this.listener = listener;
    }//end function

    @Override
    public int getItemCount()
    {
        DebugLog.logMethodIf(false);
        return data.size();
    }//end function

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is assumed to be a MapViewHolder, as made in onCreateViewHolder.
        bindItem((MapViewHolder) holder, position);
    }//end function

    /**
     * Holder class.
     */
    public static class MapViewHolder extends RecyclerView.ViewHolder
    {
        final CustomTextView titleView;
        final CustomTextView subtitleView;
        final ImageView iconView;
        final LinearLayout container;

        MapViewHolder(View itemView)
        {
            super(itemView);
            DebugLog.logMethodIf(false);
            //Set pointers to fields
            container = itemView.findViewById(ResourceIds2.rowContainer);
            titleView = itemView.findViewById(ResourceIds2.rowText1);
            subtitleView = itemView.findViewById(ResourceIds2.rowText2);
            iconView = itemView.findViewById(ResourceIds2.rowImage);
        }
    }//end holder definition
}//end base class
