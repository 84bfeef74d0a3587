/*
 * Holds attribute ids in public static int fields that any code may reassign: three fixed
 * literals, and four copied from R.attr when the class is initialized.
 */
package resources;

import com.evretor.trashmanagement.R;

public abstract class AttrIds
{
    public static int idFirst = 2130903181;
    
    public static int idSecond = 2130904905;
    
    public static int idThird = 2130905222;
    public static int trash_detail_title = R.attr.trash_detail_title;
    public static int home_label_edit = R.attr.home_label_edit;
    public static int detail_label_edit = R.attr.detail_label_edit;
    public static int detail_label_add = R.attr.detail_label_add;
}
