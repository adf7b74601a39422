/*
 * Fills a component's annotated fields with views, attaches click listeners and inflates its
 * annotated options menu, all by reflection. injectOptionsMenu reads a FindMenu id from a class,
 * which is the runtime class unless one is passed. injectView resolves each FindView field through
 * findView and writes the view into the field. It then reuses those views to attach the host as
 * click listener for the ids in SetOnClickListener. Both calls need the host's views or menu to
 * exist already.
 */
package android.framework.annotation;

import android.annotation.inject.FindMenu;
import android.annotation.inject.FindView;
import android.annotation.inject.SetOnClickListener;
import android.app.Activity;
import android.assist.Assert;
import android.assist.Log;
import android.framework.IRuntime;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import java.lang.reflect.Field;

public class InjectFinder {

    public static boolean injectOptionsMenu(ActionBarActivity activity, Menu menu) {
        return injectOptionsMenu(null, activity, menu);
    }

    /**
     * When IRuntime reports the activity as finishing, returns false without inflating anything.
     */
    public static boolean injectOptionsMenu(Class super_class, ActionBarActivity activity, Menu menu) {
        if (!IRuntime.isFinishing(activity)) {
            MenuInflater inflater = activity.getMenuInflater();
            return injectOptionsMenu(super_class, activity, inflater, menu);
        }
        return false;
    }

    public static boolean injectOptionsMenu(Object object, MenuInflater inflater, Menu menu) {
        return injectOptionsMenu(null, object, inflater, menu);
    }

    /**
     * Returns true only when a non-zero FindMenu id and an inflater are both present. A null menu,
     * a class without FindMenu, or an id of 0 gives false. Passing super_class reads the
     * annotation from a chosen ancestor instead of the runtime class.
     */
    public static boolean injectOptionsMenu(Class super_class, Object object, MenuInflater inflater, final Menu menu) {
        if (menu == null) {
            return false;
        }

        if (super_class == null) {
            if (object != null) {
                super_class = object.getClass();
            }
        }
        int menu_id = 0;
        if (super_class != null) {
            FindMenu findMenu = (FindMenu) super_class.getAnnotation(FindMenu.class);
            if (findMenu != null) {
                menu_id = findMenu.value();
            }
        }
        if (menu_id != 0) {
            if (inflater != null) {
                inflater.inflate(menu_id, menu);
                return true;
            }
        }

        return false;
    }

    public static void injectView(Object object) {
        injectView(null, object);
    }

    /**
     * getDeclaredFields sees only fields declared on super_class itself, so inherited fields need
     * a separate call that names the superclass. A failure on one field is logged and the loop
     * goes on.
     */
    public static void injectView(Class super_class, Object object) {
        if (super_class == null) {
            if (object != null) {
                super_class = object.getClass();
            }
        }

        if(super_class == null) {
            return;
        }

        // Caches each view already written into a field, keyed by its id, so the click-listener
        // pass below can reuse it without searching again.
        SparseArray<View> viewArray = new SparseArray<View>();
        Field[] fields = super_class.getDeclaredFields();
        if (Assert.notEmpty(fields)) {
            for (Field field : fields) {
                // 通过注解 findViewById
                FindView findView = field.getAnnotation(FindView.class);
                if (findView == null) {
                    continue;
                }

                try {
                    int id = findView.value();
                    View viewHandler = findView(object, id, findView.parent());
                    // Only views that were really assigned go into the cache; a null lookup leaves
                    // the field unchanged.
                    if (setFieldView(object, field, viewHandler)) {
                        viewArray.append(id, viewHandler);
                    }
                } catch (Throwable t) {
                    Log.e("InjectFinder", t);
                }
            }
        }

        // Listeners are attached only when the host itself implements View.OnClickListener;
        // otherwise the ids are resolved but nothing is set.
        boolean isOnClickListener = Assert.isInstanceOf(View.OnClickListener.class, object);
        int[] onClickIds = null;
        if (super_class != null) {
            SetOnClickListener onClickListener = (SetOnClickListener) super_class.getAnnotation(SetOnClickListener.class);
            if (onClickListener != null) {
                onClickIds = onClickListener.value();
            }
        }
        if (Assert.notEmpty(onClickIds)) {
            for (int id : onClickIds) {
                if (id == 0) {
                    continue;
                }
                View viewHandler = viewArray.get(id);
                // Ids that no field cached are searched over the whole host, with no parent.
                if (viewHandler == null) {
                    try {
                        viewHandler = findView(object, id, 0);
                    } catch (Throwable t) {
                        Log.e("InjectFinder", t);
                    }
                }
                if (viewHandler != null) {
                    if (isOnClickListener) {
                        viewHandler.setOnClickListener((View.OnClickListener) object);
                    }
                }
            }
        }
    }

    /**
     * Makes private fields writable. Returns false when any argument is null or the write throws,
     * which keeps that view out of the cache.
     */
    private static boolean setFieldView(Object object, Field field, View view) {
        if (field != null && object != null && view != null) {
            try {
                field.setAccessible(true);
                field.set(object, view);
                return true;
            } catch (Throwable t) {
                Log.e("InjectFinder", t);
            }
        }
        return false;
    }

    /**
     * Returns null for a null handle or one of no supported kind. A parent that is found narrows
     * the search to its subtree, but a missing parent falls back to the whole host. For example,
     * with parent 5 absent and id 7 present, the view with id 7 is still returned. The
     * do-while(false) only lets break leave early.
     */
    private static View findView(Object handle, int id, int parent) throws Throwable {
        View v = null;
        do {
            if (handle == null) {
                break;
            }
            if (handle instanceof Activity) {
                Activity activity = (Activity) handle;
                if (parent != 0) {
                    v = activity.findViewById(parent);
                }
                if (v != null) {
                    v = v.findViewById(id);
                } else {
                    v = activity.findViewById(id);
                }
            } else if (handle instanceof View) {
                View view = (View) handle;
                if (parent != 0) {
                    v = view.findViewById(parent);
                }
                if (v != null) {
                    v = v.findViewById(id);
                } else {
                    v = view.findViewById(id);
                }
            } else if (handle instanceof Fragment) {
                // A fragment whose view is not created yet yields null.
                View view = ((Fragment) handle).getView();
                if (view != null) {
                    if (parent != 0) {
                        v = view.findViewById(parent);
                    }
                    if (v != null) {
                        v = v.findViewById(id);
                    } else {
                        v = view.findViewById(id);
                    }
                }
            } else if (handle instanceof OnViewFinder) {
                // Recurses with the host's view, which lands in the View branch, or gives null if
                // getView returns null.
                View view = ((OnViewFinder) handle).getView();
                v = findView(view, id, parent);
            }
        } while (false);
        return v;
    }

}
