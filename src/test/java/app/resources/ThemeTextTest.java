package app.resources;

import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import com.google.android.material.button.MaterialButton;
import android.util.TypedValue;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Screens read their text through theme attributes, and BaseActivity picks one of the 20 DimenId
 * styles: every style must give every attribute that a holder names a value, and must let a
 * MaterialButton inflate.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeTextTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    private List<Field> attrFields() throws Exception {
        List<Field> out = new ArrayList<>();
        Class<?>[] holders = {ResourceIds.class, AppStringId.class, StringIds.class, StringRes.class, AttrIds.class,
                resources.ThemeAttrs.class, resources.AttrIds.class};
        for (Class<?> holder : holders) {
            for (Field f : holder.getFields()) {
                // the numeric-named holder fields are not resources of this build
                if (f.getType() != int.class || f.getName().matches("resId7f\\w{6}|id(First|Second|Third)")) continue;
                int id = f.getInt(null);
                if (res.getResourceTypeName(id).equals("attr")) out.add(f);
            }
        }
        return out;
    }

    @Test
    public void everyStyleSetsEveryThemeText() throws Exception {
        List<Field> attrs = attrFields();
        assertTrue("only " + attrs.size(), attrs.size() > 500);
        for (Field style : DimenId.class.getFields()) {
            if (!Modifier.isStatic(style.getModifiers())) continue;
            // CustomButton is a MaterialButton, which throws unless the theme is a MaterialComponents one
            new MaterialButton(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), style.getInt(null)));
            Resources.Theme theme = res.newTheme();
            theme.applyStyle(style.getInt(null), true);
            for (Field attr : attrs) {
                TypedValue value = new TypedValue();
                boolean found = theme.resolveAttribute(attr.getInt(null), value, true);
                boolean hasValue = found && (value.type == TypedValue.TYPE_STRING
                        ? value.string.length() > 0 : value.resourceId != 0);
                assertTrue(style.getName() + " lacks " + attr.getName(), hasValue);
            }
        }
    }
}
