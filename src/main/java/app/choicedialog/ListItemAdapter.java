/*
 * Turns each row map built by ChoiceDialog.populateList into a list row. The inherited
 * SimpleAdapter first binds the two text keys to their views. getView then rebinds those texts as
 * HTML or plain text, using the row's flag. It also hides the sub text when the row has none and
 * shows the icon on exactly one side or on neither. The same list is kept in items so getView can
 * read the keys that the key and id arrays leave out: the HTML flag, the icon id and the left
 * flag.
 */
package app.choicedialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.evretor.trashmanagement.custom_view.CustomTextView;

import app.analytics.DebugLog;
import app.resources.ResourceIds2;

import java.util.List;
import java.util.Map;

/**
 * ListView に表示する項目のデザイン定義。
 *
 */
class ListItemAdapter extends SimpleAdapter {
    /** 表示データ*/
    private final List items;
    /** アイコン表示サイズ*/
    private final int iconSize;

    /** アイコンの最大表示サイズ。*/
    public enum ImageSize {
        /**
         * Each value is a maximum icon width and height in pixels. The constructor uses MIDDLE, so
         * rows get 400.
         */
        SMALL(200),
        MIDDLE(400),
        LARGE(600),;

        final int size;

        ImageSize(final int size) {
            DebugLog.logMethodIf(Boolean.FALSE);
            this.size = size;
        }

        /**
         * アイコンの最大表示サイズを戻します。
         *
         * @return アイコンの最大の幅と高さ。単位はpx。
         */
        public int getSize() {
            DebugLog.logMethodIf(Boolean.FALSE);
            return size;
        }
    }

    /**
     * @param context Context
     * @param data List
     * @param layout ResId
     * @param keys String[]
     * @param ids int[]
     */
    public ListItemAdapter(Context context,
                           List data,
                           int layout,
                           String[] keys,
                           int[] ids) {
        super(
                context,
                data,
                layout,
                keys,
                ids
        );
        DebugLog.logMethodIf(Boolean.FALSE);
        // The list is kept so that getView can read the extra keys of the row at the same position
        // that SimpleAdapter binds.
        this.items = data;
        // Every icon in this adapter is capped at 400 px by 400 px.
        iconSize = ImageSize.MIDDLE.getSize();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DebugLog.logMethodIf(Boolean.FALSE);

        // SimpleAdapter may hand back a recycled convertView. For that reason every branch below
        // sets the text and the visibility of both sides explicitly, so no state is left over from
        // another row.
        View view = super.getView(position, convertView, parent);

        // 各項目の変更によるレイアウト変動項目
        final CustomTextView textView1 = view.findViewById(ResourceIds2.choiceItemText);
        final CustomTextView textView2 = view.findViewById(ResourceIds2.choiceItemSubText);

        // HTMLフラグ
        if ((Boolean) ((Map) items.get(position)).get("HTML_FLG_NAME")) {
            textView1.setHtmlText((String) ((Map) items.get(position)).get("KEY_NAME_TEXT_1"));
            textView2.setHtmlText((String) ((Map) items.get(position)).get("KEY_NAME_TEXT_2"));
        } else {
            textView1.setText((String) ((Map) items.get(position)).get("KEY_NAME_TEXT_1"));
            textView2.setText((String) ((Map) items.get(position)).get("KEY_NAME_TEXT_2"));
        }

        // populateList stores null here when the sub-name array is null or empty. In that case the
        // sub line is hidden and takes no space.
        if (((Map) items.get(position)).get("KEY_NAME_TEXT_2") == null) {
            textView2.setVisibility(View.GONE);
        } else {
            textView2.setVisibility(View.VISIBLE);
        }

        // アイコンの表示
        final ImageView image_l = view.findViewById(ResourceIds2.choiceItemIconLeft);
        final ImageView image_r = view.findViewById(ResourceIds2.choiceItemIconRight);

        // An icon id of 0 means no icon, which is what populateList stores when the icon array is
        // null or empty. For example, icons {A, B} with the left flag true give row 0 icon A on
        // the left.
        if ((((Map) items.get(position)).get("ICON_KEY_NAME") != null) &&
                ((int) ((Map) items.get(position)).get("ICON_KEY_NAME") != 0)) {
            // A missing or false left flag puts the icon on the right.
            if ((((Map) items.get(position)).get("ICON_LEFT_FLG_KEY_NAME") != null) &&
                    ((boolean) ((Map) items.get(position)).get("ICON_LEFT_FLG_KEY_NAME"))) {
                image_l.setMaxHeight(iconSize);
                image_l.setMaxWidth(iconSize);
                image_l.setImageResource((int) ((Map) items.get(position))
                        .get("ICON_KEY_NAME"));
                image_l.setVisibility(View.VISIBLE);
                // The opposite side is hidden so that a recycled row never shows two icons.
                image_r.setVisibility(View.GONE);
            } else {
                image_r.setMaxHeight(iconSize);
                image_r.setMaxWidth(iconSize);
                image_r.setImageResource((int) ((Map) items.get(position))
                        .get("ICON_KEY_NAME"));
                image_r.setVisibility(View.VISIBLE);
                image_l.setVisibility(View.GONE);
            }

        } else {
            image_l.setVisibility(View.GONE);
            image_r.setVisibility(View.GONE);
        }
        return view;
    }
}
