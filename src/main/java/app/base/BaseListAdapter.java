package app.base;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AppHelper;
import app.analytics.DebugLog;
import app.resources.ResourceIds2;

import com.evretor.trashmanagement.custom_view.CustomButton;

import java.util.List;

/**
 * Base RecyclerView adapter. Subclasses set items and bind rows. Row taps go to ItemClickListener
 * and row button taps go to OnButtonClickListener.
 */
abstract public class BaseListAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    //Interfaces
    public interface ItemClickListener
    {
        void onItemClick(View v, int position);
    }//end interface

    public interface OnButtonClickListener
    {
        void onButtonClick(View v);
    }//end interface
    //Listeners
    protected ItemClickListener itemListener;
    private OnButtonClickListener buttonListener;
    //Members
    protected final AppHelper helper = new AppHelper();
    /**
     * The subclass must set this before the list is shown, since getItemCount reads its size.
     */
    protected List items;

    /**
     * Handle call to listener.
     *
     * @param holder    View holder.
     * @param view      Caller view.
     */
    private void dispatchItemClick(BaseViewHolder holder, View view)
    {
        DebugLog.logMethod();

        int position = holder.getAdapterPosition();
        if (itemListener != null && position != RecyclerView.NO_POSITION) {
            // This reads holder.getAdapterPosition() at click time, not the position given at bind time.
            itemListener.onItemClick(view, position);
        }
    }//end function

    /**
     * Set item click listener.
     *
     * @param listener    Listener to set.
     */
    public void setOnItemClickListener(ItemClickListener listener)
    {
        DebugLog.logMethodIf(false);
        itemListener = listener;
    }//end function

    /**
     * Bind buttons of the row to the listener with tag as position and set listener.
     *
     * @param view      View to search for buttons.
     * @param position  Position to tag inside buttons.
     */
    protected void bindButtons(View view, int position)
    {
        DebugLog.logMethodIf(false);

        CustomButton button;

        // Each of the three row buttons is optional. Here the tag is the Integer position, while
        // bindButtonsWithTag stores a String, so the button listener must expect the type its
        // binder used.
        if ((button = view.findViewById(ResourceIds2.rowButton1)) != null) {
            button.setTag(position);
            button.setOnClickListener(this);
        }

        if ((button = view.findViewById(ResourceIds2.rowButton2)) != null) {
            button.setTag(position);
            button.setOnClickListener(this);
        }

        if ((button = view.findViewById(ResourceIds2.rowButton3)) != null) {
            button.setTag(position);
            button.setOnClickListener(this);
        }
    }//end function

    /**
     * Bind buttons of the row to the listener with string as tag and set listener.
     *
     * @param view      View to search for buttons.
     * @param tag       String to tag inside buttons.
     */
    protected void bindButtonsWithTag(View view, String tag)
    {
        DebugLog.logMethodIf(false);

        // This is the variant that tags the buttons with a String instead of the position.
        if (view.findViewById(ResourceIds2.rowButton1) != null) {
            view.findViewById(ResourceIds2.rowButton1).setTag(tag);
            view.findViewById(ResourceIds2.rowButton1).setOnClickListener(this);
        }

        CustomButton button;

        if ((button = view.findViewById(ResourceIds2.rowButton2)) != null) {
            button.setTag(tag);
            button.setOnClickListener(this);
        }

        if ((button = view.findViewById(ResourceIds2.rowButton3)) != null) {
            view.findViewById(ResourceIds2.rowButton3).setTag(tag);
            view.findViewById(ResourceIds2.rowButton3).setOnClickListener(this);
        }
    }//end function

    /**
     * Set listener.
     *
     * @param listener    Listener to set.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener)
    {
        DebugLog.logMethodIf(false);
        buttonListener = listener;
    }//end function

    /**
     * Set click listener for row.
     *
     * @param holder    View holder.
     * @param position  Position of item.
     */
    public void bindRowClick(BaseViewHolder holder, int position)
    {
        DebugLog.logMethodIf(false);

        // Rows without rowContainer get no row click handling.
        if (holder.container != null) {
            holder.container.setOnClickListener((view) -> dispatchItemClick(holder, view));
        }
    }//end function

    @Override
    public void onClick(View view)
    {
        DebugLog.logMethodIf(false);
        // There is no null check, so a button listener must be set before row buttons can be
        // clicked.
        buttonListener.onButtonClick(view);
    }//end function

    @Override
    public int getItemCount()
    {
        DebugLog.logMethodIf(false);
        return items.size();
    }//end function

    /**
     * Base holder class.
     */
    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;

        public BaseViewHolder(View itemView) {
            super(itemView);
            DebugLog.logMethodIf(false);
            // This is null when the row layout has no rowContainer.
            container = itemView.findViewById(ResourceIds2.rowContainer);
        }//end constructor
    }//end holder definition
}//end base class
