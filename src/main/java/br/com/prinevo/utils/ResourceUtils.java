/*
 * Wraps resource lookups on a context and finds a drawable's id from its name by reflecting over
 * the nested drawable class of the R class imported here. getDrawableByName chains that reflective
 * id lookup into a normal drawable load and returns null when no field has the name.
 */
package br.com.prinevo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import br.com.prinevo.utils.log.LogUtil;

import com.example.utils.R;

import java.lang.reflect.Field;

public class ResourceUtils {

    private static final String TAG = "ResourceUtils";

    public static String getString(Context context, int stringResource) {
        return context.getResources().getString(stringResource);
    }

    public static boolean getBoolean(Context context, int booleanResource) {
        return context.getResources().getBoolean(booleanResource);
    }

    public static Drawable getDrawable(Context context, int drawableResource) {
        return context.getResources().getDrawable(drawableResource);
    }

    public static Drawable getDrawableByName(Context context, String drawableName){
        int drawableId = getDrawableIdByName(context, drawableName);
        // 0 is the value the reflective lookup uses for "not found".
        if (drawableId == 0) {
            return null;
        }
        return getDrawable(context, drawableId);
    }

    /**
     * Busca o id do drawable pelo nome do campo em R.drawable, via reflexão. Retorna 0 se não encontrar.
     */
    public static int getDrawableIdByName(Context context, String drawableName) {
        Class<?> classes[] = R.class.getDeclaredClasses();
        int id = 0;

        try {
            // Stops at the first nested class named drawable; if there is none, the loop ends and
            // 0 is returned.
            for (Class<?> claz : classes) {
                if (claz.getSimpleName().equals("drawable")) {
                    Field field = claz.getDeclaredField(drawableName);
                    // The fields are static, so the object passed to get is ignored; the boxed
                    // Integer is unboxed into the resource id.
                    id = (Integer) field.get(claz);
                    return id;
                }
            }
        } catch (NoSuchFieldException | Resources.NotFoundException exception) {
            // A missing field is logged and falls through to return 0.
            LogUtil.error(TAG, "Erro ao recurerar a imagem via reflexão! "
                    + "Verifique se o nome está errado e se a imagem existe no app.");
        } catch (IllegalArgumentException | IllegalAccessException exception) {
            LogUtil.error(TAG, "Erro ao recurerar a imagem via reflexão!");
        }

        return id;
    }

}
