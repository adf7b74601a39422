/*
 * Abstract FrameLayout base that gives tab-bar subclasses shared helpers for building tab buttons.
 * A Tab carries a tab's text, icon resource and optional TabParams. TabParams doubles as
 * LinearLayout layout params and adds text size, icon side and text style. The protected helpers
 * apply a TextStyle or Compound to a Button and create dividers. OnTabChangeListener is the
 * callback type for tab selection events.
 */
package android.extend.view.tab;

import android.content.Context;
import android.framework.AppGlobals;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

/**
 * 选项卡容器
 */
public abstract class TabGroup extends FrameLayout {

    /**
     * Default text size given to every new TabParams by both constructors; no unit is applied
     * here.
     */
    private static final int TEXT_SIZE = 14;

    public enum TextStyle {
        NORMAL, BOLD, ITALIC, BOLD_ITALIC
    }

    /**
     * Side of the button where the tab icon is drawn as a compound drawable.
     */
    public enum Compound {
        LEFT, TOP, RIGHT, BOTTOM
    }

    public enum Layer {
        TOPPER, // 在最顶层
        LOWER   // 在最低层
    }

    /**
     * tab改变监听器
     */
    public static abstract class OnTabChangeListener {
        public void onPrepare(int index) {

        }

        /**
         * tab改变
         */
        public abstract void onTabChanged(TabGroup group, int index);

        /**
         * 当前tab再次被点击
         */
        public void onTabClickAgain(TabGroup group, int index) {

        }
    }

    public static class Tab {

        public CharSequence text;
        public int iconRes;
        public TabParams tabParams;// 参数

        /**
         * Resolves the string immediately through the global app context, so
         * AppGlobals.sAppContext must already be set when this runs.
         */
        public Tab(int textResId) {
            this(AppGlobals.sAppContext.getString(textResId), 0, null);
        }

        public Tab(CharSequence text) {
            this(text, 0, null);
        }

        public Tab(CharSequence text, int iconRes) {
            this(text, iconRes, null);
        }

        /**
         * An iconRes of 0 means no icon, because setTabDrawable ignores values that are not
         * positive; tabParams may stay null.
         */
        public Tab(CharSequence text, int iconRes, TabParams tabParams) {
            this.text = text;
            this.iconRes = iconRes;
            this.tabParams = tabParams;
        }

        public Tab setTabParams(TabParams tabParams) {
            this.tabParams = tabParams;
            return this;
        }
    }

    /**
     * Extends LinearLayout.LayoutParams so one object can be used as a child's layout params while
     * also carrying the text settings.
     */
    public static class TabParams extends LinearLayout.LayoutParams {
        public int textSize;            // 文本大小
        public Compound compound;       // compoundDrawable的显示位置
        public TextStyle textStyle;

        /**
         * New params default to an icon on top, TEXT_SIZE text and normal style.
         */
        public TabParams(int width, int height) {
            super(width, height);
            compound = Compound.TOP;    // 默认Top
            textSize = TEXT_SIZE;       // 默认大小
            textStyle = TextStyle.NORMAL;
        }

        public TabParams(int width, int height, float weight) {
            super(width, height, weight);
            compound = Compound.TOP;
            textSize = TEXT_SIZE;
            textStyle = TextStyle.NORMAL;
        }

        public TabParams setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public TabParams setCompound(Compound compound) {
            // A null compound becomes LEFT here.
            this.compound = compound == null ? Compound.LEFT : compound;
            return this;
        }

        /**
         * Null is stored as given, and setTabTextStyle then leaves the button's typeface
         * unchanged.
         */
        public TabParams setTextStyle(TextStyle style) {
            this.textStyle = style;
            return this;
        }
    }

    public TabGroup(Context context) {
        super(context);
    }

    public TabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Weight 1 with centered gravity lets tabs share space equally; for example, three tabs with
     * width 0 in a horizontal LinearLayout each get a third.
     */
    protected TabParams createTabParams(int width, int height) {
        TabParams params = new TabParams(width, height);
        params.gravity = Gravity.CENTER;
        params.weight = 1f;

        return params;
    }

    /**
     * Passing a null typeface keeps the default font family and applies only the style flag.
     */
    protected void setTabTextStyle(Button tabButton, TextStyle textStyle) {
        if (tabButton != null && textStyle != null) {
            switch (textStyle) {
                case BOLD:
                    tabButton.setTypeface(null, Typeface.BOLD); // 加粗
                    break;
                case ITALIC:
                    tabButton.setTypeface(null, Typeface.ITALIC);   // 斜体
                    break;
                case BOLD_ITALIC:
                    tabButton.setTypeface(null, Typeface.BOLD_ITALIC);
                    break;
                // NORMAL reaches this default branch.
                default:
                    tabButton.setTypeface(null, Typeface.NORMAL); // 常规
                    break;
            }
        }
    }

    /**
     * The divider starts GONE and takes no space until a caller makes it visible; FIT_XY stretches
     * its image to the view bounds.
     */
    protected ImageView createDivider() {
        ImageView divider = new ImageView(getContext());
        divider.setScaleType(ScaleType.FIT_XY);
        divider.setVisibility(View.GONE);

        return divider;
    }

    /**
     * 设置CompoundDrawable
     */
    protected void setTabDrawable(Button button, Compound position, int drawableRes) {
        // Resource ids that are 0 or negative leave the button's drawables untouched, and a null
        // position falls back to TOP.
        if (drawableRes > 0 && button != null) {
            if (position == null) {
                position = Compound.TOP;
            }

            switch (position) {
                case LEFT:
                    // Zeros for the other three sides clear any drawable previously set there, so
                    // only one side ever shows an icon.
                    button.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
                    break;
                case RIGHT:
                    button.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
                    break;
                case BOTTOM:
                    button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, drawableRes);
                    break;
                default:
                    button.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
                    break;
            }
        }
    }

    /**
     * Same placement rules as the resource-id overload, but a null drawable leaves the button
     * unchanged.
     */
    protected void setTabDrawable(Button button, Compound position, Drawable drawable) {
        if (drawable != null && button != null) {
            if (position == null) {
                position = Compound.TOP;
            }

            switch (position) {
                case LEFT:
                    button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    break;
                case RIGHT:
                    button.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    break;
                case BOTTOM:
                    button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                    break;
                default:
                    button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    break;
            }
        }
    }
}
