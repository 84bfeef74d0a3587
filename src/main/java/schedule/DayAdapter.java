/*
 * Supplies the rows of a RecyclerView from a list of maps, one per date. It inflates the day list
 * item layout, caches its views in a holder, sets the row title and shows or hides the row's
 * delete button. Each map's id is handed to the base class as the tag of the row's buttons, so a
 * click listener can parse it back to find the row.
 */
package schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.base.BaseListAdapter;
import app.analytics.DebugLog;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import java.util.List;
import java.util.Map;

//********** リストのアダプター クラス **********
class DayAdapter extends BaseListAdapter {

    /**
     * Looks up the row container and title once per inflated view, so binding a recycled row needs
     * no further searches.
     */
    static class DayViewHolder  extends BaseListAdapter.BaseViewHolder
    {
        //********** 変数定義 **********
        final LinearLayout itemLayout;
        final CustomTextView titleText;

        //DayViewHolder：コンストラクタ
        DayViewHolder(View v)
        {
            super(v);
            //ログ出力
            DebugLog.logMethodIf(false);

            this.itemLayout = v.findViewById(ResourceIds2.itemLayout);
            this.titleText = v.findViewById(ResourceIds2.titleText);
        }

    }

    //********************************************************************************************
    //**                                                                                        **
    //**  イニシャライザ                                                                        **
    //**                                                                                        **
    //********************************************************************************************
    //DayAdapter：コンストラクタ
    DayAdapter(List<Map<String, Object>> dayData, Context context)
    {
        //ログ出力
        DebugLog.logMethodIf(false);

        //インスタンスの保存
        this.items     = dayData   ;
    }

    /**
     * Each map must hold a Boolean under KEY_NAME_EDIT_FLG, since it is unboxed, and an id that
     * String.valueOf turns into the tag; id 3 becomes tag "3".
     */
    public void bindItem(DayViewHolder holder, int position)
    {
        DebugLog.logMethodIf(false);

        super.bindRowClick(holder, position);
        super.bindButtonsWithTag(holder.itemLayout, String.valueOf(((Map<String,Object>)items.get(position)).get("KEY_NAME_ID")));
        holder.titleText.setText((String)((Map<String,Object>)items.get(position)).get("KEY_NAME_TITLE"));

        if(!(boolean)((Map<String,Object>)items.get(position)).get("KEY_NAME_EDIT_FLG")) {
            // The null checks leave layouts without a delete button untouched instead of failing.
            if(holder.itemLayout.findViewById(ResourceIds2.deleteButton) != null) holder.itemLayout.findViewById(ResourceIds2.deleteButton).setVisibility(View.GONE);
        } else {
            if(holder.itemLayout.findViewById(ResourceIds2.deleteButton) != null) holder.itemLayout.findViewById(ResourceIds2.deleteButton).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DebugLog.logMethodIf(false);

        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.dayListItem, parent, false);

        return new DayViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates DayViewHolder instances.
        bindItem((DayViewHolder)holder, position);
    }
}
